/*
 * Stores and reads SQL configs and their parts (filters, options, orders, variables, fields,
 * execute settings and relations) through one template on the application's default data source,
 * and reports on the run and change logs. Lookups go through small generic helpers that map rows
 * onto DTOs by column name. whole() assembles a full config tree, following child, before and
 * param relations recursively while cutting cycles. Removal and field initialisation each add an
 * entry to sql_config_log. The execute and query services fetch the config they hand to SqlRunner
 * through getSqlConfigDTO.
 */
package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.DataSqlEnum;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlConfigRelationDTO;
import com.melnelor.api.data.sql.dto.SqlExecuteDTO;
import com.melnelor.api.data.sql.dto.SqlFieldDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.api.data.sql.remote.SqlConfigRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.RestController;

/**
 * 查询配置 服务实现
 */
@RestController
public class SqlConfigRemoteServiceImpl implements SqlConfigRemoteService {

	/**
	 * Shared date-range filter for sql_log. Both ends are inclusive and compared on the date part
	 * of create_time, so any extra condition appended after it must start with " and".
	 */
	private static final String DAYS = " where date(create_time) between :beginDate and :endDate";

	private final SqlRunner runner;

	private final NamedParameterJdbcTemplate jdbc;

	public SqlConfigRemoteServiceImpl(SqlRunner runner) {
		this.runner = runner;
		// With a null repository name and no row limit, every table here is read and written on
		// the application's own data source without a maxRows cap.
		this.jdbc = runner.template(null, null);
	}

	/**
	 * BeanPropertyRowMapper matches columns to properties by name, including snake_case to
	 * camelCase, so sql_config_id fills sqlConfigId; columns without a matching property are
	 * ignored.
	 */
	private <T> List<T> rows(Class<T> type, String sql, MapSqlParameterSource source) {
		return jdbc.query(sql, source, new BeanPropertyRowMapper<>(type));
	}

	private <T> T first(Class<T> type, String sql, MapSqlParameterSource source) {
		// Returns null when no row matches; any rows after the first are read and discarded.
		return rows(type, sql, source).stream().findFirst().orElse(null);
	}

	/**
	 * table is spliced into the SQL text, and the callers in this class pass only fixed table
	 * names.
	 */
	private <T> T byId(Class<T> type, String table, String id) {
		return first(type, "select * from " + table + " where id = :id", new MapSqlParameterSource("id", id));
	}

	private <T> List<T> byConfig(Class<T> type, String table, String sqlConfigId) {
		// Rows come back in sort_no order, which is the order in which SqlRunner walks filters,
		// options and variables.
		return rows(type, "select * from " + table + " where sql_config_id = :sqlConfigId order by sort_no",
				new MapSqlParameterSource("sqlConfigId", sqlConfigId));
	}

	/**
	 * If several rows in one config share the name, the first row the database returns wins.
	 */
	private <T> T byName(Class<T> type, String table, String sqlConfigId, String name) {
		return first(type, "select * from " + table + " where sql_config_id = :sqlConfigId and name = :name",
				new MapSqlParameterSource("sqlConfigId", sqlConfigId).addValue("name", name));
	}

	@Override
	public QueryResult<SqlConfigDTO> searchSqlConfig(QueryFilter queryFilter) {
		// Both null, so the type and self-exclusion clause is skipped.
		return searchSqlConfigWithType(null, null, queryFilter);
	}

	@Override
	public QueryResult<SqlConfigDTO> searchSqlConfigWithType(String sqlConfigId, String[] types, QueryFilter queryFilter) {
		Map<String, Object> values = new HashMap<>();
		// "where 1=1" lets every optional condition be appended with a leading " and".
		StringBuilder sql = new StringBuilder("select * from sql_config where 1=1");
		Map<String, Object> params = queryFilter.getParams() == null ? Map.of() : queryFilter.getParams();
		if (SqlRunner.given(params.get("name"))) {
			sql.append(" and (name like :name or nick like :name)");
			// Wrapped in % on both sides, so "ord" matches a name or nick such as
			// "user_order_list".
			values.put("name", "%" + params.get("name") + "%");
		}
		if (SqlRunner.given(params.get("groupPath"))) {
			sql.append(" and group_path = :groupPath");
			values.put("groupPath", params.get("groupPath"));
		}
		// When types is given, the listing is limited to those types and also leaves out the
		// config identified by sqlConfigId.
		if (types != null) {
			sql.append(" and type in (:types) and id <> :sqlConfigId");
			values.put("types", Arrays.asList(types));
			values.put("sqlConfigId", sqlConfigId);
		}
		// The order by is added before runner.page appends its limit, so the count query and the
		// page share the same conditions.
		return runner.page(jdbc, sql.append(" order by name").toString(), values, queryFilter.getPageIndex(),
				queryFilter.getPageSize(), new BeanPropertyRowMapper<>(SqlConfigDTO.class));
	}

