package com.ixvera.query.query.rule;

/**
 * Comparison values are literal SQL operator text; isNotNull, isNull and custom are names rather
 * than SQL text.
 */
public class Connect {

    /** eq */
    public static final String eq = "=";
    /** lt 小于 */
    public static final String lt = "<";
    /** lte 小于等于 */
    public static final String lte = "<=";
    /** gt 大于 */
    public static final String gt = ">";
    /** gte 大于等于 */
    public static final String gte = ">=";
    /** ne 不等于 */
    public static final String ne = "<>";
    /** like */
    public static final String like = "like";
    /** not like */
    public static final String notLike = "not like";
    /** between */
    public static final String between = "between";
    /** in */
    public static final String in = "in";
    /**
     * Uses the same two-word form as notLike.
     */
    public static final String notIn = "not in";
    
    /** is not null */
    public static final String isNotNull = "isNotNull";
    /** is null */
    public static final String isNull = "isNull";

    
    /** 关联逻辑 or */
    public static final String or = "or";
    /** 关联逻辑 and */
    public static final String and = "and";
    /** 反义逻辑 not */
    public static final String not = "not";
    
    /** 自定义规则  */
    public static final String custom = "custom";
}
