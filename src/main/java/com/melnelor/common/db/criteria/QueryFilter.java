/*
 * Carries a paged query request between services: a page number counted from 1 that defaults to 1,
 * a page size that defaults to 10, and a map of named query parameters.
 */
package com.melnelor.common.db.criteria;

import com.melnelor.common.util.data.DistSerializable;

import java.util.Map;

/**
 * 分页查询条件
 */
public class QueryFilter implements DistSerializable {

	private static final long serialVersionUID = 1L;
	/**页码，从1开始*/
	private Integer pageIndex = 1;
	/**每页条数*/
	private Integer pageSize = 10;
	/**查询参数*/
	private Map<String, Object> params;

	public Integer getPageIndex() {
		return pageIndex;
	}
	/**
	 * No check is made, so a null or zero set here replaces the default of 1.
	 */
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public Map<String, Object> getParams() {
		return params;
	}
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
