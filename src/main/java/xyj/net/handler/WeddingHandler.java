/*
 * Turns server replies about matchmaking, proposals, wedding parties and divorce into public
 * fields that other code polls, and builds the matching request packets. Each request method sends
 * a packet of a fixed type, and most then show the waiting indicator. Each reply reaches parse,
 * which picks one res method by type. That method reads the option byte, decodes the body in a
 * fixed order, often posts the decoded string as a message, cancels the waiting indicator and sets
 * an Enable flag. Nothing here sets a flag back to false, so the caller must clear it. Several
 * replies write the same fields: weddingTimeList, master, coast and remarryTime.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;

import java.util.ArrayList;
import java.util.Comparator;

import xyj.data.match.Gift;
import xyj.data.match.Guest;
import xyj.data.match.InviteWeddingPartyMsgVo;
import xyj.data.match.LoveEathOtherValue;
import xyj.data.match.Master;
import xyj.data.match.MatchRole;
import xyj.data.match.Token;
import xyj.data.match.WeddingSize;
import xyj.data.match.WeddingTime;
import xyj.data.role.HeroData;
import xyj.game.square.match.invite.InviteWeddingPartyMessageList;
import xyj.game.square.match.invite.InviteWeddingpartyMessage;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class WeddingHandler extends Handler {
	
	/**
	 * Set true by resMatch once the hero's marry status, the optional wedding flag and
	 * attachToLevel have been decoded.
	 */
	public boolean matchEnable;			//求婚配可以设置
	public String matchError;
	public byte matchOption;			//求婚配是否成功
	public ArrayList<MatchRole> matchRoleFriendList;
	public ArrayList<MatchRole> matchRoleGuildList;
	
	public String matchProposeError;		//求婚是否允许成功
	public boolean matchProposeEnable;		//求婚是否允许可以设置
	public byte matchProposeOption;
	
	public String matchProposeNoticeError;		//求婚通知
	public boolean matchProposeNoticeEnable;		//婚通知可以设置
	public byte matchProposeNoticeOption;

	
	/**
	 * Refilled from scratch by each type 4 reply in resAttachTo, together with both MatchRole
	 * lists.
	 */
	public ArrayList<Token> tokenList;	//令牌列表

	public boolean attachToEnable;		//搭讪
	public short attachToLevel;			//搭讪等级
	
	/**
	 * Orders tokens by ascending price through plain subtraction, so prices 30 and 50 give -20 and
	 * the cheaper token comes first.
	 */
	Comparator<Token> comparator = new Comparator<Token> (){
		public int compare(Token o1, Token o2) {
			return (o1.price-o2.price);
		}
	};

	public short addExp;		//婚宴双方分别增加经验
	public short addQinmi1;		//当对婚姻分别增加亲密度
	public short addQinmi2;		//当对婚姻分别增加亲密度
	public int addTong;			//当对婚姻分别增加铜钱
	public boolean breakWithEnable;		//自行离婚 
	public String breakWithError;
	public byte breakWithOption;
	public boolean breakWithRemarryEnable;		//再次结婚
	public String breakWithRemarryError;
	public byte breakWithRemarryOption;

	public boolean breakWithYouEnable;			//强制离婚 
	public String breakWithYouError;
	public byte breakWithYouOption;

	public int remarryTime;			//重婚倒计时
	/**
	 * Holds System.currentTimeMillis() taken when remarryTime arrives. resBreakWith and
	 * resBreakWithYou always set the two fields together.
	 */
	public long remarryTimePoint;	//重婚倒计时原点

	
	public ArrayList<WeddingTime> weddingTimeList;		//婚礼场次
	public ArrayList<WeddingSize> weddingSizeList;		//婚礼规模
	public ArrayList<Guest> weddingGuestList;			//婚宴宾客
	public ArrayList<Gift> giftList;					//礼物列表
	/**
	 * Filled in index order by three successive int reads in resBreakWith when the option is 0.
	 */
	public int[] costTips = new int[3];					//离婚  灵珠  铜钱
	
	public boolean weddingPartyingEnable;	//婚礼场内
	public String weddingPartyingError;
	public byte weddingPartyingOption;		
	/**
	 * Indexed directly by Master.gender, so each decoded gender must be 0 or 1. A second master of
	 * the same gender replaces the first.
	 */
	public Master[] master = new Master[2];//按性别存放
	
	public boolean weddingPartyEnable;		//婚礼场次
	public String weddingPartyError;
	public byte weddingPartyOption;
	public boolean weddingPartyBeginEnable;		//婚礼开始
	public String weddingPartyBeginError;
	public byte weddingPartyBeginOption;
	public boolean HadWeddingParty;					//是否已举办婚礼
	
	public boolean weddingPartyingYanhuaEnable;	//购买烟花
	public String weddingPartyingYanhuaError;
	public byte weddingPartyingYanhuaOption;			
	
	public boolean weddingInvateGuestEnable;		//邀请婚宾
	public String weddingInvateGuestError;
	public byte weddingInvateGuestOption;	
	public boolean weddingCanJoyPartyIsMySelf;			// true 代表自己是邀请者 false对方是邀请者
	/**
	 * Reset to 0 each time a new timeTo is decoded, in both resWeddingPartyBegin and
	 * resWeddingPartying.
	 */
	public float timeNow;
	public boolean weddingCanJoyPartyEnable;		//是否可以参加喜宴
	public boolean weddingReceiveJoyPartyBackEnable;		//婚宾回应
	public String weddingReceiveJoyPartyBackError;
	public byte weddingReceiveJoyPartyBackOption;	
	
	public boolean weddingLoveEathOtherEnable;		//夫妻对饮
	public String weddingLoveEathOtherError;
	public byte weddingLoveEathOtherOption;	
	public LoveEathOtherValue loveEathOtherValue;		//夫妻对饮数值
	
	public boolean weddingLoveEathOtherPresentGiftEnable;	//夫妻对饮赠送礼物
	public String weddingLoveEathOtherPresentGiftError;
	public byte weddingLoveEathOtherPresentGiftOption;	
	
	public boolean weddingPartyingXitangEnable;	//购买喜糖
	public String weddingPartyingXitangError;
	public byte weddingPartyingXitangOption;		
	
	public boolean weddingPartyOrderEnable;	//婚礼预约
	public String weddingPartyOrderError;
	public byte weddingPartyOrderOption;		
	
	public boolean isWeddingPartyBegan;
	/**
	 * Overwritten by the option 0 replies of the partying, firework and candy handlers, so the
	 * latest of these replies wins.
	 */
	public int coast;
	public short exp;
	public int timeTo;
	public String weddingPartyingTitle;
	
	
	/**
	 * Lists are created once here, and later replies only clear and refill them. Code that holds a
	 * reference to a list keeps seeing current data.
	 */
	public WeddingHandler(int window) {
		super(window);
		matchRoleFriendList = new ArrayList<MatchRole>();			//好友
		matchRoleGuildList = new ArrayList<MatchRole>();		//帮会
		
		tokenList = new ArrayList<Token>();					//令牌
		weddingTimeList = new ArrayList<WeddingTime>();
		weddingSizeList = new ArrayList<WeddingSize>();
		weddingGuestList = new ArrayList<Guest>();
		giftList = new ArrayList<Gift>();
	}

	public void parse(Packet packet) {
		// Masking treats the type as an unsigned byte. There is no default branch, so a type not
		// listed here is ignored without any effect.
		switch(packet.getType() & 0xff){
		case 2:	//求婚配
			resMatch(packet);
			break;
		case 4:	//搭讪
			resAttachTo(packet);
			break;
		case 6:	//求婚
			resPropose(packet);
			break;
		case 8:	//求婚成功
			resProposeAgree(packet);
			break;	
		case 16:	//求婚拒绝
			resProposeRefuse(packet);
			break;
		
		case 18:				//婚礼场次
			resWeddingParty(packet);
			break;
		case 20:		//预约婚礼	申请，取消
			resWeddingPartyOrder(packet);
			break;
		case 24:		//婚礼开始
			resWeddingPartyBegin(packet);
			break;
			
		case 32:		//喜糖
			resWeddingPartyingXitang(packet);
			break;
		case 34:		//烟花
			resWeddingPartyingYanhua(packet);
			break;
		case 36:			//婚礼场内
			resWeddingPartying(packet);
			break;
		case 38:	//邀请喜宾
			resWeddingInvateGuest(packet);
			break;
			
		case 40:		//夫妻对饮
			resWeddingLoveEathOther(packet);
			break;		
		case 48:	//送浓情蜜意
			resWeddingLoveEathOtherPresentGift(packet);
			break;		
		case 50:	//强制离婚
			resBreakWithYou(packet);
			break;		
		case 52:			//再次结婚
			resBreakWithRemarry(packet);
			break;		
		case 56:		//离婚
			resBreakWith(packet);
			break;
		case 57:		//求婚通知
			resProposeNotice(packet);
			break;	
		case 65:		//婚宾回应
			resWeddingReceiveJoyBackParty(packet);
			break;	

		}
	}

	/**
	 * Handles reply 65, which answers reqAgreeOrRefuseToJoyParty. The string is shown whatever the
	 * option is.
	 */
	private void resWeddingReceiveJoyBackParty(Packet packet) {
		weddingReceiveJoyPartyBackOption = packet.getOption();
		weddingReceiveJoyPartyBackError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(weddingReceiveJoyPartyBackError));
		WaitingShow.cancel();
		weddingReceiveJoyPartyBackEnable = true;		
	}

	/**
	 * The option byte is stored directly as the hero's marryStatus. The boolean is present only
	 * when that status is 2, so the read must follow the same test or the short after it is
	 * misread. Status 2 gives boolean then short; any other status gives the short alone.
	 */
	private void resMatch(Packet packet) {
		HeroData.getInstance().marryStatus = packet.getOption(); 
		if(HeroData.getInstance().marryStatus == 2 ){
			HadWeddingParty = packet.decodeBoolean();
		}	
		attachToLevel = packet.decodeShort();		
		WaitingShow.cancel();
		matchEnable = true;
	}

	private void resPropose(Packet packet) {
		matchProposeOption = packet.getOption();
		matchProposeError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(matchProposeError));
		WaitingShow.cancel();
		matchProposeEnable = true;
	}

	/**
	 * Only shows the decoded text. No option or flag is stored for this reply.
	 */
	private void resProposeAgree(Packet packet) {
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
		WaitingShow.cancel();
	}

	/**
	 * Option 0 carries an error string. Option 1 carries a new marry status byte, plus the same
	 * conditional boolean as resMatch. Option 2 carries an invitation marked as the hero's own.
	 * Option 3 carries an invitation with a senderId. The waiting indicator is not cancelled, and
	 * the flag is set for every option, including unknown ones.
	 */
	private void resProposeNotice(Packet packet) {
		matchProposeNoticeOption = packet.getOption();
		if(matchProposeNoticeOption == 0 ){
			matchProposeNoticeError = packet.decodeString();
		}else if(matchProposeNoticeOption == 1 ){
			HeroData.getInstance().marryStatus = packet.decodeByte();
			if(HeroData.getInstance().marryStatus == 2 ){
				HadWeddingParty = packet.decodeBoolean();
			}	
		}else if(matchProposeNoticeOption == 2 ){
			//(别人的喜宴) 自己可以去参加
			InviteWeddingPartyMsgVo weddingPartyMsgVo = new InviteWeddingPartyMsgVo();
			weddingPartyMsgVo.message = packet.decodeString();
			weddingPartyMsgVo.isMySelf = true;
			InviteWeddingPartyMessageList.getInstance().addMsg(new InviteWeddingpartyMessage(weddingPartyMsgVo));
		}else if(matchProposeNoticeOption == 3 ){
			//(别人的喜宴) 自己可以拒绝参加
			InviteWeddingPartyMsgVo weddingPartyMsgVo = new InviteWeddingPartyMsgVo();
			weddingPartyMsgVo.message = packet.decodeString();
			weddingPartyMsgVo.senderId = packet.decodeInt();
			InviteWeddingPartyMessageList.getInstance().addMsg(new InviteWeddingpartyMessage(weddingPartyMsgVo));
		}
		matchProposeNoticeEnable = true;		
	}	
	
	/**
	 * Arrives as type 16 in answer to request type 9, and only shows the decoded text.
	 */
	private void resProposeRefuse(Packet packet) {
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
		WaitingShow.cancel();
	}
	
	/**
	 * Clearing first makes each reply replace the lists rather than append to them. The body order
	 * is guild roles, then friend roles, then tokens, each preceded by an int count. A count of 0
	 * leaves that list empty.
	 */
	private void resAttachTo(Packet packet) {
		matchRoleFriendList.clear();
		matchRoleGuildList.clear();
		tokenList.clear();

		int size1 = packet.decodeInt();
		for(int i = 0;i<size1;i++){
			matchRoleGuildList.add(new MatchRole(packet));
		}
		int size2 = packet.decodeInt();
		for(int i = 0;i<size2;i++){
			matchRoleFriendList.add(new MatchRole(packet));
		}
		int size3 = packet.decodeInt();
		for(int i = 0;i<size3;i++){
			tokenList.add(new Token(packet));
		}
		WaitingShow.cancel();
		attachToEnable = true;
	}
	

	/**
	 * Both lists are cleared before the option is checked. An error reply (option 1), or any other
	 * option, therefore leaves them empty. Only option 0 reads a time list and then a size list,
	 * each with an int count.
	 */
	private void resWeddingParty(Packet packet) {
		weddingTimeList.clear();
		weddingSizeList.clear();
		weddingPartyOption = packet.getOption();
		if(weddingPartyOption == 0){
			int size1 = packet.decodeInt();
			for(int i = 0;i<size1;i++){
				weddingTimeList.add(new WeddingTime(packet));
			}
			int size2 = packet.decodeInt();
			for(int i = 0;i<size2;i++){
				weddingSizeList.add(new WeddingSize(packet));
			}
		}else if(weddingPartyOption == 1){
			weddingPartyError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyError));
		}
		WaitingShow.cancel();
		weddingPartyEnable = true;
	}

	/**
	 * On success the short exp and int timeTo come before the message string. The string is read
	 * and shown for every option.
	 */
	private void resWeddingPartyBegin(Packet packet) {
		weddingPartyBeginOption = packet.getOption();
		if(weddingPartyBeginOption == 0){
			isWeddingPartyBegan = true;
			exp = packet.decodeShort();
			timeTo = packet.decodeInt();
			timeNow = 0;	
				
		}
		weddingPartyBeginError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyBeginError));
		WaitingShow.cancel();
		weddingPartyBeginEnable = true;
	}
	
	/**
	 * Unlike resWeddingParty, the message string comes before the option test here. Only option 0
	 * replaces weddingTimeList, and weddingSizeList keeps its earlier contents.
	 */
	private void resWeddingPartyOrder(Packet packet) {
		weddingPartyOrderOption = packet.getOption();
		weddingPartyOrderError = packet.decodeString();
		if(weddingPartyOrderOption == 0){	
			weddingTimeList.clear();
			int size1 = packet.decodeInt();
			for(int i = 0;i<size1;i++){
				weddingTimeList.add(new WeddingTime(packet));
			}
		}
		MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyOrderError));
		WaitingShow.cancel();
		weddingPartyOrderEnable = true;
	}

	
	/**
	 * Option 0 is a full snapshot. It resets the guests and both master slots, then reads in
	 * order: a title, an int guest count, a byte master count, a began flag, a short and an int
	 * only if began, then int coast, two shorts, a short and an int.
	 */
	private void resWeddingPartying(Packet packet) {
		weddingPartyingOption = packet.getOption();
		if(weddingPartyingOption == 0){
			isWeddingPartyBegan = false;
			exp = 0;
			weddingGuestList.clear();
			for(int i = 0;i<master.length;i++){
				master[i] = null;
			}
			weddingPartyingTitle = packet.decodeString();
			int size1 = packet.decodeInt();
			for(int i = 0;i<size1;i++){
				weddingGuestList.add(new Guest(packet));
			}
			byte size2 = packet.decodeByte();
			for(int i = 0;i<size2;i++){
				Master tempMaster = new Master(packet);
				master[tempMaster.gender] = tempMaster;
			}
			isWeddingPartyBegan = packet.decodeBoolean();
			if(isWeddingPartyBegan){
				exp = packet.decodeShort();
				timeTo = packet.decodeInt();
				timeNow = 0;
			}else{
				exp = 0;
			}
			coast = packet.decodeInt();
			addQinmi1 = packet.decodeShort();
			addQinmi2 = packet.decodeShort();
			addExp = packet.decodeShort();
			addTong = packet.decodeInt();
		}else if(weddingPartyingOption == 1){		//错误
			weddingPartyingError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyingError));
		}else if(weddingPartyingOption == 2){					//添加宾客
			// When a guest with the same id is already listed, only that entry is marked present
			// again. Its other fields are not refreshed, and the newly decoded Guest is dropped.
			Guest guest = new Guest(packet);
			boolean isAdded = false;
			for(Guest temp :weddingGuestList){
				if(temp.id == guest.id){
					isAdded = true;
					temp.isPresent = true;
					break;
				}
			}
			if(!isAdded){
				weddingGuestList.add(guest);
			}
		}else if(weddingPartyingOption == 3){					//删除宾客
			int id = packet.decodeInt();		//receiverId
			// A leaving guest is only marked absent and keeps its place in the list.
			for(Guest temp : weddingGuestList){
				if(temp.id == id){
					temp.isPresent = false;
					break;
				}
			}
		}else if(weddingPartyingOption == 4){					//添加僧道
			Master tempMaster = new Master(packet);
			master[tempMaster.gender] = tempMaster;
		}else if(weddingPartyingOption == 5){					//删除僧道
			int id = packet.decodeInt();		//receiverId
			// The loop does not stop at the first match, so every slot holding that id is cleared.
			for(int i = 0;i<master.length;i++){
				if((master[i] != null)){
					if(master[i].id == id){
						master[i] = null;
					}
				}
			}
		}else if(weddingPartyingOption == 6){		//错误 提示
			weddingPartyingError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyingError));
		}
		WaitingShow.cancel();
		// Option 1 shows its error without setting the flag, while option 6 shows the same kind of
		// message and does set it.
		if(weddingPartyingOption !=1){
			weddingPartyingEnable = true;
		}
	}

	private void resWeddingPartyingYanhua(Packet packet) {
		// Option 0 updates coast and shows nothing. Option 1 shows the error. Any other option
		// changes nothing but the flag.
		weddingPartyingYanhuaOption = packet.getOption();
		if(weddingPartyingYanhuaOption == 0){
			coast = packet.decodeInt();
		}else if(weddingPartyingYanhuaOption == 1){		//错误
			weddingPartyingYanhuaError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyingYanhuaError));
		}
		WaitingShow.cancel();
		weddingPartyingYanhuaEnable = true;		
	}
	private void resWeddingPartyingXitang(Packet packet) {
		// Answers request type 25. The body reads the same way as the firework reply and writes
		// the same coast field.
		weddingPartyingXitangOption = packet.getOption();
		if(weddingPartyingXitangOption == 0){
			coast = packet.decodeInt();
		}else if(weddingPartyingXitangOption == 1){		//错误
			weddingPartyingXitangError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingPartyingXitangError));
		}
		WaitingShow.cancel();
		weddingPartyingXitangEnable = true;		
	}
	
	private void resWeddingInvateGuest(Packet packet) {
		weddingInvateGuestOption = packet.getOption();
		weddingInvateGuestError = packet.decodeString();	
		MessageManager.getInstance().addMessageItem(new MessageItemString(weddingInvateGuestError));
		WaitingShow.cancel();
		weddingInvateGuestEnable = true;		
	}
	
	private void resWeddingLoveEathOther(Packet packet) {
		weddingLoveEathOtherOption = packet.getOption();
		// Gifts and both master slots are cleared for every option, so an error reply leaves them
		// empty.
		giftList.clear();
		for(int i = 0;i<master.length;i++){
			master[i] = null;
		}
		if(weddingLoveEathOtherOption == 0){
			// Reads exactly master.length entries, each placed by gender. If both entries decode
			// with the same gender, the other slot stays null.
			for(int i = 0;i<master.length;i++){
				Master tempMaster = new Master(packet);
				master[tempMaster.gender] = tempMaster;		
			}
			loveEathOtherValue = new LoveEathOtherValue(packet);
			// The gift count is a single byte read after the LoveEathOtherValue body.
			byte size1 = packet.decodeByte();
			for(int i = 0;i<size1;i++){				
				giftList.add(new Gift(packet));
			}
		}else if(weddingLoveEathOtherOption == 1){		//错误
			weddingLoveEathOtherError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingLoveEathOtherError));
		}
		WaitingShow.cancel();
		weddingLoveEathOtherEnable = true;		
	}

	private void resWeddingLoveEathOtherPresentGift(Packet packet) {
		weddingLoveEathOtherPresentGiftOption = packet.getOption();
		// The string is always read before the option test. The value is updated, and the flag
		// set, only on option 0 and only after an earlier resWeddingLoveEathOther has created
		// loveEathOtherValue. Otherwise the flag stays as it was.
		weddingLoveEathOtherPresentGiftError = packet.decodeString();	
		MessageManager.getInstance().addMessageItem(new MessageItemString(weddingLoveEathOtherPresentGiftError));
		if(weddingLoveEathOtherPresentGiftOption == 0){
			if(loveEathOtherValue != null){
				loveEathOtherValue.update(packet);
				weddingLoveEathOtherPresentGiftEnable = true;
			}
		}
		WaitingShow.cancel();
	}

	private void resBreakWithYou(Packet packet) {
		breakWithYouOption = packet.getOption();
		breakWithYouError = packet.decodeString();	
		// Option 0 clears the countdown, and option 2 starts a new one from the int read next. Any
		// other option leaves the countdown unchanged.
		if(breakWithYouOption == 0){
			remarryTime = 0;
		}else if(breakWithYouOption == 2){
			remarryTime = packet.decodeInt();
			remarryTimePoint = System.currentTimeMillis();
		}
		MessageManager.getInstance().addMessageItem(new MessageItemString(breakWithYouError));
		WaitingShow.cancel();
		breakWithYouEnable = true;		
	}
	
	private void resBreakWithRemarry(Packet packet) {
		breakWithRemarryOption = packet.getOption();	
		breakWithRemarryError = packet.decodeString();	
		// Only option 0 clears the countdown; other options just show the message.
		if(breakWithRemarryOption == 0){
			remarryTime = 0;
		}
		MessageManager.getInstance().addMessageItem(new MessageItemString(breakWithRemarryError));
		WaitingShow.cancel();
		breakWithRemarryEnable = true;		
	}
	
	private void resBreakWith(Packet packet) {
		breakWithOption = packet.getOption();	
		// Option 0 reads the three cost values and then the countdown, with no message. Option 1
		// reads and shows only the error.
		if(breakWithOption == 0){
			for(int i = 0;i<costTips.length;i++){
				costTips[i] = packet.decodeInt();
			}
			remarryTime = packet.decodeInt();
			remarryTimePoint = System.currentTimeMillis();
		}else if(breakWithOption == 1){
			breakWithError = packet.decodeString();	
			MessageManager.getInstance().addMessageItem(new MessageItemString(breakWithError));
		}
		WaitingShow.cancel();
		breakWithEnable = true;		
	}

	
	/**
 	求婚配
 */
