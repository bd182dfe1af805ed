/*
 * Renders one query through each dialect that has no test server and compares the SQL text: a
 * distinct select of note, an eq on a quoted string, a to_date of hired against $sysdate and an eq
 * on a timestamp with milliseconds. Paging is checked where a dialect wraps the select or adds
 * keywords, and the last test checks that the Spring-configured SqlWarpFactory gives each type
 * code its dialect.
 */
package com.ixvera.query.sqlWarp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.Function;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.source.jdbc.holder.DataQuerySql;
import com.ixvera.query.sqlWarp.impl.AccessSqlWarp;
import com.ixvera.query.sqlWarp.impl.Db2SqlWarp;
import com.ixvera.query.sqlWarp.impl.MysqlSqlWarp;
import com.ixvera.query.sqlWarp.impl.OracleSqlWarp;
import com.ixvera.query.sqlWarp.impl.PosetgreSqlWarp;
import com.ixvera.query.sqlWarp.impl.SqlserverSqlWarp;
import com.ixvera.query.sqlWarp.impl.SybaseSqlWarp;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The dialects that have no server here, checked on the SQL they render for one composed query.
 */
class SqlWarpTest {
	/**
	 * Every dialect renders the same from clause and doubles the quote in O'Brien; only what
	 * follows differs.
	 */
	private static final String WHERE = " from emp this_ where this_.note = 'O''Brien' and ";

	private String sql(SqlWarp sqlWarp) {
		DataQuery query = DataQuery.create("emp").addSelectField("note")
				.add(DataCriteria.eq("note", "O'Brien"))
				.add(DataCriteria.lt(Function.to_date("hired"), "$sysdate"))
				.add(DataCriteria.eq("stamp", Timestamp.valueOf("2021-03-04 05:06:07.05")));
		query.setDistinct(true);
		return new DataQuerySql(query, sqlWarp).getQuerySQL();
	}

	@Test
	void sqlserver() {
		// SqlserverSqlWarp renders no distinct keyword here, brackets the column, and keeps the
		// timestamp as a plain quoted literal with three digits of milliseconds.
		assertEquals("select  this_.[note]" + WHERE + " CONVERT(datetime,this_.hired)  < getdate()"
				+ " and this_.stamp = '2021-03-04 05:06:07.050'", sql(new SqlserverSqlWarp()));
	}

	@Test
	void db2() {
		assertEquals("select distinct this_.note" + WHERE + " date(this_.hired)  < current timestamp"
				+ " and this_.stamp =  timestamp('2021-03-04 05:06:07.050') ", sql(new Db2SqlWarp()));
		// Page 2 of size 10 numbers the rows with ROW_NUMBER and keeps row numbers 11 to 20.
		assertEquals("select * from (select rOraclePageSQL.*,ROW_NUMBER() OVER() as currentRow from (select this_.* from emp this_) rOraclePageSQL)"
				+ " where currentRow > 10 and currentRow <= 20", new DataQuerySql(DataQuery.create("emp").setLimit(2, 10), new Db2SqlWarp()).getQuerySQL());
	}

	@Test
	void sybase() {
		SybaseSqlWarp sybase = new SybaseSqlWarp();
		assertEquals("select distinct this_.note" + WHERE + " TO_DATE(this_.hired,'yyyy-mm-dd')  < getdate()"
				+ " and this_.stamp =  cast('2021-03-04 05:06:07.050' as datetime) ", sql(sybase));
		// SybaseSqlWarp puts top and start at right after select, or after distinct; start at 11
		// skips the first page of 10, and $uuid becomes newid().
		DataQuery paged = DataQuery.create("emp").addSelectField(SelectField.addFunction("$uuid", "u")).setLimit(2, 10);
		assertEquals("select top 10 start at 11 newid() AS \"u\" from emp this_", new DataQuerySql(paged, sybase).getQuerySQL());
		paged = DataQuery.create("emp").addSelectField("name").setLimit(2, 10);
		paged.setDistinct(true);
		assertEquals("select distinct top 10 start at 11 this_.name from emp this_", new DataQuerySql(paged, sybase).getQuerySQL());
	}

	@Test
	void access() {
		// AccessSqlWarp drops the milliseconds from the timestamp literal.
		assertEquals("select distinct this_.note" + WHERE + " DateValue(this_.hired)  < now() and this_.stamp =  CDate('2021-03-04 05:06:07') ",
				sql(new AccessSqlWarp()));
		DataQuery paged = DataQuery.create("emp").addSelectField("name").setLimit(2, 10);
		paged.setDistinct(true);
		// For page 2 of size 10, the inner select takes the top 20 rows and the outer one keeps 10
		// of those.
		assertEquals(" select * from ( select TOP 10 * FROM ( SELECT distinct TOP 20 this_.name from emp this_) as aSysTable ) as bSysTable ",
				new DataQuerySql(paged, new AccessSqlWarp()).getQuerySQL());
	}

	@Test
	void factoryFromTheSpringConfigurationGivesEachDatabaseItsDialect() {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("ixvera-query.xml")) {
			SqlWarpFactory factory = context.getBean("sqlWarpFactory", SqlWarpFactory.class);
			// These are the type codes DBConn derives from driver names; null gives
			// PosetgreSqlWarp.
			assertEquals(OracleSqlWarp.class, factory.getDialect("013014000").getClass());
			assertEquals(SqlserverSqlWarp.class, factory.getDialect("013014001").getClass());
			assertEquals(MysqlSqlWarp.class, factory.getDialect("013014002").getClass());
			assertEquals(SybaseSqlWarp.class, factory.getDialect("013014003").getClass());
			assertEquals(Db2SqlWarp.class, factory.getDialect("013014004").getClass());
			assertEquals(PosetgreSqlWarp.class, factory.getDialect(null).getClass());
		}
	}
}
