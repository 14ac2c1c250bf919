/*
 * Base for the service tests. It boots the whole application, reruns the test data script before
 * each test, and offers MockMvc and JdbcTemplate. Its helpers send requests, require a 200 status,
 * and match JSON values in order.
 */
package com.melnelor.api.data.sql.remote.impl;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The service on data_sql_test, its data laid anew before each test. */
@SpringBootTest
@AutoConfigureMockMvc
@Sql("/test-data.sql")
abstract class SqlServiceTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	JdbcTemplate jdbc;

	ResultActions get(String url) throws Exception {
		// Each helper fails at once on any status other than 200, so the tests only need to check
		// the body.
		return mvc.perform(MockMvcRequestBuilders.get(url)).andExpect(status().isOk());
	}

	/** json: single quotes stand for double quotes */
	ResultActions post(String url, String json) throws Exception {
		// Swapping the quotes lets tests write JSON inside Java strings without escaping, but it
		// also turns any single quote meant as data into a double quote.
		return mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
				.content(json.replace('\'', '"'))).andExpect(status().isOk());
	}

	/** the values at path, in this order */
	static ResultMatcher values(String path, Object... values) {
		// Hamcrest contains needs exactly these values in this order, so a missing, extra or
		// reordered value fails.
		return jsonPath(path).value(contains(values));
	}
}
