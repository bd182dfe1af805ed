/*
 * Names one group-by column by its table alias and field name; the tests use this_ for the main
 * table or a join alias.
 */
package com.ixvera.query.query.ui;

import java.io.Serializable;

/**
 * 功能描述：查询的分组字段
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 2935761842063528119L;
	private String alias;//表别名
	private String fieldName;//字段名

	public Group(String alias, String fieldName) {
		this.alias=alias;
		this.fieldName=fieldName;
	}

	public String getAlias() {
		return alias;
	}

	public String getFieldName() {
		return fieldName;
	}
}
