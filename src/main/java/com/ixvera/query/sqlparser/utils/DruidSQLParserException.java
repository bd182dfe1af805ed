/*
 * Unchecked exception thrown when DruidUtils cannot turn an expression into a column name.
 */
package com.ixvera.query.sqlparser.utils;

/**
 * 解析SQL语句错误
 */
public class DruidSQLParserException extends RuntimeException {

	private static final long serialVersionUID = 8410548120897594871L;

	public DruidSQLParserException(String message) {
		super(message);
	}
	
}
