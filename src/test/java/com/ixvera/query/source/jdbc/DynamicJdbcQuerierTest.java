/*
 * Runs DynamicJdbcQuerier and its helpers on both test databases: paging and counts, date and
 * timestamp values in each dialect, a grouped self-join, driver type codes, the template cache and
 * the link test's message. The @BeforeAll step loads the Spring context once and rebuilds qt_emp
 * in each database, so every parameterized test starts from the same 25 rows.
 */
package com.ixvera.query.source.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.query.Databases;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.rule.MatchMode;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.Function;
import com.ixvera.query.query.ui.Group;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.source.jdbc.holder.DBConn;
import com.ixvera.query.source.jdbc.holder.JdbcConnection;
import com.ixvera.query.sqlWarp.SqlWarp;
import com.ixvera.query.sqlWarp.impl.MysqlSqlWarp;
import com.ixvera.query.sqlWarp.impl.PosetgreSqlWarp;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs on this machine's MariaDB and PostgreSQL, through the library's Spring configuration. Table
 * qt_emp has 25 rows: id 1 to 25, age 20 + id, dept_id 1 or 2 by odd and even id, hired 2020-01-01
 * plus id days, stamp 2021-03-04 05:06:10 plus id seconds.
 */
class DynamicJdbcQuerierTest {
	private static ClassPathXmlApplicationContext context;

	/**
	 * Each pair is a connection and the dialect class the querier must choose for it; tests that
	 * take one parameter use only the connection.
	 */
	static Stream<Arguments> databases() {
		return Stream.of(Arguments.of(Databases.mysql(), MysqlSqlWarp.class), Arguments.of(Databases.postgres(), PosetgreSqlWarp.class));
	}

	@BeforeAll
	static void load() {
		context = new ClassPathXmlApplicationContext("ixvera-query.xml");
		databases().forEach(arguments -> {
			JdbcTemplate jdbc = JdbcConnection.createJdbcTemplate((DBConn) arguments.get()[0]);
			jdbc.execute("drop table if exists qt_emp");
			jdbc.execute("create table qt_emp (id int primary key, name varchar(40), age int, dept_id int, hired date, stamp timestamp(3))");
			for (int id = 1; id <= 25; id++) {
				// 2 - id % 2 gives dept 1 for odd ids and 2 for even; hired moves one day and
				// stamp one second per id, so id 5's stamp ends in second 15.
				jdbc.update("insert into qt_emp values (?, ?, ?, ?, ?, ?)", id, "name" + id, 20 + id, 2 - id % 2,
						java.sql.Date.valueOf(LocalDate.of(2020, 1, 1).plusDays(id)), Timestamp.valueOf("2021-03-04 05:06:" + (10 + id)));
			}
		});
	}

	@AfterAll
	static void close() {
		context.close();
	}

	@ParameterizedTest
	@MethodSource("databases")
	void queriesThroughTheSpringConfiguredDialect(DBConn dbConn, Class<?> dialect) {
		DynamicJdbcQuerier querier = DynamicJdbcQuerier.create(dbConn);
		assertEquals(dialect, querier.getSqlWarp().getClass());

		// age > 22 keeps ids 3 to 25, 23 rows; page 2 of size 10 in id order is the 11th to 20th
		// of them, ids 13 to 22.
		DataQuery query = DataQuery.create("qt_emp").addSelectField(SelectField.addField("id"))
				.add(DataCriteria.gt("age", 22)).addOrder(Order.asc("id")).setLimit(2, 10);
		QueryResult result = querier.query(query);
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> row : result.getResult()) {
			ids.add(((Number) row.get("id")).intValue());
		}
		assertEquals(List.of(13, 14, 15, 16, 17, 18, 19, 20, 21, 22), ids);
		assertEquals(23, result.getLimit().getTotalResults());
		// The total is set on the query's own limit as well as on the result's.
		assertEquals(23, query.getLimit().getTotalResults());

