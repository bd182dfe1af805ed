/*
 * Paging parameters for a query: the current page, the page size capped at maxPageSize, and a
 * total result count that starts at -1. Both the constructor and setPageSize apply the cap.
 */
package com.ixvera.query.query.ui;

import java.io.Serializable;

/**
 * 功能描述：透明查询的分页参数类
 */
public class Limit implements Cloneable,Serializable {
	
	private static final long serialVersionUID = 6514997797994172987L;
	/**
	 * Upper bound for pageSize. A larger request is ignored, not clamped, and the previous size
	 * stays in place.
	 */
	private final int maxPageSize=50000;//最大的页大小
	private int curPage = 1; // 当前页码
	private int pageSize = 10000; // 每页条数
	private int totalResults = -1;//查询总结果数
	
	public Limit() {
	}
	
	/**
	 * Example: Limit(2, 60000) keeps the default pageSize of 10000. Neither argument has a lower
	 * bound check, so zero or negative values are stored.
	 */
	public Limit(int curPage,int pageSize) {
		this.curPage=curPage;
		if(pageSize<=maxPageSize) {
			this.pageSize=pageSize;
		}
	}
	
	public static Limit create() {
		return new Limit();
	}
	
	public static Limit create(int curPage,int pageSize) {
		return new Limit(curPage,pageSize);
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		if(pageSize<=maxPageSize){
			this.pageSize = pageSize;
		}
	}

	@Override
	public Object clone() {
		Limit obj=null;
		try {
			// All fields are primitives, so the shallow copy is already fully independent.
			obj=(Limit) super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return obj;
	}
	
}
