/*
 * Declares the HTTP contract for reading and maintaining SQL configurations: Spring mapping
 * annotations bind each method to a path and a GET or POST, and Swagger @Operation annotations
 * describe each one. Inputs are request parameters, except QueryFilter objects and the id array
 * for removal, which travel as request bodies. Filters, options, orders and variables can each be
 * fetched by their own id, listed by sqlConfigId, or found by sqlConfigId plus name. Paged
 * searches and logs return QueryResult, while removal and field initialisation return Result.
 * Paths differ from some method names; for example, searchSqlConfig is served at
 * /listAllSqlConfig.
 */
package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlConfigRelationDTO;
import com.melnelor.api.data.sql.dto.SqlExecuteDTO;
import com.melnelor.api.data.sql.dto.SqlFieldDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface SqlConfigRemoteService {
	
	/**
	 * 获取：查询配置列表
	 * @param queryFilter
	 * @return
	 */
	@Operation(summary = "获取：searchSqlConfig",description = "获取：查询配置列表")
	@PostMapping("/listAllSqlConfig")
	QueryResult<SqlConfigDTO> searchSqlConfig(
			@RequestBody QueryFilter queryFilter);

	/**
	 * 获取：查询配置列表
	 * @param types
	 * @param queryFilter
	 */
	@Operation(summary = "获取：searchSqlConfigWithType",description = "获取：查询配置列表")
	@PostMapping("/searchSqlConfigWithType")
	QueryResult<SqlConfigDTO> searchSqlConfigWithType(
            @RequestParam("sqlConfigId") String sqlConfigId,
            @RequestParam("type") String[] types,
            @RequestBody QueryFilter queryFilter);
	
	/**
	 * 获取所有分组
	 * @return
	 */
	@GetMapping("getGroupPaths")
	@Operation(summary = "获取所有分组")
	List<String> getGroupPaths();
	
	/**
	 * 获取：查询配置
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlConfig",description = "获取：查询配置")
	@RequestMapping(value = "/getSqlConfigById",method = RequestMethod.GET)
	SqlConfigDTO getSqlConfig(@RequestParam("id") String id);
	
	/**
	 * 获取：根据id查询配置DTO
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlConfigDTOById",description = "获取：根据id查询配置DTO")
	@RequestMapping(value = "/getSqlConfigDTOById",method = RequestMethod.GET)
	public SqlConfigDTO getSqlConfigDTOById(@RequestParam("id") String id);

	/**
	 * 获取：根据name查询配置DTO
	 * @param name
	 * @return
	 */
	@Operation(summary = "获取：getSqlConfigDTOByName",description = "获取：根据name查询配置DTO")
	@RequestMapping(value = "/getSqlConfigDTOByName",method = RequestMethod.GET)
	public SqlConfigDTO getSqlConfigDTOByName(@RequestParam("name") String name);

	/**
	 * 删除：查询配置
	 * @param ids
	 * @return
	 */
	@Operation(summary = "删除：removeSqlConfigByIds",description = "删除：查询配置")
	@RequestMapping(value = "/removeSqlConfigByIds",method = RequestMethod.POST)
	Result removeSqlConfigByIds(@Parameter(description = "ids") @RequestBody String[] ids);

	/**
	 * 获取：过滤参数
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlFilterById",description = "获取：过滤参数")
	@RequestMapping(value = "/getSqlFilterById",method = RequestMethod.GET)
	SqlFilterDTO getSqlFilterById(@RequestParam("id") String id);
	
	/**
	 * 获取：过滤参数
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlFilterByConfigs",description = "获取：过滤参数")
	@RequestMapping(value = "/listSqlFilterByConfigs",method = RequestMethod.GET)
	List<SqlFilterDTO> listSqlFilterByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);
	
	/**
	 * 获取：过滤参数
	 * @param sqlConfigId
	 * @param name
	 * @return
	 */
	@Operation(summary = "获取：getSqlFilterByName",description = "获取：过滤参数")
	@RequestMapping(value = "/getSqlFilterByName",method = RequestMethod.GET)
	SqlFilterDTO getSqlFilterByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name);

	/**
	 * 获取：可选条件
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlOptionById",description = "获取：可选条件")
	@RequestMapping(value = "/getSqlOptionById",method = RequestMethod.GET)
	SqlOptionDTO getSqlOptionById(@RequestParam("id") String id);
	
	/**
	 * 获取：可选条件
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlOptionByConfigs",description = "获取：可选条件")
	@RequestMapping(value = "/listSqlOptionByConfigs",method = RequestMethod.GET)
	List<SqlOptionDTO> listSqlOptionByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：可选条件
	 * @param sqlConfigId
	 * @param name
	 * @return
	 */
	@Operation(summary = "获取：getSqlOptionByName",description = "获取：可选条件")
	@RequestMapping(value = "/getSqlOptionByName",method = RequestMethod.GET)
	SqlOptionDTO getSqlOptionByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name);

	/**
	 * 获取：排序字段
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlOrderById",description = "获取：排序字段")
	@RequestMapping(value = "/getSqlOrderById",method = RequestMethod.GET)
	SqlOrderDTO getSqlOrderById(@RequestParam("id") String id);
	
	/**
	 * 获取：排序字段
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlOrderByConfigs",description = "获取：排序字段")
	@RequestMapping(value = "/listSqlOrderByConfigs",method = RequestMethod.GET)
	List<SqlOrderDTO> listSqlOrderByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：排序字段
	 * @param sqlConfigId
	 * @param name
	 * @return
	 */
	@Operation(summary = "获取：getSqlOrderByName",description = "获取：排序字段")
	@RequestMapping(value = "/getSqlOrderByName",method = RequestMethod.GET)
	SqlOrderDTO getSqlOrderByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name);

	/**
	 * 获取：变量
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlVariableById",description = "获取：变量")
	@RequestMapping(value = "/getSqlVariableById",method = RequestMethod.GET)
	SqlVariableDTO getSqlVariableById(@RequestParam("id") String id);
	
	/**
	 * 获取：变量
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlVariableByConfigs",description = "获取：变量")
	@RequestMapping(value = "/listSqlVariableByConfigs",method = RequestMethod.GET)
	List<SqlVariableDTO> listSqlVariableByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：变量
	 * @param sqlConfigId
	 * @param name
	 * @return
	 */
	@Operation(summary = "获取：getSqlVariableByName",description = "获取：变量")
	@RequestMapping(value = "/getSqlVariableByName",method = RequestMethod.GET)
	SqlVariableDTO getSqlVariableByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name);

	/**
	 * 获取：数组字段映射
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlFieldById",description = "获取：数组字段映射")
	@RequestMapping(value = "/getSqlFieldById",method = RequestMethod.GET)
	SqlFieldDTO getSqlFieldById(@RequestParam("id") String id);
	
	/**
	 * 初始化：数组字段映射
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "初始化：initSqlField",description = "初始化：数组字段映射")
	@RequestMapping(value = "/initSqlField",method = RequestMethod.GET)
	Result initSqlField(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：数组字段映射
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlFieldByConfigs",description = "获取：数组字段映射")
	@RequestMapping(value = "/listSqlFieldByConfigs",method = RequestMethod.GET)
	List<SqlFieldDTO> listSqlFieldByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：查询配置关联
	 * @param id
	 * @return
	 */
	@Operation(summary = "获取：getSqlConfigRelationById",description = "获取：查询配置关联")
	@RequestMapping(value = "/getSqlConfigRelationById",method = RequestMethod.GET)
	SqlConfigRelationDTO getSqlConfigRelationById(@RequestParam("id") String id);
	
	/**
	 * 获取：查询配置关联
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：listSqlConfigRelationByConfigs",description = "获取：查询配置关联")
	@RequestMapping(value = "/listSqlConfigRelationByConfigs",method = RequestMethod.GET)
	List<Map<String, Object>> listSqlConfigRelationByConfigs(
			@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("relationType") String relationType);

	/**
	 * 获取：SQL执行参数
	 * @param sqlConfigId
	 * @return
	 */
	@Operation(summary = "获取：SQL执行参数",description = "获取：SQL执行参数")
	@RequestMapping(value = "/listSqlExecuteByConfigs",method = RequestMethod.GET)
	SqlExecuteDTO listSqlExecuteByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * 获取：SQL日志列表
	 * @param state
	 * @param queryFilter
	 * @return
	 */
	@Operation(summary = "获取：SQL日志列表",description = "获取：SQL日志列表")
	@PostMapping("/listAllSqlLog")
	QueryResult<Map<String, Object>> listAllSqlLog(
			@RequestParam(value = "state",required = false) String state,
			@RequestBody QueryFilter queryFilter);

	/**
	 * 获取：所有查询配置调用统计情况
	 * @param beginDate
	 * @param endDate
	 * @param rownum
	 * @return
	 */
	@Operation(summary = "获取：所有查询配置调用统计情况",description = "获取：所有查询配置调用统计情况")
	@RequestMapping(value = "/getTotalStatistics",method = RequestMethod.GET)
	Map<String, Object> getTotalStatistics(
			@RequestParam("beginDate") Date beginDate,
			@RequestParam("endDate") Date endDate, 
			@RequestParam("rownum") Integer rownum);

	/**
	 * 获取：单个查询配置调用统计情况
	 * @param beginDate
	 * @param endDate
	 * @param configName
	 * @return
	 */
	@Operation(summary = "获取：单个查询配置调用统计情况",description = "获取：单个查询配置调用统计情况")
	@RequestMapping(value = "/getOneStatistics",method = RequestMethod.GET)
	Map<String, Object> getOneStatistics(
			@RequestParam("beginDate") Date beginDate,
			@RequestParam("endDate") Date endDate, 
			@RequestParam("configName") String configName);

	/**
	 * 获取：配置修改日志
	 * @param sqlConfigId
	 * @param filter
	 * @return
	 */
	@Operation(summary = "获取：配置修改日志",description = "获取：配置修改日志")
	@PostMapping("/listAllSqlConfigLog")
	QueryResult<Map<String, Object>> listAllSqlConfigLog(
			@RequestParam(value = "sqlConfigId",required = true) String sqlConfigId,
			@RequestBody QueryFilter filter);

	/**
	 * 获取：配置
	 * @param ids
	 * @return
	 */
	@Operation(summary = "获取：配置",description = "获取：配置")
	@PostMapping("/listSqlConfigDTOByIds")
	List<SqlConfigDTO> listSqlConfigDTOByIds(@RequestParam(value = "ids") String[] ids);

}
