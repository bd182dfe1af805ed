/*
 * Defines string codes for database types and database encodings. Each option code is its category
 * code plus a three-digit suffix: for example, 013014 followed by 002 gives the mysql code.
 */
package com.ixvera.query;

/**
 * Declared abstract and holding only static constants, so callers read it through static
 * references rather than instances.
 */
public abstract class Dictionary {
	/** 数据库类型  */	
	public static final String 数据库类型 ="013014";
	/** oracle */
	public static final String 数据库类型_oracle ="013014000";
	/** SQLServer */
	public static final String 数据库类型_SQLServer ="013014001";
	/** mysql */
	public static final String 数据库类型_mysql ="013014002";
	/** sysbase */
	public static final String 数据库类型_sysbase ="013014003";
	/** db2 */
	public static final String 数据库类型_db2 ="013014004";


	/** 数据库编码  */	
	public static final String 数据库编码 ="013024";
	/** utf-8 */
	public static final String 数据库编码_utf_8 ="013024000";
	/** gb2312 */
	public static final String 数据库编码_gb2312 ="013024001";
	/** big5 */
	public static final String 数据库编码_big5 ="013024002";
	/** gbk */
	public static final String 数据库编码_gbk ="013024003";
	/** US7ASCII */
	public static final String 数据库编码_US7ASCII ="013024004";

}
