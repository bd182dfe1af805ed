/*
 * Builds IBM DB2 SQL fragments for the SqlWarp contract: date() and char() conversions,
 * timestamp() literals, ROW_NUMBER paging and appended sort clauses. Each method only builds a
 * string and keeps no state. Several operations return null where no DB2 form is written. Quoted
 * values pass through escapeLiteral, which doubles single quotes.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

/**	
 * DB2 转化
 */
@Service("db2SqlWarp")
public class Db2SqlWarp implements SqlWarp{

	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" date(");
		sb.append(field);
		sb.append(") ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" date('");
		sb.append(escapeLiteral(date));
		sb.append("') ");
		return sb.toString();
	}

	/**
	 * Null passes through, and append or concatenation then writes the text null inside the
	 * quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String charFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" char(");
		sb.append(field);
		sb.append(") ");
		return sb.toString();
	}

	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			Integer startIndex=(page-1)*pageSize;
			// 获取结束位置
			Integer endIndex=page*pageSize;
			//拼凑SQL
			String limit = "select * from (select rOraclePageSQL.*,ROW_NUMBER() OVER() as currentRow from ("+condition+") rOraclePageSQL) where currentRow > "+startIndex+" and currentRow <= "+endIndex;
			// currentRow numbers the wrapped query's rows from 1, so page 3 with pageSize 20 keeps
			// currentRow above 40 and at most 60, rows 41 to 60.
			return limit;
	}

	@Override
	public String sortWarp(String sql,String sortSql)
	{
		// A blank or null sortSql leaves sql unchanged; otherwise the clause is appended after one
		// space.
		if(StringUtils.isNotBlank(sortSql)){
			sql += " "+sortSql;
		}
		return sql;
	}

	@Override
	public String getDBCurTimeFunction() {
		return "current timestamp";
	}
	@Override
	public String getUuidFunction() {
		return null;
	}
	@Override
	public String stringFormate(String str) {
		return "'" + escapeLiteral(str) + "'";
	}
	@Override
	public String getDBName() {
		return null;
	}

	@Override
	public String getDBCurTimeSql() {
		return null;
	}

	@Override
	public String dateTimeCharWarp(String dateTime) {
		return null;
	}

	@Override
	public String timestampCharWarp(String dateTime) {
		// The whole text, fraction included, goes to DB2's timestamp() as one quoted literal.
		return " timestamp('" + escapeLiteral(dateTime) + "') ";
	}

	@Override
	public String charFieldDateWarp(String field) {
		return null;
	}

	@Override
	public String charFieldMonthWarp(String field) {
		return null;
	}

	@Override
	public String getDataBaseCodeScript() {
		return null;
	}

	@Override
	public String getDataBaseCode(String dbCode) {
		return null;
	}

	@Override
	public String formatDeleteSQL(String sql, DataQuery dataQuery) {
		return sql;
	}

	@Override
	public String getKeywordSelectField(String field) {
		return field;
	}

	@Override
	public String getDistinct() {
		return "distinct";
	}

	
}