	@Override
	public List<String> getGroupPaths() {
		// Null and empty group paths are left out; each distinct path appears once, sorted.
		return jdbc.getJdbcTemplate().queryForList("select distinct group_path from sql_config"
				+ " where group_path is not null and group_path <> '' order by group_path", String.class);
	}

	@Override
	public SqlConfigDTO getSqlConfig(String id) {
		return byId(SqlConfigDTO.class, "sql_config", id);
	}

	@Override
	public SqlConfigDTO getSqlConfigDTOById(String id) {
		// A fresh path set per call, so cycle detection starts empty for each top-level lookup.
		return whole(getSqlConfig(id), new HashSet<>());
	}

	@Override
	public SqlConfigDTO getSqlConfigDTOByName(String name) {
		// Returns null when no config has that name, since whole() passes null through.
		return whole(first(SqlConfigDTO.class, "select * from sql_config where name = :name",
				new MapSqlParameterSource("name", name)), new HashSet<>());
	}

	/**
	 * 配置：有ID按ID，否则按名称
	 */
	public SqlConfigDTO getSqlConfigDTO(String id, String name) {
		// id wins: when both are given, the name is ignored.
		return id != null ? getSqlConfigDTOById(id) : getSqlConfigDTOByName(name);
	}

	/**
	 * 整个配置：已在路径上的配置略去，关联成环时到此为止
	 */
	private SqlConfigDTO whole(SqlConfigDTO config, Set<String> path) {
		// path.add fails when this id is already an ancestor in the current chain, and returning
		// null drops it from related(). Example: A has child B and B has child A; loading B's
		// children finds A in path, so B gets no children and recursion stops.
		if (config == null || !path.add(config.getId())) {
			return null;
		}
		String id = config.getId();
		config.setFilters(listSqlFilterByConfigs(id));
		config.setOptions(listSqlOptionByConfigs(id));
		config.setOrders(listSqlOrderByConfigs(id));
		config.setVars(listSqlVariableByConfigs(id));
		config.setFields(listSqlFieldByConfigs(id));
		config.setChilds(related(id, DataSqlEnum.RelationType_Child, path));
		config.setBefores(related(id, DataSqlEnum.RelationType_Before, path));
		config.setParams(related(id, DataSqlEnum.RelationType_Param, path));
		// Removing the id after its subtree lets the same config appear in sibling branches, e.g.
		// two children that both relate to C; only true cycles are cut.
		path.remove(id);
		return config;
	}

	private List<SqlConfigDTO> related(String sqlConfigId, String relationType, Set<String> path) {
		// Relations are joined to their target configs and ordered by the relation's sort_no. Each
		// target is assembled recursively with the shared path, and targets cut as cycles come
		// back null and are filtered out. The inner join leaves out relations whose target config
		// row is missing.
		return rows(SqlConfigDTO.class, "select c.* from sql_config_relation r join sql_config c on c.id = r.relate_sql_config_id"
				+ " where r.sql_config_id = :sqlConfigId and r.relation_type = :relationType order by r.sort_no",
				new MapSqlParameterSource("sqlConfigId", sqlConfigId).addValue("relationType", relationType))
				.stream().map(config -> whole(config, path)).filter(Objects::nonNull).toList();
	}

	@Override
	public List<SqlConfigDTO> listSqlConfigDTOByIds(String[] ids) {
		// Ids with no config are skipped, so the result may be shorter than ids.
		return Arrays.stream(ids).map(this::getSqlConfigDTOById).filter(Objects::nonNull).toList();
	}

	@Override
	public Result removeSqlConfigByIds(String[] ids) {
		// Counts only sql_config rows actually deleted; unknown ids add nothing.
		int removed = 0;
		for (String id : ids) {
			SqlConfigDTO config = getSqlConfig(id);
			if (config == null) {
				continue;
			}
			MapSqlParameterSource source = new MapSqlParameterSource("id", id);
			// Dependent rows go first: each part table keyed by sql_config_id is cleared before
			// the config row itself.
			for (String table : List.of("sql_filter", "sql_option", "sql_order", "sql_variable", "sql_field", "sql_execute")) {
				jdbc.update("delete from " + table + " where sql_config_id = :id", source);
			}
			// Relations are removed in both directions, so no other config keeps pointing at the
			// deleted one.
			jdbc.update("delete from sql_config_relation where sql_config_id = :id or relate_sql_config_id = :id", source);
			removed += jdbc.update("delete from sql_config where id = :id", source);
			// The log row keeps the removed config's id and name, and it is inserted after the
			// config row is gone.
			configLog(id, "删除配置：" + config.getName());
		}
		return Result.ok(removed);
	}

