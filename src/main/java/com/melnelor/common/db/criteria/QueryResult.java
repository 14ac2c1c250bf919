/*
 * Holds one page of a query's answer for transfer between services. It keeps the page number and
 * size the page was cut with, the total row count across all pages, and the rows of this page
 * only.
 */
package com.melnelor.common.db.criteria;

import com.melnelor.common.util.data.DistSerializable;

import java.util.List;

/**
 * 分页查询结果
 */
public class QueryResult<T> implements DistSerializable {

	private static final long serialVersionUID = 1L;
	/**页码*/
	private Integer pageIndex;
	/**每页条数*/
	private Integer pageSize;
	/**总条数*/
	private long total;
	/**当前页数据*/
	private List<T> rows;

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
	public long getTotal() {
		return total;
	}
	/**
	 * The total is a primitive long, so it reads 0 until set, while page index and size stay null.
	 */
	public void setTotal(long total) {
		this.total = total;
	}
	public List<T> getRows() {
		return rows;
	}
	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
