/*
 * Handles the client's role-related network messages. It builds request packets for login,
 * character creation, friends, blacklist, guild, nearby and ranking lists, avatars, quick-chat
 * phrases and level-up, and it turns the matching server replies into public fields. parse routes
 * each incoming packet by the low byte of its type to one res method. That method stores an option
 * byte, and a message string or parsed data, then sets a matching Enable flag last. Most list
 * replies append to the shared peopleVoList and overwrite the shared paging fields, so clear()
 * belongs before a fresh list request. Requests that show WaitingShow have replies that cancel it.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.net.socket.WriteThread;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.citysuqare.PeopleVo;
import xyj.data.citysuqare.RDetData;
import xyj.data.item.ItemValue;
import xyj.data.rank.RankPeoples;
import xyj.data.rank.RankRewardDatas;
import xyj.data.rank.RankVos;
import xyj.data.rank.exchange.ExchangeItemValue;
import xyj.data.rank.exchange.ExchangeVos;
import xyj.data.role.HeroData;
import xyj.data.role.RolePropertyIntros;
import xyj.game.GameController;
import xyj.game.square.chat.shortcut.ShortcutInputList;
import xyj.net.NetSystem;
import xyj.resource.avatar.AvatarArray;
import xyj.service.TalkingDataServerBase;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class RoleHandler extends Handler{
	/**
	 * Filled only when createOption is 1; createEnable becomes true after every create reply,
	 * whatever the option.
	 */
	public String createError;
	public boolean createEnable;
	public byte createOption;

	/**
	 * Taken from the reply packet's id via getId, not from its body, and only when createOption is
	 * 0.
	 */
	public int firstRoleId;//创建角色时返回的id

	/**
	 * Overwritten by each paged list reply, and reset to 0 by clear() and by the error branches of
	 * those replies.
	 */
	public int pageIndex = 0;//人物列表的页码
	public int sum;//总人数
	public int sumPage;//总页码数

	/**
	 * Number of entries decoded in the latest list reply, read as one byte; the error branches set
	 * it to 0.
	 */
	public byte count;

	public byte allRoleOption;
	public boolean allRoleEnable;
	public String allRoleStr;

	public boolean roleLoginEnable;
	public String roleLoginError;
	public byte roleLoginOption;

	public byte serverListOption;
	public String serverListError;
	public boolean serverListEnable;

	public byte resetShortInputOption;
	public boolean resetShortInputEnable;

	public byte nearbyPlayersOption;
	public String nearbyPlayersStr;
	public boolean nearbyPlayersEnable;

	public boolean updateSettingEnable;

	public boolean relationEnable;

	public short blackListRoleCount;
	/**
	 * Shared by the friend, server, guild, all-role, nearby, search and blacklist replies. Each
	 * reply appends and none removes, so entries pile up until clear() runs.
	 */
	public ArrayList<PeopleVo> peopleVoList = new ArrayList<PeopleVo>();

	public byte blackListOption;
	public String blackListError;
	public boolean blackLlistEnable;

	public String[] levelupStrings;
	public boolean roleLevelupEnable;

	public String uploadAvatarStr;
	public boolean uploadAvatarEnable;
	public byte uploadAvatarOption;
	public int uploadAvatarIndex;

	public String downloadAvatarStr;

	public ItemValue itemValue;
	public boolean chatPropsInfoEnable;
	public byte chatPropsInfoOption;
	public String chatPropsInfoStr;

	public RoleHandler(int type) {
		super(type);

	}

	/**
	 * Empties the shared list and resets pageIndex only; sum, sumPage and count keep their last
	 * values until the next list reply sets them.
	 */
	public void clear(){
		peopleVoList.clear();
		pageIndex=0;
	}

	@Override
	public void parse(Packet packet) {
		int type = packet.getType();

		// Masking with 0xFF makes codes above 0x7F compare as unsigned: a type that arrives as
		// byte -1 becomes 0xff and reaches resLoginAgain, and 0xa4 reaches resLevelup. Unmatched
		// codes fall to default and are ignored.
		switch(type & 0xFF) {
 	 	case 0x15:
 	 		resRoleLogin(packet);
 	 		break;
	 	case 0x17:
	 		resRoleProperty(packet);
	 		break;
	 	case 0x19:
	 		resFashionDraw(packet);
	 		break;
	 	case 0x23:
	 		resFriendsList(packet);
	 		break;
	 	case 0x25:
	 		resFriendsDetail(packet);
	 		break;
	 	case 0x27:
	 		resMakeFriends(packet);
	 		break;
	 	case 0x29:
			resServerList(packet);
			break;
	 	case 0x31:
			resDeleteFriends(packet);
			break;
	 	case 0x33:
			resAddBlackList(packet);
			break;
	 	case 0x35:
			resBlackList(packet);
			break;
	 	case 0x37:
			resDeleteFromBlackList(packet);
			break;
	 	case 0x39:
			resShortInputStr(packet);
			break;
	 	case 0x41:
			resResetShortInput(packet);
			break;
	 	case 0x43:
			resSearchRole(packet);
			break;
	 	case 0x45:
			resChatPropsInfo(packet);
			break;
	 	case 0x48:
			resRandomName(packet);
			break;
	 	case 0x50:
	 		resCreate(packet);
	 		break;
	 	case 0x52:
	 		resAllRoleList(packet);
	 		break;
	 	case 0x54:
	 		resRelation(packet);
	 		break;
	 	case 0x56:
			resUpdateSetting(packet);
			break;
	 	case 0x62:
			resNearbyPlayers(packet);
			break;
	 	case 0x64:
			resSelfSociatyList(packet);
			break;
	 	case 0x66:
			resLbsRecommend(packet);
			break;
		case 0x72:
			resRoleRank(packet);
			break;
		case 0x74:
			resRoleRankPeoples(packet);
			break;
		case 0x76:
			resRoleRankRewards(packet);
			break;
		case 0x78:
			resRoleAwardRank(packet);
			break;
		case 0x7a:
			resRoleRankExchangeList(packet);
			break;
		case 0x7c:
			resRoleRankExchangeItem(packet);
			break;
		case 0x80:
			resGetBtnState(packet);
			break;
		case 0x81:
			updateBtnState(packet);
			break;
	 	case 0xa4:
	 		resLevelup(packet);
	 		break;
	 	case 0xaa:
	 		resUpadteProperty(packet);
	 		break;
	 	case 0xf2:
			resUploadAvatar(packet);
			break;
	 	case 0xf4:
			resDownLoadAvatar(packet);
			break;
		case 0xff:
			resLoginAgain(packet);
			break;
 	 	default:
 	 		break;
		}
	}
	//请求重连
	private void resLoginAgain(Packet packet) {
		// Sets only NetSystem.timeOption and logs; none of this handler's result fields change.
		NetSystem.timeOption = 1;
		Debug.w("RoleHandler.resLoginAgain...");
	}
	/**
	 * On option 0 the rest of the packet becomes a new ItemValue that replaces the previous one;
	 * on option 1 it is a message string. Other options read nothing, yet the flag is still set.
	 */
	private void resChatPropsInfo(Packet packet){
		chatPropsInfoOption=packet.getOption();
		if(chatPropsInfoOption==0){
			if(itemValue!=null)
				itemValue=null;
			itemValue=new ItemValue(packet);
		}
		else if(chatPropsInfoOption==1){
			chatPropsInfoStr=packet.decodeString();
		}
		chatPropsInfoEnable=true;
	}
	//上传头像
	private void resUploadAvatar(Packet packet) {
		// The string is read for every option, but the index only on option 0. After a failed
		// upload uploadAvatarIndex keeps the last successful value, and the log prints that value.
		uploadAvatarOption=packet.getOption();
		uploadAvatarStr=packet.decodeString();
		if(uploadAvatarOption==0){
			uploadAvatarIndex=packet.decodeInt();
		}
		uploadAvatarEnable=true;
		Debug.i("RoleHandler resUploadAvatar  uploadAvatarOption="+uploadAvatarOption+"  uploadAvatarIndex="+uploadAvatarIndex);
	}
	//下载头像
	private void resDownLoadAvatar(Packet packet) {
		// The body is an int length followed by that many bytes. AvatarArray gets whether any
		// bytes arrived as its first argument, so a length of 0 passes false with an empty array.
		int length=packet.decodeInt();
		byte[] avatarBytes=packet.decodeBytes(length);
		AvatarArray.getInstance().parse(avatarBytes.length>0, avatarBytes);
		Debug.i("RoleHandler resUploadAvatar  resDownLoadAvatar  length="+length);
	}
	//请求随机名字
	public void reqRandomName(byte option) {
		// The waiting indicator shown here is cancelled in resRandomName when the 0x48 reply
		// arrives.
		Packet packet = new Packet((byte) 0x47);
		packet.enter(option);
		send(packet);
		WaitingShow.show();
	}
	//随机名字
	private void resRandomName(Packet packet) {
		WaitingShow.cancel();
		randomNameOption=packet.getOption();
		randomName=packet.decodeString();
		randomNameEnable=true;
	}
	public boolean randomNameEnable;
	public byte randomNameOption;
	public String randomName;
	public String randomNameError;

