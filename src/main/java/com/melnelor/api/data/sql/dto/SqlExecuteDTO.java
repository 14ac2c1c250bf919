/*
 * Ties a set of execution parameters to one SQL configuration through sqlConfigId. params is held
 * as a single string, so any structure inside it is left to the code that reads it.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

public class SqlExecuteDTO implements DistSerializable {

	
	private static final long serialVersionUID = 5652632455090188769L;
	
	private String id;
	/**SQL配置主键*/
	private String sqlConfigId;
	/**SQL执行参数*/
	private String params;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSqlConfigId() {
		return sqlConfigId;
	}
	public void setSqlConfigId(String sqlConfigId) {
		this.sqlConfigId = sqlConfigId;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	
}
