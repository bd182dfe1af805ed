/*
 * Static factories that build DataCriterion query conditions from a property name, an operator
 * string such as "=", "like" or "in", and up to two values plus a match mode. Every public factory
 * funnels into the five-argument create, and unused slots are left null. The overloads taking
 * allowNull return null for a blank value. and/or drop null entries and unwrap a single survivor,
 * so those null results can be passed straight into a group and simply vanish. not, and/or groups
 * and the "custom" forms leave the property null and carry a list or a raw SQL fragment as the
 * value.
 */
package com.ixvera.query.query.ui;

import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：查询参数设置工具类
 */
public class DataCriteria {
	/*	
	操作符                             	示例                                        含义
	=								eq(name,"jin")                      name=jin
	<>                                ne(age,5)                        age<>5
	>                                 gt(age,5)                        age>5
	>=                                gte(age,5)                      age>=5
	<                                 lt(age,5)                        age<5
	<=                                lte(age,5)                      age<=5
	like                              like(name,"j",matchMode)           name like j
	not like                          notLike(name,"j",matchMode)      name not like j
	between                           between(age,5,10)                age between(5,10)
	in                                in(age,array)                    age in array
	not in                            notIn(age,array)                 age not in array
	is not null                       isNotNull(age)                   age is not null
	is null                           isNull(age)                       age is null
	 */

    private static DataCriterion create(String propertyName, String connect, Object value, Object otherValue, String matchMode) {
        // This is the only place a DataCriterion is constructed; the shorter overloads below fill
        // the missing slots with null.
        return new DataCriterion(propertyName, connect, value, otherValue, matchMode);
    }

    /**
     * Used by isNull and isNotNull, which need only a property and an operator.
     */
    private static DataCriterion create(String propertyName, String connect) {
        return create(propertyName, connect, null, null, null);
    }

    /**
     * Used by like and notLike: a value plus a match mode, with no second value.
     */
    private static DataCriterion create(String propertyName, String connect, Object value, String matchMode) {
        return create(propertyName, connect, value, null, matchMode);
    }

    private static DataCriterion create(String propertyName, String connect, Object value) {
        return create(propertyName, connect, value, null, null);
    }

    /**
     * Used by between, where value is the lower bound and otherValue the upper.
     */
    private static DataCriterion create(String propertyName, String connect, Object value, Object otherValue) {
        return create(propertyName, connect, value, otherValue, null);
    }

    public static DataCriterion eq(String propertyName, Object value) {
        return create(propertyName, "=", value);
    }

    public static DataCriterion eq(String propertyName, Object value, boolean allowNull) {
        // With allowNull false, a value that StringUtils.isNotBlank rejects yields null instead of
        // a criterion. For example, eq("name", "", false) returns null, and and(x, that) then
        // reduces to x alone. The lt, lte, gt, gte, ne and like/notLike overloads below apply the
        // same guard.
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return eq(propertyName, value);
    }

    public static DataCriterion lt(String propertyName, Object value) {
        return create(propertyName, "<", value);
    }

    public static DataCriterion lt(String propertyName, Object value, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return lt(propertyName, value);
    }

    public static DataCriterion lte(String propertyName, Object value) {
        return create(propertyName, "<=", value);
    }

    public static DataCriterion lte(String propertyName, Object value, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return lte(propertyName, value);
    }

    public static DataCriterion gt(String propertyName, Object value) {
        return create(propertyName, ">", value);
    }

    public static DataCriterion gt(String propertyName, Object value, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return gt(propertyName, value);
    }

    public static DataCriterion gte(String propertyName, Object value) {
        return create(propertyName, ">=", value);
    }

    public static DataCriterion gte(String propertyName, Object value, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return gte(propertyName, value);
    }

    public static DataCriterion ne(String propertyName, Object value) {
        return create(propertyName, "<>", value);
    }

    public static DataCriterion ne(String propertyName, Object value, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        // Builds through create directly rather than through the two-argument ne, with the same
        // operator and value.
        return create(propertyName, "<>", value);
    }

