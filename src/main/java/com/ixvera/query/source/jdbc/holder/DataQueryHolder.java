/*
 * Renders a list of DataCriterion objects into a SQL condition string for the dialect in sqlWarp.
 * getSQL walks the criteria, recursing into nested and, or and not groups, and delegates value
 * rendering to formate and column naming to formatPropertyName; criteriaIn and criteriaBetween
 * build the multi-value forms. Values are written into the SQL text itself rather than bound as
 * parameters.
 */
package com.ixvera.query.source.jdbc.holder;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.sqlWarp.FunctionWarp;
import com.ixvera.query.sqlWarp.SqlWarp;
import com.ixvera.query.utils.TypeHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 查询辅助类
 */
@SuppressWarnings({ "unchecked" })
class DataQueryHolder {
	private SqlWarp sqlWarp = null;
	
	public DataQueryHolder(SqlWarp sqlWarp) {
		this.sqlWarp = sqlWarp;
	}
	/**
	 * 生成SQL语句
	 * @param dataCriterion
	 * @return
	 */
	public String getSQL(String alias, DataCriterion dataCriterion) {
		if (dataCriterion == null) return "";
		List<DataCriterion> dataCriterions = new ArrayList<DataCriterion>();
		dataCriterions.add(dataCriterion);
		return getSQL(alias, dataCriterions);
	}
	
