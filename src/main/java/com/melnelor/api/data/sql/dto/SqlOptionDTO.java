/*
 * One optional SQL fragment of a config, linked by sqlConfigId. SqlRunner appends its sql to the
 * statement when the parameter named by name is switched on, walking the options in sortNo order.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

/**
 * 可选条件，以sqlConfigId属于一个配置
 */
public class SqlOptionDTO implements DistSerializable {

	private static final long serialVersionUID = 4183626940911386213L;
	/**主键*/
	private String id;
	/**名称*/
	private String name;
	/**SQL语句*/
	private String sql;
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
	/**
	 * Appended after a single space, and only when the parameter named by name has the string form
	 * "true".
	 */
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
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
