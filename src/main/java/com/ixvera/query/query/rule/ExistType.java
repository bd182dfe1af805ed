/*
 * Keyword strings for existence subqueries, matching literals DataQuery passes.
 */
package com.ixvera.query.query.rule;

public class ExistType {
	public static final String EXISTS = "EXISTS";
	public static final String NOT_EXISTS = "NOT EXISTS";
	
}
