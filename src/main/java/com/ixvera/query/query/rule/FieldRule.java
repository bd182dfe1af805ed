/*
 * Shared constants for building queries: the default table alias, sort keywords, and markers for
 * field and value functions. Two sets sort those markers by kind and are filled once when the
 * class loads.
 */
package com.ixvera.query.query.rule;

import java.util.HashSet;
import java.util.Set;

public class FieldRule {
	public static final String point = ".";
	/**
	 * Regex-escaped dot, for APIs such as String.split where a bare dot would match any character.
	 */
	public static final String point_pry = "\\.";

	public static final String DESC = "DESC";
	public static final String ASC = "ASC";
	
	//默认别名
	public static final String defualt_alias = "this_";
	
	//字段方法
	public static final String TO_DATA = ":$TO_DATA";
	public static final String TO_CHAR = ":$TO_CHAR";
	
	public static final String as = "AS";
	
	//值方法
	public static final String sysdate = "$sysdate";
	public static final String uuid = "$uuid";
	public static final String COUNT = "COUNT";
	
	/**
	 * Membership here separates field-function markers from value-function markers; the static
	 * block below fills both sets.
	 */
	public static Set<String> fieldFunctions = new HashSet<String>();
	public static Set<String> valueFunctions = new HashSet<String>();
	
	static {
		fieldFunctions.add(TO_DATA);
		fieldFunctions.add(TO_CHAR);
		
		valueFunctions.add(sysdate);
		valueFunctions.add(uuid);
	}
}
