/*
 * Resolves a Druid column expression to its name, keeping a single table qualifier, and rejects
 * any other expression with DruidSQLParserException.
 */
package com.ixvera.query.sqlparser.utils;

import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.expr.SQLIdentifierExpr;
import com.alibaba.druid.sql.ast.expr.SQLPropertyExpr;

/** 
 * 
 * druid工具
 * 
 */
public class DruidUtils {

	/**
	 * 获取selectItem的字段名
	 * @param sqlExpr 字段
	 * @return 字段名
	 */
	public static String getProperty(SQLExpr sqlExpr) {
		if (sqlExpr instanceof SQLPropertyExpr) {
			SQLPropertyExpr sqlPropertyExpr = (SQLPropertyExpr) sqlExpr;
			// The qualifier is cast to a plain identifier, so for "t.name" the result is the owner
			// "t", a dot, then "name".
			SQLIdentifierExpr identifierExpr = (SQLIdentifierExpr) sqlPropertyExpr.getOwner();
			return identifierExpr.getName() + "." + sqlPropertyExpr.getName();
		} else if (sqlExpr instanceof SQLIdentifierExpr) {
			SQLIdentifierExpr identifierExpr = (SQLIdentifierExpr) sqlExpr;
			return identifierExpr.getName();
		} else {
			throw new DruidSQLParserException("SQL解析错误：无效的字段名");
		}
	}
}
