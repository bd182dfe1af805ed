/*
 * Builds PostgreSQL SQL fragments for the SqlWarp contract: to_date, to_char and to_timestamp
 * conversions, LIMIT/OFFSET paging, appended sort clauses, UUID and time functions, and a
 * server-encoding lookup. Each method only builds a string and keeps no state.
 * getDataBaseCodeScript reads server_encoding from pg_settings, and getDataBaseCode maps that
 * setting to a Dictionary encoding constant. Quoted values pass through escapeLiteral, which
 * doubles single quotes.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.Dictionary;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.stereotype.Service;

/**
 * PosetgreSql 转化
 *
 *
 */
@Service("postgreSqlWarp")
public class PosetgreSqlWarp implements SqlWarp{

	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_date(");
		sb.append(field);
		sb.append(",'YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}

	/**
	 * to_timestamp keeps the time of day that the pattern reads, where to_date would keep only the
	 * date.
	 */
	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_timestamp('");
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
	
	@Override
	public String charFieldDateWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_char(");
		sb.append(field);
		sb.append(",'YYYY-MM-DD') ");
		return sb.toString();
	}
	
	/**
	 * to_char with YYYY-MM prints only year and month.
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
		sb.append(" to_timestamp('");
		sb.append(escapeLiteral(dateTime));
		sb.append("','YYYY-MM-DD HH24:MI:ss') ");
		return sb.toString();
	}

	/**
	 * MS reads the milliseconds after the dot.
	 */
	@Override
	public String timestampCharWarp(String dateTime) {
		StringBuffer sb = new StringBuffer();
		sb.append(" to_timestamp('");
		sb.append(escapeLiteral(dateTime));
		sb.append("','YYYY-MM-DD HH24:MI:ss.MS') ");
		return sb.toString();
	}

	/**
	 * Null passes through, and append then writes the text null inside the quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String stringFormate(String value) {
		return "'"+value.replace("'", "''")+"'";
	}
	
	/**
	 * Page 3 with pageSize 20 gives startIndex 40, so the wrapped query ends in " limit 20 offset
	 * 40".
	 */
	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			Integer startIndex=(page-1)*pageSize;
			
			String limit = "select * from ("+condition+") t limit "+pageSize+" offset "+startIndex;
			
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
		// uuid_generate_v4 comes from the uuid-ossp extension, which has to be installed in the
		// database.
		return "uuid_generate_v4()";
	}

	@Override
	public String getDBCurTimeFunction() {
		return "now()";
	}

	@Override
	public String getDBCurTimeSql() {
		// timestamp(0) rounds to whole seconds, and the cast drops the time zone.
		return "select now()::timestamp(0) without time zone";
	}

	@Override
	public String getDBName() {
		return "PostgreSql";
	}

	@Override
	public String getDataBaseCodeScript() {
		return "select setting from pg_settings where name = 'server_encoding'";
	}

	@Override
	public String getDataBaseCode(String dbCode) {
		String code=null;
		// A blank or null dbCode gives null. An encoding not listed falls back to the utf-8
		// constant.
		if (StringUtils.isNotBlank(dbCode)) {
			switch (dbCode) {
			case "UTF8":
				code = Dictionary.数据库编码_utf_8;
				break;
			case "ZHS16GBK":
				code = Dictionary.数据库编码_gbk;
				break;
			case "SQL_ASCII":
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
		return field;
	}

	@Override
	public String getDistinct() {
		return "distinct";
	}
	
	

}
