/*
 * Adapts the shared SQLParser base to Oracle SQL and is registered as the Spring bean
 * "oracleSQLParser". It supplies Druid's Oracle statement parser and converts a SELECT's ORDER BY
 * items into Order objects, taking column names from DruidUtils.getProperty. It also resolves
 * value expressions: it handles SYSDATE itself and passes every other expression to the inherited
 * getPublicValue.
 */
package com.ixvera.query.sqlparser.impl;

import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.SQLOrderBy;
import com.alibaba.druid.sql.ast.SQLOrderingSpecification;
import com.alibaba.druid.sql.ast.statement.SQLSelect;
import com.alibaba.druid.sql.ast.statement.SQLSelectOrderByItem;
import com.alibaba.druid.sql.dialect.oracle.ast.expr.OracleSysdateExpr;
import com.alibaba.druid.sql.dialect.oracle.parser.OracleStatementParser;
import com.alibaba.druid.sql.parser.SQLStatementParser;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.sqlparser.SQLParser;
import com.ixvera.query.sqlparser.utils.DruidUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/** 
 * oracle解析器
 */
@Service("oracleSQLParser")
public class OracleSQLParser extends SQLParser {

	@Override
	public SQLStatementParser createSQLStatementParser(String sql) {
		return new OracleStatementParser(sql);
	}

	@Override
	public List<Order> orderBy(SQLSelect sqlSelect) {
		// Returned empty, not null, when the query has no ORDER BY.
		List<Order> orderList = new ArrayList<Order>();
		SQLOrderBy sqlOrderBy = sqlSelect.getOrderBy();
		
		if (sqlOrderBy != null) {
			String orderField = null;
			Order order = null;
			SQLSelectOrderByItem.NullsOrderType nullsOrderType = null;
			SQLOrderingSpecification orderingSpecification = null;
			for (SQLSelectOrderByItem orderByItem : sqlOrderBy.getItems()) {
				// 字段
				orderField = DruidUtils.getProperty(orderByItem.getExpr());
				// 顺序
				orderingSpecification = orderByItem.getType();
				// A missing direction counts as ascending, and any specification whose name is not
				// ASC (case-insensitive) becomes descending.
				if (orderingSpecification != null && !"ASC".equalsIgnoreCase(orderingSpecification.name)) {
					order = Order.desc(orderField);
				} else {
					order = Order.asc(orderField);
				}
				// nulls
				nullsOrderType = orderByItem.getNullsOrderType();
				// Only NULLS LAST is recorded; NULLS FIRST or no nulls clause leaves the Order's
				// default.
				if (nullsOrderType != null && "NullsLast".equals(nullsOrderType.name())) {
					order.setNullsLast(true);
				}
				
				orderList.add(order);
			}
		}
		
		return orderList;
	}

	@Override
	public Object getValue(SQLExpr valueExpr) {
		Object value = null;
		// SYSDATE maps to the fixed string "$sysdate" and is not evaluated here.
		if (valueExpr instanceof OracleSysdateExpr) {
			value = "$sysdate";
		} else {
			value = getPublicValue(valueExpr);
		}
		return value;
	}
	
}