	public String getSQL(String alias, List<DataCriterion> dataCriterions) {
		// Criteria that are null or have a blank connect are skipped; the rest are joined with
		// and.
		if (dataCriterions.size() == 0) return "";
		StringBuffer sb = new StringBuffer();
		Iterator<DataCriterion> it = dataCriterions.iterator();
		while (it.hasNext()) {
			DataCriterion dataCriterion = it.next(); 
			if (dataCriterion == null) {
				continue;
			}
			
			String propertyName = this.formatPropertyName(alias, dataCriterion.getPropertyName());
			String connect = dataCriterion.getConnect();
			Object value = dataCriterion.getValue();
			Object otherValue = dataCriterion.getOtherValue();
			
			if (StringUtils.isBlank(connect)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			
			List<DataCriterion> criterions = null;
			int k = 0;
			String matchMode;
			
			switch (connect) {
			case "and" :
				// For group connects the value holds the child criteria; each child is rendered by
				// the single-criterion getSQL, which returns an empty string for null.
				criterions = (ArrayList<DataCriterion>)value;
				for (DataCriterion criterionTemp : criterions) {
					if (k++ > 0) {
						sb.append(" and ");
					}
					sb.append(getSQL(alias, criterionTemp));
				}
				break;
			case "or" :
				criterions = (ArrayList<DataCriterion>)value;
				// Or groups are parenthesized so they bind correctly when the caller joins them
				// with and.
				sb.append("(");
				k = 0;
				for (DataCriterion criterionTemp : criterions) {
					if (k++ > 0) {
						sb.append(" or ");
					}
					sb.append(getSQL(alias, criterionTemp));
				}
				sb.append(")");
				break;
			case "not" :
				criterions = (ArrayList<DataCriterion>)value;
				sb.append(" not ");
				// A lone or child already brings its own parentheses, giving not (a or b) without
				// doubling them.
				if (criterions.size() == 1 && "or".equals(criterions.get(0).getConnect())) {
					sb.append(getSQL(alias, criterions.get(0)));
				} else {
					sb.append("(");
					k = 0;
					for (DataCriterion criterionTemp : criterions) {
						if (criterionTemp != null) {
							if (k++ > 0) {
								sb.append(" and ");
							}
							sb.append(getSQL(alias, criterionTemp));
						}
					}
					sb.append(")");
				}
				break;
			case "between" :
				sb.append(this.criteriaBetween(propertyName, value, otherValue));
				break;
			case "in" :
				sb.append(this.criteriaIn(propertyName, connect, (Object[])value));
				break;
			case "not in" :
				sb.append(this.criteriaIn(propertyName, connect, (Object[])value));
				break;
			case "like" :
				matchMode = dataCriterion.getMatchMode();
				sb.append(propertyName).append(" ").append(connect).append(" ");
				// Wildcards wrap the value before formatting: ANYWHERE turns ab into %ab%, START
				// into ab%, END into %ab; other modes keep it as is.
				switch (matchMode) {
					case "ANYWHERE" : value = "%" + value + "%"; break;
					case "START" : value = value + "%"; break;
					case "END" : value = "%" + value; break;
					default : break;
				}
				sb.append(this.formate(value));
				break;
			case "not like" :
				matchMode = dataCriterion.getMatchMode();
				sb.append(propertyName).append(" ").append(connect).append(" ");
				switch (matchMode) {
					case "ANYWHERE" : value = "%" + value + "%"; break;
					case "START" : value = value + "%"; break;
					case "END" : value = "%" + value; break;
					default : break;
				}
				sb.append(this.formate(value));
				break;
			case "isNull" :
				sb.append(propertyName).append(" is null");
				break;
			case "isNotNull" :
				sb.append(propertyName).append(" is not null");
				break;
			case "custom" :// 由用户自定义的语句
				// The value text is inserted verbatim inside parentheses.
				sb.append("(").append(value).append(")");
				break;
			default : 
				// Any other connect string is written as the operator between the column and the
				// formatted value.
				sb.append(propertyName).append(" ").append(connect).append(" ");
				sb.append(this.formate(value));
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 拼装between条件查询语句
	 * @return
	 */
	private String criteriaBetween(String propertyName, Object less, Object biggish) {
		StringBuffer sb = new StringBuffer();
		sb.append(propertyName).append(" between ").append(this.formate(less));
		sb.append(" and ").append(this.formate(biggish));
		return sb.toString();
	}
	
	/**
	 * 拼装in查询语句（解决value太多-----每1000个值分批次进行，in用or连接，not in用and连接）
	 * @return
	 */
	private String criteriaIn(String propertyName, String connect, Object[] array) {
		// An empty array still yields p in (), with nothing inside.
		if (array.length == 0) {
			return propertyName + " " + connect + " ()";
		}
		boolean hasNext = true;
		StringBuffer sb = new StringBuffer();
		sb.append(propertyName).append(" " + connect + " (");
		for (int i = 0; i < array.length; i++) {
			hasNext = i < array.length - 1;
			sb.append(this.formate(array[i])).append(",");
			// Every 1000 values close a group; 2500 values give p in (1..1000) or p in
			// (1001..2000) or p in (2001..2500), joined by and for not in, and the whole is
			// parenthesized only when there are more than 1000 values.
			if ((i+1)%1000 == 0 || !(hasNext)) {
				sb.deleteCharAt(sb.length()-1).append(")");
				if (hasNext) {
					sb.append("not in".equals(connect) ? " and " : " or ").append(propertyName).append(" " + connect + " (");
				}
			}
		}
		if (array.length > 1000) {
			return "(" + sb.toString() + ")";
		}
		return sb.toString();
	}

	/**
	 * 格式化数据,获取SQL语句中的值部分
	 * @param value
	 * @return
	 */
	private String formate(Object value) {
		// Null or blank values render as the SQL literal null.
		if (StringUtils.isBlank(value)) {//null或空字符串，直接返回null。
			return "null";
		}
		String sqlValue = "";
		if (TypeHelper.isString(value)) {// String类型

			String str = (String)value;
			//系统时间函数
			if ("$sysdate".equals(str)) {
				sqlValue = FunctionWarp.getFunctionValue(sqlWarp, str);
			} else {
				sqlValue = sqlWarp.stringFormate(str);
			}
		} else if (TypeHelper.isDate(value)) {// Date类型

			String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)value);
			sqlValue = sqlWarp.dateCharWarp(dateStr);
		} else if (TypeHelper.isTimestamp(value)) {// 时间戳类型

			String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
			.format((Timestamp)value);
			sqlValue = sqlWarp.timestampCharWarp(timeStr);
		} else if (TypeHelper.isNumber(value)) {// BigDecimal,Integer等数字类型

			sqlValue = value.toString();
		}
		// Values of any type not matched above yield an empty string.
		return sqlValue;
	}
	
	/**
	 * 获取propertyName字段
	 * @param propertyName
	 * @return
	 */
	private String formatPropertyName(String alias, String propertyName) {
		if (StringUtils.isNotBlank(propertyName)) {
			if (StringUtils.isNotBlank(alias) 
					&& propertyName.indexOf(".") == -1) {//不带"."
				// Alias t and name give t.name; names already containing a dot keep their own
				// qualifier.
				propertyName = alias + "." + propertyName;
			}
			propertyName = FunctionWarp.fieldFunction(sqlWarp, propertyName);
		}
		return propertyName;
	}
}
