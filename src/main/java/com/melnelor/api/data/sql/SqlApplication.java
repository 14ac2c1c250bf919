/*
 * Boots the Spring application that hosts the SQL configuration, query and execution services.
 */
package com.melnelor.api.data.sql;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动：SQL配置服务
 */
@SpringBootApplication
public class SqlApplication {

	public static void main(String[] args) {
		SpringApplication.run(SqlApplication.class, args);
	}

}