	private void configLog(String sqlConfigId, String content) {
		// Each entry gets a random UUID id and the database's now() as its time.
		jdbc.update("insert into sql_config_log (id, sql_config_id, content, create_time) values (:id, :sqlConfigId, :content, now())",
				new MapSqlParameterSource("id", UUID.randomUUID().toString()).addValue("sqlConfigId", sqlConfigId)
						.addValue("content", content));
	}

	@Override
	public SqlFilterDTO getSqlFilterById(String id) {
		return byId(SqlFilterDTO.class, "sql_filter", id);
	}

	@Override
	public List<SqlFilterDTO> listSqlFilterByConfigs(String sqlConfigId) {
		return byConfig(SqlFilterDTO.class, "sql_filter", sqlConfigId);
	}

	@Override
	public SqlFilterDTO getSqlFilterByName(String sqlConfigId, String name) {
		return byName(SqlFilterDTO.class, "sql_filter", sqlConfigId, name);
	}

	@Override
	public SqlOptionDTO getSqlOptionById(String id) {
		return byId(SqlOptionDTO.class, "sql_option", id);
	}

	@Override
	public List<SqlOptionDTO> listSqlOptionByConfigs(String sqlConfigId) {
		return byConfig(SqlOptionDTO.class, "sql_option", sqlConfigId);
	}

	@Override
	public SqlOptionDTO getSqlOptionByName(String sqlConfigId, String name) {
		return byName(SqlOptionDTO.class, "sql_option", sqlConfigId, name);
	}

	@Override
	public SqlOrderDTO getSqlOrderById(String id) {
		return byId(SqlOrderDTO.class, "sql_order", id);
	}

	@Override
	public List<SqlOrderDTO> listSqlOrderByConfigs(String sqlConfigId) {
		return byConfig(SqlOrderDTO.class, "sql_order", sqlConfigId);
	}

	@Override
	public SqlOrderDTO getSqlOrderByName(String sqlConfigId, String name) {
		return byName(SqlOrderDTO.class, "sql_order", sqlConfigId, name);
	}

	@Override
	public SqlVariableDTO getSqlVariableById(String id) {
		return byId(SqlVariableDTO.class, "sql_variable", id);
	}

	@Override
	public List<SqlVariableDTO> listSqlVariableByConfigs(String sqlConfigId) {
		return byConfig(SqlVariableDTO.class, "sql_variable", sqlConfigId);
	}

	@Override
	public SqlVariableDTO getSqlVariableByName(String sqlConfigId, String name) {
		return byName(SqlVariableDTO.class, "sql_variable", sqlConfigId, name);
	}

	@Override
	public SqlFieldDTO getSqlFieldById(String id) {
		return byId(SqlFieldDTO.class, "sql_field", id);
	}

	@Override
	public List<SqlFieldDTO> listSqlFieldByConfigs(String sqlConfigId) {
		return byConfig(SqlFieldDTO.class, "sql_field", sqlConfigId);
	}

	@Override
	public Result initSqlField(String sqlConfigId) {
		// Loads the full config so that statement() sees its variables, filters and options. This
		// method does not go through runner.call, so unpublished configs can be initialised and no
		// sql_log row is written.
		SqlConfigDTO config = getSqlConfigDTOById(sqlConfigId);
		if (config == null) {
			return Result.fail("配置不存在");
		}
		try {
			// With no parameters nothing is given: every ${} variable becomes empty, no filter or
			// option is added, and any named placeholder binds null.
			Map<String, Object> values = runner.values(config, null);
			// maxRows 1 keeps the driver from returning more than one row; only the result set
			// metadata is read.
			MapSqlParameterSource[] fields = runner.template(config.getRepositoryName(), 1)
					.query(runner.statement(config, values, null), SqlRunner.source(values), rs -> {
						ResultSetMetaData meta = rs.getMetaData();
						MapSqlParameterSource[] columns = new MapSqlParameterSource[meta.getColumnCount()];
						for (int i = 1; i <= columns.length; i++) {
							// JDBC column positions start at 1, and i becomes sortNo directly, so
							// the first column gets sortNo 1 and array slot 0. The column label
							// (the alias, if any) becomes the name, and the database type name
							// becomes dtype.
							columns[i - 1] = new MapSqlParameterSource("id", UUID.randomUUID().toString()).addValue("sortNo", i)
									.addValue("name", meta.getColumnLabel(i)).addValue("dtype", meta.getColumnTypeName(i))
									.addValue("sqlConfigId", sqlConfigId);
						}
						return columns;
					});
			// Existing fields are replaced only after the query has succeeded; a failing query
			// throws into the catch and leaves them untouched.
			jdbc.update("delete from sql_field where sql_config_id = :sqlConfigId", new MapSqlParameterSource("sqlConfigId", sqlConfigId));
			// nick starts out equal to name, e.g. a column labelled user_name gets nick user_name
			// until it is edited.
			jdbc.batchUpdate("insert into sql_field (id, name, nick, dtype, sort_no, sql_config_id)"
					+ " values (:id, :name, :name, :dtype, :sortNo, :sqlConfigId)", fields);
			configLog(sqlConfigId, "初始化字段：" + fields.length);
			return Result.ok(fields.length);
		} catch (RuntimeException e) {
			// Any runtime failure, including an unknown repository bean or bad SQL, comes back as
			// a failed Result carrying its message instead of being thrown.
			return Result.fail(e.getMessage());
		}
	}

