/*
 * Serves read-type calls on stored SQL configs: paged and unpaged lists, the first row, stored
 * procedures and runs dispatched by type. Each config-based method resolves the config by id or,
 * when the id is null, by configName. It then passes the config to SqlRunner.call, so unpublished
 * configs are refused, runs are logged and failures are thrown. sqlAsMap instead runs
 * caller-supplied Base64 SQL directly on a named data source, with no config lookup, publication
 * check or logging.
 */
package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.remote.SqlQueryRemoteService;
import com.melnelor.common.db.criteria.QueryResult;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.RestController;

/**
 * SQL查询 服务实现
 */
@RestController
public class SqlQueryRemoteServiceImpl implements SqlQueryRemoteService {

	private final SqlRunner runner;

	private final SqlConfigRemoteServiceImpl configService;

	public SqlQueryRemoteServiceImpl(SqlRunner runner, SqlConfigRemoteServiceImpl configService) {
		this.runner = runner;
		this.configService = configService;
	}

	@Override
	public QueryResult<?> pageQuery(QueryParamDTO queryParam, Boolean toUpper) {
		QueryResult<Map<String, Object>> page = pageQueryById(null, queryParam);
		if (Boolean.TRUE.equals(toUpper)) {
			page.setRows(page.getRows().stream().map(row -> {
				Map<String, Object> upper = new LinkedHashMap<>();
				// Keys are copied in their original order, and two keys that differ only in case
				// collapse to one, with the later value winning. Example: {id=1, Name=a} becomes
				// {ID=1, NAME=a}.
				row.forEach((key, value) -> upper.put(key.toUpperCase(), value));
				return upper;
			}).toList());
		}
		return page;
	}

	@Override
	public QueryResult<Map<String, Object>> pageQueryById(String sqlConfigId, QueryParamDTO queryParam) {
		// Always paged here: QueryParamDTO defaults pageIndex to 1 and pageSize to 10, so an unset
		// page yields the first ten rows plus the total.
		return runner.call(configService.getSqlConfigDTO(sqlConfigId, queryParam.getConfigName()),
				config -> runner.list(config, queryParam.getParams(), queryParam.getOrders(), queryParam.getPageIndex(),
						queryParam.getPageSize()));
	}

	@Override
	public List<Map<String, Object>> listQuery(QueryParamDTO queryParam) {
		return listQueryById(null, queryParam);
	}

	@Override
	public List<Map<String, Object>> listQueryById(String sqlConfigId, QueryParamDTO queryParam) {
		return runner.call(configService.getSqlConfigDTO(sqlConfigId, queryParam.getConfigName()),
				config -> runner.list(config, queryParam.getParams(), queryParam.getOrders()));
	}

	@Override
	public Object firstQuery(QueryParamDTO queryParam) {
		// The full unpaged list is fetched and only its first row returned, or null when it is
		// empty.
		return listQuery(queryParam).stream().findFirst().orElse(null);
	}

	@Override
	public Map<String, Object> procedureQuery(QueryParamDTO queryParam) {
		return procedureQueryById(null, queryParam);
	}

	@Override
	public Map<String, Object> procedureQueryById(String sqlConfigId, QueryParamDTO queryParam) {
		return runner.call(configService.getSqlConfigDTO(sqlConfigId, queryParam.getConfigName()),
				config -> runner.procedure(config, queryParam.getParams()));
	}

	@Override
	public Object executeSqlConfig(String id, QueryParamDTO queryParam) {
		// run picks procedure, update or list by the config's type, so the result may be a map, a
		// row count or a list of rows.
		return runner.call(configService.getSqlConfigDTO(id, queryParam.getConfigName()),
				config -> runner.run(config, queryParam.getParams(), queryParam.getOrders()));
	}

	@Override
	public List<Map<String, Object>> sqlAsMap(String dsname, String encodesql, Integer pageIndex, Integer pageSize,
			Map<String, Object> paraMap) {
		// The SQL arrives Base64-encoded and is decoded as UTF-8.
		String sql = new String(Base64.getDecoder().decode(encodesql), StandardCharsets.UTF_8);
		NamedParameterJdbcTemplate template = runner.template(dsname, null);
		// Paging applies only when both values are present; the page's total count is computed but
		// dropped here.
		if (pageIndex != null && pageSize != null) {
			return runner.page(template, sql, paraMap, pageIndex, pageSize, new ColumnMapRowMapper()).getRows();
		}
		// Placeholders missing from paraMap bind as null.
		return template.queryForList(sql, SqlRunner.source(paraMap));
	}

	@Override
	public QueryResult<?> pageQuery(QueryParamDTO queryParam) {
		return pageQuery(queryParam, false);
	}
}
