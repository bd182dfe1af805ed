package com.ixvera.query.query;

import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.rule.FieldRule;
import com.ixvera.query.query.rule.JoinType;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.query.ui.Group;
import com.ixvera.query.query.ui.JdbcExist;
import com.ixvera.query.query.ui.JdbcJoin;
import com.ixvera.query.query.ui.JoinField;
import com.ixvera.query.query.ui.Limit;
import com.ixvera.query.query.ui.Order;
import com.ixvera.query.query.ui.SelectField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Builds a query over one main table. Joins and EXISTS subqueries are keyed by alias, and the add
 * methods return this so calls can be chained.
 */
public class DataQuery implements Cloneable,Serializable{
	private static final long serialVersionUID = 8240081613165768075L;
	
	private String tableName;
	/**
	 * The main table's alias, used to stamp select fields that carry no alias of their own.
	 */
	private String alias = FieldRule.defualt_alias;
	/** 查询字段  */
	private Set<SelectField> selectFields;
	/** 查询条件 */
	private List<DataCriterion> dataCriterions;
	
	private Map<String, JdbcJoin> jdbcJoinMap;
	private Map<String, JdbcExist> jdbcExistMap;
	
	private List<Order> orders;
	private List<Group> groups;
			
	private Limit limit = null;
	
	/** 是否去重 */
	private boolean distinct;
	
	/**
	 * The table name may be null here only when called from create().
	 */
	private DataQuery(String tableName) {
		this.selectFields = new HashSet<SelectField>();
		this.dataCriterions = new ArrayList<DataCriterion>();
		this.jdbcJoinMap = new HashMap<String,JdbcJoin>();
		this.jdbcExistMap = new HashMap<String, JdbcExist>();
		this.orders = new ArrayList<Order>();
		this.groups = new ArrayList<Group>();
		this.limit = null;
		this.distinct = false;
		this.tableName = tableName;
	}
	
	private DataQuery(String tableName,String alias) {
		this.selectFields = new HashSet<SelectField>();
		this.dataCriterions = new ArrayList<DataCriterion>();
		this.jdbcJoinMap = new HashMap<String,JdbcJoin>();
		this.jdbcExistMap = new HashMap<String, JdbcExist>();
		this.orders = new ArrayList<Order>();
		this.groups = new ArrayList<Group>();
		this.limit = null;
		this.distinct = false;
		this.tableName = tableName;
		// A blank alias keeps the default, so the main alias is never blank through this path.
		if (StringUtils.isNotBlank(alias)) {
			this.alias = alias;
		}
	}
	
	/**
	 * 创建一个查询对象
	 * @param	tableName 表名
	 * @return	DataQuery 查询对象
	 */
	public static DataQuery create(String tableName) {
		Assert.isTrue(StringUtils.isNotBlank(tableName), "DataQueryException - The tableName is not null.");
		return new DataQuery(tableName);
	}
	
	/**
	 * 创建一个查询对象
	 * @param 	tableName 表名
	 * @param	alias -别名
	 * @return	DataQuery 查询对象
	 */
	public static DataQuery create(String tableName,String alias) {
		Assert.isTrue(StringUtils.isNotBlank(tableName), "DataQueryException - The tableName is not null.");
		return new DataQuery(tableName,alias);
	}
	
	/**
	 * 创建一个查询对象
	 * @return	DataQuery 查询对象
	 */
	public static DataQuery create() {
		// The table name stays null until setTableName is called.
		return new DataQuery(null);
	}
	
	/**
	 * 设置查询字段
	 */
	public DataQuery addSelectField(SelectField selectField) {
		//方法
		if (selectField.isFunction()) {
			this.selectFields.add(selectField);
		}else{
			String talias = selectField.getTableAlias();
			// A field with no alias, or with the main alias, has its alias set to the main alias;
			// the passed object itself is changed.
			if (StringUtils.isBlank(talias)||talias.equals(this.alias)) {
				selectField.setTableAlias(this.alias);
				this.selectFields.add(selectField);
			}else{
				// Any other alias must already be registered by createAlias, so joins must be
				// added before their fields. Aliases from exists() are not looked up here and fail
				// the assert.
				JdbcJoin join = this.jdbcJoinMap.get(talias);
				Assert.notNull(join, "别名["+talias+"]未定义。");
				join.addSelectField(selectField);
			}
		}
		
		return this;
	}
	
