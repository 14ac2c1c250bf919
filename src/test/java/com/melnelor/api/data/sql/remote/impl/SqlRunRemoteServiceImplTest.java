/*
 * Runs configured SQL through the HTTP endpoints against the seeded tables. It checks the rows,
 * pages, procedure outputs, update counts and logs they produce. Each test starts from the base
 * class's fresh data, so updates made in one test do not reach another.
 */
package com.melnelor.api.data.sql.remote.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class SqlRunRemoteServiceImplTest extends SqlServiceTest {

	@Test
	void listRunFeedsParamsRunsBeforesAndNestsChilds() throws Exception {
		// User rows carry nested orders from the child config: Bob has one order of 5, and Cid has
		// none, which shows as an empty list.
		post("/listQuery", "{'configName':'users'}").andExpect(values("$[*].name", "Bob", "Cid"))
				.andExpect(values("$[0].orders[*].amount", 5)).andExpect(jsonPath("$[1].orders").isEmpty());
		// Here the config is addressed by id in the path, and a dept parameter narrows the result
		// to the one user aged 36.
		post("/listQuery/u", "{'params':{'dept':'dev'}}").andExpect(values("$[*].age", 36));
		// firstQuery returns only the first row as an object, and an empty minAge still lets Bob
		// match.
		post("/firstQuery", "{'configName':'users','params':{'minAge':''}}").andExpect(jsonPath("$.name").value("Bob"));
	}

	@Test
	void statementPartsApplyOnlyWhenGiven() throws Exception {
		// A minAge of 0 lets every age through, and a non-empty name fragment then narrows the
		// result to Bob.
		post("/listQuery", "{'configName':'users','params':{'minAge':0,'name':'o'}}").andExpect(values("$[*].name", "Bob"));
		// An empty name and old set to false drop those conditions, leaving all three users.
		post("/listQuery", "{'configName':'users','params':{'minAge':0,'name':'','old':false}}")
				.andExpect(values("$[*].name", "Ann", "Bob", "Cid"));
		// The string 'true' still switches the old condition on.
		post("/listQuery", "{'configName':'users','params':{'minAge':0,'old':'true'}}").andExpect(values("$[*].name", "Bob"));
		// Ordering by age moves Ann from first place to last.
		post("/listQuery", "{'configName':'users','params':{'minAge':0},'orders':['age']}")
				.andExpect(values("$[*].name", "Bob", "Cid", "Ann"));
	}

	@Test
	void pageIsCappedByMaxSizeAndCountsAll() throws Exception {
		// Capping the config at 2 rows limits list results to the first two of the three users.
		jdbc.update("update sql_config set max_size = 2 where id = 'u'");
		post("/listQuery", "{'configName':'users','params':{'minAge':0}}").andExpect(values("$[*].name", "Ann", "Bob"));
		// A page size of 5 is cut to the cap of 2, while the total still counts 3. toUpper turns
		// the keys to upper case, so names are read from NAME.
		post("/pageQuery?toUpper=true", "{'configName':'users','params':{'minAge':0},'pageSize':5}")
				.andExpect(jsonPath("$.total").value(3)).andExpect(values("$.rows[*].NAME", "Ann", "Bob"));
		// Form parameters bind params[minAge] into the map. Page 2 at the capped size of 2 skips
		// two rows and holds only the third user, Cid.
		mvc.perform(MockMvcRequestBuilders.post("/query/page").param("configName", "users").param("params[minAge]", "0")
				.param("pageIndex", "2")).andExpect(jsonPath("$.pageSize").value(2)).andExpect(values("$.rows[*].name", "Cid"));
		// The dept filter, with the config taken from the path, gives a total of 1.
		post("/pageQuery/u", "{'params':{'dept':'ops'}}").andExpect(jsonPath("$.total").value(1));
	}

	@Test
	void proceduresAndRunByType() throws Exception {
		// procedureQuery returns the procedure's outputs directly, here 21 doubled to 42, while
		// callProcedure wraps them in data.
		post("/procedureQuery", "{'configName':'double','params':{'n':21}}").andExpect(jsonPath("$.doubled").value(42));
		post("/callProcedure/d", "{'params':{'n':2}}").andExpect(jsonPath("$.data.doubled").value(4));
		// executeSqlConfig answers in a different shape per config: outputs for d, a bare body of
		// 1 for x, and a row list for o.
		post("/executeSqlConfig?sqlConfigId=d", "{'params':{'n':1}}").andExpect(jsonPath("$.doubled").value(2));
		post("/executeSqlConfig?sqlConfigId=x", "{'params':{'dept':'ops'}}").andExpect(content().string("1"));
		post("/executeSqlConfig?sqlConfigId=o", "{'params':{'id':1}}").andExpect(values("$[*].amount", 10, 20));
	}

	@Test
	void executeUpdatesAndBatches() throws Exception {
		// Raising dept dev touches 2 rows.
		post("/executeSql", "{'configName':'raise','params':{'dept':'dev'}}").andExpect(jsonPath("$.data").value(2));
		// The batch runs raise once per map, so 2 dev rows plus 1 ops row give 3.
		post("/executeSqlListByConfigName?configName=raise", "[{'dept':'dev'},{'dept':'ops'}]").andExpect(jsonPath("$.data").value(3));
		assertEquals(27, jdbc.queryForObject("select age from biz_user where id = 1", Integer.class));
	}

	@Test
	void sqlAsMapRunsTheDecodedSql() throws Exception {
		// The SQL travels Base64-encoded in a request parameter, and its named placeholder :age is
		// filled from the JSON body.
		String sql = Base64.getEncoder().encodeToString("select name from biz_user where age > :age order by id".getBytes(StandardCharsets.UTF_8));
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post("/sqlAsMap").param("dsname", "default")
				.param("encodesql", sql).contentType("application/json").content("{\"age\":30}");
		mvc.perform(request).andExpect(values("$[*].name", "Bob", "Cid"));
		// The builder keeps its earlier parameters, so adding pageIndex 2 and pageSize 1 skips Bob
		// and returns only Cid.
		mvc.perform(request.param("pageIndex", "2").param("pageSize", "1")).andExpect(values("$[*].name", "Cid"));
	}

	@Test
	void refusalsAndFailuresAreLogged() throws Exception {
		// A refusal surfaces as a thrown exception rather than as an error response, and the
		// service's message sits in its cause.
		Exception refused = assertThrows(Exception.class, () -> post("/listQuery", "{'configName':'hidden'}"));
		assertEquals("配置未发布", refused.getCause().getMessage());
		// An unknown config name also throws.
		assertThrows(Exception.class, () -> post("/listQuery", "{'configName':'nope'}"));
		// A statement that fails comes back as success false instead of throwing.
		post("/executeSql", "{'configName':'broken'}").andExpect(jsonPath("$.success").value(false));
		post("/listQuery", "{'configName':'users'}");
		// Three log entries must match: hidden and broken as failures, and users as a success.
		assertEquals(3, jdbc.queryForObject("select count(*) from sql_log where create_time > '2026-12-04'"
				+ " and concat(config_name, state) in ('hidden失败', 'broken失败', 'users成功')", Integer.class));
	}
}
