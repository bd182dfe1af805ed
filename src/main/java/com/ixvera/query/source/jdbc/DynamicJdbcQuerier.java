/*
 * Builds and caches one JdbcQuerier per distinct connection config, keyed by
 * DBConn.getDbUniqueCode, so repeated create calls with equal settings share one template and
 * dialect.
 */
package com.ixvera.query.source.jdbc;

import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.query.source.jdbc.holder.DBConn;
import com.ixvera.query.source.jdbc.holder.JdbcConnection;
import com.ixvera.query.sqlWarp.SqlWarp;
import com.ixvera.query.sqlWarp.SqlWarpFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

public class DynamicJdbcQuerier extends JdbcQuerier {

	/**
	 * Static cache shared by all callers; nothing in this class ever removes an entry.
	 */
	private static Map<String, DynamicJdbcQuerier> jdbcDAOMap = new HashMap<String, DynamicJdbcQuerier>();

	private DynamicJdbcQuerier(JdbcTemplate jdbcTemplate, SqlWarp sqlWarp) {
		super(jdbcTemplate, sqlWarp);
	}

	/**
	 * Synchronized so that concurrent first calls for one key build only one querier; the dialect
	 * comes from the sqlWarpFactory bean, chosen by dbType.
	 */
	public static synchronized DynamicJdbcQuerier create(DBConn dbConn) {
		String uniqueCode = dbConn.getDbUniqueCode();
		DynamicJdbcQuerier jdbcQuerier = jdbcDAOMap.get(uniqueCode);
		if (jdbcQuerier == null) {
			JdbcTemplate jdbcTemplate = JdbcConnection
					.createJdbcTemplate(dbConn);
			SqlWarpFactory sqlWarpFactory = (SqlWarpFactory) BeanRepository
					.getBean("sqlWarpFactory");
			SqlWarp sqlWarp = sqlWarpFactory.getDialect(dbConn.getDbType());

			jdbcQuerier = new DynamicJdbcQuerier(jdbcTemplate, sqlWarp);
			jdbcDAOMap.put(uniqueCode, jdbcQuerier);
		}
		return jdbcQuerier;
	}
}
