package com.ixvera.query.query.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：查询条件，由DataCriteria创建
 */
public class DataCriterion implements Cloneable,Serializable{
	private static final long serialVersionUID = -3161428352546178504L;
	private String propertyName;//属性名
	private String connect;//运算符，见Connect
	/**
	 * The single operand, an Object[] for in/not in, the child list for and/or/not, or the SQL
	 * text for custom.
	 */
	private Object value;
	private Object otherValue;//between的上限
	private String matchMode;//like的匹配模式，见MatchMode

	public DataCriterion(String propertyName, String connect, Object value) {
		this(propertyName, connect, value, null, null);
	}

	public DataCriterion(String propertyName, String connect, Object value, Object otherValue, String matchMode) {
		this.propertyName = propertyName;
		this.connect = connect;
		this.value = value;
		this.otherValue = otherValue;
		this.matchMode = matchMode;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getConnect() {
		return connect;
	}

	public Object getValue() {
		return value;
	}

	public Object getOtherValue() {
		return otherValue;
	}

	public String getMatchMode() {
		return matchMode;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
		DataCriterion obj=null;
		try {
			obj=(DataCriterion) super.clone();
			// The children of and/or/not are cloned into a new list, so edits on the copy stay off
			// the original.
			if(value instanceof List) {
				List<DataCriterion> criterions = new ArrayList<DataCriterion>();
				for(DataCriterion criterion : (List<DataCriterion>) value) {
					criterions.add(criterion == null ? null : (DataCriterion) criterion.clone());
				}
				obj.value = criterions;
			}
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return obj;
	}
}
