/*
 * Builds MySQL SQL fragments for the SqlWarp contract: str_to_date and date_format conversions,
 * escaped literals, LIMIT paging, appended sort clauses and an alias-aware delete. Each method
 * only builds a string and keeps no state. dateTimeCharWarp reuses dateCharWarp. formatDeleteSQL
 * reads the alias from the DataQuery it is given. MySQL reads backslashes as escapes, so
 * escapeLiteral and stringFormate double backslashes as well as quotes.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

/**
 * Mysql 转化   
 *
 */
@Service("mysqlSqlWarp")
public class MysqlSqlWarp implements SqlWarp{

	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" str_to_date(");
		sb.append(field);
		sb.append(",'%Y-%m-%d') ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" str_to_date('");
		sb.append(escapeLiteral(date));
		sb.append("','%Y-%m-%d %H:%i:%s') ");
		return sb.toString();
	}

	/**
	 * Backslashes are doubled first, because MySQL by default reads a backslash in a literal as an
	 * escape, and a trailing one would otherwise hide the closing quote. Quotes are doubled next.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public String charFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" date_format(");
		sb.append(field);
		sb.append(",'%Y-%m-%d') ");
		return sb.toString();
	}

	@Override
	public String getDBCurTimeFunction() {
		return "now()";
	}
	
	@Override
	public String dateTimeCharWarp(String dateTime) {
		// Gives the same fragment as dateCharWarp, with the full date-time pattern.
		return dateCharWarp(dateTime);
	}

	@Override
	public String timestampCharWarp(String dateTime) {
		// %f reads the fractional seconds after the dot, up to six digits.
		return " str_to_date('" + escapeLiteral(dateTime) + "','%Y-%m-%d %H:%i:%s.%f') ";
	}

	@Override
	public String stringFormate(String str) {
		// Same escaping as escapeLiteral, but a null str throws NullPointerException here instead
		// of passing through.
		str = str.replace("\\", "\\\\");
		str = str.replace("'", "''");
		return "'"+ str +"'";
	}

	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			Integer startIndex=(page-1)*pageSize;
			
			String limit = null;
			// Page 2 with pageSize 10 gives startIndex 10 and appends " limit 10,10", MySQL's
			// offset,count form.
			if (null != startIndex && null != pageSize) {
				limit = condition + " limit " + startIndex + "," + pageSize ;
			}else if (null != startIndex && null == pageSize) {
				limit = condition + " limit " +startIndex;
			}else{
				limit = condition;
			}
			return limit;
	}

	@Override
	public String sortWarp(String sql,String sortSql)
	{
		if(StringUtils.isNotBlank(sortSql)){
			sql += " "+sortSql;
		}
		return sql;
	}

	@Override
	public String getUuidFunction() {
		return "uuid()";
	}

	@Override
	public String getDBCurTimeSql() {
		// Selecting NOW() with LIMIT 1 from a system table returns exactly one row holding the
		// server time.
		return "select NOW() from INFORMATION_SCHEMA.TABLES LIMIT 1";
	}

	@Override
	public String getDBName() {
		return "MySQL";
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

	/**
	 * MariaDB, and MySQL before 8.0.16, take an aliased delete only with the alias before FROM:
	 * "delete this_ from emp this_ where ...".
	 */
	@Override
	public String formatDeleteSQL(String sql, DataQuery dataQuery) {
		// sql must begin with exactly the six letters delete and no leading space, because that
		// many characters are cut before the alias is put in.
		return "delete " + dataQuery.getAlias() + sql.substring("delete".length());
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
