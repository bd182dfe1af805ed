/*
 * Turns the text of a single SELECT statement, or a bare WHERE condition, into a DataQuery or
 * DataCriterion by walking the Druid syntax tree. parserSQL checks the text, has the dialect's
 * SQLParser build the tree, then fills the DataQuery from the FROM clause and joins, the select
 * list, the WHERE tree and the ORDER BY list. Dialect-specific work (creating the statement
 * parser, reading ORDER BY, converting literal values) is delegated to the SQLParser passed in.
 * One shared instance, created in the static initializer together with its join-type table, serves
 * both static entry points.
 */
package com.ixvera.query.sqlparser;

import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.expr.SQLAllColumnExpr;
import com.alibaba.druid.sql.ast.expr.SQLBetweenExpr;
import com.alibaba.druid.sql.ast.expr.SQLBinaryOpExpr;
import com.alibaba.druid.sql.ast.expr.SQLBinaryOperator;
import com.alibaba.druid.sql.ast.expr.SQLIdentifierExpr;
import com.alibaba.druid.sql.ast.expr.SQLInListExpr;
import com.alibaba.druid.sql.ast.expr.SQLNotExpr;
import com.alibaba.druid.sql.ast.statement.SQLExprTableSource;
import com.alibaba.druid.sql.ast.statement.SQLJoinTableSource;
import com.alibaba.druid.sql.ast.statement.SQLSelect;
import com.alibaba.druid.sql.ast.statement.SQLSelectItem;
import com.alibaba.druid.sql.ast.statement.SQLSelectQueryBlock;
import com.alibaba.druid.sql.ast.statement.SQLSelectStatement;
import com.alibaba.druid.sql.ast.statement.SQLTableSource;
import com.alibaba.druid.sql.parser.SQLStatementParser;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.sqlparser.utils.DruidSQLParserException;
import com.ixvera.query.sqlparser.utils.DruidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DruidSQLParser {

	/**
	 * The static block creates this instance at class load, so the null check there always
	 * succeeds.
	 */
	private static DruidSQLParser druidSQLParser = null;

	/**
	 * Maps Druid's join-type text to the name handed to createAlias; a plain JOIN is normalised to
	 * INNER JOIN.
	 */
	private Map<String, String> joinTypeMap = new HashMap<String, String>();

	static {
		if (druidSQLParser == null) {
			druidSQLParser = new DruidSQLParser();
		}
		druidSQLParser.joinTypeMap.put("FULL JOIN", "FULL JOIN");
		druidSQLParser.joinTypeMap.put("INNER JOIN", "INNER JOIN");
		druidSQLParser.joinTypeMap.put("JOIN", "INNER JOIN");
		druidSQLParser.joinTypeMap.put("LEFT JOIN", "LEFT JOIN");
		druidSQLParser.joinTypeMap.put("RIGHT JOIN", "RIGHT JOIN");
	}

	private DruidSQLParser() {

	}

	/**
	 * SQL解析
	 * 
	 * @param sql
	 * @param sqlParser
	 * @return
	 */
	public static DataQuery parser(String sql, SQLParser sqlParser) {
		return druidSQLParser.parserSQL(sql, sqlParser);
	}

	public static DataCriterion parserWhere(String where, SQLParser sqlParser) {
		return druidSQLParser.parserWhereSQL(where, sqlParser);
	}

	/**
	 * SQL语句解析
	 * 
	 * @param sql
	 * @param sqlParser
	 * @return
	 */
	private DataQuery parserSQL(String sql, SQLParser sqlParser) {
		Assert.notNull(sql, "SQL must be notNull!");
		// SQL 校验
		String selectSQL = sql.toUpperCase().trim();
		final String SELECT = "SELECT";
		if (!selectSQL.startsWith(SELECT)) {
			throw new DruidSQLParserException("SQL解析错误：该方法只支持SELECT查询语句");
		}
		// Any later occurrence of SELECT in the upper-cased text rejects the query, including
		// subqueries, UNION and any identifier or literal that contains those letters.
		if (selectSQL.indexOf(SELECT, SELECT.length()) > -1) {
			throw new DruidSQLParserException("SQL解析错误：目前不支持复合SELECT查询");
		}
		SQLStatementParser sqlStatementParser = sqlParser.createSQLStatementParser(sql);

		SQLSelectStatement sqlStatement = (SQLSelectStatement) sqlStatementParser.parseSelect();

		SQLSelect sqlSelect = sqlStatement.getSelect();

		// The cast to a single query block holds because a UNION, which Druid would not model as
		// one block, was already rejected by the check above.
		SQLSelectQueryBlock sqlSelectQueryBlock = (SQLSelectQueryBlock) sqlSelect.getQuery();

		DataQuery dataQuery = DataQuery.create();

		/* 表名 */
		tableName(dataQuery, sqlSelectQueryBlock);

		/* 查询字段 */
		selectField(dataQuery, sqlSelectQueryBlock);

		/* where */
		where(dataQuery, sqlSelectQueryBlock, sqlParser);

		/* orderBy */
		orderBy(dataQuery, sqlSelect, sqlParser);

		return dataQuery;
	}

	/**
	 * Where字段SQL语句解析
	 * 
	 * @param where
	 * @param sqlParser
	 * @return
	 */
	private DataCriterion parserWhereSQL(String where, SQLParser sqlParser) {
		Assert.notNull(where, "SQL must be notNull!");
		String whereSQL = where.toUpperCase().trim();
		// A bare condition such as "a = 1" is prefixed with " where " and then wrapped as "select
		// * from table_name  where a = 1"; the placeholder table only gives Druid a full statement
		// to parse.
		if (!whereSQL.startsWith("WHERE")) {
			where = " where " + where;
		}

		where = "select * from table_name " + where;
		SQLStatementParser sqlStatementParser = sqlParser.createSQLStatementParser(where);

		SQLSelectStatement sqlStatement = (SQLSelectStatement) sqlStatementParser.parseSelect();

		SQLSelect sqlSelect = sqlStatement.getSelect();

		SQLSelectQueryBlock sqlSelectQuery = (SQLSelectQueryBlock) sqlSelect.getQuery();

		// A missing WHERE expression reaches getDataCriterion as null, matches no branch there and
		// is rejected as an invalid condition.
		return getDataCriterion(sqlSelectQuery.getWhere(), sqlParser);
	}

	/**
	 * 表名
	 * 
	 * @param dataQuery
	 * @param sqlSelectQuery
	 */
	private void tableName(DataQuery dataQuery, SQLSelectQueryBlock sqlSelectQuery) {

		SQLTableSource sqlTableSource = sqlSelectQuery.getFrom();

		// The FROM source may be a single table or a tree of joins; parserJoin handles both.
		parserJoin(dataQuery, sqlTableSource);

	}

	/**
	 * where条件
	 * 
	 * @param dataQuery
	 * @param sqlSelectQuery
	 * @param sqlParser
	 */
	private void where(DataQuery dataQuery, SQLSelectQueryBlock sqlSelectQuery, SQLParser sqlParser) {

		// A query without WHERE adds no criterion.
		SQLExpr whereSqlExpr = sqlSelectQuery.getWhere();
		if (whereSqlExpr == null) {
			return;
		}

		DataCriterion dataCriterion = getDataCriterion(whereSqlExpr, sqlParser);

		dataQuery.add(dataCriterion);
	}

	/**
	 * orderBy排序条件
	 * 
	 * @param dataQuery
	 * @param sqlSelect
	 */
	private void orderBy(DataQuery dataQuery, SQLSelect sqlSelect, SQLParser sqlParser) {
		// Which orders are found depends on the dialect; a null or empty list adds nothing.
		List<Order> orderList = sqlParser.orderBy(sqlSelect);
		if (orderList != null && orderList.size() > 0) {
			for (Order order : orderList) {
				dataQuery.addOrder(order);
			}
		}
	}

	/**
	 * 获取查询条件
	 * 
	 * @param sqlExpr
	 * @param sqlParser
	 * @return
	 */
	private DataCriterion getDataCriterion(SQLExpr sqlExpr, SQLParser sqlParser) {
		// Recursively maps a Druid condition tree onto DataCriterion objects; any unsupported
		// operator or expression type throws DruidSQLParserException.
		DataCriterion dataCriterion = null;
		SQLExpr propertyExpr = null;
		if (sqlExpr instanceof SQLBinaryOpExpr) {
			SQLBinaryOpExpr sqlBinaryOpExpr = (SQLBinaryOpExpr) sqlExpr;
			SQLBinaryOperator operator = sqlBinaryOpExpr.getOperator();
			// name_lcase gives the operator's lowercase SQL text, so the cases below match on text
			// such as "not like".
			String connect = operator.name_lcase;
			switch (connect) {
			case "=":
			case ">":
			case "<>":
			case ">=":
			case "<":
			case "<=":
				propertyExpr = sqlBinaryOpExpr.getLeft();
				SQLExpr valueExpr = sqlBinaryOpExpr.getRight();
				// The left side is read as a property name and the right side is converted by the
				// dialect's getValue.
				dataCriterion = new DataCriterion(DruidUtils.getProperty(propertyExpr), connect, sqlParser.getValue(valueExpr));
				break;
			case "like":
			case "not like":
				propertyExpr = sqlBinaryOpExpr.getLeft();
				valueExpr = sqlBinaryOpExpr.getRight();
				// The converted value is cast to String, so LIKE patterns must be text literals or
				// variable names.
				dataCriterion = DataCriteria.like(DruidUtils.getProperty(propertyExpr), (String) sqlParser.getValue(valueExpr), "NONE");
				if ("not like".equals(connect)) {
					dataCriterion = DataCriteria.not(dataCriterion);
				}
				break;
			// IS and IS NOT ignore the right-hand side and only produce null and not-null checks
			// on the left property.
			case "is": // null 校验
				propertyExpr = sqlBinaryOpExpr.getLeft();
				dataCriterion = DataCriteria.isNull(DruidUtils.getProperty(propertyExpr));
				break;
			case "is not":
				propertyExpr = sqlBinaryOpExpr.getLeft();
				dataCriterion = DataCriteria.isNotNull(DruidUtils.getProperty(propertyExpr));
				break;
			case "and":
			case "or":
				// Flattens chains of the same operator: "a=1 and b=2 and c=3" parses as ((a=1 and
				// b=2) and c=3), and because the left child's connect is already "and" its list is
				// merged, giving one AND over three criteria; "a=1 or b=2 and c=3" keeps its
				// nesting since the connects differ.
				List<DataCriterion> andCriterions = new ArrayList<DataCriterion>();
				DataCriterion andDataCriterion1 = getDataCriterion(sqlBinaryOpExpr.getLeft(), sqlParser);
				DataCriterion andDataCriterion2 = getDataCriterion(sqlBinaryOpExpr.getRight(), sqlParser);
				if (connect.equals(andDataCriterion1.getConnect())) {
					// A child whose connect is and/or was built at the end of this case, so its
					// value is the criteria list.
					List<DataCriterion> criterions = (ArrayList<DataCriterion>) andDataCriterion1.getValue();
					andCriterions.addAll(criterions);
				} else {
					andCriterions.add(andDataCriterion1);
				}
				if (connect.equals(andDataCriterion2.getConnect())) {
					List<DataCriterion> criterions = (ArrayList<DataCriterion>) andDataCriterion2.getValue();
					andCriterions.addAll(criterions);
				} else {
					andCriterions.add(andDataCriterion2);
				}

				// A grouping criterion has no property; its value is the list of child criteria.
				dataCriterion = new DataCriterion(null, connect, andCriterions);
				break;
			default:
				throw new DruidSQLParserException("SQL解析错误：无效的运算符");
			}

		} else if (sqlExpr instanceof SQLInListExpr) {
			// Each element of the IN list goes through getValue, so every element must be a value
			// type the dialect accepts.
			SQLInListExpr sqlInListExpr = (SQLInListExpr) sqlExpr;
			propertyExpr = sqlInListExpr.getExpr();
			String propertyName = DruidUtils.getProperty(propertyExpr);
			List<SQLExpr> sqlExprs = sqlInListExpr.getTargetList();
			List<Object> valueList = new ArrayList<Object>();
			for (SQLExpr valueExpr : sqlExprs) {
				valueList.add(sqlParser.getValue(valueExpr));
			}
			if (sqlInListExpr.isNot())
				dataCriterion = DataCriteria.notIn(propertyName, valueList);
			else
				dataCriterion = DataCriteria.in(propertyName, valueList);
		} else if (sqlExpr instanceof SQLNotExpr) {// Not 表达式
			SQLNotExpr sqlNotExpr = (SQLNotExpr) sqlExpr;
			// The inner condition is parsed first and then wrapped, so NOT can surround any
			// supported condition, including AND/OR groups.
			DataCriterion notDataCriterion = getDataCriterion(sqlNotExpr.getExpr(), sqlParser);
			dataCriterion = DataCriteria.not(notDataCriterion);
		} else if (sqlExpr instanceof SQLBetweenExpr) {// Between 表达式
			SQLBetweenExpr sqlBetweenExpr = (SQLBetweenExpr) sqlExpr;
			SQLExpr beginExpr = sqlBetweenExpr.getBeginExpr();
			SQLExpr endExpr = sqlBetweenExpr.getEndExpr();
			// NOT BETWEEN is built as a BETWEEN criterion wrapped in not, as NOT LIKE is above.
			dataCriterion = DataCriteria.between(DruidUtils.getProperty(sqlBetweenExpr.getTestExpr()), sqlParser.getValue(beginExpr), sqlParser.getValue(endExpr));
			if (sqlBetweenExpr.isNot()) {
				dataCriterion = DataCriteria.not(dataCriterion);
			}
		} else {
			throw new DruidSQLParserException("SQL解析错误：无效的查询条件");
		}
		return dataCriterion;
	}

	/**
	 * 查询字段
	 * 
	 * @param dataQuery
	 * @param sqlSelectQuery
	 */
	private void selectField(DataQuery dataQuery, SQLSelectQueryBlock sqlSelectQuery) {
		/* 查询字段 */
		SQLExpr sqlExpr = null;
		String propertyName = null;
		for (SQLSelectItem sqlSelectItem : sqlSelectQuery.getSelectList()) {
			sqlExpr = sqlSelectItem.getExpr();
			// "*" is skipped here, and a qualified "t.*" is skipped by the endsWith check below,
			// so only named columns become select fields.
			if (sqlExpr instanceof SQLAllColumnExpr) {

			} else {
				propertyName = DruidUtils.getProperty(sqlSelectItem.getExpr());
				if (!propertyName.endsWith("*")) {
					// The alias is passed as Druid returns it, which may be null when the column
					// has none.
					dataQuery.addSelectField(SelectField.addField(propertyName, sqlSelectItem.getAlias()));
				}
			}
		}
	}

	/**
	 * 表关联
	 * 
	 * @param dataQuery
	 * @param sqlTableSource
	 */
	private void parserJoin(DataQuery dataQuery, SQLTableSource sqlTableSource) {
		// Druid nests joins to the left, so "a join b on ... join c on ..." is Join(Join(a, b),
		// c); recursing on the left first sets the base table a, then adds b and c in written
		// order.
		if (sqlTableSource instanceof SQLJoinTableSource) {
			SQLJoinTableSource sqlJoinTableSource = (SQLJoinTableSource) sqlTableSource;

			parserJoin(dataQuery, sqlJoinTableSource.getLeft());

			// The right side of each join must be a plain named table; a subquery or other source
			// fails these casts.
			SQLExprTableSource sqlExprTableSource = (SQLExprTableSource) sqlJoinTableSource.getRight();

			SQLIdentifierExpr joinTableName = (SQLIdentifierExpr) sqlExprTableSource.getExpr();

			String joinType = getJoinType(sqlJoinTableSource.getJoinType());

			// A join without an ON clause yields null here, which joinCondition ignores, leaving
			// no join fields.
			SQLBinaryOpExpr condition = (SQLBinaryOpExpr) sqlJoinTableSource.getCondition();

			List<JoinField> joinFieldList = new ArrayList<JoinField>();

			joinCondition(joinFieldList, condition);

			// With no join pairs the array stays null instead of being empty.
			JoinField[] joinFields = null;
			if (joinFieldList.size() > 0)
				joinFields = joinFieldList.toArray(new JoinField[joinFieldList.size()]);

			dataQuery.createAlias(joinTableName.getName(), sqlExprTableSource.getAlias(), joinType, joinFields);

		} else if (sqlTableSource instanceof SQLExprTableSource) {
			SQLExprTableSource sqlExprTableSource = (SQLExprTableSource) sqlTableSource;
			SQLIdentifierExpr identifierExpr = (SQLIdentifierExpr) sqlExprTableSource.getExpr();
			String tableAlias = sqlExprTableSource.getAlias();
			// A blank alias uses the one-argument setter, so the table is registered under its
			// name alone.
			if (StringUtils.isBlank(tableAlias))
				dataQuery.setTableName(identifierExpr.getName());
			else
				dataQuery.setTableName(identifierExpr.getName(), tableAlias);

		} else {
			// Table sources other than a named table or a join are rejected.
			throw new DruidSQLParserException("SQL解析错误：无效的关联关系");
		}
	}

	/**
	 * 关联条件
	 * 
	 * @param joinFieldList
	 * @param condition
	 */
	private void joinCondition(List<JoinField> joinFieldList, SQLBinaryOpExpr condition) {

		// m counts the children that are themselves binary expressions: with none, the node is a
		// leaf comparison and yields one pair; with two, both sides are recursed; with one, the
		// condition mixes a comparison with a bare operand and is rejected. For "a.id = b.aid and
		// a.x = b.y" the AND node recurses twice and two pairs are added. The operator of a leaf
		// is not kept, so "a.x > b.y" also becomes a plain pair.
		if (condition != null) {
			SQLExpr left = condition.getLeft();
			SQLExpr right = condition.getRight();
			int m = 0;
			if (left instanceof SQLBinaryOpExpr) {
				joinCondition(joinFieldList, (SQLBinaryOpExpr) left);
				m++;
			}
			if (right instanceof SQLBinaryOpExpr) {
				joinCondition(joinFieldList, (SQLBinaryOpExpr) right);
				m++;
			}
			if (m == 0) {
				String property1 = DruidUtils.getProperty(left);
				String property2 = DruidUtils.getProperty(right);
				joinFieldList.add(JoinField.create(property1, property2));
			} else if (m == 1) {
				throw new DruidSQLParserException("SQL解析错误：无效的关联条件");
			}
		}
	}

	/**
	 * Join names missing from joinTypeMap yield null.
	 */
	private String getJoinType(SQLJoinTableSource.JoinType joinType) {
		// The join type's text is used as the key into joinTypeMap.
		String join = SQLJoinTableSource.JoinType.toString(joinType);
		return joinTypeMap.get(join);
	}
}
