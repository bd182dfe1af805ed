/*
 * One sort entry: a table alias, a field name, direction text (ASC or DESC) and a nullsLast flag.
 * The public asc and desc factories share a private helper that splits a dotted name into alias
 * and field. Plain names fall back to the main-table alias this_.
 */
package com.ixvera.query.query.ui;

import com.ixvera.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 功能描述：查询的排序类的参数
 */
public class Order implements Serializable {
	private static final long serialVersionUID = -5586904999612258280L;
	private String alias;//属性字段别名
	private String fieldName;//属性名
	private String asc;//ASC为升序，DESC为降序
	/**
	 * Never set by the factories; only setNullsLast changes it.
	 */
	private boolean nullsLast = false;

	public Order(String alias, String fieldName, String asc) {
		this.alias=alias;
		this.fieldName=fieldName;
		this.asc = asc;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAsc() {
		return asc;
	}

	public void setAsc(String asc) {
		this.asc = asc;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isNullsLast() {
		return nullsLast;
	}

	public void setNullsLast(boolean nullsLast) {
		this.nullsLast = nullsLast;
	}

	/**
	 * 升序		name asc
	 */
	public static Order asc(String fieldName) {
		return asc(fieldName, "ASC");
	}

	/**
	 * 降序		name desc
	 */
	public static Order desc(String fieldName) {
		return asc(fieldName, "DESC");
	}

	/**
	 * 升序，降序
	 */
	private static Order asc(String fieldName, String asc) {
        // Stays null for a blank field name, so asc("") and desc("") return null.
        Order order=null;
		if(StringUtils.isNotBlank(fieldName)) {        	
	        // Example: "t1.name" gives alias t1 and field name. Only the first two parts of the
	        // split are used, so "a.b.c" gives alias a and field b.
	        if(fieldName.indexOf(".")>-1) {
	        	String[] arr=fieldName.split("\\.");
	        	order= new Order(arr[0],arr[1],asc);
	        }else {//默认为主表别名
	        	// A name without a dot is attributed to the main table under the alias this_.
	        	order= new Order("this_",fieldName,asc);
	        }
		}        
		return order;
	}
}
