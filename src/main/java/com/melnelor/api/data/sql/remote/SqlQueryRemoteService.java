package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.common.db.criteria.QueryResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/** 
 * @Description SQL查询 服务接口
 */
public interface SqlQueryRemoteService {

	/**
	 * 分页查询列表
	 * @param queryParam
	 * @param toUpper
	 * @return
	 */
    @Operation(summary = "查询：分页列表", description = "查询：分页列表")
    @PostMapping(value = "/pageQuery")
	QueryResult<?> pageQuery(@RequestBody QueryParamDTO queryParam,@Parameter(name="toUpper",description="查询结果是否大写",required=false)  @RequestParam(value = "toUpper", required = false,defaultValue = "false") Boolean toUpper);

	/**
	 * 分页查询列表（通过ID）
	 * @param sqlConfigId
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询(通过ID)：分页列表", description = "查询(通过ID)：分页列表")
    @PostMapping(value = "/pageQuery/{sqlConfigId}" )
    QueryResult<?> pageQueryById(@Parameter(name="sqlConfigId",description="配置ID",required=true)  @PathVariable(required = true ) String sqlConfigId,@RequestBody QueryParamDTO queryParam);

	/**
	 * 列表查询
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询：列表", description = "查询：列表")
    @PostMapping(value = "/listQuery")
	List<?> listQuery(@RequestBody QueryParamDTO queryParam);

	/**
	 * 列表查询（通过ID）
	 * @param sqlConfigId
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询：列表", description = "查询：列表")
    @PostMapping(value = "/listQuery/{sqlConfigId}" )
    List<?> listQueryById(@Parameter(name="sqlConfigId",description="配置ID",required=true)  @PathVariable(required = true ) String sqlConfigId,@RequestBody QueryParamDTO queryParam);

	/**
	 * 首条查询
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询：首条", description = "查询：首条")
    @PostMapping(value = "/firstQuery")
	Object firstQuery(@RequestBody QueryParamDTO queryParam);

	/**
	 * 查询（存储过程）
	 * @param queryParam
	 * @return
	 */
	@Operation(summary = "查询：存储过程", description = "查询：存储过程")
	@PostMapping(value = "/procedureQuery")
	Map<String, Object> procedureQuery(@RequestBody QueryParamDTO queryParam);

	/**
	 * 查询（存储过程）
	 * @param sqlConfigId
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询(通过ID)：存储过程", description = "查询(通过ID)：存储过程")
    @PostMapping(value = "/procedureQuery/{sqlConfigId}" )
	Map<String, Object> procedureQueryById(@Parameter(name="sqlConfigId",description="配置名称",required=true)  @PathVariable(required = true ) String sqlConfigId, @RequestBody QueryParamDTO queryParam);

	/**
	 * 执行SQL查询配置
	 * @param id
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "执行：SQL查询配置", description = "执行：SQL查询配置")
    @PostMapping(value = "/executeSqlConfig")
    Object executeSqlConfig(@RequestParam(value = "sqlConfigId") String id,@RequestBody QueryParamDTO queryParam);

	/**
	* 执行SQL查询
	* @param dsname
	* @param encodesql
	* @param pageIndex
	* @param pageSize
	* @param paraMap
	* @return
	*/
   @Operation(summary = "执行：SQL查询", description = "执行：SQL查询")
   @PostMapping(value = "/sqlAsMap")
   List<Map<String, Object>> sqlAsMap(@RequestParam(value = "dsname") String dsname,@RequestParam(value = "encodesql") String encodesql, @RequestParam(value = "pageIndex", required = false) Integer pageIndex, @RequestParam(value = "pageSize", required = false) Integer pageSize, @RequestBody Map<String, Object> paraMap );


	/**
	 * 分页查询
	 * @param queryParam
	 * @return
	 */
    @Operation(summary = "查询：首条", description = "查询：首条")
    @PostMapping(value = "/query/page")
	QueryResult<?> pageQuery(QueryParamDTO queryParam);

}
