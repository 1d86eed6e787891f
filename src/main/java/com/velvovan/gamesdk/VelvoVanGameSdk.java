/*
 * Singleton entry point that keeps the SDK's session state in static fields. initSdk must run
 * first: it checks the network, restores or saves game and channel IDs in SharedPreferences, reads
 * a device identifier and builds two request URLs. It then starts isFirstRe on a background
 * thread, which chains to checkAct and possibly acti; each path ends by calling the init listener
 * from that thread. showLogin, passSerInfo and showPay act only once hasInit is true, and initSdk
 * sets it before those background requests finish.
 */
package com.velvovan.gamesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velvovan.gamesdk.bean.GameParamInfo;
import com.velvovan.gamesdk.bean.PaymentInfo;
import com.velvovan.gamesdk.bean.SerInfo;
import com.velvovan.gamesdk.init.ChooseSerCallBackListener;
import com.velvovan.gamesdk.init.InitCallBackListener;
import com.velvovan.gamesdk.init.LoginCallBackListener;
import com.velvovan.gamesdk.init.PayCallBackListener;
import com.velvovan.gamesdk.tools.Helper;
import com.velvovan.gamesdk.tools.JsonTool;
import com.velvovan.gamesdk.tools.LoginCheckVild;
import com.velvovan.gamesdk.tools.NetCheck;
import com.velvovan.gamesdk.tools.RoleInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的入口类
 * 
 * 
 */
public class VelvoVanGameSdk {
	public static final String Tag = "VelvoVanGameSdk";
	/**
	 * Created by the first getInstance call; the method has no synchronization.
	 */
	private static VelvoVanGameSdk instance = null;
	/**
	 * Set only by initSdk; false after a network failure, so the later entry points do nothing.
	 */
	private static boolean hasInit = false;

	// 通信过程用
	public static int serId = 0;
	public static int gameId = 0;
	public static int channalId = 0;
	public static long pachannalId = 0;
	public static int roleLevel = 0;
	public static String IMEI = null;
	public static String eInfo = null;
	public static String gRole = null;
	public static LoginCallBackListener loginListener = null;
	public static PayCallBackListener payListener = null;
	public static ChooseSerCallBackListener serListener = null;
	public static InitCallBackListener inListener = null;
	public static String is_first = "0";// 是否首次注册（0否1是）
	public static String PHONE_TYPE = "0";//平板or手机 0phone 1是平板
	public static String EMAIL = "support@gamesdk.example";
	public static String SER_PHONE = "10000000000";
	public static String BBS_URL="http://bbs.gamesdk.example";
	public static String SER_QQ = "10000000";
	public static String SER_WECHAT = "";
	public static String Notice_Content = "";
	public static String HasNew_Notice = "0";
	/**
	 * Replaced by the "day" value of the config response when one arrives.
	 */
	public static long p_time=2;
	public Context context = null;
	public SerInfo sinfo = null;// 暂存选服参数
	public SharedPreferences sharedPreferences;
	/**
	 * Both URLs are built by initSdk from the resolved IDs and the device identifier.
	 */
	public String cUrl;
	public String fUrl;

	VelvoVanGameSdk(Context context) {
		this.context = context;
	}

	/**
	 * 获取SDK实例，单例模式
	 * 
	 */
	public static VelvoVanGameSdk getInstance(Context context) {

		// Only the first caller's context is kept; later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new VelvoVanGameSdk(context);
		}