    /**
     * 使用like进行模糊查询时，参数字符串中含有%会被当作模糊匹配通配符，实际上用户可能不期望如此，使用前请特别注意。
     * 如果含有%，并且%不是作为通配符存在，则调用 like(String propertyName, String value, String matchMode)
     */
    public static DataCriterion like(String propertyName, String value) {
        // The mode is picked from the value's ends. "abc%" or "%abc" goes with NONE, while "abc",
        // "a%c" or a blank value goes with ANYWHERE.
        if (StringUtils.isNotBlank(value) && (value.startsWith("%") || value.endsWith("%"))) {
            return like(propertyName, value, "NONE");
        }
        return like(propertyName, value, "ANYWHERE");
    }

    /**
     * 最好的方法就是直接使用确定的匹配模式like(String,String,"NONE")或者like(String,String,"ANYWHERE")
     */
    public static DataCriterion like(String propertyName, String value, String matchMode) {
        // matchMode is checked with Assert.notNull before the criterion is built. Unlike value, it
        // is never defaulted here.
        Assert.notNull(matchMode);
        return create(propertyName, "like", value, matchMode);
    }

    public static DataCriterion like(String propertyName, String value, String matchMode, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return like(propertyName, value, matchMode);
    }

    /**
     * 使用like进行模糊查询时，参数字符串中含有%会被当作模糊匹配通配符，实际上用户可能不期望如此，使用前请特别注意。
     * 如果含有%，并且%不是作为通配符存在，则调用 notLike(String propertyName, String value, String matchMode)
     */
    public static DataCriterion notLike(String propertyName, String value) {
        // Same choice as like: a leading or trailing % selects NONE; otherwise ANYWHERE is used.
        if (StringUtils.isNotBlank(value) && (value.startsWith("%") || value.endsWith("%"))) {
            return notLike(propertyName, value, "NONE");
        }
        return notLike(propertyName, value, "ANYWHERE");
    }

    /**
     * 最好的方法就是直接使用确定的匹配模式notLike(String,String,"NONE")或者notLike(String,String,"ANYWHERE")
     */
    public static DataCriterion notLike(String propertyName, String value, String matchMode) {
        Assert.notNull(matchMode);
        return create(propertyName, "not like", value, matchMode);
    }

    public static DataCriterion notLike(String propertyName, String value, String matchMode, boolean allowNull) {
        if (!allowNull && !StringUtils.isNotBlank(value)) {
            return null;
        }
        return notLike(propertyName, value, matchMode);
    }

    /**
     * less is stored as the first value and biggish as the second. No ordering check is made, so
     * the caller keeps less first.
     */
    public static DataCriterion between(String propertyName, Object less, Object biggish) {
        return create(propertyName, "between", less, biggish);
    }

    public static DataCriterion in(String propertyName, Object[] array) {
        // The array is checked with Assert.notEmpty and stored as the single value.
        Assert.notEmpty(array);
        return create(propertyName, "in", array);
    }

    public static DataCriterion in(String propertyName, Collection<? extends Object> collection) {
        Assert.notEmpty(collection);
        // The collection is converted to an Object[] so both overloads store the same value shape.
        // The array overload then repeats the emptiness check.
        Object[] array = collection.toArray(new Object[collection.size()]);
        return in(propertyName, array);
    }

    public static DataCriterion notIn(String propertyName, Object[] array) {
        Assert.notEmpty(array);
        return create(propertyName, "not in", array);
    }

    public static DataCriterion notIn(String propertyName, Collection<? extends Object> collection) {
        Assert.notEmpty(collection);
        Object[] array = collection.toArray(new Object[collection.size()]);
        return notIn(propertyName, array);
    }

    public static DataCriterion not(DataCriterion dataCriterion) {
        // A single criterion is wrapped in a one-element list so both not overloads store a list
        // as the value. Unlike and/or, null entries are not filtered here.
        List<DataCriterion> dataCriterions = new ArrayList<DataCriterion>();
        dataCriterions.add(dataCriterion);
        return not(dataCriterions);
    }

