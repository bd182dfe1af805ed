/*
 * Turns marker strings in field definitions into dialect SQL through a SqlWarp, covering type-cast
 * suffixes on field names and named system functions such as current time and UUID.
 */
package com.ixvera.query.sqlWarp;

import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.rule.FieldRule;

public class FunctionWarp {

    /**
     * 按后缀 :$TO_CHAR / :$TO_DATA 对字段进行类型转换包装
     * @param sqlWarp
     * @param functionName
     * @return
     */
    public static   String fieldFunction(SqlWarp sqlWarp,String functionName){

        if(StringUtils.isNotBlank(functionName)){

            // "created:$TO_CHAR" becomes sqlWarp.charFieldWarp("created"). A name with neither
            // suffix is returned unchanged, and so is a blank one.
            if(functionName.endsWith(":$TO_CHAR")){
                functionName = functionName.replace(":$TO_CHAR","");
                functionName = sqlWarp.charFieldWarp(functionName);

            }else if(functionName.endsWith(":$TO_DATA")){
                functionName = functionName.replace(":$TO_DATA","");
                functionName = sqlWarp.dateFieldWarp(functionName);

            }

        }

        return functionName;
    }


    /**
     * 获取函数值
     * @param function
     * @return
     */
    public static String getFunctionValue(SqlWarp sqlWarp,String function){

        if(StringUtils.isNotBlank(function)) {
            // Only names listed in FieldRule.valueFunctions pass. $sysdate and $uuid are mapped to
            // the dialect's expressions, and other valid names are returned as given.
            Assert.isTrue(FieldRule.valueFunctions.contains(function), function + "为无效函数");

            //系统默认函数
            switch (function) {
                case "$sysdate"://当前时间
                    function = sqlWarp.getDBCurTimeFunction();
                    break;
                case "$uuid"://uuid
                    function = sqlWarp.getUuidFunction();
                    break;

                default:

                    break;
            }
        }

        return  function;
    }
}
