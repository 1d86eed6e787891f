/*
 * Runs the client side of the guild feature over one packet channel. Public req methods build a
 * packet, send it, and most of them show the waiting overlay. The packet type ids they send are
 * all odd. The server's reply reaches parse, which handles only even type ids and passes each one
 * to a private res method. That method decodes the body into this handler's public fields and
 * lists, posts any server text through MessageManager, cancels the waiting overlay, and raises
 * that operation's Enable flag last. Some replies depend on state saved by the matching request,
 * such as id and type.
 */
package xyj.net.handler;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;

import java.util.ArrayList;

import xyj.data.guild.GuildActivityValue;
import xyj.data.guild.GuildApplyValue;
import xyj.data.guild.GuildConstellationValue;
import xyj.data.guild.GuildMemberValue;
import xyj.data.guild.GuildValue;
import xyj.data.role.HeroData;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class SociatyHandler extends Handler
{	
	/**
	 * Set by reqOperateActivity and read later by resOperateActivity to decide which count fields
	 * follow in the reply, so the request must come before its reply is parsed. Inside parse a
	 * local variable of the same name hides it.
	 */
	private byte type;//活动操作类型	
	//转让族长
	public boolean transferLeaderEnable;
	public byte transferLeaderOption;
	public String transferLeaderError;
	//活动列表
	public byte activityListOption;
	public String activityListError;
	public boolean activityListEnable;
	//修改公告
	public byte alterNoticeOption;
	public String alterNoticeError;
	public boolean alterNoticeEnable;
	//退出战盟
    public boolean quitGuildEnable;
	public byte quitGuildOption;
	public String quitGuildError;
	//创建战盟
	public byte createGuildOption;
	public String createGuildError;
	public boolean createGuildEnable;
	public byte guildCahngeOption;	
	public String guildCahngeError;
	public boolean guildCahngeEnable;
	public boolean hadGotShengwang;//活动	
    /**
     * Written by reqKickOutGuild, reqApplyJoyGuild and reqRevokeJoyGuild, and by option 2 of the
     * in/out notice. Read by resKickOutGuild, resApplyJoyGuild and resRevokeJoyGuild to find the
     * member or guild to update, so a notice that arrives between a request and its reply replaces
     * the value the reply will match.
     */
    public int id;//当前操作的战盟或成员id
    
	public byte level;
	public boolean isMaxLevel;
	public int exp, expNext;

	/**
	 * Decoded as a byte and shared by the apply list, guild list and search replies. It holds the
	 * number of entries in the most recent page that was decoded.
	 */
	public byte count;
	/**
	 * pageSum and pageIndex are shared by the guild list, search, apply list and deal replies, so
	 * whichever of these arrived last decides the values. applyCount is reset to 0 when the apply
	 * list is emptied.
	 */
	public int applyCount, pageIndex, pageSum, fengluCount;//活动	
	public byte qiuqianType;//活动
	public int qiuqianCountJB, qiuqianCostJB;//活动
	public int qiuqianCountTB, qiuqianCostTB;//活动	
	/**
	 * The array length of 5 fixes how many award ints resOperateActivity reads from the packet.
	 */
	public int[] qiuqianAward = new int[5];//活动
	public String qiuqianName;//活动
	
	public byte operateActivityOption;
	public String operateActivityError;
	public boolean operateActivityEnable;
	public byte activityId;//活动
	
	public byte revokeJoyGuildOption;
	public String revokeJoyGuildError;
	public boolean revokeJoyGuildEnable;
	//搜索战盟
	public byte searchGuildOption;
	public String searchGuildError;
	public boolean searchGuildEnable;
	//踢出战盟
	public byte kickOutGuildOption;
	public String kickOutGuildError;
	public boolean kickOutGuildEnable;
	//申请处理
	public byte dealJoyGuildOption;
	public String dealJoyGuildError;
	public boolean dealJoyGuildEnable;
	//申请列表
	public byte applyListOption;
	public String applyListError;
	public boolean applyListEnable;
	//加入战盟
	public byte applyJoyGuildOption;
	public String applyJoyGuildError;
	public boolean applyJoyGuildEnable;
	//战盟列表
	public byte guildListOption;
	public String guildListError;
	public boolean guildListEnable;
	//一键拒绝申请
	public byte ignoreAllApplyOption;
	public String ignoreAllApplyError;
	public boolean ignoreAllApplyEnable;
	//我的战盟
	public byte myGuildOption;
	public String myGuildError;
	public boolean myGuildEnable;
	//改变成员职位
	public byte chengeMemberPostOption;
	public String chengeMemberPostError;
	public boolean chengeMemberPostEnable;
	//是否允许创建战盟
	public byte createGuildAllowOption;
	/**
	 * Filled by resCreateGuildAllow, with the first int on the wire stored at index 1 and the
	 * second at index 0.
	 */
	public int[] createGuildAllowCost = new int[2];
	public boolean createGuildAllowEnable;
	//邀请处理
	public byte joinInviteCallbackOption;
	public boolean joinInviteCallbackEnable;	
	//收到加入战盟提示
	public boolean receiveJoinSociatyEnable;	
	//进出战盟通知
	public byte receiveInOrOutGuildNoticeOption;
	public String receiveInOrOutGuildNoticeError;
	public boolean receiveInOrOutGuildNoticeEnable;
    //星宿
	public byte constellationListOption;
	public String constellationListError;
	public boolean constellationListEnable;
	
	/**
	 * Rebuilt by resMyGuild and shrunk by resKickOutGuild. It only holds entries after a
	 * successful my-guild reply has also set myGuild.
	 */
	public ArrayList<GuildMemberValue> memberList = new ArrayList<GuildMemberValue>();
	
	public ArrayList<GuildValue> guildList = new ArrayList<GuildValue>();
	
	public ArrayList<GuildApplyValue> applyList = new ArrayList<GuildApplyValue>();
	
	public ArrayList<GuildConstellationValue> constellationList = new ArrayList<GuildConstellationValue>();
	
	public ArrayList<GuildActivityValue> activityList = new ArrayList<GuildActivityValue>();
	
	/**
	 * Null until the first successful my-guild reply, and kept unchanged when a later reply fails.
	 * reqApplyList sends nothing while it is null.
	 */
	public GuildValue myGuild;
	
	/**
	 * Six message templates, indexed by the option of the in/out notice from 0 to 5. Each one is
	 * formatted with the string from the packet.
	 */
	private String[] receiveNotices;

	public SociatyHandler(int type) 
	{
		super(type);
		// The templates are loaded once here so that each notice only has to format one of them.
		receiveNotices = Strings.getStringArray(R.array.guild_receive_notices);
	}

	public void parse(Packet packet) 
	{
		// Masking with 0xFF reads the type as unsigned, from 0 to 255. Without it, ids of 128 and
		// above would come out negative and match no case.
		int type = packet.getType() & 0xFF;
		
		// A type with no case falls through the switch. Its packet is not decoded, and no flag or
		// overlay is touched.
		switch(type)
		{
			case 2:
			{
				resMyGuild(packet);
				break;
			}
			case 4:
			{
				resGuildList(packet);
				break;
			}
			case 6:
			{
				resApplyJoyGuild(packet);
				break;
			}			
			case 8:
			{
				resApplyList(packet);
				break;
			}
			case 16:
			{
				resDealJoyGuild(packet);
				break;
			}
			case 18:
			{
				resQuitGuild(packet);
				break;
			}
			case 22:
			{
				resSearchGuild(packet);
				break;
			}
			case 32:
			{
				resAlterNotice(packet);
				break;
			}
			case 34:
			{
				resChengeMemberPost(packet);
				break;
			}			
			case 36:
			{
				resKickOutGuild(packet);
				break;
			}
			case 38:
			{
				resGuildCahnge(packet);
				break;				
			}
			case 48:
			{
				resCreateGuild(packet);
				break;				
			}
			case 68:
			{
				resRevokeJoyGuild(packet);
				break;				
			}
			case 70:
			{
				resTransferLeader(packet);
				break;				
			}
			case 72:
			{
				resConstellationList(packet);
				break;				
			}
			case 50:
			{
				resOperateActivity(packet);
				break;				
			}
			case 80:
			{
				resActivityList(packet);
				break;				
			}
			case 82:
			{
				resCreateGuildAllow(packet);
				break;				
			}
			case 88:
			{
				resIgnoreAllApply(packet);
				break;				
			}
			case 52:
			{
				resReceiveInOrOutGuildNotice(packet);
				break;				
			}
		}
	}
	
	/**
	 * Option 0 appends one page of applicants in wire order: total applicants, page count, current
	 * page, entry count, then the entries. Option 1 empties the list and counters and shows the
	 * server's text.
	 */
	private void resApplyList(Packet packet) 
	{
		applyListOption = packet.getOption();
		
		if(applyListOption == 0)
		{
			applyCount = packet.decodeInt();
			pageSum = packet.decodeInt();
			pageIndex = packet.decodeInt();
			count = packet.decodeByte();

			// Pages build up in the list, because this reply never clears it. reqApplyList clears
			// it before asking for page 1 or below, so for example pages 1 then 2 leave both
			// pages' entries in order.
			for(int i = 0; i < count; i ++)
			{
				applyList.add(new GuildApplyValue(packet));
			}
		}
		else if(applyListOption == 1)
		{
			applyList.clear();
			
			pageSum = 0;
			pageIndex = 0;
			applyCount = 0;
			
			applyListError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(applyListError));
		}
		
		// Every apply-list reply cancels the overlay and raises the flag only after all fields are
		// written, so a reader that polls the flag sees complete data.
		WaitingShow.cancel();
		applyListEnable = true;
	}
	
	/**
	 * On success, marks the guild whose id was saved by reqApplyJoyGuild with state 1.
	 * resRevokeJoyGuild sets it back to 0. The text is decoded and shown for every option.
	 */
	private void resApplyJoyGuild(Packet packet) 
	{
		applyJoyGuildOption = packet.getOption();
		
		if(applyJoyGuildOption == 0)
		{
			for(GuildValue guildValue : guildList)
			{
				if(id == guildValue.id)
				{
					guildValue.state = 1;
					break;
				}		
			}
		}
		
		// The string comes after the option on both success and failure, so it must be read for
		// every option to use up the body.
		applyJoyGuildError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(applyJoyGuildError));
		
		WaitingShow.cancel();
		applyJoyGuildEnable = true;
	}
	
	private void resQuitGuild(Packet packet) 
	{
		quitGuildOption = packet.getOption();
		
		if(quitGuildOption == 0)
		{
			// Success clears the hero's guild name. The reply's text is still shown whatever the
			// option.
			HeroData.getInstance().guildName = "";
		}
		
		quitGuildError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(quitGuildError));
		
		WaitingShow.cancel();
		quitGuildEnable = true;
	}
	
	private void resTransferLeader(Packet packet) 
	{
		transferLeaderOption = packet.getOption();
		
		transferLeaderError = packet.decodeString();
		
		// Option 2 still carries a string, which is read above to use up the body but is not shown
		// to the player.
		if(transferLeaderOption != 2)
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(transferLeaderError));
		}
		
		WaitingShow.cancel();
		transferLeaderEnable = true;
	}
	
	/**
	 * Option 0 replaces the whole list, using a count sent as an int rather than the byte count
	 * that the page replies use. Option 1 keeps the old list and shows the text.
	 */
	private void resConstellationList(Packet packet) 
	{
		constellationListOption = packet.getOption();
		
		if(constellationListOption == 0)
		{
			constellationList.clear();
			
			int count = packet.decodeInt();
			
			for(int i = 0; i < count; i ++)
			{
				GuildConstellationValue guildConstellationValue = new GuildConstellationValue(packet);
				
				constellationList.add(guildConstellationValue);
			}
		}
		else if(constellationListOption == 1)
		{
			constellationListError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(constellationListError));
		}
		
		WaitingShow.cancel();
		constellationListEnable = true;
	}
	
	/**
	 * Carries only an option and a text, which is shown for every option. Any later change to the
	 * hero's guild comes from other replies.
	 */
	private void resCreateGuild(Packet packet) 
	{
		createGuildOption = packet.getOption();
		
		createGuildError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(createGuildError));
		
		WaitingShow.cancel();
		createGuildEnable = true;
	}
	
	/**
	 * Reads both cost ints whatever the option is, so a caller must check createGuildAllowOption
	 * before treating the costs as meaningful.
	 */
	private void resCreateGuildAllow(Packet packet) 
	{
		createGuildAllowOption = packet.getOption();
		
		createGuildAllowCost[1] = packet.decodeInt();
		createGuildAllowCost[0] = packet.decodeInt();
		
		WaitingShow.cancel();
		createGuildAllowEnable = true;
	}
	
	/**
	 * Option 0 is a short update that carries only the new exp. Option 1 is a full update: level,
	 * the max-level flag, exp and expNext when the level is not max, then a text. That text is
	 * stored but not shown.
	 */
	private void resGuildCahnge(Packet packet) 
	{
		guildCahngeOption = packet.getOption();
		
		if(guildCahngeOption == 0)
		{
			exp = packet.decodeInt();
		}
		else if(guildCahngeOption == 1)
		{
			level = packet.decodeByte();
			
			isMaxLevel = packet.decodeBoolean();
			//满级时不再下发经验
			if(!isMaxLevel)
			{
				exp = packet.decodeInt();
				expNext = packet.decodeInt();
			}
			
			guildCahngeError = packet.decodeString();
		}
		
		WaitingShow.cancel();
		guildCahngeEnable = true;
	}
	
	/**
	 * Option 0 carries an activity id. Activity 1 returns a count and a message that is shown.
	 * Activity 2 returns the draw data without showing anything. Option 1 carries only an error
	 * text, which is shown.
	 */
	private void resOperateActivity(Packet packet) 
	{
		operateActivityOption = packet.getOption();
		
		if(operateActivityOption == 0)
		{
			activityId = packet.decodeByte();
			
			if(activityId == 1)
			{
				fengluCount = packet.decodeInt();
				
				operateActivityError = packet.decodeString();
				
				MessageManager.getInstance().addMessageItem(new MessageItemString(operateActivityError));
			}
			else if(activityId == 2)
			{
				// Wire order is draw type, name, the five awards, then the count (and cost)
				// selected by the field type saved by reqOperateActivity: type 1 fills the TB pair
				// and type 2 the JB pair. Any other type reads neither.
				qiuqianType = packet.decodeByte();
				qiuqianName = packet.decodeString();
				
				for(int i = 0; i < qiuqianAward.length; i ++)
				{
					qiuqianAward[i] = packet.decodeInt();
				}
				//次数
				if(type == 1)
				{
					qiuqianCountTB = packet.decodeInt();
					//花费(次数不为0时才有)
					if(qiuqianCountTB > 0)
					{
						qiuqianCostTB = packet.decodeInt();
					}
				}
				else if(type == 2)
				{
					qiuqianCountJB = packet.decodeInt();
					
					if(qiuqianCountJB > 0)
					{
						qiuqianCostJB = packet.decodeInt();
					}
				}
				//有没有得到过声望
				hadGotShengwang = packet.decodeBoolean();
				
				// The extra text is only present when the flag is true, so operateActivityError
				// keeps its old value otherwise.
				if(hadGotShengwang)
				{
					operateActivityError = packet.decodeString();
				}
			}
		}
		else if(operateActivityOption == 1)
		{
			operateActivityError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(operateActivityError));
		}
		
		WaitingShow.cancel();
		operateActivityEnable = true;
	}
	
	/**
	 * Success empties the apply list and zeroes the page counters and applyCount, matching a
	 * server that rejected every pending application. The text is shown for every option.
	 */
	private void resIgnoreAllApply(Packet packet) 
	{
		ignoreAllApplyOption = packet.getOption();
		
		if(ignoreAllApplyOption == 0)
		{
			applyList.clear();
			
			pageSum = 0;
			pageIndex = 0;
			applyCount = 0;
		}

		ignoreAllApplyError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(ignoreAllApplyError));
		
		WaitingShow.cancel();
		ignoreAllApplyEnable = true;
	}
	
	/**
	 * Same layout as the constellation reply: option 0 replaces the list using an int count, and
	 * option 1 keeps the list and shows the text.
	 */
	private void resActivityList(Packet packet) 
	{
		activityListOption = packet.getOption();
		
		if(activityListOption == 0)
		{
			activityList.clear();
			
			int count = packet.decodeInt();
			
			for(int i = 0; i < count; i ++)
			{
				activityList.add(new GuildActivityValue(packet));
			}
		}
		else if(activityListOption == 1)
		{
			activityListError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(activityListError));
		}
		
		WaitingShow.cancel();
		activityListEnable = true;
	}
	
	/**
	 * The reply to reqAlterNotice. Only the option and the text are kept, and the text is shown
	 * for every option.
	 */
	private void resAlterNotice(Packet packet) 
	{
		alterNoticeOption = packet.getOption();
		
		alterNoticeError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(alterNoticeError));
		
		WaitingShow.cancel();
		alterNoticeEnable = true;
	}
	
	/**
	 * The member list is cleared before the option is checked, so a failed reply also leaves it
	 * empty while myGuild keeps its earlier value.
	 */
	private void resMyGuild(Packet packet) 
	{
		memberList.clear();
		
		myGuildOption = packet.getOption();
		
		if(myGuildOption == 0)
		{
			myGuild = new GuildValue(packet);
			
			// The number of member records is taken from memberCount inside the guild record just
			// decoded. For example, a memberCount of 3 reads three GuildMemberValue entries right
			// after it.
			for(int i = 0; i < myGuild.memberCount; i ++)
			{
				memberList.add(new GuildMemberValue(packet));
			}
		}
		
		else if(myGuildOption == 1)
		{
			myGuildError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(myGuildError));
		}
		
		WaitingShow.cancel();
		myGuildEnable = true;
	}
	
	private void resGuildList(Packet packet) 
	{
		guildListOption = packet.getOption();
		
		// The create-guild level byte comes before the option check, so it is read, and the static
		// on HeroData updated, on success and failure alike.
		HeroData.CREATE_DUILD_LEVEL = packet.decodeByte();
		
		// Cleared for every option, so a failed reply leaves an empty guild list with page
		// counters of 0.
		guildList.clear();
		
		if(guildListOption == 0)
		{
			pageSum = packet.decodeInt();

			pageIndex = packet.decodeInt();
			
			count = packet.decodeByte();
			
			for(int i = 0; i < count; i ++)
			{
				guildList.add(new GuildValue(packet));
			}
		}
		if(guildListOption == 1)
		{
			pageSum = 0;
			pageIndex = 0;
			
			guildListError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(guildListError));
		}
		
		WaitingShow.cancel();
		guildListEnable = true;
	}
	
	/**
	 * Option 2 has the same effect as in the transfer reply: the string is used up but not shown.
	 */
	private void resChengeMemberPost(Packet packet) 
	{
		chengeMemberPostOption = packet.getOption();
		
		chengeMemberPostError = packet.decodeString();
		
		if(chengeMemberPostOption != 2)
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(chengeMemberPostError));
		}
		
		WaitingShow.cancel();
		chengeMemberPostEnable = true;
	}
	
	private void resDealJoyGuild(Packet packet) 
	{
		dealJoyGuildOption = packet.getOption();
		
		// Here the text comes before the page data, unlike the apply-list reply. Option 0 then
		// replaces the apply list with the refreshed page, option 1 only shows the text, and
		// option 2 does neither.
		dealJoyGuildError = packet.decodeString();
		
		if(dealJoyGuildOption == 0)
		{
			applyList.clear();
			
			applyCount = packet.decodeInt();
			
			pageSum = packet.decodeInt();
			
			pageIndex = packet.decodeInt();
			
			count = packet.decodeByte();
			
			for(int i = 0; i < count; i ++)
			{
				applyList.add(new GuildApplyValue(packet));
			}
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(dealJoyGuildError));
		}
		else if(dealJoyGuildOption == 1)
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(dealJoyGuildError));
		}
		else if(dealJoyGuildOption == 2)
		{
			//不处理
		}
		WaitingShow.cancel();
		dealJoyGuildEnable = true;
	}
	
	/**
	 * Decodes the option and shows the text, but leaves the waiting overlay alone, matching
	 * reqJoinInviteCallback, which never shows it.
	 */
	private void resJoinInviteCallback(Packet packet) 
	{
		joinInviteCallbackOption = packet.getOption();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
		
		joinInviteCallbackEnable = true;
	}
	
	/**
	 * A server notice that no request in this class shows the overlay for, so it neither cancels
	 * the overlay nor waits for one. Option 0 sets the hero's guild name to the packet string, and
	 * option 1 clears it.
	 */
	private void resReceiveInOrOutGuildNotice(Packet packet) 
	{		
		receiveInOrOutGuildNoticeOption = packet.getOption();
		
		receiveInOrOutGuildNoticeError = packet.decodeString();
		
		String result = "";
		
		if(receiveInOrOutGuildNoticeOption == 0)
		{
			HeroData.getInstance().guildName = receiveInOrOutGuildNoticeError;
			
			result = String.format(receiveNotices[0], receiveInOrOutGuildNoticeError);
		}
		else if(receiveInOrOutGuildNoticeOption == 1)
		{
			HeroData.getInstance().guildName = "";
			
			result = String.format(receiveNotices[1], receiveInOrOutGuildNoticeError);
		}
		else if(receiveInOrOutGuildNoticeOption == 2)
		{
			// Only option 2 carries an extra int, and it goes into the shared id field.
			id = packet.decodeInt();
			
			result = String.format(receiveNotices[2], receiveInOrOutGuildNoticeError);
		}
		else if(receiveInOrOutGuildNoticeOption == 3)
		{
			result = String.format(receiveNotices[3], receiveInOrOutGuildNoticeError);
		}
		else if(receiveInOrOutGuildNoticeOption == 4)
		{
			result = String.format(receiveNotices[4], receiveInOrOutGuildNoticeError);
		}
		else if(receiveInOrOutGuildNoticeOption == 5)
		{
			result = String.format(receiveNotices[5], receiveInOrOutGuildNoticeError);
		}
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(result));
				
		receiveInOrOutGuildNoticeEnable = true;
	}
	
	/**
	 * Lowers only the notice flag. Every other Enable flag keeps the value its reply set.
	 */
	public void clean() 
	{
		receiveInOrOutGuildNoticeEnable = false;
	}
	
	/**
	 * The text is decoded before the option check because it follows the option for every outcome.
	 * Option 2 and higher only record the option and text.
	 */
	private void resKickOutGuild(Packet packet) 
	{
		kickOutGuildOption = packet.getOption();
		
		kickOutGuildError = packet.decodeString();
		
		if(kickOutGuildOption == 0)
		{
			// The count is only decreased when an entry with the saved id was actually removed.
			// For example, kicking the member at index 1 of a three-member list leaves two entries
			// and memberCount goes from 3 to 2. A member missing from the list changes neither.
			boolean removed = false;
			
			for(int i = 0; i < memberList.size(); i ++)
			{
				GuildMemberValue guildMemberValue = memberList.get(i);
				
				if(id == guildMemberValue.id)
				{
					memberList.remove(i);
					removed = true;
					break;
				}		
			}
			if(removed)
			{
				myGuild.memberCount --;
			}			
			MessageManager.getInstance().addMessageItem(new MessageItemString(kickOutGuildError));
		}
		else if(kickOutGuildOption == 1)
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(kickOutGuildError));
		}

		WaitingShow.cancel();
		kickOutGuildEnable = true;
	}
	
	/**
	 * On success, resets the state of the guild whose id was saved by reqRevokeJoyGuild to 0,
	 * undoing the mark set by resApplyJoyGuild.
	 */
	private void resRevokeJoyGuild(Packet packet) 
	{
		revokeJoyGuildOption = packet.getOption();
		
		if(revokeJoyGuildOption == 0)
		{
			for(GuildValue guildValue : guildList)
			{
				if(id == guildValue.id)
				{
					guildValue.state = 0;
					break;
				}		
			}
		}
		
		revokeJoyGuildError = packet.decodeString();
		
		MessageManager.getInstance().addMessageItem(new MessageItemString(revokeJoyGuildError));
		
		WaitingShow.cancel();
		revokeJoyGuildEnable = true;
	}
	
	/**
	 * Option 0 replaces guildList with the results. Options 1 and 2 both zero the page counters
	 * and show the text, but only option 2 also empties guildList. With option 1, the list shown
	 * before the search stays in place.
	 */
	private void resSearchGuild(Packet packet) 
	{
		searchGuildOption = packet.getOption();
		
		if(searchGuildOption == 0)
		{
			guildList.clear();
			
			pageSum = packet.decodeInt();
			
			pageIndex = packet.decodeInt();
			
			count = packet.decodeByte();
			
			for(int i = 0; i < count; i ++)
			{
				guildList.add(new GuildValue(packet));
			}
		}
		//没找到战盟
		else if(searchGuildOption == 1 || searchGuildOption == 2)
		{
			if(searchGuildOption == 2)
			{
				guildList.clear();
			}
			pageSum = 0;
			pageIndex = 0;
			
			searchGuildError = packet.decodeString();
			
			MessageManager.getInstance().addMessageItem(new MessageItemString(searchGuildError));
		}
		
		WaitingShow.cancel();
		searchGuildEnable = true;
	}
	
	/**
	 * Sends the target role id with no option set. The reply is handled by resTransferLeader.
	 */
	public void reqTransferLeader(int roleId) 
	{
		Packet packet = new Packet(69);
		
		packet.enter(roleId);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	public void reqActivityList() 
	{
		Packet packet = new Packet(73);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**修改公告*/
	public void reqAlterNotice(String note) 
	{
		Packet packet = new Packet(25);
		
		packet.enter(note);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**退出战盟*/
	public void reqQuitGuild() 
	{
		Packet packet = new Packet(17);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**创建战盟*/
	public void reqCreateGuild(String guildName) 
	{
		Packet packet = new Packet(41);
		
		packet.enter(guildName);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**战盟列表*/
	public void reqGuildList(int pageIndex) 
	{
		Packet packet = new Packet(3);
		
		packet.enter(pageIndex);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**求签、福利*/
	public void reqOperateActivity(byte operationType, byte type) 
	{
		// Stored before sending because the reply does not repeat the type, and resOperateActivity
		// needs it to decode the reply.
		this.type = type;
		
		Packet packet = new Packet(49);
		
		packet.enter(operationType);
		//只有类型1、2才发送此类型
		if(type == 1 || type == 2)
		{
			packet.enter(type);
		}
		
		send(packet);
		
		WaitingShow.show();
	}
	/**踢出族员*/
	public void reqKickOutGuild(int id) 
	{
		// Remembers the target so that resKickOutGuild can remove it from memberList locally
		// without a fresh my-guild request.
		this.id = id;
		
		Packet packet = new Packet(35);
		
		packet.enter(id);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**战盟邀请回复*/
	public void reqJoinInviteCallback(int id, byte optionIndex) 
	{
		// The choice is carried in the packet option instead of the body. No overlay is shown, so
		// nothing here waits for a reply.
		Packet packet = new Packet(55);
		
		packet.setOption(optionIndex);
		
		packet.enter(id);
		
		send(packet);
	}
	/**改变成员职位*/
	public void reqChengeMemberPost(byte optionIndex, int id) 
	{
		Packet packet = new Packet(33);
		
		packet.setOption(optionIndex);
		
		packet.enter(id);
		
		send(packet);
		
		WaitingShow.show();
	}
	/**战盟申请列表*/
	public void reqApplyList(int pageIndex) 
	{
		// With no guild loaded there is no id to send, so the call returns without sending or
		// showing the overlay.
		if(myGuild != null)
		{
			Packet packet = new Packet(7);
			
			// Clearing only on the first page lets later pages add to the list, because
			// resApplyList appends.
			if(pageIndex <= 1)
			{
				applyList.clear();
			}
			
			packet.enter(myGuild.id);
			
			packet.enter(pageIndex);
			
			send(packet);
			
			WaitingShow.show();
		}
	}
	
	public void reqApplyJoyGuild(int id) 
	{
		Packet packet = new Packet(5);
		
		// Saved so that the reply handler can mark the matching guild in guildList as applied.
		this.id = id;
		
		packet.enter(id);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	public void reqMyGuild() 
	{
		Packet packet = new Packet(1);
		
		send(packet);
		
		WaitingShow.show();
	}
	//搜索战盟
	public void reqSearchGuild(String guildName, String leaderName) 
	{
		Packet packet = new Packet(21);
		
		packet.enter(guildName);
		
		packet.enter(leaderName);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	public void reqRevokeJoyGuild(int id) 
	{
		Packet packet = new Packet(67);
		
		this.id = id;
		
		packet.enter(id);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	/**
	 * The decision goes in the option, and the body carries the guild id followed by the role id.
	 */
	public void reqDealJoyGuild(byte optionIndex, int guildId, int roleId) 
	{
		Packet packet = new Packet(9);
		
		packet.setOption(optionIndex);
		
		packet.enter(guildId);
		
		packet.enter(roleId);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	public void reqConstellationList() 
	{
		Packet packet = new Packet(71);
		
		send(packet);
		
		WaitingShow.show();
	}
	//是否允许创建战盟
	public void reqCreateGuildAllow() 
	{
		Packet packet = new Packet(81);
		
		send(packet);
		
		WaitingShow.show();
	}
	//一键拒绝申请
	public void reqIgnoreAllApply() 
	{
		Packet packet = new Packet(87);
		
		send(packet);
		
		WaitingShow.show();
	}
	
	/**
	 * Sends the text with no option set and shows no overlay.
	 */
	public void reqCancelAllJoinInvite(String note) 
	{
		Packet packet = new Packet(65);
		
		packet.enter(note);
		
		send(packet);
	}
}
