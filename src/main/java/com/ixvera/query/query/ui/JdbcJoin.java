/*
 * Describes a table joined into a query: its table name, alias and join type, the SelectField
 * columns read from it, and the JoinField pairs that connect it. The two sets are filled through
 * add methods or replaced through setters. clone copies both sets element by element, so the copy
 * can be changed without touching the original.
 */
package com.ixvera.query.query.ui;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能描述：关联表定义
 */
public class JdbcJoin implements Cloneable,Serializable{
	
	private static final long serialVersionUID = -2378747414365149296L;
			
	private String jsonTableName;//关联表名
	private String alias;//别名
	private String joinType;//连接方式 如LEFT JOIN等
	/**
	 * Both sets are HashSets. SelectField and JoinField define no equals or hashCode, so two
	 * separately built entries with equal fields are both kept.
	 */
	private Set<SelectField> selectFields = new HashSet<SelectField>();//查询的字段信息
	private Set<JoinField> joinFields = new HashSet<JoinField>();//连接部分的字段

	public String getJsonTableName() {
		return jsonTableName;
	}

	public void setJsonTableName(String jsonTableName) {
		this.jsonTableName = jsonTableName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public Set<JoinField> getJoinFields() {
		return joinFields;
	}

	public void setJoinFields(Set<JoinField> joinFields) {
		this.joinFields = joinFields;
	}

	public void addJoinField(JoinField joinField) {
		this.joinFields.add(joinField);
	}

	public Set<SelectField> getSelectFields() {
		return selectFields;
	}

	public void setSelectFields(Set<SelectField> selectFields) {
		this.selectFields = selectFields;
	}
	
	public void addSelectField(SelectField selectField) {
		this.selectFields.add(selectField);
	}
	
	@Override
	public Object clone() {
		JdbcJoin obj=null;
		try {
			// The string fields may stay shared after this shallow copy because strings cannot
			// change; only the two sets need replacing.
			obj=(JdbcJoin) super.clone();
			// New sets of cloned select fields and join fields keep edits on the copy off the
			// original. A null set becomes empty.
			obj.selectFields=new HashSet<SelectField>();
			if(selectFields!=null&& selectFields.size()>0) {
				for(SelectField selectField: selectFields) {
					obj.selectFields.add((SelectField) selectField.clone());
				}
			}
			obj.joinFields=new HashSet<JoinField>();
			if(joinFields!=null&& joinFields.size()>0) {
				for(JoinField joinField: joinFields) {
					obj.joinFields.add((JoinField) joinField.clone());
				}
			}
		} catch (CloneNotSupportedException ex) {
			// On a CloneNotSupportedException the trace is printed and null is returned.
			ex.printStackTrace();
		}
		return obj;
	}
	
}
