package com.genius.model.base.entity;

/**
 * Stand-in for the framework's pager. Pages count from 1; 0 means the first page.
 */
public class Pager {

	private int start;
	private int pagesize;

	public static Pager getNewInstance(int pagenum, int pagesize) {
		Pager pager = new Pager();
		pager.start = (Math.max(pagenum, 1) - 1) * pagesize;
		pager.pagesize = pagesize;
		return pager;
	}

	public int getStart() {
		return start;
	}

	public int getPagesize() {
		return pagesize;
	}
}
