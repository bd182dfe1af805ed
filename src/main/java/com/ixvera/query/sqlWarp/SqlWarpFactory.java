/*
 * Picks a SqlWarp dialect by database type from a configured map, falling back to a default
 * dialect.
 */
package com.ixvera.query.sqlWarp;

import java.util.Map;

public class SqlWarpFactory {

	private Map<String,SqlWarp> sqlWarpMap= null;
	private SqlWarp sqlWarp =null;


	public SqlWarp getDialect(String dbType){
		// setSqlWarpMap must be called first. An unknown dbType returns the default sqlWarp, which
		// is null if it was never set.
		SqlWarp warp = sqlWarpMap.get(dbType);

		return warp==null?sqlWarp:warp;
	}

	public void setSqlWarpMap(Map<String, SqlWarp> sqlWarpMap) {
		this.sqlWarpMap = sqlWarpMap;
	}

	public void setSqlWarp(SqlWarp sqlWarp) {
		this.sqlWarp = sqlWarp;
	}

	public Map<String, SqlWarp> getSqlWarpMap() {
		return sqlWarpMap;
	}

	public SqlWarp getSqlWarp() {
		return sqlWarp;
	}
}
