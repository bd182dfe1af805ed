/*
 * Keeps one JdbcTemplate per database unique code in a static map, creating it on the first
 * request and replacing it on refresh. Both map-writing methods are synchronized on the class, so
 * concurrent callers for the same code get the same template. Each template wraps a Spring
 * DriverManagerDataSource built from the DBConn driver, URL and credentials. DBlinkTest uses the
 * cached template to open and close one connection as a reachability check.
 */
package com.ixvera.query.source.jdbc.holder;

import com.ixvera.framework.exception.BusinessException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * jdbc链接和获取JdbcTemplate
 */
public class JdbcConnection {
    private static Map<String,JdbcTemplate> jtMap;

    static{
        jtMap=new HashMap<String, JdbcTemplate>();
    }

    /**
     * 创建 JDBC Template 模板
     * @param dbConn DBConn实例
     * @return JdbcTemplate实例
     */
    public static synchronized JdbcTemplate createJdbcTemplate(DBConn dbConn) throws RuntimeException {
        String dbUniqueCode = dbConn.getDbUniqueCode();
        //先从JdbcTemplate集合中寻找
        JdbcTemplate jt=jtMap.get(dbUniqueCode);
        //如果未找到则创建,若找到则直接使用,不会再创建
        if(jt==null){
            jt= createSource(dbConn);
            // Entries are never removed, so a changed configuration under the same code keeps the
            // old template until refreshJdbcTemplate is called.
            jtMap.put(dbUniqueCode,jt);
        }


        return jt;

    }

    /**
     * 获取JdbcTemplate
     * @param dbConn DBConn实例
     * @return JdbcTemplate实例
     */
    public static JdbcTemplate getJdbcTemplate(DBConn dbConn)throws SQLException {
        return createJdbcTemplate(dbConn);
    }

    /**
     *重新刷新JdbcTemplate对象
     * @param dbConn DBConn实例
     * @return 刷新后的JdbcTemplate实例
     */
    public static synchronized JdbcTemplate refreshJdbcTemplate(DBConn dbConn)  throws RuntimeException {
        String dbUniqueCode = dbConn.getDbUniqueCode();
        JdbcTemplate jt = createSource(dbConn);
        // This overwrites any cached entry, so later createJdbcTemplate calls get the new
        // template, while callers already holding the old one keep using it.
        jtMap.put(dbUniqueCode, jt);
        return jt;
    }

    /**
     * 创建DataSource并包装为JdbcTemplate
     * @return
     */
    private static JdbcTemplate createSource(DBConn dbConn)  throws RuntimeException{
        String driver = dbConn.getDriver();
        String url = dbConn.getUrl();
        String username = dbConn.getUsername();
        String password = dbConn.getPassword();

        // DriverManagerDataSource opens a new physical connection for each getConnection call
        // rather than pooling them.
        DriverManagerDataSource dataSource =  new DriverManagerDataSource(url, username, password);
        dataSource.setDriverClassName(driver);
        JdbcTemplate jt = new JdbcTemplate(dataSource);
        // The query timeout is in seconds: 30 * 60 = 1800, i.e. thirty minutes per statement.
        jt.setQueryTimeout(30 * 60);
        return jt;
    }

    /**
     * 根据传入的DBConn对象来确定是否可以正常获得数据库连接
     * @param dbConn DBConn实例
     * @throws BusinessException 不能正常获得数据库连接时抛出该异常
     */
    public static void DBlinkTest(DBConn dbConn) throws BusinessException {
        JdbcTemplate jt;
        Connection conn=null;
        try {
            jt = JdbcConnection.createJdbcTemplate(dbConn);
            // The connection is closed at once because only opening it is being tested; only
            // SQLException is turned into BusinessException.
            conn = jt.getDataSource().getConnection();
            conn.close();
        } catch (SQLException e) {
            throw new BusinessException("数据库连接测试失败，，连接词为："+dbConn.toString());
        }
    }

}
