/*
 * Turns a stored SQL config into SQL text and bound values, then runs it on the config's data
 * source. values() copies the caller's parameters and adds like wrapping. statement() splices in
 * variables, filters, options and ordering according to those values, and list(), update(),
 * batch() and procedure() run the result. list() first fills missing parameters from param
 * configs, runs the before configs, and afterwards attaches child config results to each row.
 * call() wraps any such job with the publication check and the sql_log entry.
 */
package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.DataSqlEnum;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.common.db.criteria.QueryResult;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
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
		// A new JdbcTemplate is built on each call over the chosen data source; maxRows, when set,
		// caps how many rows the driver returns.
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource(repositoryName));
		if (maxRows != null) {
			jdbcTemplate.setMaxRows(maxRows);
		}
		return new NamedParameterJdbcTemplate(jdbcTemplate);
	}

	private DataSource dataSource(String repositoryName) {
		// Null, empty and the Default name fall back to the application's data source. Any other
		// name must be a DataSource bean of that name, or getBean throws.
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
				// Every name counts as present, so a placeholder missing from the map binds null
				// instead of failing.
				return true;
			}
			@Override
			public Object getValue(String paramName) {
				return values.get(paramName);
			}
		};
	}

	public static boolean given(Object value) {
		// Only null and the empty string count as absent; 0, false and blank strings count as
		// given.
		return value != null && !"".equals(value);
	}

	/**
	 * 绑定的值：参数的拷贝，生效的变量和过滤加上模糊匹配
	 */
	public Map<String, Object> values(SqlConfigDTO config, Map<String, Object> params) {
		// The caller's map is copied, so the wrapping never changes it.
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
		// Wrapping applies only to given values and only when at least one side is set; a missing
		// side adds nothing. Example: llike "%", rlike null and value "ab" give "%ab".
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
			// Each ${name} marker becomes the variable's SQL when its value is given and
			// disappears otherwise, so an unset variable leaves no trace in the text.
			sql = sql.replace("${" + var.getName() + "}", given(values.get(var.getName())) ? var.getSql() : "");
		}
		StringBuilder builder = new StringBuilder(sql);
		for (SqlFilterDTO filter : config.getFilters()) {
			if (given(values.get(filter.getName()))) {
				builder.append(' ').append(filter.getSql());
			}
		}
		for (SqlOptionDTO option : config.getOptions()) {
			// An option switches on only when its value's string form is exactly "true":
			// Boolean.TRUE and "true" do, while "TRUE" and 1 do not.
			if ("true".equals(String.valueOf(values.get(option.getName())))) {
				builder.append(' ').append(option.getSql());
			}
		}
		// Requested names keep the caller's order and map to the configured order SQL; unknown
		// names are dropped. Example: orders [b, a] with a = "x asc" and b = "y desc" give "y
		// desc, x asc".
		String order = orders == null ? "" : orders.stream()
				.flatMap(name -> config.getOrders().stream().filter(o -> name.equals(o.getName())))
				.map(SqlOrderDTO::getSql).collect(Collectors.joining(", "));
		// When no requested name matched, the config's default order applies; when that is also
		// unset, no order by is added.
		order = order.isEmpty() ? config.getSqlOrder() : order;
		if (given(order)) {
			builder.append(" order by ").append(order);
		}
		return builder.toString();
	}

	/**
	 * 列表执行；pageSize不为空时只取一页
	 */
	public QueryResult<Map<String, Object>> list(SqlConfigDTO config, Map<String, Object> params, List<String> orders,
			Integer pageIndex, Integer pageSize) {
		Map<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
		// Each param config runs unpaged, and its first row fills only keys the caller left null
		// or empty. Caller values therefore win, and earlier param configs win over later ones.
		for (SqlConfigDTO param : config.getParams()) {
			list(param, values, null).stream().findFirst().ifPresent(row -> row.forEach((key, value) -> {
				if (!given(values.get(key))) {
					values.put(key, value);
				}
			}));
		}
		for (SqlConfigDTO before : config.getBefores()) {
			// Before configs run in order with the filled values, and their results are discarded.
			run(before, values, null);
		}
		// Wrapping happens only at this point, so param configs, before configs and children all
		// see unwrapped values.
		Map<String, Object> bound = values(config, values);
		String sql = statement(config, bound, orders);
		NamedParameterJdbcTemplate template = template(config.getRepositoryName(), config.getMaxSize());
		QueryResult<Map<String, Object>> result = new QueryResult<>();
		if (pageSize == null) {
			result.setRows(template.queryForList(sql, source(bound)));
		} else {
			// Page size is capped by maxSize, e.g. 50 requested with maxSize 20 gives pages of 20;
			// maxSize also limits rows through the template.
			int size = config.getMaxSize() == null ? pageSize : Math.min(pageSize, config.getMaxSize());
			result = page(template, sql, bound, pageIndex, size, new ColumnMapRowMapper());
		}
		for (Map<String, Object> row : result.getRows()) {
			for (SqlConfigDTO child : config.getChilds()) {
				// Children get the outer values overlaid with the current row's columns, so a
				// column overrides a parameter of the same name. The child list is stored in the
				// row under the child's name, which means one child query per row.
				Map<String, Object> childValues = new HashMap<>(values);
				childValues.putAll(row);
				row.put(child.getName(), list(child, childValues, null));
			}
		}
		return result;
	}

	public List<Map<String, Object>> list(SqlConfigDTO config, Map<String, Object> params, List<String> orders) {
		return list(config, params, orders, null, null).getRows();
	}

	/**
	 * 一页数据及整个语句的总条数
	 */
	public <T> QueryResult<T> page(NamedParameterJdbcTemplate template, String sql, Map<String, ?> values,
			Integer pageIndex, Integer pageSize, RowMapper<T> rowMapper) {
		Map<String, Object> bound = new HashMap<>(values);
		// The offset is (pageIndex - 1) * pageSize, e.g. page 3 of size 10 skips 20 rows. These
		// two keys replace any caller values of the same names.
		bound.put("_pageOffset", (pageIndex - 1) * pageSize);
		bound.put("_pageSize", pageSize);
		QueryResult<T> result = new QueryResult<>();
		result.setPageIndex(pageIndex);
		result.setPageSize(pageSize);
		// The total counts every row of the unpaged statement by wrapping it as a derived table.
		result.setTotal(template.queryForObject("select count(*) from (" + sql + ") t", source(bound), Long.class));
		// Uses the "limit offset, count" form appended to the same statement.
		result.setRows(template.query(sql + " limit :_pageOffset, :_pageSize", source(bound), rowMapper));
		return result;
	}

	/**
	 * 按类型执行：存储过程、更新或列表
	 */
	public Object run(SqlConfigDTO config, Map<String, Object> params, List<String> orders) {
		String type = config.getType();
		// Both procedure types share one path, and the default execute type runs as an update; any
		// other or null type runs as an unpaged list.
		if (DataSqlEnum.ConfigType_Query_Procedure.equals(type) || DataSqlEnum.ConfigType_Execute_Procedure.equals(type)) {
			return procedure(config, params);
		}
		if (DataSqlEnum.ConfigType_Execute_Default.equals(type)) {
			return update(config, params);
		}
		return list(config, params, orders);
	}

	public int update(SqlConfigDTO config, Map<String, Object> params) {
		Map<String, Object> values = values(config, params);
		// Values are wrapped before the statement is built, so filters are chosen on given values;
		// no order by is applied.
		return template(config.getRepositoryName(), null).update(statement(config, values, null), source(values));
	}

	/**
	 * 批量更新：语句按第一组参数拼接，每组参数执行一次
	 */
	public int batch(SqlConfigDTO config, List<Map<String, Object>> paramList) {
		// Each parameter map is wrapped separately. Which variables, filters and options appear is
		// decided from the first map only, and later maps bind into that same text.
		SqlParameterSource[] sources = paramList.stream().map(params -> source(values(config, params)))
				.toArray(SqlParameterSource[]::new);
		String sql = statement(config, values(config, paramList.isEmpty() ? null : paramList.get(0)), null);
		// Returns the sum of the per-statement counts the driver reports.
		return Arrays.stream(template(config.getRepositoryName(), null).batchUpdate(sql, sources)).sum();
	}

	/**
	 * 存储过程：sqlMain为当前库中的过程名，返回输出参数和结果集
	 */
	public Map<String, Object> procedure(SqlConfigDTO config, Map<String, Object> params) {
		DataSource repository = dataSource(config.getRepositoryName());
		// The procedure is looked up in the connection's current catalog.
		String catalog = new JdbcTemplate(repository).execute((ConnectionCallback<String>) Connection::getCatalog);
		// Params go in as given, with no like wrapping or statement splicing. The returned map
		// holds output parameters and result sets keyed by name.
		return new SimpleJdbcCall(repository).withCatalogName(catalog).withProcedureName(config.getSqlMain())
				.execute(source(params == null ? Map.of() : params));
	}

	/**
	 * 接口调用：只执行已发布的配置，按配置记录日志
	 */
	public <T> T call(SqlConfigDTO config, Function<SqlConfigDTO, T> job) {
		// Thrown before the try, so a missing config leaves no log row.
		if (config == null) {
			throw new IllegalArgumentException("配置不存在");
		}
		try {
			// This check sits inside the try, so an unpublished config is logged as a failure when
			// logging is on.
			if (!Boolean.TRUE.equals(config.getPublished())) {
				throw new IllegalStateException("配置未发布");
			}
			T answer = job.apply(config);
			log(config, DataSqlEnum.Execute_Success, null);
			return answer;
		} catch (RuntimeException e) {
			log(config, DataSqlEnum.Execute_Fail, e.getMessage());
			// The same exception is rethrown after logging, so callers still see the failure.
			throw e;
		}
	}

	private void log(SqlConfigDTO config, String state, String message) {
		// Only configs with recordLog set are logged. Entries always go to the application's own
		// data source, whatever the config's repository, and message stays null on success.
		if (Boolean.TRUE.equals(config.getRecordLog())) {
			template(null, null).update("insert into sql_log (id, sql_config_id, config_name, state, message, create_time)"
					+ " values (:id, :sqlConfigId, :configName, :state, :message, now())",
					new MapSqlParameterSource("id", UUID.randomUUID().toString()).addValue("sqlConfigId", config.getId())
							.addValue("configName", config.getName()).addValue("state", state).addValue("message", message));
		}
	}
}
