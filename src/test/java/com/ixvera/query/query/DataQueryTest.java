/*
 * Tests two DataQuery rules: a clone shares no mutable part with its original, and aliases are
 * checked as they are added. The clone test changes the copy's orders, groups, limit, join and
 * criterion children, then checks that the original keeps what it was built with.
 */
package com.ixvera.query.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.Group;
import com.ixvera.query.query.ui.JdbcJoin;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;

import java.util.List;

import org.junit.jupiter.api.Test;

class DataQueryTest {

	@Test
	void cloneSharesNothingWithTheOriginal() {
		DataQuery original = DataQuery.create("emp").add(DataCriteria.and(DataCriteria.eq("a", 1), DataCriteria.eq("b", 2)))
				.createAlias("dept", "d", JoinField.create("dept_id", "id")).addOrder(Order.asc("a"))
				.addGroup(new Group("this_", "a")).setLimit(1, 10);
		// Every later change goes through the copy, so the original must still hold one order, one
		// group, page 1, one join field, no join select field and two and-children.
		DataQuery copy = (DataQuery) original.clone();
		copy.addOrder(Order.desc("b")).addGroup(new Group("this_", "b")).setLimit(3, 5);
		copy.getJdbcJoinMap().get("d").addJoinField(JoinField.create("x", "y"));
		copy.getJdbcJoinMap().get("d").addSelectField(SelectField.addField("title"));
		((List<?>) copy.getDataCriterions().get(0).getValue()).clear();

		JdbcJoin join = original.getJdbcJoinMap().get("d");
		assertEquals(1, original.getOrders().size());
		assertEquals(1, original.getGroups().size());
		assertEquals(1, original.getLimit().getCurPage());
		assertEquals(1, join.getJoinFields().size());
		assertEquals(0, join.getSelectFields().size());
		assertEquals(2, ((List<?>) original.getDataCriterions().get(0).getValue()).size());
	}

	@Test
	void aliasesAreCheckedBeforeUse() {
		DataQuery query = DataQuery.create("emp").createAlias("dept", "d").exists("task", "k");
		// The capitalised THIS_ is rejected like the main alias, and d and k are taken by the join
		// and the exists; an exists alias can't carry select fields, and a blank table name fails.
		assertThrows(IllegalArgumentException.class, () -> query.createAlias("boss", "THIS_"));
		assertThrows(IllegalArgumentException.class, () -> query.createAlias("boss", "d"));
		assertThrows(IllegalArgumentException.class, () -> query.notExists("boss", "k"));
		assertThrows(IllegalArgumentException.class, () -> query.addSelectField(SelectField.addJoinField("k", "id")));
		assertThrows(IllegalArgumentException.class, () -> DataQuery.create(" "));
	}
}
