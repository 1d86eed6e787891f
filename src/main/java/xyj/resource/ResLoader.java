/*
 * Routes game resources between ResStore, the image helpers, the packaged assets and a directory
 * on the SD card, and keeps install state in Android shared preferences named version. Resources
 * belong to numeric groups. init must run first: it resets the clean flag, opens ResStore,
 * compares the stored version string with the current Region version, then creates every group in
 * RES_IDS. A mismatch sets isCleanRes and clears the copy-done flag; setVersion later records the
 * current version so the next init sees a match. get, add, checkExist and delete pass through to
 * ResStore, and getResourceAsStream prefers an SD-card file over the bundled one.
 */
package xyj.resource;

import android.content.SharedPreferences;

import com.qq.engine.GameDriver;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import xyj.region.Region;
import xyj.resource.loader.SDCardLoader;

/**
 * 资源管理器
 */

public class ResLoader {
	/** SDCARD路径 */
	public static String PATH_SDCARD = "";
	/** 资源路径 */
	public static final String PATH_ASSETS = "/assets/xiyou/";
	/** 图片资源路径 */
	public static final String PATH_IMAGES = "images/";
	/** 动漫文件的记录 */
	public static final String PATH_ANIMI = "animi/";
	/** 数据文件的记录 */
	public static final String PATH_DATA = "data/";
	/** UI文件的记录 */
	public static final String PATH_UI = "ui/";
	/** 加载资源方式 */
	public static final byte CREATE_ASSETS = 0;
	/**
	 * Any type other than CREATE_ASSETS or CREATE_SDCARD makes getResourceAsStream return null.
	 */
	public static final byte CREATE_SDCARD = 1;
	/** 读写结果 */
	public static final byte WRITE_RESULT_NORMAL = 0;
	public static final byte WRITE_RESULT_SUCCESS = 1;
	public static final byte WRITE_RESULT_FULL = 2;
	public static final byte WRITE_RESULT_ERROR = 3;
	/***************************** id ****************************************/
	public static final byte ID_SETTING = 0;
	public static final byte ID_ITEMS = 1;
	public static final byte ID_MAP = 2;
	public static final byte ID_MAP_DATA = 20;
	public static final byte ID_MONSTER = 5;
	public static final byte ID_ELEMENT = 7;
	public static final byte ID_SKILL = 8;
	public static final byte ID_ELEMENT_ANI = 10;
	public static final byte ID_SPECIAL_ELEMENT = 12;
	public static final byte ID_SKILL_ICON = 11;
	public static final byte ID_HERO_FRONT = 13;
	public static final byte ID_HERO = 14;
	public static final byte ID_BOMB = 15;
	public static final byte ID_SOCIATY_DUP = 16;
	public static final byte ID_DUP_ICON = 18;

	public static final byte ID_PET = 19;

	/**
	 * Group ids are not consecutive (ID_MAP_DATA is 20), and ID_AVATAR appears neither in RES_IDS
	 * nor in getResName.
	 */
	public static final byte ID_AVATAR = 101;// 每个头像

	public static final byte ID_ACTIVITY = 17;
	/***************************** 根目录 ****************************************/
	private static final String RESOURCE_ROOT_ITEM = "item";
	private static final String RESOURCE_ROOT_MAP = "map_client";
	private static final String RESOURCE_ROOT_MAP_DATA = "layer_bit";
	private static final String RESOURCE_ROOT_NPC = "npc";
	private static final String RESOURCE_ROOT_ELEMENT = "element";
	private static final String RESOURCE_ROOT_SKILL = "skill";
	private static final String RESOURCE_ROOT_SKILLTYPE = "skilltype";
	private static final String RESOURCE_ROOT_SPECIAL = "special";
	private static final String RESOURCE_ROOT_DRESS = "dress_show";
	private static final String RESOURCE_ROOT_DRESS_ = "dress_battle";
	private static final String RESOURCE_ROOT_BOMB = "bomb";
	private static final String RESOURCE_ROOT_PET = "pet";
	private static final String RESOURCE_ROOT_DUP_ICON = "dupicon";
	private static final String RESOURCE_ROOT_ALLIANCE = "alliance";
	/** 活动资源根目录 */
	private static final String RESOURCE_ROOT_ACTIVITY = "activity";

	/**
	 * The groups that init creates and deleteAll walks; a group missing from this array is never
	 * created by init.
	 */
	public static final byte[] RES_IDS = { ID_SETTING, ID_ITEMS, ID_MAP, ID_MONSTER,
			ID_ELEMENT, ID_SKILL, ID_ELEMENT_ANI, ID_SKILL_ICON,
			ID_SPECIAL_ELEMENT, ID_HERO_FRONT, ID_HERO, ID_BOMB,
			ID_SOCIATY_DUP, ID_ACTIVITY, ID_DUP_ICON, ID_PET, ID_MAP_DATA };

