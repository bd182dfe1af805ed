/*
 * Builds SQL Server fragments for the SqlWarp contract: CONVERT-based conversions, ROW_NUMBER
 * paging, bracket-quoted names, a code-page lookup and a delete rewrite that strips table aliases.
 * sortWarp puts the ordering into a ROW_NUMBER column right after SELECT instead of appending it.
 * limitWarp then cuts the first six characters and numbers the rows again in a WITH block.
 * getDistinct returns an empty string here.
 */
package com.ixvera.query.sqlWarp.impl;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.Dictionary;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.JdbcExist;
import com.ixvera.query.query.ui.JdbcJoin;
import com.ixvera.query.sqlWarp.SqlWarp;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * SQLServer 转化   
 *
 */
@Service("sqlserverSqlWarp")
public class SqlserverSqlWarp implements SqlWarp{

	@Override
	public String dateFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" CONVERT(datetime,");
		sb.append(field);
		sb.append(") ");
		return sb.toString();
	}

	@Override
	public String dateCharWarp(String date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" CONVERT(datetime,'");
		sb.append(escapeLiteral(date));
		sb.append("') ");
		return sb.toString();
	}

	@Override
	public String charFieldWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" CONVERT(varchar,");
		sb.append(field);
		sb.append(",20) ");
		return sb.toString();
	}
	
	@Override
	public String charFieldDateWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" CONVERT(varchar,");
		sb.append(field);
		sb.append(",23) ");
		return sb.toString();
	}
	
	/**
	 * Starting at 0 with length 8 keeps only seven characters, since position 0 lies before the
	 * first one. A YYYY-MM-DD text therefore becomes YYYY-MM.
	 */
	@Override
	public String charFieldMonthWarp(String field) {
		StringBuffer sb = new StringBuffer();
		sb.append(" SUBSTRING(CONVERT(varchar,");
		sb.append(field);
		sb.append(",23),0,8) ");
		return sb.toString();
	}

	/**
	 * Returns a plain quoted literal with no conversion call; SQL Server converts it where it
	 * meets a date-time value.
	 */
	@Override
	public String dateTimeCharWarp(String dateTime) {
		return "'" + escapeLiteral(dateTime) + "'";
	}

	@Override
	public String timestampCharWarp(String dateTime) {
		return "'" + escapeLiteral(dateTime) + "'";
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * condition must start with exactly the six letters select, since substring(6) cuts them
	 * unchecked. TOP 100 PERCENT lets an ORDER BY stay inside the WITH. The constant
	 * CURRENT_TIMESTAMP gives ROW_NUMBER the ORDER BY it needs. Page 2 with pageSize 10 keeps
	 * ROW_NUM 11 to 20.
	 */
	@Override
	public String limitWarp(String condition,Integer page,Integer pageSize){
			// 获取开始位置
			Integer startIndex=(page-1)*pageSize;
			// 获取结束位置
			Integer endIndex=page*pageSize;
			
			// 去除select
			String sql = condition.substring(6);
			
			StringBuffer limit = new StringBuffer();
			limit.append(" WITH TEMP AS( SELECT top 100 percent ROW_NUMBER() OVER (ORDER BY CURRENT_TIMESTAMP) AS ROW_NUM, ");
			limit.append(sql);
			limit.append(" ) SELECT * FROM TEMP where ROW_NUM > ");
			limit.append(startIndex);
			limit.append(" AND ROW_NUM  <= ");
			limit.append(endIndex);
			return limit.toString();
	}

	/**
	 * The first SELECT is found whatever its case; the statement itself keeps its case. sortSql
	 * must be an ORDER BY clause, since it goes inside over( ).
	 */
	@Override
	public String sortWarp(String sql,String sortSql)
	{
		// Example: "select a from t" with "order by a" becomes "select ROW_NUMBER() over( order by
		// a ) as rn, a from t".
		StringBuffer warp = new StringBuffer();
		if(StringUtils.isNotBlank(sortSql)){
			int index = sql.toUpperCase().indexOf("SELECT");
			warp.append(sql.substring(0, index+6));
			warp.append(" ROW_NUMBER() over( " + sortSql + " ) as rn,");
			warp.append(sql.substring(index+6));
		}else {
			warp.append(sql);
		}
		return warp.toString();
	}

	@Override
	public String getUuidFunction() {
		return " newid() ";
	}

	@Override
	public String getDBCurTimeFunction() {
		return "getdate()";
	}

	@Override
	public String stringFormate(String str) {
		// 转义单引号
		if (str != null) {
			str = str.replace("'", "''");
		}
		// A null str stays null, and concatenation writes 'null'.
		return "'"+str+"'";
	}

	@Override
	public String getDBCurTimeSql() {
		return "select top 1 getdate()";
	}

	@Override
	public String getDBName() {
		return "SQLServer";
	}

	@Override
	public String getDataBaseCodeScript() {
		return "SELECT COLLATIONPROPERTY('Chinese_PRC_Stroke_CI_AI_KS_WS', 'CodePage') as DB_CODE";
	}

	@Override
	public String getDataBaseCode(String dbCode) {
		String code=null;
		// A blank or null dbCode gives null. Code pages not listed fall back to utf-8.
		if (StringUtils.isNotBlank(dbCode)) {
			switch (dbCode) {
			case "936":
				code = Dictionary.数据库编码_gbk;
				break;
			case "950":
				code = Dictionary.数据库编码_big5;
				break;
			case "65001":
				code = Dictionary.数据库编码_utf_8;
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
		// With alias this_ on table emp, "delete from emp this_ where this_.id = 1" becomes
		// "delete from emp where emp.id = 1". The alias is read as a regular expression, and the
		// escaped dot stands for a literal dot in both the pattern and the replacement.
		sql = sql.replaceAll(dataQuery.getAlias()+"\\.", dataQuery.getTableName()+"\\.");
		sql = sql.replaceAll(" "+dataQuery.getAlias()+" ", " ");
		//JdbcJoin
		Map<String,JdbcJoin> joinMap = dataQuery.getJdbcJoinMap();
		// Join and exists aliases get the same two replacements, each with its own table name.
		if(!joinMap.isEmpty()){
			for(JdbcJoin join : joinMap.values())
			{
				sql = sql.replaceAll(join.getAlias()+"\\.", join.getJsonTableName()+"\\.");
				sql = sql.replaceAll(" "+join.getAlias()+" "," ");
			}
		}
		//JdbcExist
		Map<String, JdbcExist> existMap = dataQuery.getJdbcExistMap();
		if(!existMap.isEmpty())
		{
			for(JdbcExist joinExist : existMap.values())
			{
				sql = sql.replaceAll(joinExist.getAlias()+"\\.", joinExist.getExistTableName()+"\\.");
				sql = sql.replaceAll(" "+joinExist.getAlias()+" ", " ");
			}
		}
		return sql;
	}

	@Override
	public String getKeywordSelectField(String field) {
		// Square brackets quote the name, so a reserved word can serve as a column name.
		return "["+field+"]";
	}

	@Override
	public String getDistinct() {
		return "";
	}
	
}
