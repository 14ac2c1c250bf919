/*
 * Drives the SQL config endpoints over HTTP and checks the JSON they return, against data reset
 * before each test. The tests cover listing and searching configs with paging, and reading a whole
 * config with its sorted parts and related configs. They also cover looking up single parts,
 * removing configs with everything attached, rebuilding fields from columns, and log queries with
 * statistics. Each expected id and name comes from the seeded data, so changing that data means
 * updating these expectations.
 */
package com.melnelor.api.data.sql.remote.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;

class SqlConfigRemoteServiceImplTest extends SqlServiceTest {

	@Test
	void searchNarrowsAndPages() throws Exception {
		// An empty name leaves the search unnarrowed, so all 7 configs count. Page 2 of size 3
		// skips the first (2-1)*3 = 3 rows and holds the 4th to 6th: hidden, orders and raise.
		post("/listAllSqlConfig", "{'params':{'name':''},'pageIndex':2,'pageSize':3}").andExpect(jsonPath("$.total").value(7))
				.andExpect(values("$.rows[*].name", "hidden", "orders", "raise"));
		// A name fragment together with a group path narrows the result to the single config u.
		post("/listAllSqlConfig", "{'params':{'name':'用','groupPath':'biz'}}").andExpect(values("$.rows[*].id", "u"));
		// The matcher checks order, so the typed search for u must give p, h and o in exactly that
		// sequence.
		post("/searchSqlConfigWithType?sqlConfigId=u&type=query_default", "{}")
				.andExpect(values("$.rows[*].id", "p", "h", "o"));
		get("/getGroupPaths").andExpect(values("$", "biz", "sys"));
	}

	/**
	 * The nested child must have an empty childs list, whether the config is read by id or by
	 * name.
	 */
	@Test
	void wholeConfigHasSortedListsRelationsAndEndsCycle() throws Exception {
		get("/getSqlConfigDTOById?id=u").andExpect(values("$.filters[*].name", "name", "minAge"))
				.andExpect(values("$.fields[*].nick", "编号", "姓名"))
				.andExpect(jsonPath("$.vars[0].name").value("dept"))
				.andExpect(jsonPath("$.befores[0].name").value("raise"))
				.andExpect(jsonPath("$.params[0].name").value("adults"))
				.andExpect(jsonPath("$.childs[0].name").value("orders"))
				.andExpect(jsonPath("$.childs[0].childs").isEmpty());
		get("/getSqlConfigDTOByName?name=orders").andExpect(jsonPath("$.childs[0].childs").isEmpty());
		// The unknown id zz is dropped rather than failing the call, and p comes back before o.
		post("/listSqlConfigDTOByIds?ids=p,zz,o", "").andExpect(values("$[*].id", "p", "o"));
	}

	@Test
	void partsAndRelationsAreLookedUp() throws Exception {
		get("/listSqlOrderByConfigs?sqlConfigId=u").andExpect(values("$[*].id", "or"));
		get("/getSqlVariableByName?sqlConfigId=u&name=dept").andExpect(jsonPath("$.id").value("v"));
		get("/getSqlFilterByName?sqlConfigId=u&name=age").andExpect(content().string(""));
		get("/getSqlConfigRelationById?id=r1").andExpect(jsonPath("$.relateSqlConfigId").value("o"));
		get("/listSqlConfigRelationByConfigs?sqlConfigId=u&relationType=param").andExpect(jsonPath("$[0].name").value("adults"));
		get("/listSqlExecuteByConfigs?sqlConfigId=u").andExpect(jsonPath("$.id").value("e"));
	}

	@Test
	void removeTakesEverythingOfTheConfig() throws Exception {
		// Removing u together with the unknown zz reports 1, so only configs that exist are
		// counted.
		post("/removeSqlConfigByIds", "['u','zz']").andExpect(jsonPath("$.data").value(1));
		// Every part table must hold no rows for u afterwards.
		for (String table : List.of("sql_filter", "sql_option", "sql_order", "sql_variable", "sql_field", "sql_execute")) {
			assertEquals(0, jdbc.queryForObject("select count(*) from " + table + " where sql_config_id = 'u'", Integer.class));
		}
		// Relations go as well, whether u is the owning side or the related side.
		assertEquals(0, jdbc.queryForObject("select count(*) from sql_config_relation where 'u' in (sql_config_id, relate_sql_config_id)", Integer.class));
		// Exactly one config log entry for u is found after the removal.
		post("/listAllSqlConfigLog?sqlConfigId=u", "{}").andExpect(jsonPath("$.total").value(1));
	}

	@Test
	void initSqlFieldReplacesFieldsByColumns() throws Exception {
		get("/initSqlField?sqlConfigId=u").andExpect(jsonPath("$.data").value(3));
		get("/listSqlFieldByConfigs?sqlConfigId=u").andExpect(values("$[*].name", "id", "name", "age"));
		get("/getSqlFieldById?id=fd1").andExpect(content().string(""));
		// Rebuilding returns the count 3 and replaces the old fields, so the earlier field fd1 now
		// gives an empty body. It also leaves one log entry. An unknown config gives success false
		// instead of an error status.
		post("/listAllSqlConfigLog?sqlConfigId=u", "{}").andExpect(jsonPath("$.total").value(1));
		get("/initSqlField?sqlConfigId=zz").andExpect(jsonPath("$.success").value(false));
	}

	/**
	 * Statistics over two days split the total of 2 into 1 success and 1 fail, and rownum=1 keeps
	 * a single entry in top.
	 */
	@Test
	void logsAndStatistics() throws Exception {
		// With a page size of 1 the total still counts all 3 logs, and l3 is the only row
		// returned.
		post("/listAllSqlLog", "{'pageSize':1}").andExpect(jsonPath("$.total").value(3)).andExpect(values("$.rows[*].id", "l3"));
		// The state filter travels as a query parameter, not in the JSON body.
		post("/listAllSqlLog?state=失败", "{}").andExpect(values("$.rows[*].id", "l2"));
		get("/getTotalStatistics?beginDate=2026-12-01&endDate=2026-12-02&rownum=1").andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.success").value(1)).andExpect(jsonPath("$.fail").value(1))
				.andExpect(values("$.top[*].config_name", "users"));
		get("/getOneStatistics?beginDate=2026-12-01&endDate=2026-12-31&configName=orders").andExpect(jsonPath("$.total").value(1));
	}
}