	/** 是否清除过资源 */
	public static boolean isCleanRes = false;

	/**
	 * Shared-preferences key for the copy-done flag, stored as the string true or false.
	 */
	private static final String key_copy_res = "copyres";

	public static ResData get(byte resId, String name) {
		byte[] data = ResStore.read(resId, name);

		// Null when ResStore has no bytes for the name; otherwise the bytes are wrapped with their
		// group and name.
		return data == null ? null : new ResData(resId, name, data);
	}

	public static byte add(byte resId, ResData data) {
		byte result = WRITE_RESULT_NORMAL;

		// Writes only an entry with a non-empty key and non-null bytes. A null entry, a null or
		// empty key, or null bytes stores nothing and returns WRITE_RESULT_NORMAL.
		if (data != null && data.getKey() != null
				&& data.getKey().length() != 0 && data.getData() != null) {
			ResStore.write(data);
			result = WRITE_RESULT_ERROR;
		}
		return result;
	}

	public static String getKey(byte resId, String name) {
		// Joins group id and name with an underscore, so group 1 and name sword give 1_sword.
		return new StringBuffer().append(resId).append("_").append(name)
				.toString();
	}

	/** 检查某个模块的某个资源是否存在。 */
	public static boolean checkExist(byte resId, String key) {
		return ResStore.checkExist(resId, key);
	}

	/**
	 * 删除某个模块的资源。
	 * 
	 * @param resId
	 *            资源组ID
	 */
	public static boolean delete(byte resId) {
		return ResStore.delete(resId);
	}

	/**
	 * 删除某个模块的某个资源。
	 * 
	 * @param resId
	 *            资源组ID
	 * @param key
	 *            资源名
	 */
	public static boolean delete(byte resId, String key) {
		return ResStore.delete(resId, key);
	}

	/**
	 * 获取资源组名
	 * 
	 * @param resId
	 * @return
	 */
	public static String getResName(byte resId) {
		StringBuffer buffer = new StringBuffer();

		// ID_SETTING and any unlisted id give an empty string, and ID_ELEMENT and ID_ELEMENT_ANI
		// both map to the element folder.
		switch (resId) {
		case ID_ITEMS:
			buffer.append(RESOURCE_ROOT_ITEM);
			break;
		case ID_MAP:
			buffer.append(RESOURCE_ROOT_MAP);
			break;
		case ID_MAP_DATA:
			buffer.append(RESOURCE_ROOT_MAP_DATA);
			break;
		case ID_MONSTER:
			buffer.append(RESOURCE_ROOT_NPC);
			break;
		case ID_ELEMENT:
			buffer.append(RESOURCE_ROOT_ELEMENT);
			break;
		case ID_SKILL:
			buffer.append(RESOURCE_ROOT_SKILL);
			break;
		case ID_ELEMENT_ANI:
			buffer.append(RESOURCE_ROOT_ELEMENT);
			break;
		case ID_SKILL_ICON:
			buffer.append(RESOURCE_ROOT_SKILLTYPE);
			break;
		case ID_SPECIAL_ELEMENT:
			buffer.append(RESOURCE_ROOT_SPECIAL);
			break;
		case ID_HERO_FRONT:
			buffer.append(RESOURCE_ROOT_DRESS);
			break;
		case ID_HERO:
			buffer.append(RESOURCE_ROOT_DRESS_);
			break;
		case ID_BOMB:
			buffer.append(RESOURCE_ROOT_BOMB);
			break;
		case ID_SOCIATY_DUP:
			buffer.append(RESOURCE_ROOT_ALLIANCE);
			break;
		case ID_ACTIVITY:
			buffer.append(RESOURCE_ROOT_ACTIVITY);
			break;
		case ID_DUP_ICON:
			buffer.append(RESOURCE_ROOT_DUP_ICON);
			break;
		case ID_PET:
			buffer.append(RESOURCE_ROOT_PET);
		}

		return buffer.toString();
	}

	/**
	 * 通过名称获取ImagePacker。
	 * 
	 * @param resId
	 *            资源组ID，例如：ID_ITEMS
	 * @param path
	 *            资源路径
	 */
	public static ImagePacker getImageJSON(int resId, String path) {

		// The path starts with the numeric group id, not the folder name from getResName: group 14
		// and a.png give 14/a.png.
		return ImagesUtil.createImagePacker(null, resId + "/" + path,
				(byte) 1);
	}

	/**
	 * 通过名称获取图片。
	 * 
	 * @param resId
	 *            资源组ID，例如：ID_ITEMS
	 * @param path
	 *            资源路径
	 */
	public static Image getImage(int resId, String path) {
		return ImagesUtil.createImage(null, resId + "/" + path,
				(byte) 1);
	}

