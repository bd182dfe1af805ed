/*
 * Builds Sybase-flavoured SQL fragments for the query layer, registered as the Spring bean
 * "sybaseSqlWarp": date conversions, quoted literals, paging and sorting. Each method returns a
 * fragment on its own and no state is kept. Text literals go through quoteLiteral first, while
 * field arguments are inserted as given. limitWarp relies on getDistinct to spot a DISTINCT
 * keyword.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

@Service("sybaseSqlWarp")
public class SybaseSqlWarp implements SqlWarp {

	@Override
	public String dateFieldWarp(String field) {
		// Leading and trailing spaces let the fragment be concatenated straight into surrounding
		// SQL.
		final StringBuffer sb = new StringBuffer();
		sb.append(" TO_DATE(");
		sb.append(field);
		sb.append(",'yyyy-mm-dd') ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		final StringBuffer sb = new StringBuffer();
		sb.append(" TO_DATE('");
		sb.append(quoteLiteral(date));
		sb.append("','yyyy-mm-dd') ");
		return sb.toString();
	}

	/**
	 * Doubles each single quote so the value stays one SQL string literal, e.g. O'Brien becomes
	 * O''Brien; null passes through as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String charFieldWarp(String field) {
		final StringBuffer sb = new StringBuffer();
		sb.append(" To_CHAR(");
		sb.append(field);
		sb.append(",'yyyy-mm-dd') ");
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
	public String dateTimeCharWarp(String dateTime) {
		
		return null;
	}

	@Override
	public String timestampCharWarp(String dateTime) {
		
		// The text is quoted through quoteLiteral and cast by the database, so its format must be
		// one Sybase accepts for datetime.
		return " cast('" + quoteLiteral(dateTime) + "' as datetime) ";
	}

	@Override
	public String getDBCurTimeFunction() {
		
		return "getdate()";
	}

	@Override
	public String getUuidFunction() {
		
		return "newid()";
	}

	@Override
	public String stringFormate(String str) {
		
		
		// Wraps the escaped text in single quotes, e.g. it's becomes 'it''s'.
		return "'" + quoteLiteral(str) + "'";
	}

	@Override
	public String limitWarp(String selectSql, Integer page, Integer pageSize) {
		
		// indexOf is case-sensitive, so only a lowercase "select" is found. i+6 skips those six
		// letters before TOP is inserted, after a DISTINCT that follows them. Page 2 of size 10 starts
		// at row 11.
		int i = selectSql.indexOf("select");
		// Example: for "select distinct a from t", i is 0 and " distinct " is found at offset 6,
		// so distinct becomes " distinct" (9 characters).
		String distinct = selectSql.startsWith(" " + getDistinct() + " ", i + 6) ? " " + getDistinct() : "";
		// Continuing the example with page 3 and pageSize 10, the start row is (3-1)*10+1 = 21,
		// the tail is substring(15) = " a from t", giving "select distinct top 10 start at 21 a
		// from t".
		return "select"+distinct+" top "+pageSize+" start at "+((page-1)*pageSize+1)+selectSql.substring(i+6+distinct.length());
	}

	@Override
	public String sortWarp(String selectSql, String sortSql) {
		// A blank sort clause leaves the SQL unchanged; otherwise it is appended after a single
		// space, so sortSql must carry its own ORDER BY keyword.
		if(StringUtils.isNotBlank(sortSql))
			selectSql = selectSql + " " + sortSql;
		return selectSql;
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
	public String getKeywordSelectField(String selectField) {
		
		return selectField;
	}

	@Override
	public String getDistinct() {
		
		// limitWarp searches for this exact lowercase word, so changing it changes which queries
		// keep DISTINCT ahead of TOP.
		return "distinct";
	}

}