public void reqMatch(){
	// Answered by type 2, which parse sends to resMatch.
	Packet packet = new Packet(1);
	send(packet);
	WaitingShow.show();
}




/**
 	预约婚礼	申请，取消
 */
public void reqWeddingPartyOrder(int type,byte timeOption){
	Packet packet = new Packet(19);
	// The int type is entered before the byte timeOption. The reply comes back as type 20, handled
	// by resWeddingPartyOrder.
	packet.enter(type);		//申请，取消
	packet.enter(timeOption);		
	send(packet);
	WaitingShow.show();
}

/**
 	邀请婚宾
 	
 */
public void reqWeddingInvateGuest(int guestId){
	Packet packet = new Packet(37);
	// The answer arrives as type 38 and is shown by resWeddingInvateGuest.
	packet.enter(guestId);		
	send(packet);
	WaitingShow.show();
}

/**
 	退出婚礼场
 	
 */
public void reqQuiteWeddingPartying(){
	// Unlike most requests here, this one shows no waiting indicator. parse handles no reply type
	// tied to it.
	Packet packet = new Packet(53);
	send(packet);
}

/**
 	夫妻对饮
 	
 */
public void reqWeddingLoveEathOther(){
	// The reply, type 40, replaces the master slots and the gift list in resWeddingLoveEathOther.
	Packet packet = new Packet(39);
	send(packet);
	WaitingShow.show();
}

