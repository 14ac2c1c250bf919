/*
 * Describes one output column of a config: its column name, display heading (nick), database type
 * name and position, linked to its config by sqlConfigId. whole() loads these in sortNo order. The
 * Excel export uses name to read row values and nick as the column heading.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

/**
 * 字段映射，以sqlConfigId属于一个配置
 */
public class SqlFieldDTO implements DistSerializable {

	private static final long serialVersionUID = 7365129872051953810L;
	/**主键*/
	private String id;
	/**名称*/
	private String name;
	/**别名*/
	private String nick;
	/**数据类型*/
	private String dtype;
	/**排序号*/
	private Integer sortNo;
	/**SQL配置主键*/
	private String sqlConfigId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	/**
	 * initSqlField fills this from the JDBC column type name and starts nick out equal to the
	 * column label.
	 */
	public String getDtype() {
		return dtype;
	}
	public void setDtype(String dtype) {
		this.dtype = dtype;
	}
	public Integer getSortNo() {
		return sortNo;
	}
	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
	public String getSqlConfigId() {
		return sqlConfigId;
	}
	public void setSqlConfigId(String sqlConfigId) {
		this.sqlConfigId = sqlConfigId;
	}
	
}
