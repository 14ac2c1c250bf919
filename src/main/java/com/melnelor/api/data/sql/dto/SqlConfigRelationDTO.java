/*
 * One link between two SQL configurations. sqlConfigId names the owning configuration and
 * relateSqlConfigId the linked one. relationType holds child, before or param, the RelationType
 * codes in DataSqlEnum, and sortNo orders links of the same owner. Only plain getters and setters,
 * with no validation.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

public class SqlConfigRelationDTO implements DistSerializable {

	private static final long serialVersionUID = -7548701140973269039L;
	/**主键 */
	private String id;
	/**SQL配置主键*/
	private String sqlConfigId;
	/**关联SQL配置主键*/
	private String relateSqlConfigId;
	/**关联类型[child,before,param]*/
	private String relationType;
	/**排序号*/
	private Integer sortNo;
	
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
	public String getRelateSqlConfigId() {
		return relateSqlConfigId;
	}
	public void setRelateSqlConfigId(String relateSqlConfigId) {
		this.relateSqlConfigId = relateSqlConfigId;
	}
	public String getRelationType() {
		return relationType;
	}
	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
	/**
	 * Integer wrapper that is null until set, so sorting links by it needs a null check before
	 * unboxing.
	 */
	public Integer getSortNo() {
		return sortNo;
	}
	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
}
