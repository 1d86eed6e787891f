/*
 * Holds auction search conditions, with defaults of an empty keyword, 0 for type and sort type,
 * and -1 for subtype and sort mode.
 */
package xyj.data.auction;

/**
 * 搜索条件
 */
public class SearchVo {
	public String keyWord;
	public byte itemType;
	public byte itemSubType;
	public byte sortType;
	public byte sortMode;
	
	public SearchVo() {
		keyWord = "";
		itemType = 0;
		itemSubType = -1;
		sortType = 0;
		sortMode = -1;
	}
	
	public SearchVo getCopy() {
		SearchVo ret = new SearchVo();
		ret.keyWord = keyWord;
		ret.itemType = itemType;
		ret.itemSubType = itemSubType;
		ret.sortType = sortType;
		ret.sortMode = sortMode;
		return ret;
	}
}