	/**
	 * 设置查询字段
	 */
	public DataQuery addSelectField(String fieldName) {
		this.addSelectField(SelectField.addField(fieldName));
		return this;
	}
	
	/**
	 * 增加查询条件。
	 * @param dataCriterion-数据查询条件。
	 * @return	DataQuery 数据查询对象。
	 */
	public DataQuery add(DataCriterion dataCriterion) {
		// Null criteria are ignored rather than stored.
		if (dataCriterion!=null) {
			dataCriterions.add(dataCriterion);
		}
		return this;
	}
	
	/**
	 * 移除数据查询条件
	 * @param dataCriterion-数据查询条件
	 * @return	DataQuery 数据查询对象
	 */
	public DataQuery remove(DataCriterion dataCriterion) {
		if (dataCriterion!=null) {
			// Removal matches by DataCriterion.equals and drops only the first match.
			dataCriterions.remove(dataCriterion);
		}
		return this;
	}
	
	/**
	 * 添加一个数据连接项，默认的联接类型是LEFT_OUTER_JOIN。
	 * <br/><h2>Demo：</h2>
	 * 	DataQuery demoQuery = DataQuery.create(SystemSql.sys_table)<br/>
	 * 		.addSelectField(SelectField.addField("id_"))<br/>
	 * 		.addSelectField(SelectField.addField("code_"))<br/>
	 * 		.add(DataCriterion.like("code_").setValue("code_"))<br/>
	 * 		.createAlias("tableGroups", "tableGroups", JoinField.addField("table_id_","id_"));<br/>
	 * <br/>
	 * @param 	jsonTableName	-	关联表名称
	 * @param 	alias		-	连接表的别名
	 * @param 	joinFields	-	连接字段
	 * @return	DataQuery  数据查询对象。
	 */
	public DataQuery createAlias(String jsonTableName, String alias,JoinField... joinFields) {
		return createAlias(jsonTableName,alias,JoinType.LEFT_OUTER_JOIN,joinFields);
	}
	
	/**
	 * 添加一个数据连接项，使用指定的联接类型。
	 * <br/><h2>Demo：</h2>
	 * 	DataQuery demoQuery = DataQuery.create(SystemSql.sys_table)<br/>
	 * 		.addSelectField(SelectField.addField("id_"))<br/>
	 * 		.addSelectField(SelectField.addField("code_"))<br/>
	 * 		.add(DataCriterion.like("code_").setValue("code_"))<br/>
	 * 		.createAlias("tableGroups", "tableGroups", JoinType.LEFT_OUTER_JOIN,JoinField.addField("table_id_","id_"));<br/>
	 * <br/>
	 * @param 	jsonTableName	-	关联表名称
	 * @param 	alias		-	连接表的别名
	 * @param	joinType	-	联接类型
	 * @param 	joinFields	-	连接字段
	 * @return	DataQuery  数据查询对象。
	 */
	public DataQuery createAlias(String jsonTableName, String alias,String joinType, JoinField... joinFields) {
		Assert.notNull(jsonTableName, "DataQueryException - The jsonTableName is not null.");
		Assert.notNull(alias, "DataQueryException - The alias is not null.");
		// This check against the current main alias ignores case, while the two map checks below
		// match case exactly.
		Assert.isTrue(!this.alias.equalsIgnoreCase(alias), "DataQueryException - The alias can not be \""+FieldRule.defualt_alias+"\".");
		// Joins and EXISTS clauses share one alias namespace, so an alias may be used by only one
		// of them.
		Assert.isTrue(!jdbcJoinMap.containsKey(alias), "DataQueryException - The alias is occupied.");
		Assert.isTrue(!jdbcExistMap.containsKey(alias), "DataQueryException - The alias is occupied.");
		
		// Any non-null string is accepted; the JoinType constants are the expected values.
		Assert.notNull(joinType, "DataQueryException - The joinType is not null.");
		
		JdbcJoin jdbcJoin = new JdbcJoin();
		jdbcJoin.setJsonTableName(jsonTableName);
		jdbcJoin.setAlias(alias);
		jdbcJoin.setJoinType(joinType);
		// Null or empty joinFields give a join with no join fields.
		if (joinFields!=null&&joinFields.length>0) {
			for (JoinField joinField : joinFields) {
				jdbcJoin.addJoinField(joinField);
			}
		}
		jdbcJoinMap.put(alias, jdbcJoin);
		return this;
	}
	
