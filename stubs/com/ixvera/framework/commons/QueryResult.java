package com.ixvera.framework.commons;

import com.ixvera.framework.commons.limit.LimitImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: one page of
 * rows and the page it is.
 */
public class QueryResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Map<String, Object>> result;
	private LimitImpl limit;

	public List<Map<String, Object>> getResult() {
		return result;
	}

	public void setResult(List<Map<String, Object>> result) {
		this.result = result;
	}

	public LimitImpl getLimit() {
		return limit;
	}

	public void setLimit(LimitImpl limit) {
		this.limit = limit;
	}
}
