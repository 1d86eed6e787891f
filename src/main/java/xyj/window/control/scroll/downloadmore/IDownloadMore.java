/*
 * Paging contract: a list calls downloadMore to ask for more rows and downloadOver to learn
 * whether fetching has ended.
 */
package xyj.window.control.scroll.downloadmore;

/** A list that asks its source for more rows when scrolled to its end. */
public interface IDownloadMore {
	void downloadMore();

	boolean downloadOver();
}
