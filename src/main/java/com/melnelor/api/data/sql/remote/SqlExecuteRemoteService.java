package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 执行  服务接口
 */
public interface SqlExecuteRemoteService {
 	
    /**
	 * 执行sql
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "执行：sql", description = "执行：sql")
    @PostMapping(value = "/executeSql" )
    Result executeSql(@RequestBody QueryParamDTO queryParam );

    /**
	 * 执行sql
	 * @param sqlConfigId
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "执行(通过ID)：sql", description = "执行(通过ID)：sql")
    @PostMapping(value = "/executeSql/{sqlConfigId}" )
    Result executeSqlByName(@Parameter(name="sqlConfigId",description="配置ID",required=true)  @PathVariable(required = true ) String sqlConfigId, @RequestBody QueryParamDTO queryParam);
    
    /**
     * 执行存储过程
     * @param queryParam
     * @return
     */
    @Operation(summary = "执行：存储过程", description = "执行：存储过程")
    @PostMapping(value = "/callProcedure")
    Result callProcedure(@RequestBody QueryParamDTO queryParam);

    /**
     * 执行存储过程
     * @param sqlConfigId
     * @param queryParam
     * @return
     */
    @Operation(summary = "执行(通过ID)：存储过程", description = "执行(通过ID)：存储过程")
    @PostMapping(value = "/callProcedure/{sqlConfigId}" )
    Result callProcedureByName(@Parameter(name="sqlConfigId",description="配置ID",required=true)  @PathVariable(required = true ) String sqlConfigId, @RequestBody QueryParamDTO queryParam);

	/**
	 * 执行sql
	 * @param configName
	 * @param paramList
	 * @return
	 */
    @Operation(summary = "执行：Sql列表", description = "执行：Sql列表")
    @PostMapping(value = "/executeSqlListByConfigName" )
    Result executeSqlList(@Parameter(name="configName",description="配置名称",required=true)  @RequestParam(value = "configName", required = true ) String configName,@RequestBody List<Map<String, Object>> paramList);
    
}
