/*
 * Builds SQL text for a DataQuery in the dialect of the given SqlWarp: a select with joins, where
 * criteria, exists subqueries, optional grouping with counts, ordering and paging, plus a matching
 * count query. getQuerySQL and getCountSQL both rely on getFromSQL, which joins together the main
 * table, getJoinSQL and getParamSQL. getParamSQL merges the criterion text from DataQueryHolder
 * with getExistsSQL. Field names without a dot are qualified with the main or joined alias by
 * setAlias. Each get method rebuilds its text from the current state of the query on every call.
 */
package com.ixvera.query.source.jdbc.holder;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.Group;
import com.ixvera.query.query.ui.JdbcExist;
import com.ixvera.query.query.ui.JdbcJoin;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Limit;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;
import com.ixvera.query.sqlWarp.FunctionWarp;
import com.ixvera.query.sqlWarp.SqlWarp;
import com.ixvera.query.sqlWarp.impl.OracleSqlWarp;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataQuerySql {
	private  DataQuery dataQuery =null;
	private  SqlWarp sqlWarp = null;

	private  DataQueryHolder dataQueryHolder = null;

	public DataQuerySql(DataQuery dataQuery,SqlWarp sqlWarp){
		this.dataQuery = dataQuery;
		this.sqlWarp = sqlWarp;
		// The holder turns criteria into where text and is shared by the main-table criteria and
		// every exists subquery.
		dataQueryHolder = new DataQueryHolder(sqlWarp);
	}


	public static DataQuerySql create(DataQuery dataQuery,SqlWarp sqlWarp){
		return new DataQuerySql(dataQuery,sqlWarp);
	}

	public  String getQuerySQL(){

		String fromSQL = getFromSQL();

		String groupSQL ="";
		String fieldStr =null;
		//判断是否是group 语句
		if(!dataQuery.getGroups().isEmpty()){
			StringBuffer groupBuff = new StringBuffer();
			for(Group group : dataQuery.getGroups()){
				groupBuff.append(group.getAlias()).append(".").append(group.getFieldName()).append(",");
			}
			if(groupBuff.length()>0){
				fieldStr = groupBuff.toString()+"COUNT(1) as "+"COUNT";

				groupBuff.deleteCharAt(groupBuff.length()-1);

				groupSQL = " group by "+groupBuff.toString();
			}
		}

		String sqlStr = null;
		//正规sql
		if(StringUtils.isBlank(fieldStr)){
			StringBuffer fields = new StringBuffer();
			getSelectFieldStr(fields,dataQuery.getAlias(),dataQuery.getSelectFields());
			//join 的字段
			Map<String, JdbcJoin> joinMap = dataQuery.getJdbcJoinMap();
			if(!joinMap.isEmpty()){
				for(JdbcJoin join : joinMap.values()){
					getSelectFieldStr(fields,join.getAlias(),join.getSelectFields());
				}
			}
			// getSelectFieldStr always appends at least one entry ending in a comma (alias.* when
			// no fields are listed), so the last character removed here is that comma.
			fields.deleteCharAt(fields.length()-1);
			fieldStr = fields.toString();

			sqlStr ="select ";
			//是否需要去掉重复
			if(dataQuery.isDistinct()){
				sqlStr +=sqlWarp.getDistinct()+" ";
			}

			sqlStr +=fieldStr+fromSQL;

		}else{//分组统计的sql
			// The grouped query is wrapped in a subquery under the main alias, so ordering and
			// paging apply to the grouped rows.
			sqlStr ="select * from ("+"select "+fieldStr+fromSQL+groupSQL+") "+dataQuery.getAlias();
		}


		//排序
		if(!dataQuery.getOrders().isEmpty()){
			StringBuffer orderBuff = new StringBuffer();
			// Each order renders as "alias.field direction,"; without grouping the order's own
			// alias is used.
			for(Order order : dataQuery.getOrders()){
				//分组统计的sql外层只能看到子查询的别名
				orderBuff.append(groupSQL.isEmpty() ? order.getAlias() : dataQuery.getAlias()).append(".").append(order.getFieldName())
						.append(" ")
						.append(order.getAsc());

				// The nulls-last flag is honoured only for the Oracle dialect; other dialects
				// leave it out.
				if( order.isNullsLast() && sqlWarp instanceof OracleSqlWarp){
					orderBuff.append(" nulls last");
				}

				orderBuff.append(",");
			}

			// The list is non-empty here and every order ended with a comma, so this strips
			// exactly that comma.
			orderBuff.deleteCharAt(orderBuff.length()-1);

			if(orderBuff.length() >0){
				sqlStr+=" order by "+orderBuff.toString();
			}
		}


		//分页
		Limit limit = dataQuery.getLimit();
		if(limit !=null){
			// Paging wraps the whole statement, including order by, so the dialect sees the final
			// ordered SQL.
			sqlStr = sqlWarp.limitWarp(sqlStr,limit.getCurPage(),limit.getPageSize());
		}

		return sqlStr;
	}

	public String getParamSQL(){
		// The result is " where A and B", " where A", " where B" or an empty string, so getFromSQL
		// can append it without checking.
		String sql = dataQueryHolder.getSQL(dataQuery.getAlias(),dataQuery.getDataCriterions());
		//exists 条件
		String existSql = getExistsSQL();

		String where = " where ";

		//判断
		if(StringUtils.isNotBlank(sql)&& StringUtils.isNotBlank(existSql)){
			where +=sql+" and "+existSql;
		}else if(StringUtils.isNotBlank(sql)){
			where +=sql;
		}else if(StringUtils.isNotBlank(existSql)){
			where +=existSql;
		}else{
			where ="";
		}

		return where;
	}

	/**
	 * 获取统计总记录的 sql
	 * @return
	 */
	public String getCountSQL(){
		// Uses the same from, joins and where as getQuerySQL but no grouping, ordering or paging,
		// so it counts the rows that match the filter.
		return "select count(1)"+getFromSQL();
	}

	public String getFromSQL(){
		String sql = " from "+ dataQuery.getTableName()+" "+dataQuery.getAlias();
		//Join关系
		sql += getJoinSQL();

		//where
		sql+=getParamSQL();

		return sql;
	}

	private String getJoinSQL(){
		StringBuffer sb = new StringBuffer();
		Map<String, JdbcJoin> joinMap = dataQuery.getJdbcJoinMap();
		if(!joinMap.isEmpty()){


			JoinField joinField= null;

			for(JdbcJoin join : joinMap.values()){
				// Each join renders as " joinType table alias on main.x = sub.y and ...".
				// Main-side fields get the main alias and sub-side fields get the join alias. The
				// on part is omitted when the join has no join fields.
				sb.append(" ").append(join.getJoinType())
						.append(" ").append(join.getJsonTableName()).append(" ").append(join.getAlias());

				StringBuffer onSb = new StringBuffer();
				for(Iterator<JoinField> it = join.getJoinFields().iterator();it.hasNext();){
					 joinField  = it.next();
					String mainField = setAlias(dataQuery.getAlias(),joinField.getMainField());
					String subField = setAlias(join.getAlias(),joinField.getSubField());

					onSb.append(mainField).append(" = ").append(subField);

					if(it.hasNext()){
						onSb.append(" and ");
					}
				}
				if(onSb.length()>0){
					sb.append(" on ").append(onSb);

				}
			}
		}
		return sb.toString();

	}

	/**
	 * exists 子查询条件
	 * @return
	 */
	private String getExistsSQL(){
		// Each exist becomes " joinType (select 1 from T e where criteria and m.a = e.b) ", and
		// several are chained with " and ". The " and " between criteria and join fields is added
		// only when both are present.
		StringBuffer sb = new StringBuffer();
		Map<String, JdbcExist> existMap = dataQuery.getJdbcExistMap();
		if(!existMap.isEmpty()){
			Iterator<JdbcExist> existIter = existMap.values().iterator();
			Iterator<JoinField> joinFieldIter = null;
			JdbcExist jdbcExist = null;
			JoinField joinField = null;

			String where = null;

			while(existIter.hasNext()){
				jdbcExist= existIter.next();
				joinFieldIter = jdbcExist.getJoinFields().iterator();

				StringBuffer whereSb = new StringBuffer();
				//本表查询参数
				where = dataQueryHolder.getSQL(jdbcExist.getAlias(),jdbcExist.getDataCriterion());

				if(StringUtils.isNotBlank(where)){
					whereSb.append(where);
					if(joinFieldIter.hasNext()){
						whereSb.append(" and ");
					}

				}

				while(joinFieldIter.hasNext()){
					joinField = joinFieldIter.next();

					String mainField = setAlias(dataQuery.getAlias(),joinField.getMainField());
					String subField = setAlias(jdbcExist.getAlias(),joinField.getSubField());

					whereSb.append(mainField).append(" = ").append(subField);
					if(joinFieldIter.hasNext()){
						whereSb.append(" and ");
					}
				}


				sb.append(" ").append(jdbcExist.getJoinType()).append(" (");
				sb.append("select 1 from ").append(jdbcExist.getExistTableName()).append(" ").append(jdbcExist.getAlias());
				sb.append(" where ").append(whereSb).append(") ");
				if(existIter.hasNext()){
					sb.append(" and ");
				}

			}
		}
		return sb.toString();
	}

	/**
	 * Prefixes the alias only when the name has no dot: with alias "t", "id" becomes "t.id" but
	 * "u.id" stays as it is. Blank names are returned unchanged.
	 */
	private String setAlias(String alias,String fieldName){
		if(StringUtils.isNotBlank(fieldName)){
			if(fieldName.indexOf(".")== -1){
				fieldName = alias +"."+fieldName;
			}
		}

		return fieldName;
	}


	/**
	 *  select 部分
	 * @return 字段串
	 */
	private StringBuffer getSelectFieldStr(StringBuffer fields,String alias, Set<SelectField> selectFields){
		// Every entry ends with a comma that the caller strips. Function fields go through
		// FunctionWarp without an alias prefix; other fields are qualified and passed through the
		// dialect's keyword handling. A field alias is emitted in double quotes, as in AS "name".
		// A null or empty set selects alias.*.
		if(selectFields !=null  && selectFields.size()!=0){
			String sf = "";
			String fieldName = null;
			for (SelectField field:selectFields) {
				fieldName=field.getFieldName();
				if(field.isFunction()){//函数类型

					sf= FunctionWarp.getFunctionValue(sqlWarp,fieldName);
				}else{
					sf = alias+"."+sqlWarp.getKeywordSelectField(fieldName);

				}


				if( StringUtils.isBlank(field.getFieldAlias())){
					fields.append(sf).append(",");
				}else{
					fields.append(sf).append(" AS \""+field.getFieldAlias()).append("\",");
				}

			}
		}else{//默认全表
			fields.append(alias+"."+"*").append(",");

		}
		return fields;
	}








}
