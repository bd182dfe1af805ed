/*
 * Defines the dialect hooks DruidSQLParser calls: building a Druid statement parser for the SQL
 * text, reading ORDER BY items and turning value expressions into Java values. getPublicValue
 * holds the conversion that subclasses can reuse from their getValue.
 */
package com.ixvera.query.sqlparser;

import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.expr.SQLCharExpr;
import com.alibaba.druid.sql.ast.expr.SQLMethodInvokeExpr;
import com.alibaba.druid.sql.ast.expr.SQLNumericLiteralExpr;
import com.alibaba.druid.sql.ast.expr.SQLVariantRefExpr;
import com.alibaba.druid.sql.ast.statement.SQLSelect;
import com.alibaba.druid.sql.parser.SQLStatementParser;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.sqlparser.utils.DruidSQLParserException;
import com.ixvera.query.utils.TypeHelper;

import java.util.List;

public abstract class SQLParser {

	/**
	 * 创建SQL解析器生成器
	 * @param sql
	 * @return
	 */
	public abstract SQLStatementParser createSQLStatementParser(String sql) ;
	
	/**
	 * OrderBy字段
	 * @param sqlSelect
	 * @return
	 */
	public abstract List<Order> orderBy(SQLSelect sqlSelect);
	
	/**
	 * 获取查询条件的属性值
	 * @param valueExpr
	 * @return
	 */
	public abstract Object getValue(SQLExpr valueExpr);
	
	/**
	 * 获取查询条件属性值
	 * @param valueExpr
	 * @return
	 */
	protected Object getPublicValue(SQLExpr valueExpr) {
		// Numeric literals give their Number, text literals their text, to_date or to_timestamp
		// calls a Date parsed by TypeHelper, and variable references their name; anything else
		// throws.
		Object value = null;
		if (valueExpr instanceof SQLNumericLiteralExpr) {
			SQLNumericLiteralExpr numericExpr = (SQLNumericLiteralExpr) valueExpr;
			value = numericExpr.getNumber();
		} else if (valueExpr instanceof SQLCharExpr) {
			SQLCharExpr charExpr = (SQLCharExpr) valueExpr;
			value = charExpr.getText();
		} else if (valueExpr instanceof SQLMethodInvokeExpr) {
			SQLMethodInvokeExpr methodInvokeExpr = (SQLMethodInvokeExpr) valueExpr;
			List<SQLExpr> sqlExprs = methodInvokeExpr.getParameters();
			// A function call with no arguments matches neither branch and leaves the value null.
			if (sqlExprs.size() > 0) {
				// Only to_date or to_timestamp with a text first argument gives a date value.
				String methodName = methodInvokeExpr.getMethodName();
				if (!("to_date".equalsIgnoreCase(methodName) || "to_timestamp".equalsIgnoreCase(methodName)) || !(sqlExprs.get(0) instanceof SQLCharExpr)) {
					throw new DruidSQLParserException("SQL解析错误：无效的值");
				}
				SQLCharExpr dateExpr = (SQLCharExpr) sqlExprs.get(0);
				// Only the first argument is parsed by TypeHelper; any format argument after it is
				// ignored.
				value = TypeHelper.toDate(dateExpr.getText());
			}
		} else if (valueExpr instanceof SQLVariantRefExpr) {
			SQLVariantRefExpr sqlVariantRefExpr = (SQLVariantRefExpr) valueExpr;
			value = sqlVariantRefExpr.getName();
		} else {
			// For example a column reference or arithmetic on the value side of a condition ends
			// here and is rejected.
			throw new DruidSQLParserException("SQL解析错误：无效的值");
		}

		return value;
	}
}