//强制离婚
public void reqBreakWithYou(byte option){
	Packet packet = new Packet(49);
	// The choice travels in the packet's option byte rather than the body. The reply is type 50,
	// handled by resBreakWithYou.
	packet.setOption(option);
	send(packet);
	WaitingShow.show();
}

//再次结婚
public void reqBreakWithRemarry(){
	// Answered by type 52. A success reply clears remarryTime.
	Packet packet = new Packet(51);
	send(packet);
	WaitingShow.show();
}

//离婚
public void reqBreakWith(){
	// Answered by type 56, which on success fills costTips and starts the remarry countdown.
	Packet packet = new Packet(55);
	send(packet);
	WaitingShow.show();
}

//送浓情蜜意
public void reqWeddingLoveEathOtherPresentGift(byte giftId){
	Packet packet = new Packet(41);
	// The gift id is carried in the option byte. The reply, type 48, updates loveEathOtherValue
	// only if it was already loaded.
	packet.setOption(giftId);
	send(packet);
	WaitingShow.show();
}
//购烟花
public void reqWeddingPartyingYanhua(){
	// Answered by type 34. On success the reply overwrites coast.
	Packet packet = new Packet(33);
	send(packet);
	WaitingShow.show();
}
//购喜糖
public void reqWeddingPartyingXitang(){
	// Sent as type 25, but parse routes the answer from type 32 to resWeddingPartyingXitang.
	Packet packet = new Packet(25);
	send(packet);
	WaitingShow.show();
}
//请求婚礼场次
public void reqWeddingParty(){
	// Answered by type 18. A reply clears weddingTimeList and weddingSizeList, and refills them
	// only on success.
	Packet packet = new Packet(17);
	send(packet);
	WaitingShow.show();
}
//请求婚礼场内
public void reqWeddingPartying(){
	// Answered by type 36, whose option 0 reply replaces the guest list, the masters and the
	// reward values.
	Packet packet = new Packet(35);
	send(packet);
	WaitingShow.show();
}
//请求婚礼开始
public void reqWeddingPartyBegin(){
	// Answered by type 24. On success the reply sets isWeddingPartyBegan, exp and timeTo.
	Packet packet = new Packet(23);
	send(packet);
	WaitingShow.show();
}

