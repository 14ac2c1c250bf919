package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.DataSqlEnum;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.common.db.criteria.QueryResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Component;

/**
 * 执行：SQL配置的引擎，各服务实现共用
 */
@Component
public class SqlRunner {

	private final DataSource dataSource;

	private final BeanFactory beanFactory;

	public SqlRunner(DataSource dataSource, BeanFactory beanFactory) {
		this.dataSource = dataSource;
		this.beanFactory = beanFactory;
	}

	/**
	 * 仓储的模板：空或默认为本应用的数据源，其余为同名的数据源
	 */
	public NamedParameterJdbcTemplate template(String repositoryName, Integer maxRows) {
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource(repositoryName));
		if (maxRows != null) {
			jdbcTemplate.setMaxRows(maxRows);
		}
		return new NamedParameterJdbcTemplate(jdbcTemplate);
	}

	private DataSource dataSource(String repositoryName) {
		return given(repositoryName) && !DataSqlEnum.Default.equals(repositoryName)
				? beanFactory.getBean(repositoryName, DataSource.class) : dataSource;
	}

	/**
	 * 参数源：未给值的参数绑定为null
	 */
	public static SqlParameterSource source(Map<String, ?> values) {
		return new AbstractSqlParameterSource() {
			@Override
			public boolean hasValue(String paramName) {
				return true;
			}
			@Override
			public Object getValue(String paramName) {
				return values.get(paramName);
			}
		};
	}

	public static boolean given(Object value) {
		return value != null && !"".equals(value);
	}

	/**
	 * 绑定的值：参数的拷贝，生效的变量和过滤加上模糊匹配
	 */
	public Map<String, Object> values(SqlConfigDTO config, Map<String, Object> params) {
		Map<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
		for (SqlVariableDTO var : config.getVars()) {
			like(values, var.getName(), var.getLlike(), var.getRlike());
		}
		for (SqlFilterDTO filter : config.getFilters()) {
			like(values, filter.getName(), filter.getLlike(), filter.getRlike());
		}
		return values;
	}

	private void like(Map<String, Object> values, String name, String llike, String rlike) {
		if (given(values.get(name)) && (llike != null || rlike != null)) {
			values.put(name, Objects.toString(llike, "") + values.get(name) + Objects.toString(rlike, ""));
		}
	}

	/**
	 * 配置的语句：变量、过滤、可选条件和排序按值拼接
	 */
	public String statement(SqlConfigDTO config, Map<String, Object> values, List<String> orders) {
		String sql = config.getSqlMain();
		for (SqlVariableDTO var : config.getVars()) {
			sql = sql.replace("${" + var.getName() + "}", given(values.get(var.getName())) ? var.getSql() : "");
		}
		StringBuilder builder = new StringBuilder(sql);
		for (SqlFilterDTO filter : config.getFilters()) {
			if (given(values.get(filter.getName()))) {
				builder.append(' ').append(filter.getSql());
			}
		}
		for (SqlOptionDTO option : config.getOptions()) {
			if ("true".equals(String.valueOf(values.get(option.getName())))) {
				builder.append(' ').append(option.getSql());
			}
		}
		String order = orders == null ? "" : orders.stream()
				.flatMap(name -> config.getOrders().stream().filter(o -> name.equals(o.getName())))
				.map(SqlOrderDTO::getSql).collect(Collectors.joining(", "));
		order = order.isEmpty() ? config.getSqlOrder() : order;
		if (given(order)) {
			builder.append(" order by ").append(order);
		}
		return builder.toString();
	}

	/**
	 * 一页数据及整个语句的总条数
	 */
	public <T> QueryResult<T> page(NamedParameterJdbcTemplate template, String sql, Map<String, ?> values,
			Integer pageIndex, Integer pageSize, RowMapper<T> rowMapper) {
		Map<String, Object> bound = new HashMap<>(values);
		bound.put("_pageOffset", (pageIndex - 1) * pageSize);
		bound.put("_pageSize", pageSize);
		QueryResult<T> result = new QueryResult<>();
		result.setPageIndex(pageIndex);
		result.setPageSize(pageSize);
		result.setTotal(template.queryForObject("select count(*) from (" + sql + ") t", source(bound), Long.class));
		result.setRows(template.query(sql + " limit :_pageOffset, :_pageSize", source(bound), rowMapper));
		return result;
	}
}