	/**
	 * EXISTS 查询 SQL 语句
	 * @param 	existTableName - 相关表名称
	 * @param 	alias - 别名
	 * @param 	dataCriterion - 子查询的查询条件。
	 * @param 	joinFields - 连接字段。
	 * @return	数据查询对象。
	 */
	public DataQuery exists(String existTableName,String alias,DataCriterion dataCriterion,JoinField... joinFields) {
		// The literal equals ExistType.EXISTS.
		return exists(existTableName,alias,"EXISTS",dataCriterion,joinFields);
	}
	
	/**
	 * EXISTS 查询 SQL 语句
	 * @param 	existTableName - 相关表名称
	 * @param 	alias - 别名
	 * @param 	joinFields - 连接字段。
	 * @return	数据查询对象。
	 */
	public DataQuery exists(String existTableName,String alias,JoinField... joinFields) {
		return exists(existTableName,alias,"EXISTS",null,joinFields);
	}
	
	/**
	 * NOT EXISTS 查询 SQL 语句
	 * @param 	existTableName - 相关表名称
	 * @param 	alias - 别名
	 * @param 	dataCriterion - 子查询的查询条件。
	 * @param 	joinFields - 连接字段。
	 * @return	数据查询对象。
	 */
	public DataQuery notExists(String existTableName,String alias, DataCriterion dataCriterion,JoinField... joinFields) {
		return exists(existTableName,alias,"NOT EXISTS",dataCriterion,joinFields);
	}
	
	/**
	 * NOT EXISTS 查询 SQL 语句
	 * @param 	existTableName - 相关表名称
	 * @param 	alias - 别名
	 * @param 	joinFields - 连接字段。
	 * @return	数据查询对象。
	 */
	public DataQuery notExists(String existTableName,String alias, JoinField... joinFields) {
		return exists(existTableName,alias,"NOT EXISTS",null,joinFields);
	}
	
	/**
	 * 主类中存在判断
	 * @param existTableName - 存在判断表的名称
	 * @param alias - 别名
	 * @param existType - 判断类型
	 * @param dataCriterion - 子查询的查询条件
	 * @param joinFields - 连接字段
	 * @return DataQuery 数据查询对象。
	 */
	private DataQuery exists(String existTableName,String alias, String existType, DataCriterion dataCriterion,JoinField... joinFields) {
		// Shared by exists and notExists; dataCriterion may be null, meaning no extra subquery
		// condition.
		Assert.notNull(existTableName, "DataQueryException - The existTableName is not null.");
		Assert.notNull(alias, "DataQueryException - The alias is not null.");
		Assert.isTrue(!this.alias.equalsIgnoreCase(alias), "DataQueryException - The alias can not be \""+FieldRule.defualt_alias+"\".");
		Assert.isTrue(!jdbcJoinMap.containsKey(alias), "DataQueryException - The alias is occupied.");
		Assert.isTrue(!jdbcExistMap.containsKey(alias), "DataQueryException - The alias is occupied.");
		
		JdbcExist jdbcExist = new JdbcExist();
		jdbcExist.setExistTableName(existTableName);
		jdbcExist.setAlias(alias);
		jdbcExist.setJoinType(existType);
		jdbcExist.setDataCriterion(dataCriterion);
		if (joinFields!=null && joinFields.length>0) {
			for (JoinField joinField : joinFields) {
				jdbcExist.addJoinField(joinField);
			}
		}
		jdbcExistMap.put(alias, jdbcExist);
		return this;
	}
	
	/**
	 * 数据查询--添加排序
	 * @param order 排序
	 * @return DataQuery 数据查询对象。
	 */
	public DataQuery addOrder(Order order) {
		if (order!=null) {
			this.orders.add(order);
		}
		return this;
	}
	
	/**
	 * 数据查询--添加排序
	 * @param orders 排序
	 * @return DataQuery 数据查询对象。
	 */
	public DataQuery addOrder(Order... orders) {
		// A null array throws here; null elements are skipped by addOrder(Order).
		for (Order order : orders) {
			this.addOrder(order);
		}
		return this;
	}
	
	/**
	 * 添加分组
	 * @param group
	 * @return DataQuery
	 */
	public DataQuery addGroup(Group group) {
		if (group!=null) {
			this.groups.add(group);
		}
		return this;
	}
	
	/**
	 * The getters return the live collections, so changing them changes this query.
	 */
	public Map<String, JdbcJoin> getJdbcJoinMap() {
		return jdbcJoinMap;
	}
	
	public Map<String, JdbcExist> getJdbcExistMap() {
		return jdbcExistMap;
	}
	
