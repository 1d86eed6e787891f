/*
 * Tracks paging through a list of totleCount items: init derives the page count and clamps the
 * current page, and nextPage and prevPage move within 1 to totalPages.
 */
package xyj.utils;

public class Page {

	protected int currentPage = 1;
	protected int totalPages = 0;
	protected int totleCount = 0;
	protected int pageSize = 1;

	public Page() {
		this.currentPage = 1;
		totalPages = 0;
		totleCount = 0;
		this.pageSize = 1;
	}

	public Page(int totleCount, int pageSize) {
		this.pageSize = pageSize;
		this.currentPage = 1;
		init(totleCount);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * 设置 总页数
	 */
	public void init(int totleCount) {
		this.totleCount = totleCount;
		// Ceiling division, e.g. 25 items at 10 per page gives 24/10+1 = 3, and 0 items gives 1
		// page; pageSize must not be 0.
		totalPages = (this.totleCount - 1) / pageSize + 1;
		setCurrentPage(currentPage);
	}

	/**
	 * 是否首页
	 */
	public boolean isFristPage() {
		return currentPage <= 1;
	}

	/** 是在末页得 */
	public boolean isLastPage() {
		return currentPage >= totalPages;
	}

	/** 下一页 */
	public void nextPage() {
		if (currentPage < totalPages) {
			currentPage++;
		}
	}

	public void prevPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = Math.min(currentPage, totalPages);
		// max runs after min, so the page stays at least 1 even when totalPages is 0.
		this.currentPage = Math.max(this.currentPage, 1);
	}

	public void setTotalPages(int totalPages) {
		// Does not re-clamp currentPage.
		this.totalPages = totalPages;
	}
}
