/*
 * Runs one paged query with a join, a criterion and an order on each of the two test databases,
 * then prints the SQL, the rows and the page. Each run checks the connection, rebuilds two small
 * tables through a JdbcTemplate, builds a DataQuery and hands it to a DynamicJdbcQuerier made from
 * the same DBConn. The Spring context stays open across both runs and is closed by
 * try-with-resources once they finish.
 */
package com.ixvera.query.example;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.query.Databases;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.source.jdbc.DynamicJdbcQuerier;
import com.ixvera.query.source.jdbc.holder.DBConn;
import com.ixvera.query.source.jdbc.holder.JdbcConnection;

import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The README's example: one paged query with a join, a criterion and an order, on MariaDB and on
 * PostgreSQL.
 */
public class QueryExample {

	public static void main(String[] args) {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("ixvera-query.xml")) {
			run(Databases.mysql());
			run(Databases.postgres());
		}
	}

	private static void run(DBConn dbConn) {
		JdbcConnection.DBlinkTest(dbConn);
		JdbcTemplate jdbc = JdbcConnection.createJdbcTemplate(dbConn);
		jdbc.execute("drop table if exists example_emp");
		jdbc.execute("drop table if exists example_dept");
		jdbc.execute("create table example_dept (id int primary key, title varchar(40))");
		jdbc.execute("create table example_emp (id int primary key, name varchar(40), age int, dept_id int)");
		jdbc.update("insert into example_dept values (?, ?)", 1, "Sales");
		jdbc.update("insert into example_dept values (?, ?)", 2, "Research");
		String[] names = { "Ann", "Bob", "Cid", "Dee", "Eve" };
		for (int i = 0; i < names.length; i++) {
			// Ages run 25, 30, 35, 40, 45 and i % 2 + 1 alternates dept_id 1, 2, 1, 2, 1, so age >
			// 26 keeps Bob, Cid, Dee and Eve.
			jdbc.update("insert into example_emp values (?, ?, ?, ?)", i + 1, names[i], 25 + 5 * i, i % 2 + 1);
		}

		DynamicJdbcQuerier querier = DynamicJdbcQuerier.create(dbConn);
		// The main table takes alias e, so the order names e.name, and the join adds d.title
		// beside name.
		DataQuery query = DataQuery.create("example_emp", "e")
				.addSelectField(SelectField.addField("name"))
				.createAlias("example_dept", "d", JoinField.create("dept_id", "id"))
				.addSelectField(SelectField.addJoinField("d", "title"))
				.add(DataCriteria.gt("age", 26))
				.addOrder(Order.asc("e.name"))
				.setLimit(1, 3);
		// Four rows match, sorted by name; page 1 of size 3 returns Bob, Cid and Dee, and the
		// printed total counts all four matches.
		QueryResult result = querier.query(query);
		System.out.println(querier.getSqlWarp().getClass().getSimpleName() + ": " + querier.getQuerySQL(query));
		for (Map<String, Object> row : result.getResult()) {
			System.out.println("  " + row);
		}
		System.out.println("  page " + result.getLimit().getCurPage() + " of size " + result.getLimit().getPageSize()
				+ ", total " + result.getLimit().getTotalResults());
	}
}
