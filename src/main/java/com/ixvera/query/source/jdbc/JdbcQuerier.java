/*
 * Runs DataQuery objects against a JdbcTemplate. Each query method wraps the query in a
 * DataQuerySql built with the dialect in sqlWarp, takes the count, select, from or param SQL text
 * from it, and hands that text to the template. query() chains a count and then a select to fill a
 * QueryResult with rows and page totals. All SQL passes through print, which logs only when
 * showSql is true.
 */
package com.ixvera.query.source.jdbc;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.limit.LimitImpl;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.Limit;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.holder.DataQuerySql;
import com.ixvera.query.sqlWarp.SqlWarp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class JdbcQuerier implements DataQuerier {
	protected JdbcTemplate jdbcTemplate;
	protected SqlWarp sqlWarp;
	/**
	 * Off by default; setShowSql ignores null, so the setter never makes this null.
	 */
	protected Boolean showSql = false;
	protected Logger logger = LoggerFactory.getLogger("JDBC_QUERY");

	public JdbcQuerier() {
	}

	public JdbcQuerier(JdbcTemplate jdbcTemplate, SqlWarp sqlWarp) {
		this.jdbcTemplate = jdbcTemplate;
		this.sqlWarp = sqlWarp;
	}

	@Override
	public QueryResult query(DataQuery dataQuery) {

		QueryResult queryResult = new QueryResult();

		Limit dataLimit = dataQuery.getLimit();

		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);

		// 统计总记录数
		String sql = dataQuerySql.getCountSQL();

		// The count runs first; when it is zero the select is skipped and the result carries no
		// rows, plus a limit whose total is 0, or a null limit if none was requested.
		Integer count = this.queryForObject(sql);

		LimitImpl limit = null;

		if (dataLimit != null) {
			limit = new LimitImpl(dataLimit.getCurPage(),
					dataLimit.getPageSize());
			limit.setTotalResults(0);
		}

		if (count == 0) {
			queryResult.setLimit(limit);
			return queryResult;
		}

		// Without a requested limit, all rows form one page, e.g. 37 matches give LimitImpl(1,
		// 37); otherwise the caller's Limit also receives the total.
		if (dataLimit == null) {
			limit = new LimitImpl(1, count);
		} else {
			dataLimit.setTotalResults(count);
		}

		limit.setTotalResults(count);
		// 获取分页数据
		sql = dataQuerySql.getQuerySQL();
		List<Map<String, Object>> data = this.queryForList(sql);
		queryResult.setResult(data);
		queryResult.setLimit(limit);
		return queryResult;
	}

	@Override
	public List<Map<String, Object>> queryForList(DataQuery dataQuery) {

		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);

		String sql = dataQuerySql.getQuerySQL();
		List<Map<String, Object>> data = this.queryForList(sql);
		if (data == null) {
			data = new ArrayList<Map<String, Object>>(0);
		}
		return data;
	}

	@Override
	public int count(DataQuery dataQuery) {
		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);

		String sql = dataQuerySql.getCountSQL();

		Integer count = this.queryForObject(sql);
		return count == null ? 0 : count;
	}

	public String getQuerySQL(DataQuery dataQuery) {
		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);
		return dataQuerySql.getQuerySQL();
	}

	/**
	 * 获取查询的from语句
	 */
	public String getFromSQL(DataQuery dataQuery) {
		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);
		return dataQuerySql.getFromSQL();
	}

	/**
	 * 获取删除SQL，在getFromSQL的结果前拼接delete。
	 */
	public String getDeleteSQL(DataQuery dataQuery) {
		// The from SQL is appended right after "delete" with no space added, then the dialect
		// adjusts the statement.
		String sql = "delete" + this.getFromSQL(dataQuery);
		sql = sqlWarp.formatDeleteSQL(sql, dataQuery);
		return sql;
	}

	/**
	 * 获取参数SQL
	 */
	public String getParamSQL(DataQuery dataQuery) {
		DataQuerySql dataQuerySql = new DataQuerySql(dataQuery, sqlWarp);
		return dataQuerySql.getParamSQL();
	}

	public List<Map<String, Object>> queryForList(String querySql) {
		print(querySql);
		List<Map<String, Object>> data = jdbcTemplate
				.queryForList(querySql);
		// Null from the template becomes an empty list, so callers can iterate without a check.
		if (data == null) {
			data = new ArrayList<Map<String, Object>>(0);
		}
		return data;
	}

	public <T> List<T> queryForList(DataQuery dataQuery, Class<T> elementType) {
		String querySql = getQuerySQL(dataQuery);
		print(querySql);
		return jdbcTemplate.queryForList(querySql, elementType);
	}

	public Integer queryForObject(String querySql) {
		print(querySql);
		// Expects exactly one row and one column, as Spring's queryForObject rejects other result
		// sizes.
		return jdbcTemplate.queryForObject(querySql,
				Integer.class);
	}

	protected void print(String sql) {
		if (showSql) {
			logger.info("jdbcQuerier：" + sql);
		}
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public SqlWarp getSqlWarp() {
		return sqlWarp;
	}

	public Boolean getShowSql() {
		return showSql;
	}

	public void setShowSql(Boolean showSql) {
		if (showSql != null) {
			this.showSql = showSql;
		}
	}
}
