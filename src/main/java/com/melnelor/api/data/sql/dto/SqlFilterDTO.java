/*
 * Describes one filter parameter of a SQL configuration: its name, a SQL condition, left and right
 * like-match settings, a data type, an options string, a sort number and the owning
 * configuration's id. Every field except sortNo is a String and none is validated, so what each
 * value means is decided by the code that builds SQL from it.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

public class SqlFilterDTO implements DistSerializable {

	private static final long serialVersionUID = 355140960789225245L;
	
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
	/**选项*/
	private String options;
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
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public Integer getSortNo() {
		return sortNo;
	}
	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
	/**
	 * Holds the id of the owning configuration, the same value SqlConfigDTO.getId returns, and the
	 * key that listSqlFilterByConfigs looks filters up by.
	 */
	public String getSqlConfigId() {
		return sqlConfigId;
	}
	public void setSqlConfigId(String sqlConfigId) {
		this.sqlConfigId = sqlConfigId;
	}
	
}
