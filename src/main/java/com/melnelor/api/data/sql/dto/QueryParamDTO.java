/*
 * Carries a caller's request to run one stored config. It holds the config name, which is used
 * when no id is given, and the named parameters bound into its SQL. It also holds one-based paging
 * and the names of order entries to apply. SqlRunner computes the page offset as (pageIndex - 1) *
 * pageSize, so the defaults 1 and 10 select the first ten rows.
 */
package com.melnelor.api.data.sql.dto;

import com.melnelor.common.util.data.DistSerializable;

import java.util.List;
import java.util.Map;

/**
 * 查询参数
 */
public class QueryParamDTO implements DistSerializable {

	private static final long serialVersionUID = 2419843261007215604L;
	/**配置名称*/
	private String configName;
	/**参数*/
	private Map<String, Object> params;
	/**页码，从1开始*/
	private Integer pageIndex = 1;
	/**每页条数*/
	private Integer pageSize = 10;
	/**排序名称*/
	private List<String> orders;
	
	public String getConfigName() {
		return configName;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	public Map<String, Object> getParams() {
		return params;
	}
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	public Integer getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * Each name is matched against the config's order entries, and names with no match are
	 * dropped.
	 */
	public List<String> getOrders() {
		return orders;
	}
	public void setOrders(List<String> orders) {
		this.orders = orders;
	}
	
}
