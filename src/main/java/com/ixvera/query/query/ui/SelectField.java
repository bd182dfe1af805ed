/*
 * One column of a query's select list: an optional table alias, a field name, an optional output
 * alias, and a flag marking fieldName as a whole SQL function expression. The static add methods
 * are the intended entry points. addField(String, String) splits "alias.field" names, addJoinField
 * takes the alias separately, and addFunction sets the flag. clone is a plain field copy.
 */
package com.ixvera.query.query.ui;

import com.ixvera.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 功能描述：查询的字段回显定义类，对应(select)部分
 */
public class SelectField implements Cloneable,Serializable{
	private static final long serialVersionUID = 8588968755692831769L;
	/**
	 * True only through addFunction or setFunction. fieldName then holds a complete expression
	 * rather than a column name, and tableAlias is left null.
	 */
	private boolean isFunction=false;//是否是自定义的sql函数，默认不是
	private String tableAlias;//表别名
	private String fieldName;//字段名
	private String fieldAlias;//字段别名
	
	public SelectField(boolean isFunction,String tableAlias, String fieldName, String fieldAlias) {
		this.isFunction=isFunction;
		this.tableAlias = tableAlias;
		this.fieldName = fieldName;
		this.fieldAlias = fieldAlias;
	}
	
	/**
	 * 查询主表字段名
	 * @param fieldName  主表字段名
	 * @return SelectField对象
	 */
	public static SelectField addField(String fieldName) {
		// No dot splitting happens here, unlike the two-argument form. addField("t.name") keeps
		// "t.name" as the field name with a null table alias.
		return new SelectField(false,null, fieldName, null);
	}
	
	public static SelectField addField(String fieldName,String fieldAlias) {
		// Example: addField("t1.code", "c") gives table alias t1 and field code. "a.b.c" splits
		// into three parts, fails the length check, and falls through. The whole string is then
		// kept with a null table alias.
		if(StringUtils.isNotBlank(fieldName)&&fieldName.indexOf(".")>-1){
			String[] fieldArr=fieldName.split("\\.");
			if(fieldArr.length==2){
				return new SelectField(false,fieldArr[0], fieldArr[1], fieldAlias);
			}
		}
		return new SelectField(false,null, fieldName, fieldAlias);
	}
	
	/**
	 * 查询关联表字段名	
	 * @param tableAlias 表别名
	 * @param fieldName  字段名
	 * @return SelectField对象	
	 */
	public static SelectField addJoinField(String tableAlias,String fieldName) {
		return new SelectField(false,tableAlias, fieldName, null);
	}
	
	/**
	 * 查询关联表字段名	
	 * @param tableAlias 表别名
	 * @param fieldName  字段名
	 * @param fieldAlias 字段别名
	 * @return SelectField对象	
	 */
	public static SelectField addJoinField(String tableAlias,String fieldName,String fieldAlias) {
		// The table alias is taken as given, with no check that it matches a joined table.
		return new SelectField(false,tableAlias, fieldName, fieldAlias);
	}
	
	/**
	 * 添加sql函数字段，例如json1.array_agg([数据库某个字段名])，常用于左连接分组汇总。加上函数别名用于json数据格式的返回
	 * 对应：array_agg([数据库某个字段名]) as [functionAlias]
	 * @param functionName 函数字符串例如json1.array_agg([数据库某个字段名])
	 * @param functionAlias 函数别名
	 * @return SelectField对象	
	 */
	public static SelectField addFunction(String functionName,String functionAlias) {
		// The function text goes into fieldName and the flag is set true. functionAlias becomes
		// the output name for the result.
		return new SelectField(true,null,functionName,functionAlias);
		
	}

	public boolean isFunction() {
		return isFunction;
	}

	public void setFunction(boolean isFunction) {
		this.isFunction = isFunction;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	@Override
	public Object clone() {
		SelectField obj=null;
		try {
			// Fields are Strings and a boolean, so the shallow copy shares nothing mutable.
			obj=(SelectField) super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return obj;
	}

}
