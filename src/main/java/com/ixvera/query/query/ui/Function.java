package com.ixvera.query.query.ui;

/**
 * 功能描述：sql的函数
 */
public class Function {
	
	/**
	 * 将字段名标记为to_date函数
	 * @param fieldName 字段名，转化为该格式：字段名:$TO_DATA
	 */
	public static String to_date(String fieldName){
		// This only tags the name: to_date("birth") returns "birth:$TO_DATA".
		return fieldName+":$TO_DATA";
	}
	
	/**
	 * 将字段名标记为to_char函数
	 * @param fieldName 字段名，转化为该格式：字段名:$TO_CHAR
	 */
	public static String to_char(String fieldName){
		return fieldName+":$TO_CHAR";
	}
}
