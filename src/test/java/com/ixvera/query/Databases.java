package com.ixvera.query;

import com.ixvera.query.source.jdbc.holder.DBConn;

/**
 * The two databases the tests and the example run on, from system properties that default to this
 * machine's servers: db.host, mysql.port, mysql.user, mysql.password, pg.port, pg.user, pg.password.
 */
public class Databases {

	public static DBConn mysql() {
		return dbConn("com.mysql.cj.jdbc.Driver", "jdbc:mysql://", "mysql", "3306");
	}

	public static DBConn postgres() {
		return dbConn("org.postgresql.Driver", "jdbc:postgresql://", "pg", "5432");
	}

	private static DBConn dbConn(String driver, String protocol, String name, String port) {
		DBConn dbConn = new DBConn();
		dbConn.setDriver(driver);
		dbConn.setUrl(protocol + System.getProperty("db.host", "127.0.0.1") + ":" + System.getProperty(name + ".port", port) + "/test");
		dbConn.setUsername(System.getProperty(name + ".user", "root"));
		dbConn.setPassword(System.getProperty(name + ".password", ""));
		dbConn.createDbTypeByDriver(driver);
		return dbConn;
	}
}