	@Override
	public SqlConfigRelationDTO getSqlConfigRelationById(String id) {
		return byId(SqlConfigRelationDTO.class, "sql_config_relation", id);
	}

	@Override
	public List<Map<String, Object>> listSqlConfigRelationByConfigs(String sqlConfigId, String relationType) {
		// The left join keeps relations whose target config no longer exists; their name, nick and
		// type come back null.
		return jdbc.queryForList("select r.*, c.name, c.nick, c.type from sql_config_relation r"
				+ " left join sql_config c on c.id = r.relate_sql_config_id"
				+ " where r.sql_config_id = :sqlConfigId and r.relation_type = :relationType order by r.sort_no",
				new MapSqlParameterSource("sqlConfigId", sqlConfigId).addValue("relationType", relationType));
	}

	@Override
	public SqlExecuteDTO listSqlExecuteByConfigs(String sqlConfigId) {
		// Only one execute row is returned per config, or null when none exists.
		return first(SqlExecuteDTO.class, "select * from sql_execute where sql_config_id = :sqlConfigId",
				new MapSqlParameterSource("sqlConfigId", sqlConfigId));
	}

	@Override
	public QueryResult<Map<String, Object>> listAllSqlLog(String state, QueryFilter queryFilter) {
		// The map always carries state, but it is bound only when the where clause names it.
		String sql = "select * from sql_log" + (SqlRunner.given(state) ? " where state = :state" : "") + " order by create_time desc";
		return runner.page(jdbc, sql, Collections.singletonMap("state", state), queryFilter.getPageIndex(),
				queryFilter.getPageSize(), new ColumnMapRowMapper());
	}

	@Override
	public Map<String, Object> getTotalStatistics(Date beginDate, Date endDate, Integer rownum) {
		MapSqlParameterSource source = new MapSqlParameterSource("beginDate", beginDate).addValue("endDate", endDate)
				.addValue("rownum", rownum);
		// counts() adds the success and fail codes to this same source, and the top query then
		// reuses it with beginDate, endDate and rownum.
		Map<String, Object> statistics = counts("", source);
		// The configs run most often in the range, most first, at most rownum of them.
		statistics.put("top", jdbc.queryForList("select config_name, count(*) total from sql_log" + DAYS
				+ " group by config_name order by total desc limit :rownum", source));
		return statistics;
	}

	@Override
	public Map<String, Object> getOneStatistics(Date beginDate, Date endDate, String configName) {
		return counts(" and config_name = :configName", new MapSqlParameterSource("beginDate", beginDate)
				.addValue("endDate", endDate).addValue("configName", configName));
	}

	private Map<String, Object> counts(String where, MapSqlParameterSource source) {
		source.addValue("success", DataSqlEnum.Execute_Success).addValue("fail", DataSqlEnum.Execute_Fail);
		// count skips nulls, so each if(...) counts only rows whose state matches; total counts
		// every row in the range.
		return jdbc.queryForMap("select count(*) total, count(if(state = :success, 1, null)) success,"
				+ " count(if(state = :fail, 1, null)) fail from sql_log" + DAYS + where, source);
	}

	@Override
	public QueryResult<Map<String, Object>> listAllSqlConfigLog(String sqlConfigId, QueryFilter filter) {
		// Newest entries first.
		return runner.page(jdbc, "select * from sql_config_log where sql_config_id = :sqlConfigId order by create_time desc",
				Collections.singletonMap("sqlConfigId", sqlConfigId), filter.getPageIndex(), filter.getPageSize(), new ColumnMapRowMapper());
	}
}