		return instance;
	}

	/**
	 * 初始化SDK
	 * 
	 */
	@SuppressLint({ "HandlerLeak" })
	public void initSdk(Context context, GameParamInfo info,
			InitCallBackListener listener) {
		// 向回调接口类中设置参数
		inListener = listener;
		// Without network the listener gets code 0, and no preferences are read and no request is
		// sent.
		if (!NetCheck.isNetworkAvailable(context)) {
			listener.callback(0, "网络不可用");
			hasInit = false;
		} else {
			Log.i(Tag, "开始timer:=" + LoginCheckVild.getCurrTime());
			sharedPreferences = context.getSharedPreferences(
					"velvovan_fytx_user_info", Context.MODE_PRIVATE);
			String last_time = sharedPreferences.getString("lastTime", "-1");
			String hasphone = sharedPreferences.getString("hasphone", "-1");
			if (hasphone.equals("-1")) {
				SharedPreferences.Editor editor0 = sharedPreferences.edit();
				editor0.putString("hasphone", "0");// 默认
				editor0.commit();
			}
			// On first run "lastTime" is seeded with the current time.
			if (last_time.equals("-1")) {
				last_time = LoginCheckVild.getCurrTime();
				SharedPreferences.Editor editor1 = sharedPreferences.edit();
				editor1.putString("lastTime", last_time);// 写入
				editor1.commit();
			}
			int id = sharedPreferences.getInt("channelID",
					-1);
			long pid = sharedPreferences.getLong("pchannelID",
					-1);
			int gid = sharedPreferences.getInt("gameID",
					-1);
			// Stored IDs count as missing only when all three are -1, so values saved on first run
			// win. If channelId 3 was saved, a later GameParamInfo with channelId 5 still yields
			// 3.
			if (id == -1 && pid == -1 && gid == -1) {
				// 没有值说明第一次安装
				Log.i(Tag, "==第一次安装==");
				gameId = info.gameId;
				channalId = info.channelId;
				pachannalId = info.pchannelId;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("gameID", gameId);
				editor.putInt("channelID", channalId);
				editor.putLong("pchannelID", pachannalId);
				editor.commit();
				Log.i(Tag,
						"初始化信息:==主渠道ID:" + String.valueOf(channalId) + "分渠道ID:"
								+ String.valueOf(pachannalId) + "游戏ID:"
								+ String.valueOf(gameId));
			} else {
				Log.i(Tag, "==非第一次进入或者更新安装==");
				gameId = gid;
				channalId = id;
				pachannalId = pid;
				Log.i(Tag,
						"初始化信息:==主渠道ID:" + String.valueOf(channalId) + "分渠道ID:"
								+ String.valueOf(pachannalId) + "游戏ID:"
								+ String.valueOf(gameId));
			}
			// Tablets report the Wi-Fi MAC address and phones the telephony device ID; a null
			// result becomes "0" either way.
			if(Helper.isTabletDevice(context)){
				Log.i(Tag, "is a tablet");
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo infos = wifi.getConnectionInfo();  
				IMEI = infos.getMacAddress();
				if (IMEI == null) {
					IMEI = "0";
				}
				PHONE_TYPE="1";
			}else{
				Log.i(Tag, "is a phone");
				TelephonyManager TelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				IMEI = TelephonyMgr.getDeviceId();
				if (IMEI == null) {
					IMEI = "0";
				}
				PHONE_TYPE="0";
			}
			hasInit = true;
			cUrl = "http://sdk.gamesdk.example/wap/api/game_activation.ashx?&gameid="
					+ String.valueOf(gameId)
					+ "&channelid="
					+ String.valueOf(channalId)
					+ "&mid=" + IMEI + "&pchannelid="+String.valueOf(pachannalId);
			fUrl = "http://sdk.gamesdk.example/wap/api/game.ashx?t=USER-LOADING&gameid="
					+ String.valueOf(gameId)
					+ "&channelid="
					+ String.valueOf(channalId)
					+ "&pchannelid=" + String.valueOf(pachannalId);
			// Initialization finishes asynchronously; success is reported only through inListener.
			isFirstRe();
		}
	}

	// 判断是否首次一键注册
	private void isFirstRe() {
		Log.i(Tag, "一键注册is or not：" + fUrl);
		Thread fth = new Thread() {
			public void run() {
				// A null body, or any JSONException, takes the is_first "0" path, so config
				// problems never stop initialization.
				String xbody = JsonTool.getContent(fUrl);
				Log.i(Tag, "back==" + xbody);
				if (xbody != null) {
					try {
						JSONObject jo = new JSONObject(xbody)
								.getJSONObject("fast");
						EMAIL = jo.getString("email");// 公共邮件
						SER_PHONE = jo.getString("tel");// 客服电话
						p_time = Long.parseLong(jo.getString("day"));//活动判断
						SER_QQ = jo.getString("qq");
						SER_WECHAT = jo.getString("wechat");
						BBS_URL = jo.getString("bbsUrl");
						if(jo.getString("hasNotice").equals("1")){
							JSONObject jms = jo.getJSONObject("notice");
							String beginTime=LoginCheckVild.getTurnTime(jms.getString("beginTime"));
							String endTime=LoginCheckVild.getTurnTime(jms.getString("endTime"));
							Log.i(Tag, "beginTime=="+beginTime+"endTime=="+endTime);
							// The notice is published only when both compare2 calls return zero or
							// more; Notice_Content keeps its previous value whenever HasNew_Notice
							// is set to "0".
							if(LoginCheckVild.compare2(beginTime,
									LoginCheckVild.getCurrTime())>=0&&LoginCheckVild.compare2(LoginCheckVild.getCurrTime(),endTime)>=0){
								String content = jms.getString("content");
								Notice_Content=URLDecoder.decode(content);
								HasNew_Notice = "1";
							}else{
								HasNew_Notice = "0";
							}
						}else{
							HasNew_Notice = "0";
						}
						// Both branches call checkAct; the response only decides is_first.
						if (jo.getString("type").equals("0")) {
							is_first = "0";// 老用户
							checkAct();
						} else {
							is_first = "1";// 新用户
							checkAct();
						}
					} catch (JSONException e1) {
						is_first = "0";// 老用户
						checkAct();
					}
				} else {
					is_first = "0";// 老用户
					checkAct();
				}
			}
		};

		fth.start();
	}

	private void checkAct() {
		// 激活逻辑
		boolean isFrist = sharedPreferences.getBoolean("isFrist", true);
		Log.i(Tag, String.valueOf(p_time));
		if (isFrist) {
			acti();
		} else {
			// This runs on the background thread started by isFirstRe, so listeners must not touch
			// views directly.
			inListener.callback(1, "初始化成功");
			Log.i(Tag, "结束时间:" + LoginCheckVild.getCurrTime());
		}
	}

	private void acti() {
		Log.i(Tag, "激活：" + cUrl);
		// 激活

		Thread thread = new Thread() {
			public void run() {
				String xbody = JsonTool.getContent(cUrl);
				if (xbody != null) {
					try {
						JSONObject jo = new JSONObject(xbody)
								.getJSONObject("activation");
						// Type "0" leaves the flag set, so activation is retried on the next init;
						// any other type clears it. Every path reports code 1, including parse
						// failures and an empty response.
						if (jo.getString("type").equals("0")) {
							inListener.callback(1, "初始化成功");
							Log.i(Tag, "结束时间:" + LoginCheckVild.getCurrTime());
						} else {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("isFrist", false);
							editor.commit();
							inListener.callback(1, "初始化成功");
							Log.i(Tag, "结束时间:" + LoginCheckVild.getCurrTime());
						}
					} catch (JSONException e1) {
						inListener.callback(1, "初始化成功");
						Log.i(Tag, "结束时间:" + LoginCheckVild.getCurrTime());
					}
				} else {
					inListener.callback(1, "初始化成功");
					Log.i(Tag, "结束时间:" + LoginCheckVild.getCurrTime());
				}
			}
		};

		thread.start();
	}

	/**
	 * 显示登录窗口
	 * 
	 */
	public void showLogin(Context context, LoginCallBackListener listener) {
		// 向回调接口类中设置参数
		loginListener = listener;
		// Before initialization the listener is still stored, but no login screen opens.
		if (hasInit) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
			// 调用登录界面
		}
	}

	/**
	 * 传递选服参数
	 * 
	 */
	public void passSerInfo(SerInfo info, ChooseSerCallBackListener listener) {
		Log.i(Tag, "用户选服传参信息:==角色名:" + info.getGameRole() + "角色等级:"
				+ String.valueOf(info.getRoleLevel()) + "区服ID:"
				+ String.valueOf(info.getServerId()));
		// 向回调接口类中设置参数
		serListener = listener;
		sinfo = info;
		if (hasInit) {
			// Safe to read here because hasInit is true only after initSdk assigned
			// sharedPreferences; the uid is null when none has been saved.
			String id = sharedPreferences.getString("uid", null);
			sinfo.setUid(id);
			RoleInfo ro = new RoleInfo(sinfo);
			ro.pass();
		}
	}

	/**
	 * 补单和支付
	 * 
	 */
	public void showPay(Context context, PaymentInfo info) {
		Log.i(Tag,
				"调用支付信息:==区服ID:" + String.valueOf(info.getServerId()) + "角色名:"
						+ info.getGameRole() + "扩展信息:" + info.getExtraInfo()
						+ "角色等级:" + String.valueOf(info.getRoleLevel()));
		if (hasInit) {
			// PayMoney receives no extras, so the payment context is held only in these static
			// fields.
			serId = info.getServerId();
			// Empty or null extra info is stored as null; otherwise it is URL-encoded with the
			// platform's default charset, as is the role name below.
			if ((info.getExtraInfo() != null) && !info.getExtraInfo().equals("")) {
				eInfo = URLEncoder.encode(info.getExtraInfo());
			} else {
				eInfo = null;
			}

			gRole = URLEncoder.encode(info.getGameRole());
			roleLevel = info.getRoleLevel();
			// 调用支付界面（包含补单和和支付）
			Intent intent = new Intent();
			intent.setClass(context, PayMoney.class);
			context.startActivity(intent);
		}
	}
}
