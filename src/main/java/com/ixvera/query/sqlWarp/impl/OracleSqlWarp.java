/*
 * Builds Oracle SQL fragments for the SqlWarp contract: to_date, to_char and to_timestamp
 * conversions with 24-hour patterns, rownum paging, appended sort clauses, quoted identifiers and
 * a character-set lookup. Each method only builds a string and keeps no state.
 * getDataBaseCodeScript gives the query whose single DB_CODE value getDataBaseCode then maps to a
 * Dictionary encoding constant.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.Dictionary;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

/**
 * Oracle 转化 
 *
 */
@Service("oracleSqlWarp")
public class OracleSqlWarp implements SqlWarp{

	/**
	 * The field's text must match the whole pattern; HH24 reads hours on a 24-hour clock.
	 */
	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_date(");
		sb.append(field);
		sb.append(",'YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_date('");
		sb.append(escapeLiteral(date));
		sb.append("','YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}

	@Override
	public String charFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_char(");
		sb.append(field);
		sb.append(",'YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}
	
	/**
	 * Prints only year, month and day, so the time of day is dropped.
	 */
	@Override
	public String charFieldDateWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_char(");
		sb.append(field);
		sb.append(",'YYYY-MM-DD') ");
		return sb.toString();
	}
	
	/**
	 * Prints only year and month, for grouping or comparing by month.
	 */
	@Override
	public String charFieldMonthWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_char(");
		sb.append(field);
		sb.append(",'YYYY-MM') ");
		return sb.toString();
	}

	@Override
	public String dateTimeCharWarp(String dateTime) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_date('");
		sb.append(escapeLiteral(dateTime));
		sb.append("','YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}

	/**
	 * ff reads the fractional seconds after the dot. The to_date pattern in dateTimeCharWarp has
	 * no field for them.
	 */
	@Override
	public String timestampCharWarp(String dateTime) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_timestamp('");
		sb.append(escapeLiteral(dateTime));
		sb.append("','YYYY-MM-DD HH24:MI:ss.ff') ");
		return sb.toString();
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String stringFormate(String value) {
		return "'"+value.replace("'", "''")+"'";
	}
	
	/**
	 * rownum is assigned as rows come out, so a lower bound on it alone would match nothing. The
	 * upper bound therefore goes on the inner query, and the lower bound goes on the kept rid
	 * column outside. Page 2 with pageSize 10 keeps rownum up to 20, then rid above 10, which is
	 * rows 11 to 20.
	 */
	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			Integer startIndex=(page-1)*pageSize;
			// 获取结束位置
			Integer endIndex=page*pageSize;
			//拼凑SQL
			String limit = "select * from (select rownum rid,t.* from ("+condition+") t where rownum<="+endIndex+") where rid >"+startIndex;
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
		return "sys_guid()";
	}

	@Override
	public String getDBCurTimeFunction() {
		return "sysdate";
	}

	@Override
	public String getDBCurTimeSql() {
		return "select sysdate from dual";
	}

	@Override
	public String getDBName() {
		return "Oracle";
	}

	@Override
	public String getDataBaseCodeScript() {
		return "select value as DB_CODE from nls_database_parameters where parameter = 'NLS_CHARACTERSET'";
	}

	@Override
	public String getDataBaseCode(String dbCode) {
		String code=null;
		// A blank or null dbCode gives null. Any character set not listed falls back to the utf-8
		// constant.
		if (StringUtils.isNotBlank(dbCode)) {
			switch (dbCode) {
			case "AL32UTF8":
				code = Dictionary.数据库编码_utf_8;
				break;
			case "ZHS16GBK":
				code = Dictionary.数据库编码_gbk;
				break;
			case "US7ASCII":
				code = Dictionary.数据库编码_US7ASCII;
				break;
			default:
				code = Dictionary.数据库编码_utf_8;
				break;
			}
		}
		return code;
	}

	@Override
	public String formatDeleteSQL(String sql, DataQuery dataQuery) {
		return sql;
	}

	@Override
	public String getKeywordSelectField(String field) {
		// Double quotes make a quoted identifier, so the name may be a reserved word and is
		// matched with its exact case.
		return "\""+field+"\"";
	}

	@Override
	public String getDistinct() {
		return "distinct";
	}
	
	

}
