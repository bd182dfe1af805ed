/*
 * Contract for running a DataQuery: a paged result with limit info, the plain row list, or a row
 * count.
 */
package com.ixvera.query.source;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.query.query.DataQuery;

import java.util.List;
import java.util.Map;

public interface DataQuerier {
	public QueryResult query(DataQuery dataQuery);

	public List<Map<String, Object>> queryForList(DataQuery dataQuery);

	public int count(DataQuery dataQuery);
}
