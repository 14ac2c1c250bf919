/*
 * Describes one variable used in a SQL configuration's text, with the same fields as SqlFilterDTO
 * except that an otype string stands where SqlFilterDTO has options. Nothing is validated, and
 * sqlConfigId links the variable to the id of its owning SqlConfigDTO, which is the key
 * listSqlVariableByConfigs takes.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

public class SqlVariableDTO implements DistSerializable {

	private static final long serialVersionUID = -5442143936418092586L;
	/**主键*/
	private String id;
	/**名称*/
	private String name;
	/**SQL条件*/
	private String sql;
	/**模糊前匹配*/
	private String llike;
	/**模糊后匹配*/
	private String rlike;
	/**数据类型*/
	private String dtype;
	/**变量类型*/
	private String otype;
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
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String getLlike() {
		return llike;
	}
	public void setLlike(String llike) {
		this.llike = llike;
	}
	public String getRlike() {
		return rlike;
	}
	public void setRlike(String rlike) {
		this.rlike = rlike;
	}
	public String getDtype() {
		return dtype;
	}
	public void setDtype(String dtype) {
		this.dtype = dtype;
	}
	public String getOtype() {
		return otype;
	}
	public void setOtype(String otype) {
		this.otype = otype;
	}
	/**
	 * Integer wrapper left null until set, so ordering variables by it needs a null check before
	 * unboxing.
	 */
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
