/*
 * SQL join keyword strings; DataQuery.createAlias uses LEFT_OUTER_JOIN when no join type is given.
 */
package com.ixvera.query.query.rule;

public class JoinType {
	//左外关联,此连接类型显示指定左表的全部内容。
	public static final String LEFT_OUTER_JOIN = "LEFT JOIN";
	//全外关联,表显示全部行。
	public static final String FULL_JOIN = "FULL JOIN";
	//内部关联,在表中存在至少一个匹配时，内部连接从表中返回行。
	public static final String INNER_JOIN = "INNER JOIN";
	//右外关联,此连接类型显示指定右表的全部内容。
	public static final String RIGHT_OUTER_JOIN = "RIGHT JOIN";
}
