/*
 * Holds JDBC connection settings and derives from them an identity hash used as a cache key, a
 * masked description for logs, and a database type guessed from the driver class name.
 */
package com.ixvera.query.source.jdbc.holder;

import com.ixvera.framework.crypto.codec.MD5;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.Dictionary;

public class DBConn {
	private String driver;
	private String url;
	private String username;
	private String password;
	private String dbType;

	public String getDriver() {
		return driver;
	}

	// password使用*输出，不在日志中输出密码
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each password character becomes one *, so the length stays visible but not the
		// characters.
		sb.append("driver：").append(driver).append(";url：").append(url);
		sb.append(";username：").append(username).append(";password：");
		if (StringUtils.isNotBlank(password)) {
			for (int i = 0; i < password.length(); i++) {
				sb.append("*");
			}
		}
		sb.append(".");
		return sb.toString();
	}

	public String getDbUniqueCode() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.driver).append(";").append(this.url).append(";")
				.append(this.username).append(";").append(this.password);
		// Joins driver, url, username and password with ; before hashing; dbType is left out, so
		// configs differing only in type share one code.
		return MD5.md5(sb.toString());
	}

	/**
	 * 根据配置的驱动名称来确定数据库类型
	 */
	public void createDbTypeByDriver(String driver) {
		Assert.notNull(driver);
		// Case-sensitive substring checks in order, first match wins, so a name containing both
		// "mysql" and "db2" gets mysql; no match leaves dbType unchanged.
		if (driver.indexOf("oracle") >= 0) {// oracle

			this.dbType = Dictionary.数据库类型_oracle;
		} else if (driver.indexOf("jtds") >= 0
				|| driver.indexOf("SQLServer") >= 0) {// sqlserver

			this.dbType = Dictionary.数据库类型_SQLServer;
		} else if (driver.indexOf("mysql") >= 0) {// mysql

			this.dbType = Dictionary.数据库类型_mysql;
		} else if (driver.indexOf("sybase") >= 0) {// sybase

			this.dbType = Dictionary.数据库类型_sysbase;
		} else if (driver.indexOf("db2") >= 0) {// db2

			this.dbType = Dictionary.数据库类型_db2;
		}
	}

	/**
	 * 判断DBConn是否相等，基于getDbUniqueCode方法
	 */
	public boolean equals(DBConn dbConn) {
		// Compares hashes of the four settings, so a differing dbType alone still counts as equal.
		return dbConn == null ? false : this.getDbUniqueCode().equals(
				dbConn.getDbUniqueCode());
	}
	
	@Override
	public DBConn clone() {
		DBConn clone = new DBConn();
		clone.setDbType(this.dbType);
		clone.setDriver(this.driver);
		clone.setUrl(this.url);
		clone.setUsername(this.username);
		clone.setPassword(this.password);
		return clone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

}
