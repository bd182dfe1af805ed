/*
 * Parses SQL text with DruidSQLParser and OracleSQLParser into a DataQuery or a single
 * DataCriterion, then renders it back through OracleSqlWarp to check what survives the round trip.
 * The last test lists inputs that throw DruidSQLParserException: an update, a subquery inside in,
 * an expression with no comparison, and a column compared to a column.
 */
package com.ixvera.query.sqlparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.source.jdbc.holder.DataQuerySql;
import com.ixvera.query.sqlWarp.impl.OracleSqlWarp;
import com.ixvera.query.sqlparser.impl.OracleSQLParser;
import com.ixvera.query.sqlparser.utils.DruidSQLParserException;

import org.junit.jupiter.api.Test;

class DruidSQLParserTest {
	private final OracleSQLParser parser = new OracleSQLParser();

	private String oracleSql(DataQuery query) {
		return new DataQuerySql(query, new OracleSqlWarp()).getQuerySQL();
	}

	@Test
	void parsesOracleSelect() {
		DataQuery query = DruidSQLParser.parser("select t.age as a, d.title from emp t left join dept d on t.dept_id = d.id"
				+ " where t.age > 30 and (t.name like 'A%' or t.city in ('X','Y')) and t.hired < to_date('2020-01-01','yyyy-mm-dd')"
				+ " order by t.age desc nulls last", parser);
		// The round trip keeps the alias t, quotes selected columns, widens the to_date literal to
		// a date-time format and keeps nulls last.
		assertEquals("select t.\"age\" AS \"a\",d.\"title\" from emp t LEFT JOIN dept d on t.dept_id = d.id"
				+ " where t.age > 30 and (t.name like 'A%' or t.city in ('X','Y'))"
				+ " and t.hired <  to_date('2020-01-01 00:00:00','YYYY-MM-DD HH24:MI:ss')  order by t.age DESC nulls last",
				oracleSql(query));
	}

	@Test
	void parsesWhereFragment() {
		DataCriterion criterion = DruidSQLParser.parserWhere("not (t.age >= 18) and t.hired < sysdate and t.name not like 'B%'"
				+ " and t.id not between 1 and 5 and t.boss is not null and t.rate < 1.5", parser);
		// Negated like and between come back as not around the positive form.
		assertEquals(" where  not (t.age >= 18) and t.hired < sysdate and  not (t.name like 'B%')"
				+ " and  not (t.id between 1 and 5) and t.boss is not null and t.rate < 1.5",
				new DataQuerySql(DataQuery.create("emp", "t").add(criterion), new OracleSqlWarp()).getParamSQL());
	}

	@Test
	void parsesSelectWithoutWhereAndPlainJoin() {
		// A query with no select list takes this_ as the main table's alias, and a plain join
		// renders as INNER JOIN with the joined table's columns selected as d.*.
		assertEquals("select this_.* from emp this_", oracleSql(DruidSQLParser.parser("select * from emp", parser)));
		assertEquals("select t.\"id\",d.* from emp t INNER JOIN dept d on t.dept_id = d.id",
				oracleSql(DruidSQLParser.parser("select t.id from emp t join dept d on t.dept_id = d.id", parser)));
	}

	@Test
	void rejectsWhatItCannotParse() {
		assertThrows(DruidSQLParserException.class, () -> DruidSQLParser.parser("update emp set a = 1", parser));
		assertThrows(DruidSQLParserException.class, () -> DruidSQLParser.parser("select * from emp where id in (select id from boss)", parser));
		assertThrows(DruidSQLParserException.class, () -> DruidSQLParser.parserWhere("a + 1", parser));
		assertThrows(DruidSQLParserException.class, () -> DruidSQLParser.parserWhere("a = b", parser));
	}
}
