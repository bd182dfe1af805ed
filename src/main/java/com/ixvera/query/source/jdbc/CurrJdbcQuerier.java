/*
 * JdbcQuerier bound to a JdbcTemplate and SqlWarp supplied by its caller, adding no behavior.
 */
package com.ixvera.query.source.jdbc;

import com.ixvera.query.sqlWarp.SqlWarp;

import org.springframework.jdbc.core.JdbcTemplate;

public class CurrJdbcQuerier extends JdbcQuerier {
	public CurrJdbcQuerier(JdbcTemplate jdbcTemplate, SqlWarp sqlWarp) {
		super(jdbcTemplate, sqlWarp);
	}
}