//=========================新手引导=======================================
	//请求新手引导
	public void reqGuideOver(byte index) {
		Debug.i("RoleHandler reqGuideOver index="+index);
	}

	//===========================登陆====================================
	/**
	 * 请求登陆
	 */
	public void reqRoleLogin(int id) {
		// The id is passed to WriteThread before sending and is also written into the body; the
		// reply comes back as 0x15.
		Packet packet = new Packet((byte) 0x12);
		WriteThread.setHeroID(id);
		packet.enter(id);
		send(packet);
		Debug.i("RoleHandler.reqRoleLogin: roleid = ", id);
	}
	/**
	 * 登陆
	 */
	private void resRoleLogin(Packet packet) {
		// Options 0 and 2 are handled alike: HeroData reads the rest of the packet and the login
		// is reported. Option 1 carries error text, and any other value only sets the flag.
		roleLoginOption=packet.getOption();
		if(roleLoginOption==0){
			HeroData.getInstance().setData(packet);
			TalkingDataServerBase.getInstance().loginGameServerSuccess();//上报角色登录
		}else if(roleLoginOption==1){
			roleLoginError=packet.decodeString();
		}else if(roleLoginOption==2){
			HeroData.getInstance().setData(packet);
			TalkingDataServerBase.getInstance().loginGameServerSuccess();//上报角色登录
		}
		Debug.e("RoleHandler  resRoleLogin resRoleLogin="+roleLoginOption);
		roleLoginEnable=true;
	}

	//========================创建==============================================
	/**
	 * 请求创建帐号
	 */
	public void reqCreate(int sessionID, String name, byte dress) {
		// sessionID goes to WriteThread.setHeroID and is not written into the body, which holds
		// the name followed by the dress byte.
		Packet packet = new Packet((byte) 0x11);
		WriteThread.setHeroID(sessionID);
		packet.enter(name);
		packet.enter(dress);
		send(packet);
	}
	/**
	 * 创建成功，返回第一个角色id
	 */
	private void resCreate(Packet packet) {
		createOption=packet.getOption();
		if(createOption==0){
			firstRoleId=packet.getId();
		}else if(createOption==1){
			createError=packet.decodeString();
		}
		createEnable=true;
	}

	/**
	 * 角色属性
	 */
	public void reqRoleProperty() {
		Packet packet = new Packet((byte) 0x16);
		send(packet);
	}

	/**
	 * 收到角色属性
	 */
	private void resRoleProperty(Packet packet) {
		// RolePropertyIntros reads the whole reply; this handler keeps no flag for it.
		RolePropertyIntros.getInstance().parse(packet);
	}

	/**
	 * 显示/隐藏时装
	 */
	public void reqFashionDraw(boolean isDraw){
		Packet packet = new Packet((byte) 0x18);
		// The choice travels in the option byte, 1 to show and 0 to hide, and the packet has no
		// body.
		packet.setOption((byte)(isDraw?1:0));
		send(packet);
		Debug.i("RoleHandler 显示时装  isDraw="+isDraw);
	}

	/**
	 * 更新角色属性
	 */
	private void resUpadteProperty(Packet packet) {
		HeroData.getInstance().updateProperty(packet);
	}

	/**
	 * 显示/隐藏时装
	 */
	private void resFashionDraw(Packet packet) {
		// Logs the reply option and calls GameController.getFlag; no field of this handler
		// changes.
		Debug.i("RoleHandler resFashionDraw  option="+packet.getOption());
		GameController.getInstance().getFlag();
	}

	/**
	 * 收到按钮配置名字
	 */
	private void resGetBtnState(Packet packet) {
	}

	/**
	 * 更改按钮状态
	 */
	private void updateBtnState(Packet packet) {
	}

	//=========================好友列表===========================================
	/**
	 * 好友列表
	 */
	public void reqFriendsList(int page){
		// Same request as the two-argument overload except that no option is set on the packet.
		Packet packet = new Packet((byte) 0x22);
		packet.enter(page);
		send(packet);
	}
	/**
	 * 好友列表
	 */
	public void reqFriendsList(int page,byte type){
		Packet packet = new Packet((byte) 0x22);
		packet.setOption(type);
		packet.enter(page);
		send(packet);
	}
	/**
	 * 收到好友列表
	 */
	public byte friendsListOption;
	public boolean friendsListEnable;
	public String friendsListError;
	/**
	 * A success body holds, in order, ints sumPage, sum and pageIndex, then a count byte and that
	 * many PeopleVo records. For example, two replies of 3 entries with no clear() between them
	 * leave 6 in the list. The error branch zeroes the paging fields but leaves the list as it
	 * was.
	 */
	private void resFriendsList(Packet packet) {
		friendsListOption=packet.getOption();
		if(friendsListOption==0){
			sumPage = packet.decodeInt();
			sum = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet);
				peopleVoList.add(ppv);
			}
		}else if(friendsListOption==1){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			friendsListError=packet.decodeString();
		}
		friendsListEnable=true;
	}

	/**
	 * 请求好友详细信息列表
	 */
	public void reqFriendsDetail(int rId) {
		Packet packet = new Packet((byte) 0x24);
		packet.enter(rId);
		Debug.w("requst for detail info rId="+rId);
		send(packet);
	}
	/**
	 * 收到好友详细信息
	 */
	public RDetData rDetData;
	public boolean friendsDetailEnable;
	public byte friendsDetailOption;
	public String friendsDetailError;
	/**
	 * On failure the previous rDetData stays in place, so it may belong to an earlier request.
	 */
	private void resFriendsDetail(Packet packet) {
		friendsDetailOption=packet.getOption();
		if(friendsDetailOption==0)
			rDetData = new RDetData(packet);
		else if(friendsDetailOption==1)
			friendsDetailError=packet.decodeString();
		friendsDetailEnable=true;
	}
	/**
	 * 删除好友请求
	 */
	public void reqDeleteFriends(int friendsId){
		Packet packet = new Packet((byte) 0x30);
		packet.enter(friendsId);
		send(packet);
		WaitingShow.show();
	}
	/**
	 * 返回删除好友请求信息
	 */
	public byte deleteFriendsOption;
	public boolean deleteFriendsEnable;
	public String deleteFriendsString;
	/**
	 * The reply text goes to MessageManager whatever the option, and the reply closes the
	 * indicator opened by reqDeleteFriends.
	 */
	private void resDeleteFriends(Packet packet){
		deleteFriendsOption=packet.getOption();
		deleteFriendsString=packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(deleteFriendsString));
		WaitingShow.cancel();
		deleteFriendsEnable=true;
	}
	/**
	 * 添加好友请求
	 */
	public void reqMakeFriends(int friendsId){
		Packet packet = new Packet((byte) 0x26);
		packet.enter(friendsId);
		send(packet);
	}
	/**
	 * 返回添加好友请求信息
	 */
	public boolean makeFriendsEnable;
	public byte makeFriendsOption;
	/**
	 * The reply text is shown as a message on success and on failure alike; only makeFriendsOption
	 * tells them apart.
	 */
	private void resMakeFriends(Packet packet) {
		makeFriendsOption=packet.getOption();
		String errorString=packet.decodeString();
		MessageItemString messageItemString=new MessageItemString(errorString);
		MessageManager.getInstance().addMessageItem(messageItemString);
		makeFriendsEnable=true;
	}

	//===========================服务器列表===========================================
	/**
	 * 服务器列表
	 */
	public void reqServerList(int rID, byte type){
		// The list type travels in the option byte and rID in the body; the reply is handled by
		// resServerList.
		Packet packet = new Packet((byte) 0x28);
		packet.setOption(type);
		packet.enter(rID);
		send(packet);
	}

	/**
	 * 返回服务器列表
	 */
	public void resServerList(Packet packet) {
		// Reads the same body layout as resFriendsList and writes the same shared paging fields
		// and list.
		serverListOption=packet.getOption();
		if(serverListOption==0){
			sumPage = packet.decodeInt();
			sum = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet);
				peopleVoList.add(ppv);
			}
		}else if(serverListOption==1){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			serverListError=packet.decodeString();
		}
		serverListEnable=true;
	}
	/**
	 * 请求快速输入
	 */
	public void reqShortInputStr(byte type){
		Packet packet = new Packet((byte) 0x38);
		packet.setOption(type);
		send(packet);
	}

	/**
	 * 返回快速输入
	 */
	public byte shortInputStrOption;
	public boolean shortInputStrEnable;
	/**
	 * The count byte is followed by entries; each entry's type is taken with getOption and its
	 * text with decodeString, and the pair goes to ShortcutInputList.add.
	 */
	private void resShortInputStr(Packet packet) {
		shortInputStrOption=packet.getOption();
		byte count=packet.decodeByte();
		String string;
		for(int i=0; i<count; i++) {
			byte typeOption = packet.getOption();
			string = packet.decodeString();
			ShortcutInputList.getInstance().add(typeOption, string);
		}
		shortInputStrEnable=true;
	}
	/**
	 * 重置快速输入
	 */
	public void reqResetShortInput(byte type,String string){
		// Unlike most requests here, the type is written into the body rather than the option
		// byte.
		Packet packet = new Packet((byte) 0x40);
		packet.enter(type);
		packet.enter(string);
		send(packet);
	}
	/**
	 * 返回重置快速输入
	 */
	private void resResetShortInput(Packet packet) {
		resetShortInputOption=packet.getOption();
		String string=packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(string));
		resetShortInputEnable=true;
	}

	public void updateSettingInfo(){
		new Packet((byte) 0x55);
	}

	private void resUpdateSetting(Packet packet) {
		updateSettingEnable = true;
	}

	/**
	 * 查找玩家
	 */
	public void reqSearchRole(byte type,String searchStr){
		Packet packet = new Packet((byte) 0x42);
		packet.enter(type);
		packet.enter(searchStr);
		send(packet);
	}
	/**
	 * 返回查找玩家
	 */
	public byte searchRoleOption;
	public boolean searchRoleEnable;
	/**
	 * The success count is an int rather than a byte, and the paging fields are left alone. They
	 * are zeroed only when the list is still empty after appending, so stale entries from an
	 * earlier list keep them. The assignment to count below refers to the field, because the local
	 * count is out of scope there.
	 */
	private void resSearchRole(Packet packet) {
		searchRoleOption=packet.getOption();
		if(searchRoleOption==0){
			int count;
			PeopleVo peopleVo;
			count = packet.decodeInt();
			for (int i = 0; i < count; i++) {
				peopleVo = new PeopleVo(packet);
				peopleVoList.add(peopleVo);
			}
		}
		if(peopleVoList.size()==0){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
		}
		searchRoleEnable=true;
	}
	public String searchRoleString;

	/**
	 * 返回自己公会列表
	 */
	public boolean selfSociatyListEnable;
	public byte selfSociatyListOption;
	public String selfSociatyListString;
	/**
	 * The success layout is sumPage, pageIndex and a count byte, with no sum, so sum keeps
	 * whatever the last reply that carried it left.
	 */
	private void resSelfSociatyList(Packet packet) {
		selfSociatyListOption=packet.getOption();
		if(selfSociatyListOption==0){
			sumPage = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet);
				peopleVoList.add(ppv);
			}
		}else if(selfSociatyListOption==1){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			selfSociatyListString=packet.decodeString();
		}
		Debug.i("RoleHandler.   selfSociatyListOption="+selfSociatyListOption);
		selfSociatyListEnable=true;
	}
	/**
	 * The group id travels in the option byte and the page in the body; the overload below leaves
	 * the option unset.
	 */
	public void reqSelfScoiatyList(int page,byte groupId){
		Packet packet = new Packet((byte) 0x63);
		packet.setOption(groupId);
		packet.enter(page);
		send(packet);
	}
	public void reqSelfScoiatyList(int page){
		Packet packet = new Packet((byte) 0x63);
		packet.enter(page);
		send(packet);
	}
	/**
	 * 请求添加黑名单
	 */
	public void reqAddBlackList(int addId){
		Packet packet = new Packet((byte) 0x32);
		packet.enter(addId);
		send(packet);
	}
	/**
	 * 返回添加黑名单请求
	 */
	public boolean addToBlackEnable;
	public byte addToBlackOption;
	public String addToBlackString;
	/**
	 * The reply text is shown as a message for every option and is also kept in addToBlackString.
	 */
	private void resAddBlackList(Packet packet){
		addToBlackOption=packet.getOption();
		addToBlackString=packet.decodeString();
		MessageItemString messageItemString=new MessageItemString(addToBlackString);
		MessageManager.getInstance().addMessageItem(messageItemString);
		addToBlackEnable=true;
	}
	/**
	 * 请求所有角色列表
	 */
	public void reqAllRoleList(int page,byte groupId){
		// Same request shape as reqSelfScoiatyList; the reply is handled by resAllRoleList.
		Packet packet = new Packet((byte) 0x51);
		packet.setOption(groupId);
		packet.enter(page);
		send(packet);
	}
	/**
	 * 返回所有角色列表
	 */
	private void resAllRoleList(Packet packet) {
		// Reads the same layout as the guild list reply, so sum is not updated on success.
		allRoleOption=packet.getOption();
		if(allRoleOption==0){
			sumPage = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet);
				peopleVoList.add(ppv);
			}
		}else if(allRoleOption==1){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			allRoleStr=packet.decodeString();
		}
		allRoleEnable=true;
	}
	/**
	 * 黑名单列表
	 */
	public void reqBlackList(int page){
		Packet packet = new Packet((byte) 0x34);
		packet.enter(page);
		send(packet);
	}

	public void reqRelation(int rId) {
		Packet packet = new Packet((byte) 0x53);
		packet.enter(rId);
		send(packet);
	}
	/**
	 * The reply body is not read; only the flag is set.
	 */
	private void resRelation(Packet packet) {
		relationEnable = true;
	}
	/**
	 * 附近玩家
	 */
	public void reqNearbyPlayers(byte option) {
		Packet packet = new Packet((byte) 0x61);
		packet.setOption(option);
		send(packet);
	}
	/**
	 * 返回附近玩家信息列表
	 */
	private void resNearbyPlayers(Packet packet) {
		// The success body is a count byte and records with no paging fields. Each record is built
		// through the two-argument PeopleVo constructor with 1.
		nearbyPlayersOption = packet.getOption();
		if (nearbyPlayersOption == 0) {
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet,(byte) 1);
				peopleVoList.add(ppv);
			}
		} else if (nearbyPlayersOption == 1) {
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			nearbyPlayersStr = packet.decodeString();
		}
		nearbyPlayersEnable = true;
	}
	public boolean roleRankEnable;
	/**
	 * When RankVos.isReq is already true, nothing is sent and roleRankEnable stays false after
	 * this call; resRoleRank sets isReq, so only calls made before the first reply send.
	 */
	public void reqRoleRank() {
		roleRankEnable = false;
		if(!RankVos.getInstance().isReq){
			send(new Packet((byte) 0x71));
		}
	}

	/**
	 * 排行榜人物信息
	 */
	public boolean roleRankPeoplesEnable;
	/**
	 * Each ranking request clears its flag before sending, so the flag reading true means the
	 * matching reply arrived after this call.
	 */
	public void reqRoleRankPeoples() {
		roleRankPeoplesEnable = false;
		send(new Packet((byte) 0x73));
	}

	/**
	 * 排行榜发奖励信息
	 */
	public boolean roleRankRewardsEnable;
	public void reqRoleRankRewards() {
		roleRankRewardsEnable = false;
		send(new Packet((byte) 0x75));
	}

	/**
	 * 请求玩家排行榜发奖
	 *
	 */
	public boolean roleAwardRankEnable;
	public byte roleAwardRankOption;
	public void reqRoleAwardRank() {
		roleAwardRankEnable = false;
		send(new Packet((byte) 0x77));
		WaitingShow.show();
	}

	/**
	 * 兑换排行榜奖励物品列表
	 */
	public boolean roleRankExchangeListEnable;
	public void reqRoleRankExchangeList() {
		roleRankExchangeListEnable = false;
		send(new Packet((byte) 0x79));
		WaitingShow.show();
	}

	/**
	 * 兑换排行榜奖励物品
	 */
	public boolean roleRankExchangeItemEnable;
	/**
	 * The item's rankLevel goes in the option byte; the item's index and the count follow in the
	 * body.
	 */
	public void reqRoleRankExchangeItem(ExchangeItemValue data, byte count) {
		roleRankExchangeItemEnable = false;
		Packet packet = new Packet((byte) 0x7b);
		packet.setOption(data.rankLevel);
		packet.enter(data.index);
		packet.enter(count);
		send(packet);
		WaitingShow.show();
	}

	private void resRoleRank(Packet packet){
		roleRankEnable = true;
		// isReq is set before parsing, so the next reqRoleRank is skipped whether or not parsing
		// completes.
		RankVos.getInstance().isReq = true;
		RankVos.getInstance().parse(packet);

	}

	private void resRoleRankPeoples(Packet packet){
		roleRankPeoplesEnable = true;
		RankPeoples.getInstance().parse(packet);

	}

	private void resRoleRankRewards(Packet packet){
		roleRankRewardsEnable = true;
		// RankRewardDatas reads the whole reply; the flag is set before parsing.
		RankRewardDatas.getInstance().pasre(packet);
	}

	/**
	 * 领取排行榜奖励
	 * @param packet
	 */
	private void resRoleAwardRank(Packet packet){
		WaitingShow.cancel();
		roleAwardRankEnable = true;
		// The option is stored and the reply text is shown as a message regardless of its value.
		roleAwardRankOption = packet.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));

	}

	/**
	 * 返回兑换排行榜奖励物品列表
	 */
	private void resRoleRankExchangeList(Packet packet){
		WaitingShow.cancel();
		roleRankExchangeListEnable = true;
		// The indicator from reqRoleRankExchangeList is closed before the list is parsed into
		// ExchangeVos.
		ExchangeVos.getInstance().parse(packet);
	}

	/**
	 * 返回兑换排行榜奖励物品
	 */
	private void resRoleRankExchangeItem(Packet packet){
		WaitingShow.cancel();
		roleRankExchangeItemEnable = true;
		// Only the reply text is read; no option is stored for this reply.
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
	}
	/**
	 * 黑名单列表
	 */
	private void resBlackList(Packet packet) {
		// Reads the same body layout as resFriendsList and writes the same shared fields; its flag
		// field is blackLlistEnable.
		blackListOption=packet.getOption();
		if(blackListOption==0){
			sumPage = packet.decodeInt();
			sum = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();
			for(int i = 0; i < count; i++) {
				PeopleVo ppv=new PeopleVo(packet);
				peopleVoList.add(ppv);
			}
		}else if(blackListOption==1){
			sumPage = 0;
			sum = 0;
			pageIndex = 0;
			count = 0;
			blackListError=packet.decodeString();
		}
		blackLlistEnable=true;
	}
	/**返回删除黑名单请求*/
	public boolean deleteFromBlackEnable;
	public byte deleteFromBlackOption;
	public String deleteFromBlackString;
	/**
	 * The reply text is shown for every option, and the reply closes the indicator opened by
	 * reqDeleteFromBlackList.
	 */
	private void resDeleteFromBlackList(Packet packet) {
		deleteFromBlackOption=packet.getOption();
		deleteFromBlackString=packet.decodeString();
		MessageItemString messageItemString=new MessageItemString(deleteFromBlackString);
		MessageManager.getInstance().addMessageItem(messageItemString);
		WaitingShow.cancel();
		deleteFromBlackEnable=true;
	}
	/**请求删除黑名单*/
	public void reqDeleteFromBlackList(int deletId) {
		Packet packet = new Packet((byte) 0x36);
		packet.enter(deletId);
		send(packet);
		WaitingShow.show();
	}
	/**
	 * 请求升级
	 */
	public void reqLevelup(){
		// After sending, the result array is emptied and the flag cleared, so stale strings from
		// an earlier level-up are not shown.
		Packet packet=new Packet(0xa3);
		send(packet);
		levelupStrings=new String[0];
		roleLevelupEnable=false;
		WaitingShow.show();
	}
	private void resLevelup(Packet packet){
		WaitingShow.cancel();
		roleLevelupEnable = true;
		// The body is a count byte followed by that many strings; a count of 2 yields a
		// two-element array in arrival order.
		byte count=packet.decodeByte();
		levelupStrings=new String[count];
		for (int i = 0; i < count; i++) {
			levelupStrings[i]=packet.decodeString();
		}
	}
	/**
	 * 请求头像上传
	 * @param imgBytes
	 */
	public void reqUploadAvatar(byte[] imgBytes,byte upload,int index){
		// The timing in the log covers building the packet and the send call.
		long start = System.currentTimeMillis();
		Packet packet = new Packet(0xf1);
		packet.setOption(upload);
		// The body is the index as one byte, then the int length, then the image bytes. Only the
		// low 8 bits of index are sent, so 300 goes out as 44.
		packet.enter((byte)index);
		packet.enter(imgBytes.length);
		packet.enter(imgBytes);
		send(packet);
		Debug.i("RoleHandler reqUploadAvatar  length="+imgBytes.length+"format="+upload+"  index="+index," time=",(System.currentTimeMillis() - start));
	}
	/**
	 * 请求拉取头像
	 */
	public void reqDownLoadAvatar(int rId,byte pictureIndex){
		// The picture index travels in the option byte and rId in the body; the 0xf4 reply is
		// parsed into AvatarArray.
		Packet packet = new Packet(0xf3);
		packet.setOption(pictureIndex);
		packet.enter(rId);
		Debug.i("RoleHandler reqDownLoadAvatar  id="+rId+"  imgIndex="+pictureIndex);
		send(packet);
	}

	/**
	 * 请求领取疲劳
	 */
	public void reqGetTickets(){
		// The request has no body or option.
		Packet packet=new Packet(0xa1);
		send(packet);
	}

	/**
	 * The body holds the type as an int followed by the id as a short; the 0x45 reply fills
	 * itemValue or chatPropsInfoStr.
	 */
	public void reqChatPropsInfo(int type,short id){
		Packet packet=new Packet((byte) 0x44);
		packet.enter(type);
		packet.enter(id);
		send(packet);
	}

	/**
	 * 请求位置信息服务器推荐列表
	 */
	public void reqLbsRecommend(){
		Packet packet=new Packet((byte) 0x65);
		send(packet);
		Debug.i("RoleHandler reqLbsRecommend");
	}

	/**
	 * The body is not read; the option is always set to 0 and the flag to true.
	 */
	private void resLbsRecommend(Packet packet){
		lbsRecommendEnable = true;
		lbsRecommendOption = 0;
	}

	public boolean lbsRecommendEnable;
	public byte lbsRecommendOption;

	/**
	 * The body holds x then y as ints under type 0xf5; no flag or waiting indicator is involved.
	 */
	public void reqUpdatePosition(int posX,int posY){
		Debug.i("RoleHandler reqUpdatePosition x="+posX+" y="+posY);
		Packet packet = new Packet(0xf5);
		packet.enter(posX);
		packet.enter(posY);
		send(packet);
	}

}