	public List<Order> getOrders() {
		return orders;
	}
	
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	
	public List<Group> getGroups() {
		return groups;
	}
	
	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
	
	/**
	 * Passing null removes paging.
	 */
	public void setLimit(Limit limit) {
		this.limit = limit;
	}
	
	/**
	 * 数据查询分页--设置页码和页数量
	 * @param curPage int 当前页码
	 * @param pageSize int 每页数量
	 * @return	DataQuery 数据查询对象。
	 */
	public DataQuery setLimit(int curPage,int pageSize) {
		// An existing Limit is updated in place, so a Limit given earlier to setLimit(Limit)
		// changes too.
		if (this.limit==null) {
			this.limit = Limit.create(curPage, pageSize);
		}else{
			limit.setCurPage(curPage);
			limit.setPageSize(pageSize);
		}
		return this;
	}

	/**
	 * 数据查询分页--设置当前页码
	 * @param curPage int 当前页
	 * @return	DataQuery 数据查询对象。
	 */
	public DataQuery setCurPage(int curPage) {
		if (this.limit==null) {
			// The page size here comes from the defaults of Limit.create().
			this.limit = Limit.create();
		}
		limit.setCurPage(curPage);
		return this;
	}
	
	public Limit getLimit() {
		return limit;
	}
	
	public String getTableName() {
		return tableName;
	}

	public DataQuery setTableName(String tableName) {
		this.tableName = tableName;
		return this;
	}

	/**
	 * Unlike create, this stores a blank or null alias as given.
	 */
	public DataQuery setTableName(String tableName,String alias) {
		this.tableName = tableName;
		this.alias = alias;
		return this;
	}
	
	public String getAlias() {
		return alias;
	}
		
	public List<DataCriterion> getDataCriterions() {
		return dataCriterions;
	}
	
	public Set<SelectField> getSelectFields() {
		return selectFields;
	}

	public void setSelectFields(Set<SelectField> selectFields) {
		this.selectFields = selectFields;
	}

	/**
	 * Select fields added earlier keep the alias they were stamped with.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDataCriterions(List<DataCriterion> dataCriterions) {
		this.dataCriterions = dataCriterions;
	}

	/** 表连接 */
	public void setJdbcJoinMap(Map<String, JdbcJoin> jdbcJoinMap) {
		this.jdbcJoinMap = jdbcJoinMap;
	}

	/** 存在判断 */
	public void setJdbcExistMap(Map<String, JdbcExist> jdbcExistMap) {
		this.jdbcExistMap = jdbcExistMap;
	}

	/** 是否去重查询 */
	public boolean isDistinct() {
		return distinct;
	}

	/** 是否去重查询 */
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	/**
	 * Limit, select fields, criteria, join map and exist map are copied element by element; orders
	 * and groups are copied into new lists.
	 */
	@Override
	public Object clone() {
		DataQuery obj = null;
		try {
			obj = (DataQuery)super.clone();
			
			obj.limit = limit == null ? null : (Limit)limit.clone();
			
			obj.selectFields = new HashSet<SelectField>();
			// A null or empty set yields an empty set in the copy.
			if(selectFields!=null && selectFields.size()>0) {
				for (SelectField selectField : selectFields) {
					obj.selectFields.add((SelectField)selectField.clone());
				}
			}
			
			obj.dataCriterions = new ArrayList<DataCriterion>();
			if(dataCriterions!= null && dataCriterions.size()>0) {
				for (DataCriterion jdbcCriterion : dataCriterions) {
					obj.dataCriterions.add((DataCriterion)jdbcCriterion.clone());
				}
			}
			
			obj.jdbcJoinMap = new HashMap<String, JdbcJoin>();
			if(jdbcJoinMap.size()>0) {
				for (Entry<String, JdbcJoin> entry : jdbcJoinMap.entrySet()) {
					obj.jdbcJoinMap.put(entry.getKey(),(JdbcJoin)entry.getValue().clone());
				}
			}
			
			obj.orders = new ArrayList<Order>(orders);
			obj.groups = new ArrayList<Group>(groups);
			
			obj.jdbcExistMap = new HashMap<String, JdbcExist>();
			if(jdbcExistMap.size()>0) {
				for (Entry<String, JdbcExist> entry : jdbcExistMap.entrySet()) {
					obj.jdbcExistMap.put(entry.getKey(),(JdbcExist)entry.getValue().clone());
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	    return obj;
	}
	
}
