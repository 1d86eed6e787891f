/*
 * Keeps one shared pair of three-entry tables, xianhua and banzhuan, whose icon names are fixed at
 * construction and whose other fields are filled by parse. reqData asks the server for the tables
 * until the first parse sets a static flag. Icons are loaded and recycled per table on demand, and
 * lookups by id search both tables.
 */
package xyj.data.role.avatar;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.net.handler.HandlerManage;
import xyj.resource.ImagesUtil;

/**
 * 魅力值的鲜花和板砖数据
 * 
 */
public class CharmDatas {
	public static String[] xianhuaIconNames = { "xianhua1", "xianhua9",
			"xianhua99" };
	public static String[] banzhuanIconNames = { "banzhuan1", "banzhuan9",
			"banzhuan99" };
	private static CharmDatas instance;
	
	/**
	 * Private and only ever set to true by parse, so after one parse reqData sends no further
	 * requests.
	 */
	private static boolean isReq = false;

	public static CharmDatas getInstance() {
		if (instance == null) {
			instance = new CharmDatas();
		}
		return instance;
	}
	public static int[] colors = new int[] { 0x00ffffff, 0x0000ff66,
			0x00ff33ff };
	public CharmDatas.CharmData[] xianhuaDatas;
	public CharmData[] banzhuanDatas;

	private CharmDatas() {
		xianhuaDatas = new CharmData[3];

		for (int i = 0; i < xianhuaDatas.length; i++) {
			xianhuaDatas[i] = new CharmData();
			xianhuaDatas[i].iconName = xianhuaIconNames[i];
		}
		banzhuanDatas = new CharmData[3];

		for (int i = 0; i < banzhuanDatas.length; i++) {
			banzhuanDatas[i] = new CharmData();
			banzhuanDatas[i].iconName = banzhuanIconNames[i];
		}

	}
	public void destroyBanZhuanIcon() {
		for (int i = 0; i < banzhuanDatas.length; i++) {

			banzhuanDatas[i].destroyIcon();
		}
	}
	public void destroyXianHuaIcon() {
		for (int i = 0; i < xianhuaDatas.length; i++) {

			xianhuaDatas[i].destroyIcon();
		}
	}
	/**
	 * Searches xianhua entries before banzhuan ones and returns the first match, or null; before
	 * parse every id is still 0, so a lookup of 0 returns the first xianhua entry.
	 */
	public CharmData getCharmDataById(int id) {
		for (int i = 0; i < xianhuaDatas.length; i++) {

			if (xianhuaDatas[i].id == id) {
				return xianhuaDatas[i];
			}
		}
		for (int i = 0; i < banzhuanDatas.length; i++) {
			if (banzhuanDatas[i].id == id) {
				return banzhuanDatas[i];
			}
		}

		return null;
	}
	public void loadBanZhuanIcon() {
		for (int i = 0; i < banzhuanDatas.length; i++) {

			banzhuanDatas[i].loadIcon();
		}
	}
	public void loadXianHuaIcon() {
		for (int i = 0; i < xianhuaDatas.length; i++) {

			xianhuaDatas[i].loadIcon();
		}
	}

	/**
	 * Reads all three xianhua entries before the three banzhuan entries, each as int id, string
	 * name, int price, byte pay type, int back gold and int charm value.
	 */
	public void parse(Packet packet) {
		for (int i = 0; i < xianhuaDatas.length; i++) {
			xianhuaDatas[i].id = packet.decodeInt();
			xianhuaDatas[i].name = packet.decodeString();
			xianhuaDatas[i].price = packet.decodeInt();
			xianhuaDatas[i].payType = packet.decodeByte();
			Debug.i("CharmDatas payType=" + xianhuaDatas[i].payType);
			xianhuaDatas[i].backGold = packet.decodeInt();
			xianhuaDatas[i].charmValue = packet.decodeInt();

		}
		for (int i = 0; i < banzhuanDatas.length; i++) {
			banzhuanDatas[i].id = packet.decodeInt();
			banzhuanDatas[i].name = packet.decodeString();
			banzhuanDatas[i].price = packet.decodeInt();
			banzhuanDatas[i].payType = packet.decodeByte();
			banzhuanDatas[i].backGold = packet.decodeInt();
			banzhuanDatas[i].charmValue = packet.decodeInt();
			Debug.i("CharmDatas payType=" + banzhuanDatas[i].payType);

		}
		Debug.i("CharmDatas parse");
		isReq = true;
	}
	/**
	 * 请求鲜花和板砖数据
	 */
	public void reqData() {
		if (!isReq) {
			HandlerManage.getAvatarHandler().reqBuyCharmData();
		}
	}

	/**
	 * Inner non-static class, so each entry belongs to the CharmDatas instance that created it.
	 */
	public class CharmData {
		public String iconName;
		public int id;
		public String name = "";
		public int price;
		public int backGold;

		public int charmValue;
		public Image icon;
		public byte payType;

		/**
		 * Nulls the reference after recycling, so a second call does nothing.
		 */
		public void destroyIcon() {
			if (icon != null) {
				icon.recycle();
				icon = null;
			}

		}
		public void loadIcon() {
			// The icon name is appended directly after "user/avatar", so the third xianhua entry
			// loads "user/avatarxianhua99.png".
			icon = ImagesUtil.createImage("user/avatar" + iconName + ".png");
		}
	}

}
