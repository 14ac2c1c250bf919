/*
 * Carries one SQL configuration between services: its id and names, the main SQL text and a
 * separate ordering clause, and the filters, options, orders, variables and field mappings that
 * belong to it. Three lists (childs, befores, params) hold further SqlConfigDTO instances, so one
 * configuration nests others. Their names match the relation types child, before and param in
 * DataSqlEnum. Every member is a plain getter or setter with no checks, so any field, each list
 * included, may be null.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

import java.util.Date;
import java.util.List;

public class SqlConfigDTO implements DistSerializable {

	/**
	 * When an instance is read back through Java serialization, a stream carrying a different
	 * value is rejected, so change this only together with every reader and writer of the
	 * serialized form.
	 */
	private static final long serialVersionUID = -8742872404743014507L;
	/**主键*/
	private String id;
	/**名称*/
	private String name;
	/**别名*/
	private String nick;
	/**类型*/
	private String type;
	/**描述*/
	private String desc;
	/**仓储名称*/
	private String repositoryName;
	/**SQL语句*/
	private String sqlMain;
	/**SQL排序语句*/
	private String sqlOrder;
	/**创建时间*/
	private Date createTime;
	/**修改时间 */
	private Date modifyTime;
	/**SQL过滤参数*/
	private List<SqlFilterDTO> filters;
	/**SQL可选条件*/
	private List<SqlOptionDTO> options;
	/**SQL排序字段*/
	private List<SqlOrderDTO> orders;
	/**SQL中的变量*/
	private List<SqlVariableDTO> vars;
	/**SQL中的子SQL*/
	private List<SqlConfigDTO> childs;
	/**SQL前置*/
	private List<SqlConfigDTO> befores;
	/**SQL参数*/
	private List<SqlConfigDTO> params;
	/**SQL字段映射*/
	private List<SqlFieldDTO> fields;
	/**是否控制*/
	private Boolean control;
	/**是否发布*/
	private Boolean published;
	/**最大条数*/
	private Integer maxSize;
	/**分组路径*/
	private String groupPath;
	/**是否记录日志*/
	private Boolean recordLog;
	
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getRepositoryName() {
		return repositoryName;
	}
	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}
	public String getSqlMain() {
		return sqlMain;
	}
	public void setSqlMain(String sqlMain) {
		this.sqlMain = sqlMain;
	}
	public String getSqlOrder() {
		return sqlOrder;
	}
	public void setSqlOrder(String sqlOrder) {
		this.sqlOrder = sqlOrder;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	/**
	 * Returns the held list itself rather than a copy, so a caller adding or removing filters
	 * changes this DTO; every list getter in this class works the same way.
	 */
	public List<SqlFilterDTO> getFilters() {
		return filters;
	}
	public void setFilters(List<SqlFilterDTO> filters) {
		this.filters = filters;
	}
	public List<SqlOptionDTO> getOptions() {
		return options;
	}
	public void setOptions(List<SqlOptionDTO> options) {
		this.options = options;
	}
	public List<SqlOrderDTO> getOrders() {
		return orders;
	}
	public void setOrders(List<SqlOrderDTO> orders) {
		this.orders = orders;
	}
	public List<SqlVariableDTO> getVars() {
		return vars;
	}
	public void setVars(List<SqlVariableDTO> vars) {
		this.vars = vars;
	}
	/**
	 * Each child is a full SqlConfigDTO with its own childs, befores and params, so nesting goes
	 * as deep as the data makes it; this class sets no depth limit.
	 */
	public List<SqlConfigDTO> getChilds() {
		return childs;
	}
	public void setChilds(List<SqlConfigDTO> childs) {
		this.childs = childs;
	}
	public List<SqlConfigDTO> getBefores() {
		return befores;
	}
	public void setBefores(List<SqlConfigDTO> befores) {
		this.befores = befores;
	}
	public List<SqlConfigDTO> getParams() {
		return params;
	}
	public void setParams(List<SqlConfigDTO> params) {
		this.params = params;
	}
	public List<SqlFieldDTO> getFields() {
		return fields;
	}
	public void setFields(List<SqlFieldDTO> fields) {
		this.fields = fields;
	}
	/**
	 * Returns the Boolean wrapper, which stays null until set. An unboxing test such as if
	 * (dto.getControl()) then throws NullPointerException, while
	 * Boolean.TRUE.equals(dto.getControl()) treats null as false. getPublished and getRecordLog
	 * behave the same.
	 */
	public Boolean getControl() {
		return control;
	}
	public void setControl(Boolean control) {
		this.control = control;
	}
	public Boolean getPublished() {
		return published;
	}
	public void setPublished(Boolean published) {
		this.published = published;
	}
	/**
	 * Null until set; for example int n = dto.getMaxSize() throws NullPointerException on
	 * unboxing, so read it as Integer and check for null first.
	 */
	public Integer getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}
	
	public String getGroupPath() {
		return groupPath;
	}
	public void setGroupPath(String groupPath) {
		this.groupPath = groupPath;
	}
	public Boolean getRecordLog() {
		return recordLog;
	}
	public void setRecordLog(Boolean recordLog) {
		this.recordLog = recordLog;
	}
	
}
