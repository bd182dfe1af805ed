/*
 * Builds Microsoft Access SQL fragments for the shared SqlWarp contract: DateValue, Format and
 * CDate conversions, quoted literals, appended sort clauses and two-level TOP paging. Each method
 * only builds and returns a string and keeps no state, so calls can come in any order. Several
 * operations return null where no Access form is written.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

/** 
 * Access 转化
 */
@Service("accessSqlWarp")
public class AccessSqlWarp implements SqlWarp{

	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" DateValue(");
		sb.append(field);
		sb.append(") ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" DateValue('");
		sb.append(escapeLiteral(date));
		sb.append("') ");
		return sb.toString();
	}

	/**
	 * Doubles every single quote, the SQL way to write one inside a quoted literal, so it's
	 * becomes it''s. Null passes through, and append then writes the four letters null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String charFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" Format(");
		sb.append(field);
		sb.append(",'yyyy-MM-dd') ");
		return sb.toString();
	}

	/**
	 * The condition must contain a lowercase "select", because indexOf is case-sensitive; the +6
	 * skips exactly that keyword, and a DISTINCT after it moves before the inner TOP.
	 */
	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			int index=condition.indexOf("select");
			// Example: " select distinct a from t" has index 1, and " distinct " starts at 7, so
			// distinct becomes " distinct" and the cut at 16 leaves " a from t".
			String distinct = condition.startsWith(" " + getDistinct() + " ", index + 6) ? " " + getDistinct() : "";
			
			//拼凑SQL
			condition=condition.substring(index+6+distinct.length());
			
			// With page 2 and pageSize 10, the example becomes " select * from ( select TOP 10 *
			// FROM ( SELECT distinct TOP 20 a from t) as aSysTable ) as bSysTable ".
			StringBuffer limit = new StringBuffer();
			limit.append(" select * from ( select TOP ");
			limit.append(pageSize);
			limit.append(" * FROM ( SELECT"+distinct+" TOP ");
			limit.append(page*pageSize);
			limit.append(condition);
			limit.append(") as aSysTable ) as bSysTable ");
			
			return limit.toString();
	}

	@Override
	public String sortWarp(String sql,String sortSql)
	{
		// A blank or null sortSql leaves sql as is; otherwise the whole clause, such as order by
		// a, is appended after one space.
		if(StringUtils.isNotBlank(sortSql)){
			sql += " "+sortSql;
		}
		return sql;
	}

	@Override
	public String getDBCurTimeFunction() {
		return "now()";
	}
	@Override
	public String getUuidFunction() {
		return null;
	}
	@Override
	public String stringFormate(String str) {
		// A null str gives 'null', since escapeLiteral returns null and concatenation writes it as
		// text.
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
		// Access date-times hold whole seconds and CDate takes no fraction, so the milliseconds are dropped.
		StringBuffer sb = new StringBuffer();
		sb.append(" CDate('");
		int dot = dateTime == null ? -1 : dateTime.indexOf('.');
		sb.append(escapeLiteral(dot < 0 ? dateTime : dateTime.substring(0, dot)));
		sb.append("') ");
		return sb.toString();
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
