/*
 * Runs write-type configs (plain updates, stored procedures and batches) for remote callers and
 * always answers with a Result. Each method looks up the full config through the config service.
 * result() then hands it to SqlRunner.call, which checks publication and writes the run log. Any
 * runtime failure, including a missing config, becomes Result.fail with its message.
 */
package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.remote.SqlExecuteRemoteService;
import com.melnelor.common.util.data.Result;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.web.bind.annotation.RestController;

/**
 * 执行 服务实现：出错时回答Result.fail
 */
@RestController
public class SqlExecuteRemoteServiceImpl implements SqlExecuteRemoteService {

	private final SqlRunner runner;

	private final SqlConfigRemoteServiceImpl configService;

	public SqlExecuteRemoteServiceImpl(SqlRunner runner, SqlConfigRemoteServiceImpl configService) {
		this.runner = runner;
		this.configService = configService;
	}

	/**
	 * ok wraps whatever the job returns, e.g. the affected row count from update or the output map
	 * from a procedure.
	 */
	private Result result(SqlConfigDTO config, Function<SqlConfigDTO, Object> job) {
		try {
			return Result.ok(runner.call(config, job));
		} catch (RuntimeException e) {
			return Result.fail(e.getMessage());
		}
	}

	@Override
	public Result executeSql(QueryParamDTO queryParam) {
		// A null id means the config is found by queryParam's configName.
		return executeSqlByName(null, queryParam);
	}

	@Override
	public Result executeSqlByName(String sqlConfigId, QueryParamDTO queryParam) {
		return result(configService.getSqlConfigDTO(sqlConfigId, queryParam.getConfigName()),
				config -> runner.update(config, queryParam.getParams()));
	}

	@Override
	public Result callProcedure(QueryParamDTO queryParam) {
		return callProcedureByName(null, queryParam);
	}

	@Override
	public Result callProcedureByName(String sqlConfigId, QueryParamDTO queryParam) {
		return result(configService.getSqlConfigDTO(sqlConfigId, queryParam.getConfigName()),
				config -> runner.procedure(config, queryParam.getParams()));
	}

	@Override
	public Result executeSqlList(String configName, List<Map<String, Object>> paramList) {
		// Looked up by name only; the whole list runs as one JDBC batch, and the Result carries
		// the summed row count.
		return result(configService.getSqlConfigDTOByName(configName), config -> runner.batch(config, paramList));
	}
}
