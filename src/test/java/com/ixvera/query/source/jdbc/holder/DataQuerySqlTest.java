/*
 * Checks the SQL that DataQuerySql renders through OracleSqlWarp: a composed paged query with its
 * count, the rules of each criterion type, and a long in list. The count query reuses the from and
 * where text of the paged one, so both assertions share that text.
 */
package com.ixvera.query.source.jdbc.holder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.rule.MatchMode;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.Function;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.sqlWarp.impl.OracleSqlWarp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Select fields and join fields sit in identity-hashed sets, so each table has one select field
 * and each join one join field where a whole SQL text is asserted.
 */
class DataQuerySqlTest {
	private final OracleSqlWarp oracle = new OracleSqlWarp();

	@Test
	void composedQueryRendersOracleSql() throws Exception {
		DataQuery query = DataQuery.create("emp")
				.addSelectField(SelectField.addField("name", "n"))
				.createAlias("dept", "d", JoinField.create("dept_id", "id"))
				.addSelectField(SelectField.addJoinField("d", "title"))
				.add(DataCriteria.or(DataCriteria.like("name", "A", MatchMode.START), DataCriteria.in("city", new Object[] { "X", "Y" })))
				.add(DataCriteria.lt("hired", new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01")))
				.exists("task", "k", DataCriteria.eq("state", 1), JoinField.create("id", "emp_id"))
				.addOrder(Order.desc("age"))
				.setLimit(2, 10);
		DataQuerySql sql = new DataQuerySql(query, oracle);
		String from = " from emp this_ LEFT JOIN dept d on this_.dept_id = d.id"
				+ " where (this_.name like 'A%' or this_.city in ('X','Y'))"
				+ " and this_.hired <  to_date('2020-01-01 00:00:00','YYYY-MM-DD HH24:MI:ss') "
				+ " and  EXISTS (select 1 from task k where k.state = 1 and this_.id = k.emp_id) ";
		// Page 2 of size 10 keeps rownum up to 20 and rid above 10, rows 11 to 20; selected names
		// and aliases are quoted, while where and order columns are not.
		assertEquals("select * from (select rownum rid,t.* from (select this_.\"name\" AS \"n\",d.\"title\"" + from
				+ " order by this_.age DESC) t where rownum<=20) where rid >10", sql.getQuerySQL());
		// The count drops the select list, the paging wrapper and the order by.
		assertEquals("select count(1)" + from, sql.getCountSQL());
	}

	@Test
	void criteriaFollowTheirRules() {
		// The null and-child, eq on an empty string with false, and the blank customSQL render
		// nothing; the quote in O'Brien is doubled, like without % gets one on each side, the
		// qualified e.f keeps its alias, and customSQL is wrapped in parentheses.
		DataQuery query = DataQuery.create("emp", "e")
				.add(DataCriteria.and(DataCriteria.ne("a", "O'Brien"), null))
				.add(DataCriteria.eq("b", "", false))
				.add(DataCriteria.notLike("c", "%x"))
				.add(DataCriteria.like("d", "x"))
				.add(DataCriteria.between("e.f", 1, 9))
				.add(DataCriteria.not(DataCriteria.or(DataCriteria.isNull("g"), DataCriteria.isNotNull("h"))))
				.add(DataCriteria.notIn("i", Arrays.asList(1, 2)))
				.add(DataCriteria.customSQL("j > k"))
				.add(DataCriteria.customSQL(" "))
				.add(DataCriteria.gte(Function.to_char("m"), "$sysdate"));
		// A null added straight into the criterion list is skipped as well.
		query.getDataCriterions().add(null);
		assertEquals(" where e.a <> 'O''Brien' and e.c not like '%x' and e.d like '%x%' and e.f between 1 and 9"
				+ " and  not (e.g is null or e.h is not null) and e.i not in (1,2) and (j > k)"
				+ " and  to_char(e.m,'YYYY-MM-DD HH24:MI:ss')  >= sysdate", new DataQuerySql(query, oracle).getParamSQL());
	}

	@Test
	void longInListIsSplitIntoGroupsOfAThousand() {
		List<Integer> values = new ArrayList<Integer>();
		// 1001 values split into a group of 0 to 999 and a group holding 1000; in groups are
		// joined with or, not in groups with and, inside parentheses.
		for (int i = 0; i < 1001; i++) {
			values.add(i);
		}
		String where = new DataQuerySql(DataQuery.create("emp").add(DataCriteria.in("id", values)), oracle).getParamSQL();
		assertEquals(" where (this_.id in (0,", where.substring(0, 23));
		assertEquals(",999) or this_.id in (1000))", where.substring(where.length() - 28));
		where = new DataQuerySql(DataQuery.create("emp").add(DataCriteria.notIn("id", values)), oracle).getParamSQL();
		assertEquals(",999) and this_.id not in (1000))", where.substring(where.length() - 33));
	}
}
