/*
 * Holds the definition of a related table used in a query condition: its table name, alias, join
 * type, the JoinField pairs linking it, and a DataCriterion filter on that table. The fields are
 * plain properties. clone returns a copy whose filter and join fields are themselves cloned, so
 * edits to the copy leave the original alone.
 */
package com.ixvera.query.query.ui;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能描述：查询条件存在表定义
 */
public class JdbcExist implements Cloneable,Serializable{
	
	private static final long serialVersionUID = 1825329906455250613L;
	
	private String existTableName;//存在的表名
	private String alias;//查询条件表别名
	private String joinType;//连接方式 如LEFT JOIN等
	/**
	 * Starts empty so addJoinField works without a setter call. setJoinFields swaps in the
	 * caller's set, and later adds then go into that set.
	 */
	private Set<JoinField> joinFields = new HashSet<JoinField>();//连接部分的字段
	private DataCriterion dataCriterion;//子表查询条件
	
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

	/**
	 * Returns the live set, so changes made through it alter this object.
	 */
	public Set<JoinField> getJoinFields() {
		return joinFields;
	}

	public void setJoinFields(Set<JoinField> joinFields) {
		this.joinFields = joinFields;
	}

	public void addJoinField(JoinField joinField) {
		this.joinFields.add(joinField);
	}

	public String getExistTableName() {
		return existTableName;
	}

	public void setExistTableName(String existTableName) {
		this.existTableName = existTableName;
	}

	public DataCriterion getDataCriterion() {
		return dataCriterion;
	}

	public void setDataCriterion(DataCriterion dataCriterion) {
		this.dataCriterion = dataCriterion;
	}
	
	@Override
	public Object clone() {
		JdbcExist obj=null;
		try {
			// super.clone copies every field by reference. The next steps replace the criterion
			// and the join-field set, the two fields that could still be shared.
			obj=(JdbcExist) super.clone();
			if(this.dataCriterion!=null) {
				obj.dataCriterion = (DataCriterion) this.dataCriterion.clone();
			}
			// A fresh set is always assigned and then filled with copies of each JoinField, so a
			// null set on the original comes out empty.
			obj.joinFields=new HashSet<JoinField>();
			if(joinFields!=null&& joinFields.size()>0) {
				for(JoinField joinField: joinFields) {
					obj.joinFields.add((JoinField) joinField.clone());
				}
			}
		} catch (CloneNotSupportedException ex) {
			// If a CloneNotSupportedException reaches here, the trace is printed and null is
			// returned to the caller.
			ex.printStackTrace();
		}
		return obj;
	}
}