    public static DataCriterion not(List<DataCriterion> dataCriterions) {
        return create(null, "not", dataCriterions);
    }

    public static DataCriterion isNotNull(String propertyName) {
        return create(propertyName, "isNotNull");
    }

    public static DataCriterion isNull(String propertyName) {
        return create(propertyName, "isNull");
    }

    public static DataCriterion isNotEmptyString(String propertyName) {
        // No property is set. The property name is concatenated in front of fixed comparison text
        // and stored as a "custom" fragment, the same shape customSQL produces.
        return create(null, "custom", propertyName + " <>'' ");
    }

    public static DataCriterion isEmptyString(String propertyName) {
        return create(null, "custom", propertyName + "='' ");
    }

    /**
     * 类似 a>b a<b
     */
    public static DataCriterion customSQL(String customSQL) {
        // A blank fragment gives null, so passing it to and/or leaves it out of the group.
        if (StringUtils.isNotBlank(customSQL)) {
            return create(null, "custom", customSQL);
        }
        return null;
    }

    public static DataCriterion or(DataCriterion dataCriterion1, DataCriterion dataCriterion2) {
        List<DataCriterion> dataCriterions = new ArrayList<DataCriterion>();
        // Null arguments are skipped. Two nulls give an empty list, which the list overload turns
        // into null.
        if (dataCriterion1 != null) {
            dataCriterions.add(dataCriterion1);
        }
        if (dataCriterion2 != null) {
            dataCriterions.add(dataCriterion2);
        }
        return or(dataCriterions);
    }

    public static DataCriterion or(DataCriterion... dataCriterions) {
        // A null or empty varargs array returns null at once; otherwise null entries are filtered
        // before grouping.
        if (dataCriterions != null && dataCriterions.length > 0) {
            List<DataCriterion> dataCriterionList = new ArrayList<DataCriterion>();
            for (DataCriterion dataCriterion : dataCriterions) {
                if (dataCriterion != null) {
                    dataCriterionList.add(dataCriterion);
                }
            }
            return or(dataCriterionList);
        }
        return null;
    }

    public static DataCriterion or(List<DataCriterion> dataCriterions) {
        return addMoreDataCriterion("or", dataCriterions);
    }

    public static DataCriterion and(DataCriterion dataCriterion1, DataCriterion dataCriterion2) {
        List<DataCriterion> dataCriterions = new ArrayList<DataCriterion>();
        if (dataCriterion1 != null) {
            dataCriterions.add(dataCriterion1);
        }
        if (dataCriterion2 != null) {
            dataCriterions.add(dataCriterion2);
        }
        return and(dataCriterions);
    }

    public static DataCriterion and(DataCriterion... dataCriterions) {
        if (dataCriterions != null && dataCriterions.length > 0) {

            List<DataCriterion> dataCriterionList = new ArrayList<DataCriterion>();
            for (DataCriterion dataCriterion : dataCriterions) {
                if (dataCriterion != null) {
                    dataCriterionList.add(dataCriterion);
                }
            }
            return and(dataCriterionList);
        }
        return null;
    }

    public static DataCriterion and(List<DataCriterion> dataCriterions) {
        return addMoreDataCriterion("and", dataCriterions);
    }

    /**
     * Builds an "and" or "or" group. Null entries are removed from the given list itself via its
     * iterator, so the caller's list is modified.
     */
    private static DataCriterion addMoreDataCriterion(String connect, List<DataCriterion> dataCriterions) {
        if (dataCriterions == null || dataCriterions.size() == 0) {
            return null;
        }
        for (Iterator<DataCriterion> it = dataCriterions.iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
        // After filtering, the size decides the result. [a, null] becomes [a] and returns a itself
        // with no wrapper. [a, b] returns one grouping criterion whose value is that list. [null]
        // becomes empty and returns null.
        if (dataCriterions.size() == 1) {
            return dataCriterions.get(0);
        } else if (dataCriterions.size() > 1) {
            return create(null, connect, dataCriterions);
        } else {
            return null;
        }
    }

}
