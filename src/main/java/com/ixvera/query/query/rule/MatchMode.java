/*
 * Names of fuzzy-match positions, kept as plain strings rather than an enum.
 */
package com.ixvera.query.query.rule;

public class MatchMode {
	public static final String ANYWHERE = "ANYWHERE";
	public static final String START = "START";
	public static final String END = "END";
	/**
	 * 此情况下，集合中传递的参数值不自动过滤%等模糊匹配符， 全部采用字符串参数传递。值依然采用名值对的方式传递。
	 */
	public static final String NONE = "NONE";
}
