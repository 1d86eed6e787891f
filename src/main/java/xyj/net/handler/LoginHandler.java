/*
 * Handles the login-stage network protocol: it builds request packets for the server and decodes
 * the server's replies into public fields that other code reads. parse picks a response method
 * from the low byte of each packet's type. Most response methods store their decoded data and then
 * set a matching *Enable flag; resDENAToken, resDENASession and resLogin also notify the
 * registered callback. Login and register replies store userId and loginToken, which reqServerList
 * and reqRetry later send back. File download requests are matched to their replies through a
 * numeric key carried in the packet option and kept in resCallbacks.
 */
package xyj.net.handler;

import com.qq.engine.net.Encoder;
import com.qq.engine.net.IDownloadCallback;
import com.qq.engine.net.Packet;
import com.qq.engine.net.ResInfo;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.net.socket.WriteThread;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.collections.VectorHash;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.RegLogin;
import xyj.data.duplicate.MainlandDatas;
import xyj.data.welcome.LoginData;
import xyj.data.welcome.RegErrorMsg;
import xyj.data.welcome.RoleVo;
import xyj.data.welcome.ServerListVo;
import xyj.data.welcome.TipsData;
import xyj.game.view.SystemOpenManager;
import xyj.region.Region;
import xyj.resource.ResLoader;
import xyj.resource.ResSetting;
import xyj.service.TalkingDataServerBase;
import xyj.utils.Imei;
import xyj.welcome.login.AccountManage;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class LoginHandler extends Handler {
	private String tempAccount;// 临时保存登陆账号
	
	public static final byte CALLBACK_ONE = 1;
	public static final byte CALLBACK_TWO = 2;
	public static final byte CALLBACK_THREE = 3;
	public static final byte REGION_COUNT = 4;
	public boolean tokenEnable;
	public String token;
	public boolean sessionEable;
	public String sessionError;
	public boolean loginEnable;
	public String loginError;
	public boolean versionCheckEnable;
	public String versionUpdateLink;
	public String updateLinkStr = "";
	public byte versionMain;
	public byte versionSub;
	public int fileSize;
	public boolean tipsEnable;
	public String[] tips;
	public byte versionCheckOption;
	public boolean serverListEnable;
	public short serverListCount;
	public boolean roleListEnable;
	public short roleCount;
	public String roleListError;
	public byte roleListOption;
	public boolean roleCreateEnable;
	public int roleId;
	public String roleCreateError;
	public byte roleCreateOption;
	public boolean registerEnable;
	public byte registerOption;
	public boolean closeEnable;
	/**
	 * Last retry reply stored whole by resRetry; it is not decoded here.
	 */
	public Packet retryPacket;
	public byte loginOption;
	public boolean closeServerEnable;
	public byte closeServerOption;
	public String closeServerStr;
	public boolean download = false;
	public boolean downloadFilesEnable = false;
	public IEventCallback callback;
	public ArrayList<ServerListVo> serverListVos = new ArrayList<ServerListVo>();
	public short lastServerId;
	public short lastRoleLocation;
	public int lastRoleId;
	public String loginToken;
	/** 角色信息列表 */
	public ArrayList<RoleVo> roleVoList = new ArrayList<RoleVo>();
	/**
	 * Pending download requests, keyed by the decimal string of the option byte sent with each
	 * request; resDownloadFiles removes an entry once its reply arrives.
	 */
	private VectorHash resCallbacks = new VectorHash(100);
	/**
	 * Rolling counter used to build download keys; reqDownloadFiles keeps it between 1 and 125, so
	 * it always fits in a signed byte.
	 */
	private byte resCallbackKey;
	/** 注册返回错误信息 */
	public ArrayList<RegErrorMsg> errorMsg = new ArrayList<RegErrorMsg>();
	public String activeStr;
	public boolean activeEnable;
	public boolean needAcitiveEnable;// 是否需要激活码
	public int userId;
	public String[] noticeMsges = new String[0];
	public byte noticePage;// 公告页码
	public boolean noticeEnable;// 公告=true
	public boolean noticeEnd;// 公告已到最后一页
	public ArrayList<String[]> noticeMessages = new ArrayList<String[]>();
	public boolean noticeAdded;// 公告=true 已添加
	public String UCSid;
	public boolean bind;
	public boolean login360Enable;
	public String login360UserId;
	public ResInfo downloadResInfo;
	public byte defIndex;
	public LoginHandler(int handlerId) {
		super(handlerId);
	}

	public void clean() {
		resCallbacks.removeAll();
	}

	public int getSize() {
		return resCallbacks.size();
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	@Override
	public void parse(Packet packet) {
		// The mask keeps only the low 8 bits of the type. If getType returns a sign-extended byte,
		// -63 becomes 193 and so still reaches the resRetry case.
		switch (packet.getType() & 0x00FF) {
		case 1:
			resDENAToken(packet);
			break;
		case 2:
			resDENASession(packet);
			break;
		case 17:
			resLogin(packet);
			break;
		case 29:
			resServerList(packet);
			break;
		case 21:
			resRoleList(packet);
			break;
		case 23:
			resRoleCreate(packet);
			break;
		case 25:
			resCloseLogin(packet);
			break;
		case 19:
			resRegister(packet);
			break;
		case 193:
			resRetry(packet);
			break;
		case 243:
			Debug.e("LoginHandler.parse:receive pong.....");
			break;
		case 34:
			resActiveAccount(packet);
			break;
		case 38:
			resBindState(packet);
			break;
		case 32:
			needActive(packet);
			break;
		case 49:
			resNotice(packet);
			break;
		case 210:
			resDownloadFiles(packet);
			break;
		case 10:
			resVersionUpdate(packet);
			break;
		case 36:
			resSmsInfo(packet);
			break;
		
		case 245:
			resCloseServerInfo(packet);
			break;
		case 251:
			resDuplcateDatas(packet);
			break;
		case 249:
			resCheckVersion(packet);
			break;
		case 97:
			resTips(packet);
			break;
		case 252:
			resSystemOpen(packet);
			break;
		default:
			break;
		}
	}

	private void resActiveAccount(Packet packet) {
		activeEnable = true;
		activeStr = packet.decodeString();
	}

	private void resBindState(Packet packet) {
		// bind is decoded only when the option is 0; otherwise the log prints the value left from
		// an earlier reply.
		if (packet.getOption() == 0) {
			bind = packet.decodeBoolean();
		} 
		Debug.w("get account bindState by option -- " + bind);
	}

	private void needActive(Packet packet) {
		needAcitiveEnable = true;
	}

	public void reqActiveAccount(String passport, String device,
			String activeCode, byte state) {
		Packet packet = new Packet(33);
		packet.setOption(state);
		packet.enter(passport);
		packet.enter(device);
		packet.enter(activeCode);
		send(packet);
	}

	public void reqBindState(String account) {
		Packet packet = new Packet(37);
		packet.enter(account);
		send(packet);

	}

	private void resDuplcateDatas(Packet packet) {
		MainlandDatas.getInstance().pasre(packet);
	}

	private void resCloseServerInfo(Packet packet) {
		// The option and message are kept so code reading closeServerEnable can act on them. The
		// message is also shown for 5000 ms through MessageManager.
		closeServerOption = packet.getOption();
		closeServerStr = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(closeServerStr, 5000l));
		closeServerEnable = true;
	}

	private void resSmsInfo(Packet packet) {
		// regLogins is cleared first, so each reply replaces the list instead of adding to it.
		regLogins.clear();
		// The two leading strings are read only to move the packet cursor past them, because the
		// RegLogin entries come after them.
		packet.decodeString();
		packet.decodeString();
		// count is a signed byte, so a value from 128 to 255 reads as negative and no entries are
		// read.
		count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			regLogins.add(new RegLogin(packet));
		}

	}

	private void resRetry(Packet packet) {
		Debug.i("LoginHandler resRetry option=" + packet.getOption());
		this.retryPacket = packet;
	}

	// 登陆返回
	private void resLogin(Packet packet) {
		loginOption = packet.getOption();
		// Option 0 means success. The fields after it must be decoded in exactly this order
		// (token, last server, last role id, last role location, UCS flag), because each decode
		// moves the packet cursor.
		if (loginOption == 0) {
			//登陆成功
			AccountManage.getInstance().loginSuccess();
			clearServerListData();
			userId = packet.getId();
			loginToken = packet.decodeString();
			lastServerId = packet.decodeShort();
			lastRoleId = packet.decodeInt();
			lastRoleLocation = packet.decodeShort();
			boolean ucs = packet.decodeBoolean();
			// UCSid is reset before the optional read so a value from an earlier login does not
			// carry over when the flag is false.
			UCSid = null;
			if (ucs){  
				UCSid = packet.decodeString();
				Debug.w("UCSID=" + UCSid);
			}
			// tempAccount was stored by reqLogin; the byte here is 2, while resRegister passes 1.
			new Imei(tempAccount, (byte) 2);
			TalkingDataServerBase.getInstance().loginSuccess(userId);
			Debug.w(getClass().getSimpleName(),
					"resLogin login success ----- begin reqserverList");
		} else {
			//登陆失败
			loginError = packet.decodeString();
		}
		// The flag is set whether login succeeded or failed; readers check loginOption to tell
		// which. The callback gets event code 3, while the DENA token and session replies use 1
		// and 2.
		loginEnable = true;
		if (callback != null) {  
			callback.eventCallback(new EventResult(0, 3), this);
		}
		Debug.w(getClass().getSimpleName(), "resLogin loginOption="
				+ loginOption);
	}

	private void resCheckVersion(Packet packet) {
		// The reply is decoded only while versionCheckOption is nonzero from before. Once a reply
		// sets it to 0, later replies do nothing here except cancel the waiting display.
		if (versionCheckOption != 0) { // update version
			versionCheckOption = packet.getOption();
			if (versionCheckOption == 0) { // version has be new
				Debug.w("don`t need update");
			} else if (versionCheckOption == 1) { //alert update info
				// Option 1 carries the update link, the main and sub version bytes and an int file
				// size, read in that order.
				versionUpdateLink = packet.decodeString();
				Debug.w("update link:" + versionUpdateLink);
				versionMain = packet.decodeByte();
				versionSub = packet.decodeByte();
				fileSize = packet.decodeInt();
			}
			versionCheckEnable = true;
		}
		WaitingShow.cancel();
	}

	private void resTips(Packet packet) {
		// The count prefix sets the size of the shared TipsData.tips array, which is replaced on
		// each reply.
		byte count = packet.decodeByte();
		TipsData.tips = new String[count];
		for (int i = 0; i < count; i++) {
			TipsData.tips[i] = packet.decodeString();
		}
		tipsEnable = true;
		Debug.w("LoginHandler resTips count=" + count);
	}

	public void reqDENAToken() {
		Packet packet = new Packet(1);
		send(packet);
		Debug.w("11111111111 ----- waiting for request");
	}

	public void reqDENASession(String account) {
		Packet packet = new Packet(2);
		packet.enter(account);
		send(packet);
		Debug.w("3333333333 ----- " + account);
	}

	public void resDENASession(Packet packet) {
		// sessionEable is cleared first so a failed reply never leaves an earlier success flag
		// set; sessionError is read only on failure.
		sessionEable = false;
		if (packet.getOption() == 0) {
			sessionEable = true;
		} else {
			sessionError = packet.decodeString();
		}
		Debug.w("resDENASession ----- sessionEable=" + sessionEable);
		if (callback != null) {  
			callback.eventCallback(new EventResult(0, 2), this);
		}
	}

	public void resDENAToken(Packet packet) {
		// The waiting display is shown when the token arrives, before the callback runs.
		WaitingShow.show();
		tokenEnable = false;
		token = packet.decodeString();
		tokenEnable = true;
		if (callback != null) {  
			callback.eventCallback(new EventResult(0, 1), this);
		}
		Debug.w("2222222222 ----- waiting for request" + token);
	}

	// 获取区服列表
	public void reqServerList() {
		Packet packet = new Packet(28);
		// userId comes from the last successful login or register reply, so this request needs one
		// of those replies first.
		packet.enter(userId);
		packet.enter(XConfig.getCooperate());
		send(packet);
		Debug.w("req serverList ----- waiting for request");
	}

	// 查询公告
	public void reqNotice(byte option) {
		Packet packet = new Packet(48);
		packet.setOption(option);
		send(packet);
		// The requested page is kept so resNotice can decide whether to clear earlier notices; the
		// end and added flags are reset for the new page.
		noticePage = option;
		noticeEnd = false;
		noticeAdded = false;
		Debug.i(getClass().getSimpleName(), "  reqNotice  page=", noticePage);
	}

	// 获取角色列表
	public void reqRoleList(int heroid, String logincode) {
		Packet packet = new Packet(20);
		// The hero id is handed to WriteThread before the packet is built and sent.
		WriteThread.setHeroID(heroid);
		Debug.d("check id -- " + heroid);
		packet.enter(logincode);
		// The login code is followed by the three parts of the client version and the cooperate
		// value from XConfig.
		packet.enter(Region.VERSION_MAIN);// 版本
		packet.enter(Region.VERSION_SUB);
		packet.enter(Region.VERSION_SUB_SUB);
		packet.enter(XConfig.getCooperate());
		Debug.d("LoginHandler.reqRolesList version = ", Region.VERSION_SUB_SUB);
		Debug.d("send type cooperate : " + XConfig.getCooperate());
		send(packet);
	}

	// 创建角色
	public void reqRoleCreate(String name, byte formId) {
		Packet packet = new Packet(22);
		packet.enter(name);
		packet.enter(formId);
		send(packet);

	}

	private void resServerList(Packet packet) {
		clearServerListData();
		// The count is fixed at 1 here, so each reply decodes exactly one ServerListVo after the
		// old entries are destroyed.
		serverListCount = 1;
		for (int i = 0; i < serverListCount; i++) {
			Debug.w("-------serverList index:" + i);
			serverListVos.add(new ServerListVo(packet));
		}
		serverListEnable = true;
		Debug.w("receive serverList ----- success");
	}

	private void clearServerListData() {
		// Each entry's destroy is called before the list is cleared; both successful login and
		// register also go through this method.
		for (int i = 0; i < serverListVos.size(); i++) {
			ServerListVo vo = serverListVos.get(i);
			vo.destroy();
		}
		serverListVos.clear();
	}

	private void resNotice(Packet packet) {
		noticeEnable = true;
		byte size = packet.decodeByte();
		// Page 0 starts a fresh list, and later pages append to it. A reply with 0 entries sets
		// noticeEnd, so paging can stop.
		if (noticePage == 0) {
			noticeMessages.clear();
		}
		noticeEnd = size == 0;
		for (int i = 0; i < size; i++) {
			// Each notice is a pair of strings, decoded in order into a two-element array.
			String[] notice = { packet.decodeString(), packet.decodeString() };
			noticeMessages.add(notice);
		}
	}

	private void resRoleList(Packet packet) {
		roleListError = "";
		// Option 0 replaces roleVoList with the decoded roles, and option 1 reads no body. Option
		// 2 reads an error and an update link, and options above 2 read only an error. Negative
		// option bytes match no branch and read nothing.
		roleListOption = packet.getOption();
		if (roleListOption == 0) {
			roleVoList.clear();
			roleCount = packet.decodeShort();
			for (int i = 0; i < roleCount; i++) {
				roleVoList.add(new RoleVo(packet));
			}
		} else if (roleListOption == 1) {

		} else if (roleListOption == 2) {
			roleListError = packet.decodeString();
			updateLinkStr = packet.decodeString();
		} else if (roleListOption > 2) {
			roleListError = packet.decodeString();
		}
		roleListEnable = true;
	}

	// 创建角色返回
	private void resRoleCreate(Packet packet) {
		// On success the new role id comes from the packet header id, not from the body.
		roleCreateOption = packet.getOption();
		if (roleCreateOption == 0) {
			roleId = packet.getId();
		} else {
			roleCreateError = packet.decodeString();
		}
		roleCreateEnable = true;
	}

	/**
	 * 向服务器请求游戏内的文件
	 * 
	 * @param callback
	 * @param rmsID
	 * @param fileName
	 */
	public void reqDownloadFile(IDownloadCallback callback, byte rmsID,
			String fileName) {
		// Wraps one file as a one-element batch so single and multi-file requests share the same
		// key and encoding logic.
		reqDownloadFiles(callback, (byte) 1, new byte[] { rmsID },
				new String[] { fileName });
	}

	public void reqDownloadFiles(IDownloadCallback callback, byte size,
			byte[] rmsIDs, String[] fileNames) {
		Packet packet = new Packet();
		packet.setType(209);
		// The key is advanced twice: from 3, (3+1)%125 gives 4 and the pre-increment makes 5. That
		// value is sent as the option and stored as the key "5".
		resCallbackKey = (byte) ((resCallbackKey + 1) % 125);
		packet.setOption(++resCallbackKey);
		String key = "" + resCallbackKey;
		ResCallback res = new ResCallback();
		res.rmsIDs = rmsIDs;
		res.fileNames = fileNames;
		res.callback = callback;
		// The callback entry is stored before sending, so the reply can find it by the option byte
		// echoed back.
		resCallbacks.put(key, res);

		// The 2 covers the leading byte 1 and the count byte. Each file adds 1 byte for its id
		// plus its encoded name length, so one file with a 10-byte name gives 2 + 1 + 10 = 13.
		short dataSize = 2;

		for (byte i = 0; i < size; i++) {
			dataSize += 1 + Encoder.getBytes(fileNames[i]).length;
			Debug.d("ResHandler.reqDownload resid = ", rmsIDs[i],
					" ,fileName = " + fileNames[i]);
		}
		byte[] datas = new byte[dataSize];
		// The body is sized in advance from the computed length; the enter calls below fill it in
		// the same order used to measure it.
		packet.setBody(datas);
		packet.enter((byte) 1);
		packet.enter(size);
		for (byte i = 0; i < size; i++) {
			packet.enter(rmsIDs[i]);
			packet.enter(Encoder.getBytes(fileNames[i]));
		}
		send(packet);
		Debug.d("ResHandler.req....");
	}

	/**
	 * 客户端下载游戏内的资源完成
	 * 
	 * @param packet
	 */
	private void resDownloadFiles(Packet packet) {
		ResInfo info = ResInfo.read(packet);
		String key = "" + packet.getOption();
		// The entry is removed right after lookup, so each key is used for only one reply and can
		// be reused once the counter wraps.
		Object obj = resCallbacks.getByKey(key);
		resCallbacks.remove(key);
		ResCallback callback = (ResCallback) obj;
		
		for ( int i = 0; i < info.getFilesNum(); i++ ){
			int size = info.getFilesSize()[i];
		}
		// With no download callback, the info is kept in downloadResInfo for code that checks
		// downloadFilesEnable.
		if (callback.callback != null) {
			callback.callback.downloadCallback(info);
		} else {
			downloadResInfo = info;
		}
		downloadFilesEnable = true;
		Debug.d("ResHandler.res....");
		
		
	}

	/**
	 * 版本号更新
	 * 
	 * @param packet
	 */
	private void resVersionUpdate(Packet packet) {
		// The new sub-sub version is stored and written out before the deletions, so it is saved
		// even if the lists below are long.
		Region.VERSION_SUB_SUB = packet.decodeShort();
		ResSetting.getInstance().writeVersion();
		Debug.d("LoginHandler.resRolesList version = ",
				Region.VERSION_SUB_SUB);
		int length;
		// The first list deletes whole resources by id. The second, read after it, deletes single
		// named files within a resource.
		length = packet.decodeInt();
		for (int i = 0; i < length; i++){
			byte resid = packet.decodeByte();
			ResLoader.delete(resid);
			Debug.d("LoginHandler.resVersionUpdate delete resid = ", resid);
		}
		length = packet.decodeInt();
		for (int i = 0; i < length; i++){
			byte resid = packet.decodeByte();
			String name = packet.decodeString();
			ResLoader.delete(resid,name);
			Debug.d("LoginHandler.resVersionUpdate delete resid = ", resid, ",name=", name);
		}
		Debug.d("LoginHandler.resVersionUpdate");
	}

	private void resCloseLogin(Packet packet) {
		closeEnable = true;
	}

	// 首次注册
	public void reqRegister(String account, String pass, String inviteCode) {
		// The account is kept so a successful resRegister can pass it to Imei.
		tempAccount = account;
		Packet packet = new Packet(18);
		// The current region goes in the option. The two constant bytes, cooperate value, series
		// id, dotted version string, IMEI and invite code follow in a fixed order.
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(account);
		packet.enter(pass);
		packet.enter((byte) 0);
		packet.enter((byte) 1);
		packet.enter(XConfig.getCooperate()); // COOPERATE
		packet.enter(XConfig.SERIES_ID);
		packet.enter(Region.VERSION_MAIN + "." + Region.VERSION_SUB + "."
				+ Region.VERSION_SUB_SUB);
		packet.enter(Region.getIMEI());
		packet.enter(inviteCode);
		Debug.w("invite code == " + inviteCode);
		send(packet);
	}

	// 登陆
	public void reqLogin(LoginData vo) {
		// tempAccount is saved for resLogin. LoginData builds the body and only the type is set
		// here.
		tempAccount = vo.account;
		Packet packet = vo.createPacket();
		packet.setType(16);
		send(packet);
		Debug.i(getClass().getSimpleName(), " reqLogin name=", vo.account);
	}

	public void reqRetry() {
		Packet packet = new Packet(192);
		// loginToken is set only by a successful login or register reply.
		packet.enter(loginToken);
		send(packet);
	}

	// 退出游戏
	public void reqQuitGame() {
		Packet packet = new Packet(224);
		send(packet);
	}

	// 注册返回
	private void resRegister(Packet packet) {
		registerOption = packet.getOption();
		errorMsg.clear();
		// Success decodes the same leading fields as resLogin but has no UCS flag. Failure decodes
		// a byte count of RegErrorMsg entries into errorMsg, which is cleared first on every
		// reply.
		if (registerOption == 0) {
			//注册成功
			AccountManage.getInstance().loginSuccess();
			clearServerListData();
			userId = packet.getId();
			loginToken = packet.decodeString();
			lastServerId = packet.decodeShort();
			lastRoleId = packet.decodeInt();
			lastRoleLocation = packet.decodeShort();
			new Imei(tempAccount, (byte) 1);
			Debug.w("register success ----- begin req serverList");
			TalkingDataServerBase.getInstance().loginSuccess(userId);
		} else { 
			//注册失败
			byte size = packet.decodeByte();
			for (int i = 0; i < size; i++) {
				Debug.w("error msg " + i + " ------");
				errorMsg.add(new RegErrorMsg(packet));
			}
		}
		registerEnable = true;
		
	}

	/**
	 * Filled by resSmsInfo; each reply replaces the whole list.
	 */
	public ArrayList<RegLogin> regLogins = new ArrayList<RegLogin>();
	/**
	 * Entry count from the last resSmsInfo reply.
	 */
	public byte count;

	/**
	 * Records what one download request asked for, so the reply can be given to the matching
	 * IDownloadCallback.
	 */
	public class ResCallback {
		public IDownloadCallback callback;
		public String[] fileNames;
		public byte[] rmsIDs;
	}

	public void reqCheckVersion() {
		Packet packet = new Packet(248);
		// The region goes in the option, followed by the main and sub version bytes and the
		// cooperate value.
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(Region.VERSION_MAIN);
		packet.enter(Region.VERSION_SUB);
		packet.enter(XConfig.getCooperate());
		Debug.w("LoginHandler reqCheckVersion versionCheckOption="
				+ versionCheckOption + " = " + "first version: "
				+ Region.VERSION_MAIN + " second version: " + Region.VERSION_SUB
				+ " cooperate: " + XConfig.getCooperate() + " currentRegion: "
				+ Region.CURRENT_REGION);
		send(packet);
	}

	public void reqTips() {
		Packet packet = new Packet(96);
		send(packet);
		Debug.w("LoginHandler reqTips");
	}

	public void reqComment() {
		Packet packet = new Packet(49);
		send(packet);
		Debug.w("LoginHandler reqComment");
	}

	public void reqCloseServerInfo(short serverId) {
		Packet packet = new Packet(244);
		// The server id is the only body field; the reply is decoded in resCloseServerInfo.
		packet.enter(serverId);
		send(packet);
	}

	public void reqSmsInfo() {
		Packet packet = new Packet(35);
		send(packet);
	}

	private void resSystemOpen(Packet packet) {
		SystemOpenManager.getInstance().parse(packet);
	}
}