	public static Image getImage(int resId, String path, byte[] img) {
		// The given bytes go to SDCardLoader together with the same id/path string that getImage
		// builds.
		return ImagesUtil.createImage(null, new SDCardLoader(resId + "/" + path, img));// 图片从内存卡中获取
	}

	/**
	 * 获取JAR包或SDCARD中的资源文件，按ASSETS方式获取
	 * 
	 * @param name
	 *            文件名
	 * @return FIXME Inputstream返回值太容易造成内存泄露
	 */
	public static InputStream getResourceAsStream(String name) {
		return getResourceAsStream(name, CREATE_ASSETS);
	}

	/**
	 * 获取JAR包或SDCARD中的资源文件，SDCARD中存在时优先使用SDCARD的文件
	 * 
	 * @param name
	 *            文件名
	 * @param type
	 *            从ASSETS或SDCARD
	 * @return 所取文件流 FIXME Inputstream返回值太容易造成内存泄露
	 */
	public static InputStream getResourceAsStream(String name, byte type) {
		InputStream assetsInputStream;
		InputStream is = null;

		switch (type) {
		case CREATE_ASSETS:
			// For assets the prefix is added to name before the SD-card check as well, so the SD
			// file looked up is PATH_SDCARD followed by /assets/xiyou/ and the name. For
			// CREATE_SDCARD the name follows PATH_SDCARD as given.
			name = PATH_ASSETS + name;
			assetsInputStream = Utils.class.getResourceAsStream(name);
			break;
		case CREATE_SDCARD:
			assetsInputStream = null;
			break;
		default:
			return is;
		}

		String resName = PATH_SDCARD + name;
		File file = new File(resName);
		// An existing SD-card file wins over the bundled stream. If opening it throws, the error
		// is logged and null is returned. Without the file, the bundled stream is returned, or
		// null for CREATE_SDCARD.
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
			} catch (IOException e) {
				e.printStackTrace();
				Debug.initError(e, false);
			}
		} else {
			is = assetsInputStream;
		}

		return is;
	}

	private static SharedPreferences getSharePreferences() {
		// Mode 0 is Context.MODE_PRIVATE; the version and the copy-done flag both live in this one
		// preferences file.
		SharedPreferences sharedPreferences = GameDriver.ANDROID_ACTIVITY
				.getSharedPreferences("version", 0);
		return sharedPreferences;
	}

	public static void init() {
		// Reset before the comparison so the flag only reflects this start.
		isCleanRes = false;
		ResStore.init();

		// Version string of the form main_sub_sss, such as 1_2_3 for versions 1, 2 and 3; it must
		// match what setVersion writes.
		String dbVersion = Region.VERSION_MAIN + "_" + Region.VERSION_SUB + "_"
				+ Region.VERSION_SSS;
		SharedPreferences sp = getSharePreferences();
		// A first run has no stored version. Since dbVersion always contains two underscores, the
		// empty default never equals it, so the install is flagged for cleaning.
		String locVersion = sp.getString("version", "");

		if (!locVersion.equals(dbVersion)) {
			isCleanRes = true;
			// The stored version is not updated here, so every init before setVersion runs sets
			// the clean flag again.
			setDoneCopyRes(false);
		}

		// Groups are created on every start, whether or not the version changed.
		for (int i = 0; i < RES_IDS.length; i++) {
			ResStore.create(RES_IDS[i]);
		}
	}

	/**
	 * 删除所有资源组
	 */
	private static void deleteAll(boolean isExcSetting) {
		byte resId;
		for (int i = 0; i < RES_IDS.length; i++) {
			resId = RES_IDS[i];
			// With isExcSetting false the setting group is skipped, keeping the records ResSetting
			// stores; true deletes it with the rest.
			if (resId == ID_SETTING && !isExcSetting) {
				continue;
			}
			Debug.d("ResourceManage.deleteRes resid = " + resId + ","
					+ delete(resId));

		}
		Debug.d("ResourceManage.deleteAll");
	}

	public static boolean isDoneCopyRes() {
		// A missing key reads as false; only the exact string true counts.
		return getSharePreferences().getString(key_copy_res, "false").equals(
				"true");
	}

	public static void setDoneCopyRes(boolean is) {
		SharedPreferences.Editor sp = getSharePreferences().edit();
		sp.putString(key_copy_res, is + "");
		// commit writes synchronously, so the flag is in storage when this returns.
		sp.commit();
	}

	/**
	 * Once this runs, the next init finds the versions equal and leaves isCleanRes false.
	 */
	public static void setVersion() {
		String version = Region.VERSION_MAIN + "_" + Region.VERSION_SUB + "_"
				+ Region.VERSION_SSS;
		SharedPreferences.Editor sp = getSharePreferences().edit();
		sp.putString("version", version);
		sp.commit();
	}
}
