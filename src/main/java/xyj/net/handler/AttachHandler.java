/*
 * Decodes one family of server packets by their unsigned type code and sends the matching
 * requests. Each res method either pushes results into shared singletons (message popups, chat
 * lists, room chat, pay tips) or stores them in public fields and raises an Enable flag for UI
 * code to poll. Notice paging spans both sides: reqNotice records the page and resets noticeEnd
 * and noticeAdded, and resNotice uses that page to decide whether to clear or append.
 */
package xyj.net.handler;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;

import java.util.ArrayList;

import xyj.data.Message;
import xyj.data.chat.RecentRole;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.data.role.RoleTipVo;
import xyj.data.role.RoleTipVos;
import xyj.game.room.chat.RoomChat;
import xyj.game.square.awarditems.AwardMessageItem;
import xyj.game.square.chat.contact.RecentlyContactRoles;
import xyj.game.square.chat.msg.ChatMessages;
import xyj.game.square.chat.top.TopChatMessages;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.control.MessItem;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class AttachHandler extends Handler {
	/** 系统信息 */
	public ArrayList<String[]> noticeMessages = new ArrayList<String[]>();
	public String[] noticeMsges;
	/** 系统信息请求的页数 */
	public byte noticePage;
	/** 当前页码的信息是否加载完毕 */
	public boolean noticeAdded;
	/** 系统信息加载是否完毕 */
	public boolean noticeEnable;
	/**
	 * Set when a notice response carries no entries; reqNotice resets it.
	 */
	public boolean noticeEnd;
	/** 买喇叭成功是否要显示商城 */
	public boolean showShop;
	/** 道具购买成功的提示 */
	public boolean sendPropEnable;
	public String tipMsg;
	public boolean tipMessageEnable;
	public short msgIndex;
	public byte propInfoOption;
	public boolean propInfoEnable;
	public ItemValue itemValue;
	/**
	 * When true, chat on channels 2 and 4 also appears as a dialog above the sending fighter.
	 */
	public boolean battleMeg;
	public boolean roomMsg;

	public AttachHandler(int type) {
		super(type);
	}

	/**
	 * The leading byte is the entry count. Each entry becomes a three-element list of an int as a
	 * string, an int and a string, in packet order.
	 */
	private void resAwardTipMessage(Packet res) {
		byte type = res.decodeByte();

		com.qq.engine.utils.collections.ArrayList awardDatas = new com.qq.engine.utils.collections.ArrayList();

		for (int i = 0; i < type; i++) {
			com.qq.engine.utils.collections.ArrayList items = new com.qq.engine.utils.collections.ArrayList();
			items.addElement(res.decodeInt() + "");
			items.addElement(res.decodeInt());
			items.addElement(res.decodeString() + "");

			awardDatas.addElement(items);
		}

		MessageManager.getInstance().addMessageItem(
				AwardMessageItem.create(awardDatas));
	}

	/**
	 * Page 0 replaces the list and later pages append to it. Example: page 0 with 3 pairs leaves 3
	 * entries; a following page with 0 pairs keeps those 3 and sets noticeEnd.
	 */
	private void resNotice(Packet res) {

		noticeEnable = true;
		byte len = res.decodeByte();

		if (noticePage == 0) {
			noticeMessages.clear();
		}

		noticeEnd = (len == 0);
		for (int i = 0; i < len; i++) {

			String str = res.decodeString();
			String str1 = res.decodeString();

			String[] strs = { str, str1 };

			noticeMessages.add(strs);
		}
	}

	private void resPayTips(Packet res) {
		RoleTipVo tip = new RoleTipVo(res);
		RoleTipVos.getInstance().addTipVo(tip);
	}

	private void resProInfo(Packet res) {
		propInfoOption = res.getOption();
		// Cleared first so that a non-zero option leaves no item from an earlier request.
		itemValue = null;

		if (propInfoOption == 0) {
			itemValue = new ItemValue(res);
		}

		propInfoEnable = true;
	}

	private void resReceiveTips(Packet res) {
		short scId = res.decodeShort();
		String msg = res.decodeString();
		Debug.w("receive tips:" + scId + "_" + msg);
	}

	private void resSendMessage(Packet res) {
		int id = res.getId();
		byte channel = res.getOption();
		String userName = res.decodeString();
		String msg = res.decodeString();

		Debug.i(getClass().getSimpleName(), "  channel=",channel,"  msg=",msg);
		
		
		// 聊天消息
		if (channel == 100) {

			// Channel 100 goes only to room chat, with no prefix and no entry in the chat lists.
			RoomChat.getInstance().add(id, msg);

		} else {
			String allMsg = null;
			// 非当前角色发送
			if (id != HeroData.getInstance().id) {
				// For messages from other roles, channel 1 gets a net_attach2 name prefix and
				// channel 5 and any other non-zero channel get net_attach1, each only when
				// userName is non-empty; channels 0 and 6 show the bare text.
				StringBuffer sbr = new StringBuffer();
				if (channel == 5) {

					if (!userName.equals("")) {
						sbr.append(Strings.format(R.string.net_attach1,
								userName));
					}
					sbr.append(msg);

				} else if (channel == 6) {
					sbr.append(msg);
				} else {
					if (channel != 0
							&& !userName.equals("")) {
						if (channel == 1) {
							sbr.append(Strings.format(R.string.net_attach2,
									userName));

						} else {
							sbr.append(Strings.format(R.string.net_attach1,
									userName));

						}
					}
					sbr.append(msg);
				}
				// Channel 5 from another role also plays the warning sound and records the sender
				// as a recent contact.
				if (channel == 5) {
					SoundManager.getInstance().playEffect(
							SoundManager.ID_EVENT_WARN);
				}
				allMsg = sbr.toString();

				// 添加到最近联系人
				if (channel == 5) {
					RecentlyContactRoles.getInstance().addRole(
							new RecentRole(userName));
				}
			} else {
				// The hero's own messages always get a prefix: net_attach3 with userName on
				// channel 5, otherwise the hero's name through net_attach2 on channel 1 or
				// net_attach1 on every other channel, channel 0 included.
				StringBuffer sbr = new StringBuffer();
				if (channel == 5) {
					sbr.append(Strings.format(R.string.net_attach3, userName));
				} else {
					if (channel == 1) {

						sbr.append(Strings.format(R.string.net_attach2,
								HeroData.getInstance().name));

					} else {

						sbr.append(Strings.format(R.string.net_attach1,
								HeroData.getInstance().name));
					}
				}
				sbr.append(msg);
				allMsg = sbr.toString();
			}
			if (allMsg != null) {
				// 战斗信息,显示正言主角色头像上
				if (battleMeg) {
					// The fighter dialog gets the raw text without the prefix; if no fighter is
					// found for the id, the dialog is skipped.
					if (channel == 2
							|| channel == 4) {
						BattleFighter role = BattleRoles.getInstance().get(id);
						if (role != null) {
							role.addDialog(new ChatDialog(role, msg));
						}
					}
				}

				// Separate Message objects are built for the top bar and for the chat list.
				Message message = new Message(channel, id, userName, allMsg);
				TopChatMessages.getInstance().addMessage(message);
				Message message2 = new Message(channel, id, userName, allMsg);
				ChatMessages.getInstance().addMessage(message2);
			}
		}
	}

	private void resSendProp(Packet res) {
		msgIndex = res.decodeShort();
		sendPropEnable = true;
	}

	/**
	 * Option 1 adds a MessageItemString with id divided by 1000 as its second argument, and option
	 * 2 adds a MessItem; any other option only stores the text. tipMessageEnable is raised in
	 * every case.
	 */
	private void resTipMessage(Packet res) {
		byte type = res.getOption();

		tipMsg = res.decodeString();

		// 判断是不是提示信息
		if (res.getOption() == 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(tipMsg, (int) res.getId() / 1000));
		} else if (res.getOption() == 2) {
			MessageManager.getInstance().addMessageItem(new MessItem(tipMsg));
		}
		tipMessageEnable = true;
	}

	@Override
	public void parse(Packet res) {
		// Masking reads the type byte as unsigned, so a byte of -1 matches case 255 and -86
		// matches case 170.
		switch (res.getType() & 0xff) {

		case 4:
			resNotice(res);

			break;
		case 170:
			resPayTips(res);
			break;

		case 2:
			resSendMessage(res);
			break;
		case 6:
			resSendProp(res);
			break;
		case 255:
			resTipMessage(res);
			break;
		case 8:
			resProInfo(res);
			break;
		case 0x12:
			resAwardTipMessage(res);
			break;
		case 65:
			resReceiveTips(res);
			break;

		}
	}

	public void reqBuyLaba() {
		send(new Packet(9));
	}

	public void reqBuyTongBi() {
		send(new Packet(10));
	}

	/**
	 * The page is not written into the packet. It is kept locally for resNotice, and the flags are
	 * reset so the end state of the earlier page is not reused.
	 */
	public void reqNotice(byte page) {
		Packet req = new Packet(3);
		send(req);
		noticePage = page;
		noticeEnd = false;
		noticeAdded = false;
	}

	public void reqProInfo(short pid) {
		Packet req = new Packet(7);
		req.enter(pid);
		send(req);
	}

	/**
	 * Channel 5 adds a target marker: byte 0 then the name, which is also recorded as a recent
	 * contact, or byte 1 then the id when name is null. msg and extra follow on every channel.
	 */
	public void reqSendMessage(byte channal, int id, String name, String msg,
			String extra) {
		Packet req = new Packet(1);
		req.setOption(channal);
		if (channal == 5) {
			// 通过名字
			if (name != null) {
				req.enter((byte) 0);
				req.enter(name);
				RecentlyContactRoles.getInstance().addRole(new RecentRole(name));
			} else {
				req.enter((byte) 1);
				req.enter(id);
			}

		}
		req.enter(msg);
		req.enter(extra);
		send(req);
	}

	public void reqSendProp(byte channel, short pid) {
		Packet req = new Packet(5);
		req.setOption(channel);
		req.enter(pid);
		send(req);
	}

}
