/*
 * Pairs a field of the main table with a field of the related table for a join. The constructors
 * are private, so instances come only from the create factories. clone is a plain field copy.
 */
package com.ixvera.query.query.ui;

import java.io.Serializable;

/**
 * 功能描述：连接字段类
 */
public class JoinField implements Cloneable,Serializable {
	private static final long serialVersionUID = 4544299828359710409L;
	private String mainField;
	private String subField;

	/**
	 * Left private so the create factories are the only way to build one. This form leaves both
	 * fields null for the setters to fill.
	 */
	private JoinField() {
	}

	private JoinField(String mainField, String subField) {
		this.mainField = mainField;
		this.subField = subField;
	}

	public static JoinField create() {
		return new JoinField();
	}

	public static JoinField create(String mainField, String subField) {
		return new JoinField(mainField, subField);
	}

	public String getMainField() {
		return mainField;
	}

	public void setMainField(String mainField) {
		this.mainField = mainField;
	}

	public String getSubField() {
		return subField;
	}

	public void setSubField(String subField) {
		this.subField = subField;
	}

	/**
	 * A shallow copy suffices because both fields are immutable Strings.
	 */
	@Override
	public Object clone() {
		JoinField obj=null;
		try {
			obj= (JoinField) super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return obj;
	}
}