/**
 	搭讪
 */
public void reqAttachTo(){
	// Answered by type 4, which refills both role lists and tokenList.
	Packet packet = new Packet(3);
	send(packet);
	WaitingShow.show();
}

/**
 	求婚
 	选择目标人物
 */
public void reqPropose(int receiveId,byte proposeType){
	Packet packet = new Packet(5);
	// The int receiver id is entered before the byte propose type. The reply arrives as type 6.
	packet.enter(receiveId);
	packet.enter(proposeType);
	send(packet);
	WaitingShow.show();
}

/**
 	求婚允许
 */
public void reqProposeAgree(){
	// The reply arrives as type 8, and resProposeAgree only shows its text.
	Packet packet = new Packet(7);
	send(packet);
	WaitingShow.show();
}

/**
 	求婚拒绝
 */
public void reqProposeRefuse(){
	// The reply arrives as type 16, not as the next type number.
	Packet packet = new Packet(9);
	send(packet);
	WaitingShow.show();
}	

/**
 	请求参加 或者拒绝别人邀请
 */
public void reqAgreeOrRefuseToJoyParty(byte option,int weddingId){
	// The choice goes in the option byte and weddingId in the body. No waiting indicator is shown,
	// although the type 65 reply cancels one.
	Packet packet = new Packet(64);
	packet.setOption(option);
	packet.enter(weddingId);
	send(packet);
}




}
