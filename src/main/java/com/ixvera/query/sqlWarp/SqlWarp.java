package com.ixvera.query.sqlWarp;

import com.ixvera.query.query.DataQuery;

public interface SqlWarp {

	String dateFieldWarp(String fieldName );
	String dateCharWarp(String fieldName);
	String charFieldWarp(String fieldName );
	String charFieldDateWarp(String fieldName );
	String charFieldMonthWarp(String fieldName);

	String dateTimeCharWarp(String fieldName );
	String timestampCharWarp(String fieldName);

	/**
	 * 格式化
	 * @return
	 */
	String stringFormate(String fieldName);

	/**
	 * 分页
	 * @param sql
	 * @param curPage
	 * @param pageSize
	 * @return
	 */
	String limitWarp(String sql,Integer curPage,Integer pageSize);

	/**
	 * 排序
	 * @param sql
	 * @param sort
	 * @return
	 */
	String sortWarp(String sql, String sort);

    String getUuidFunction();

	/**
	 * 当前时间的函数方法
	 * @return
	 */
	String getDBCurTimeFunction();


	String getDBName();

	String getDBCurTimeSql();


	/**
	 * 获取数据库编号 sql
	 * @return
	 */
	String getDataBaseCodeScript();

	/**
	 * 数据库编号转换
	 * @param dbType
	 * @return
	 */
	String getDataBaseCode(String dbType);

	String formatDeleteSQL(String sql, DataQuery dataQuery);

	String getKeywordSelectField(String fieldName);

	/**
	 * distinct 关键字
	 *
	 * @return distinct 关键字
	 */
	String getDistinct();

}
