/*
 * Loads settings from the config properties asset into static fields: readConfigSetting fills
 * cooperate and SERIES_ID, and readIPSetting fills the login address and the current server's id,
 * name and address. Each call opens and parses the file afresh. A missing or unreadable file
 * leaves every key at its default.
 */
package xyj.config;

import com.qq.engine.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import xyj.resource.ResLoader;

/**
 * The client's settings and server addresses, read from the data/config.properties asset.
 */
public class XConfig {
	private static final String CONFIG_FILE = ResLoader.PATH_DATA + "config.properties";

	private static final String KEY_COOPERATE = "cooperate";
	private static final String KEY_SERIES_ID = "series_id";
	private static final String KEY_DEFAULT_IP = "default_ip";
	private static final String KEY_SERVER_ID = "server_id";
	private static final String KEY_SERVER_NAME = "server_name";
	private static final String KEY_SERVER_IP = "server_ip";

	/** 登录服务器地址 host:port */
	public static String DEFAULT_IP = "";
	public static byte SERIES_ID;
	/** 当前游戏服务器地址 host:port */
	public static String curr_ip_port = "";
	public static short current_server_id;
	public static String current_server_name = "";

	private static int cooperate;

	public static int getCooperate() {
		return cooperate;
	}

	/**
	 * 读取渠道、系列号
	 */
	public static void readConfigSetting() {
		Properties config = readConfig();
		// Values are trimmed, then parsed. A non-numeric value throws NumberFormatException out of
		// this method, and so does a series id outside -128 to 127.
		cooperate = Integer.parseInt(config.getProperty(KEY_COOPERATE, "0").trim());
		SERIES_ID = Byte.parseByte(config.getProperty(KEY_SERIES_ID, "0").trim());
		Debug.i("XConfig", "  cooperate=", cooperate, "  seriesId=", SERIES_ID);
	}

	/**
	 * 读取登录服务器和默认游戏服务器
	 */
	public static void readIPSetting() {
		Properties config = readConfig();
		DEFAULT_IP = config.getProperty(KEY_DEFAULT_IP, "").trim();
		current_server_id = Short.parseShort(config.getProperty(KEY_SERVER_ID, "0").trim());
		current_server_name = config.getProperty(KEY_SERVER_NAME, "");
		// DEFAULT_IP is read first because it is the fallback when server_ip is absent.
		curr_ip_port = config.getProperty(KEY_SERVER_IP, DEFAULT_IP).trim();
		Debug.i("XConfig", "  defaultIp=", DEFAULT_IP, "  server=", current_server_id, " ",
				current_server_name, " ", curr_ip_port);
	}

	/** An empty set when the file is missing or unreadable. */
	private static Properties readConfig() {
		Properties config = new Properties();
		InputStream is = ResLoader.getResourceAsStream(CONFIG_FILE);
		if (is == null) {
			Debug.e("XConfig.readConfig: missing ", CONFIG_FILE);
			return config;
		}
		try {
			// A load failure is printed and reported through Debug, and the method still returns
			// the set instead of throwing.
			config.load(is);
		} catch (IOException e) {
			e.printStackTrace();
			Debug.initError(e, false);
		} finally {
			try {
				// The stream is closed in every case, and a failure to close it is ignored.
				is.close();
			} catch (IOException e) {
			}
		}
		return config;
	}
}