		// With no limit, count and both list calls cover all 23 rows; the typed list reads the
		// single id column, starting at 3.
		query.setLimit(null);
		assertEquals(23, querier.count(query));
		assertEquals(23, querier.queryForList(query).size());
		assertEquals(List.of(3, 4, 5), querier.queryForList(query, Integer.class).subList(0, 3));
	}

	@ParameterizedTest
	@MethodSource("databases")
	void dialectValuesMatchTheRowsInserted(DBConn dbConn) {
		DynamicJdbcQuerier querier = DynamicJdbcQuerier.create(dbConn);
		DataQuery distinct = DataQuery.create("qt_emp").addSelectField("dept_id");
		distinct.setDistinct(true);
		assertEquals(2, querier.queryForList(distinct).size());
		// Each id has its own hired day and stamp second, so equality matches one row; stamps
		// before second 15 belong to ids 1 to 4, and the java.util.Date form of that instant must
		// render so that it gives 4.
		assertEquals(1, querier.count(DataQuery.create("qt_emp").add(DataCriteria.eq("hired", java.sql.Date.valueOf("2020-01-06")))));
		assertEquals(1, querier.count(DataQuery.create("qt_emp").add(DataCriteria.eq("stamp", Timestamp.valueOf("2021-03-04 05:06:15")))));
		assertEquals(4, querier.count(DataQuery.create("qt_emp").add(DataCriteria.lt("stamp", new java.util.Date(Timestamp.valueOf("2021-03-04 05:06:15").getTime())))));
		// A literal from dateTimeCharWarp in hand-written SQL must select the same 4 rows.
		assertEquals(4, querier.getJdbcTemplate().queryForObject("select count(1) from qt_emp where stamp < "
				+ querier.getSqlWarp().dateTimeCharWarp("2021-03-04 05:06:15"), Integer.class));
		// The prefix keeps the hire days numbered 10 to 19 of the month, which are ids 9 to 18,
		// ten rows.
		assertEquals(10, querier.count(DataQuery.create("qt_emp").add(DataCriteria.like(Function.to_char("hired"), "2020-01-1", MatchMode.START))));
		// $sysdate renders as the database's current time, which is later than every hired value.
		assertEquals(25, querier.count(DataQuery.create("qt_emp").add(DataCriteria.lt("hired", "$sysdate"))));
		assertEquals(1, querier.queryForList(querier.getSqlWarp().getDBCurTimeSql()).size());

		// The delete built from two eq criteria must remove only row 26, leaving the 25 rows the
		// other tests count on.
		querier.getJdbcTemplate().update("insert into qt_emp (id, dept_id) values (?, ?)", 26, 1);
		String delete = querier.getDeleteSQL(DataQuery.create("qt_emp").add(DataCriteria.eq("id", 26)).add(DataCriteria.eq("dept_id", 1)));
		assertEquals(1, querier.getJdbcTemplate().update(delete));
		assertEquals(25, querier.count(DataQuery.create("qt_emp")));
	}

	@ParameterizedTest
	@MethodSource("databases")
	void groupedQueryRunsWithItsOrder(DBConn dbConn, Class<? extends SqlWarp> dialect) throws Exception {
		// Built straight from a template and a new dialect instance, without going through the
		// Spring factory.
		CurrJdbcQuerier querier = new CurrJdbcQuerier(JdbcConnection.createJdbcTemplate(dbConn), dialect.getDeclaredConstructor().newInstance());
		querier.setShowSql(true);
		// ids 1 to 5 self-joined on id put ids 1, 3, 5 in dept 1 and ids 2, 4 in dept 2;
		// descending m.dept_id lists dept 2 with count 2 before dept 1 with count 3.
		DataQuery query = DataQuery.create("qt_emp").add(DataCriteria.lte("id", 5))
				.createAlias("qt_emp", "m", JoinField.create("id", "id"))
				.addGroup(new Group("m", "dept_id")).addOrder(Order.desc("m.dept_id"));
		List<Map<String, Object>> rows = querier.queryForList(query);
		assertEquals(2, rows.size());
		assertEquals(2, ((Number) rows.get(0).get("dept_id")).intValue());
		assertEquals(2, ((Number) rows.get(0).get("count")).intValue());
		assertEquals(3, ((Number) rows.get(1).get("count")).intValue());
	}

	@Test
	void driverNamesGiveTheDatabaseType() {
		// Each driver class maps to a type code that SqlWarpFactory turns into a dialect; the
		// PostgreSQL driver gives null.
		String[][] drivers = { { "oracle.jdbc.OracleDriver", "013014000" }, { "net.sourceforge.jtds.jdbc.Driver", "013014001" },
				{ "com.microsoft.sqlserver.jdbc.SQLServerDriver", "013014001" }, { "com.mysql.cj.jdbc.Driver", "013014002" },
				{ "com.sybase.jdbc4.jdbc.SybDriver", "013014003" }, { "com.ibm.db2.jcc.DB2Driver", "013014004" },
				{ "org.postgresql.Driver", null } };
		for (String[] driver : drivers) {
			DBConn dbConn = new DBConn();
			dbConn.createDbTypeByDriver(driver[0]);
			assertEquals(driver[1], dbConn.getDbType(), driver[0]);
		}
	}

	@Test
	void templatesAreCachedPerConnectionUntilRefreshed() {
		// An equal DBConn gets the cached template, refresh replaces the cached one, and a
		// different password gives another template.
		JdbcTemplate first = JdbcConnection.createJdbcTemplate(Databases.mysql());
		assertSame(first, JdbcConnection.createJdbcTemplate(Databases.mysql()));
		JdbcTemplate refreshed = JdbcConnection.refreshJdbcTemplate(Databases.mysql());
		assertNotSame(first, refreshed);
		assertSame(refreshed, JdbcConnection.createJdbcTemplate(Databases.mysql()));
		DBConn other = Databases.mysql();
		other.setPassword("other");
		assertNotSame(refreshed, JdbcConnection.createJdbcTemplate(other));
	}

	@Test
	void linkTestNamesTheConnectionWithItsPasswordMasked() {
		// The link test passes on the real database; on a missing one its message must carry the
		// URL and mask the password.
		JdbcConnection.DBlinkTest(Databases.postgres());
		DBConn missing = Databases.postgres();
		missing.setUrl(missing.getUrl() + "_no_such_database");
		missing.setPassword("secret");
		BusinessException e = assertThrows(BusinessException.class, () -> JdbcConnection.DBlinkTest(missing));
		assertTrue(e.getMessage().contains(missing.getUrl()), e.getMessage());
		assertTrue(e.getMessage().contains("password：******."), e.getMessage());
		assertTrue(!e.getMessage().contains("secret"), e.getMessage());
	}
}
