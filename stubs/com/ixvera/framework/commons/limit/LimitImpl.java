package com.ixvera.framework.commons.limit;

import java.io.Serializable;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: the page of
 * a query result and the total number of rows.
 */
public class LimitImpl implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage;
	private int pageSize;
	private int totalResults;

	public LimitImpl(int curPage, int pageSize) {
		this.curPage = curPage;
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
}
