/*
 * Handles avatar, profile, comment and charm packets, dispatching responses by unsigned type code
 * and sending the matching requests. Responses store their results in public fields and raise an
 * Enable flag for UI polling, show server text through MessageManager, or write into SelfAvatar.
 * Paged lists follow two patterns: rankingVos and charmRecordList grow across pages and are
 * emptied only by a refresh request, while commentRecordDatas is replaced on each response and
 * commentPage supplies the page to request. Refresh requests, reqComment and reqDelAvatar show
 * WaitingShow, and the matching response cancels it.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.role.avatar.CharmRankingVo;
import xyj.data.role.avatar.CharmRecordVo;
import xyj.data.role.avatar.CommentVo;
import xyj.data.role.avatar.SelfAvatar;
import xyj.utils.Page;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class AvatarHandler extends Handler {

	/** 评论数值 */
	public boolean commentCostEnable;
	public byte commentCostOption;
	public int commentCostValue;
	/** 评论记录数据 */
	public ArrayList<CommentVo> commentRecordDatas = new ArrayList<CommentVo>();
	/** 评论记录页 */
	public Page commentPage = new Page();
	/** 留言数据加载是否完成 */
	public boolean commentRecordEnable;
	/** 留言数据加载错误信息 */
	public String commentRecordError;
	public byte commentRecordOption;
	/** 留言返回参数 */
	public boolean commentEnable;
	public String commentError;
	public byte commentOption;
	/** 排行榜 */
	public int nextPageIndex;
	public ArrayList<CharmRankingVo> rankingVos = new ArrayList<CharmRankingVo>();
	/** 当前页 */
	public int currentPageIndex;
	/** 排行榜是否加载完毕 */
	public boolean rankingEnable;
	public String rankingError;
	public byte rankingOption;
	/** 个人信息保存成功 */
	public boolean saveInfoEnable;
	public String saveInfoError;
	public byte saveInfoOption;
	
	/** 发送魅力值 */
	public boolean sendCharmEnable;
	public String sendCharmError;
	public byte sendCharmOption;
	/**
	 * These three values are updated only when the charm response has option 0.
	 */
	public int sendedCharmValue;
	public int sendedBoostValue;
	public int sendedAdoreValue;
	/** 魅力值 */
	public ArrayList<CharmRecordVo> charmRecordList = new ArrayList<CharmRecordVo>();
	public boolean charmSendRecordEnable;
	public String charmSendRecordError;
	public byte charmSendRecordOption;
	
	/** 删除头像OK */
	public boolean delAvatarEnable;
	public String delAvatarError;
	public byte delAvatarOption;
	public byte delAvatarIndex;

	public AvatarHandler(int type) {
		super(type);
	}

	/**
	 * Packet type 38 is accepted here, but its payload is not read.
	 */
	private void resBuyCharmData(Packet res) {
	}

	private void resCharmSendRecord(Packet res) {
		// The option byte is the next page index. The count is an int, unlike the byte counts of
		// the other lists.
		nextPageIndex = res.getOption();
		int count = res.decodeInt();

		for (int i = 0; i < count; i++) {
			CharmRecordVo vo = new CharmRecordVo();
			vo.senderName = res.decodeString();
			vo.type = res.decodeByte();
			vo.value = res.decodeShort();
			// Entries are appended; only reqCharmSendRecord with refresh clears the list.
			charmRecordList.add(vo);
		}

		charmSendRecordEnable = true;
		Debug.i("AvatarHandler resCharmSendRecord charmSendRecordOption="
				+ charmSendRecordOption + "  count=" + count);
		WaitingShow.cancel();
	}

	private void resComment(Packet res) {
		WaitingShow.cancel();
		
		commentOption = res.getOption();
		commentError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(commentError));
		commentEnable = true;

		Debug.i("AvatarHandler resComment commentOption=" + commentOption
				+ "  commentError=" + commentError);
	}

	private void resCommentCost(Packet res) {
		commentCostOption = res.getOption();
		commentCostValue = res.decodeInt();
		commentCostEnable = true;

		Debug.i("AvatarHandler resCommentCost commentCostValue="
				+ commentCostValue);
	}

	// 评论记录
	private void resCommentRecord(Packet res) {
		// The total page count comes first and goes into commentPage. The list is then cleared, so
		// it holds only the page from this response.
		commentPage.setTotalPages(res.decodeInt());

		byte count = res.decodeByte();
		commentRecordDatas.clear();
		for (int i = 0; i < count; i++) {
			CommentVo vo = new CommentVo();
			vo.senderId = res.decodeInt();
			vo.gender = res.decodeByte();
			vo.name = res.decodeString();
			vo.msg = res.decodeString();
			vo.buildMsg();
			commentRecordDatas.add(vo);

		}

		commentRecordEnable = true;

		Debug.i("AvatarHandler resCommentRecord count=" + count);
	}

	private void resDelAvatar(Packet res) {
		delAvatarOption = res.getOption();
		// The index is read from the response, not kept from reqDelAvatar.
		delAvatarIndex = res.decodeByte();
		delAvatarError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(delAvatarError));
		delAvatarEnable = true;
		WaitingShow.cancel();
		Debug.i("AvatarHandler resDelAvatar delAvatarIndex = "
				+ delAvatarIndex);
	}

	private void resRanking(Packet res) {
		rankingOption = res.getOption();
		// The option is also the next page index. Rank is the position within the whole list, starting
		// at 1. Entries are appended, and only reqRanking with refresh clears them.
		nextPageIndex = rankingOption;
		byte count = res.decodeByte();
		for (int i = 0; i < count; i++) {
			CharmRankingVo vo = new CharmRankingVo();
			// Example: with 10 entries already loaded, a response carrying 5 entries gives them
			// ranks 11 to 15.
			vo.ranking = rankingVos.size() + 1;
			vo.name = res.decodeString();
			vo.boostCount = res.decodeInt();
			vo.adoreCount = res.decodeInt();
			vo.charmValue = res.decodeInt();
			vo.charmChanging = res.decodeByte();
			rankingVos.add(vo);
		}

		rankingEnable = true;
		WaitingShow.cancel();
	}

	private void resSaveInfo(Packet res) {
		saveInfoOption = res.getOption();
		// The text must be read before the profile fields. Those fields follow only on option 0
		// and go straight into SelfAvatar's data in the order age, gender, constellation, sign.
		MessageManager.getInstance().addMessageItem(new MessageItemString(res.decodeString()));
		if (saveInfoOption == 0) {
			SelfAvatar.getInstance().getSelfData().age = res.decodeShort();
			SelfAvatar.getInstance().getSelfData().gender = res.decodeByte();
			SelfAvatar.getInstance().getSelfData().constellation = res
					.decodeByte();
			SelfAvatar.getInstance().getSelfData().sign = res.decodeString();
		}
		saveInfoEnable = true;
		Debug.i("AvatarHandler resSaveInfo option=" + (int) saveInfoOption
				+ "saveSucAge=" + (int) saveSucAge + " saveSucCons="
				+ (int) saveSucCons + " saveSucSign=" + saveSucSign);
	}

	public short saveSucAge;
	public byte saveSucCons;
	public String saveSucSign;

	private void resSelfAvatarInfo(Packet res) {
		SelfAvatar.getInstance().parse(res);
		Debug.i("AvatarHandler resSelfAvatarInfo 解析自己的头像信息");
	}

	private void resSendCharm(Packet res) {
		Debug.i("AvatarHandler resSendCharm option="
				+ res.getOption());
		sendCharmOption = res.getOption();
		// The three sent values are present only on option 0; the text follows them on every
		// option.
		if (sendCharmOption == 0) {
			sendedCharmValue = res.decodeInt();
			sendedBoostValue = res.decodeInt();
			sendedAdoreValue = res.decodeInt();
		}

		sendCharmError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(sendCharmError));
		sendCharmEnable = true;
	}

	@Override
	public void parse(Packet res) {
		// The type byte is masked so that it is compared as an unsigned value.
		switch (res.getType() & 0xff) {
		case 2:
			resSelfAvatarInfo(res);
			break;
		case 4:
			resSaveInfo(res);
			break;
		case 8:
			resDelAvatar(res);
			break;
		case 20:
			resRanking(res);
			break;
		case 22:
			resComment(res);
			break;
		case 24:
			resCommentRecord(res);
			break;
		case 32:
			resCharmSendRecord(res);
			break;
		case 34:
			resSendCharm(res);
			break;
		case 38:
			resBuyCharmData(res);
			break;
		case 40:
			resCommentCost(res);
			break;
		}
	}

	public void reqBuyCharmData() {
		send(new Packet(37));
	}

	/**
	 * Refresh resets currentPageIndex to 1, empties the list and shows the overlay that
	 * resCharmSendRecord cancels. In both cases the packet carries the index argument as passed.
	 */
	public void reqCharmSendRecord(int rId, int index, boolean refresh) {
		if (refresh) {
			currentPageIndex = 1;
			charmRecordList.clear();
			WaitingShow.show();
		} else {
			this.currentPageIndex = index;
		}

		Packet req = new Packet(25);
		req.enter(rId);
		req.enter(index);
		send(req);
	}

	public void reqComment(String msg, int rId) {
		Packet req = new Packet(21);
		req.enter(msg);
		req.enter(rId);

		send(req);

		WaitingShow.show();

		Debug.i("AvatarHandler reqComment  comment=" + msg + "  rId=" + rId);
	}

	public void reqCommentCost(int rId) {
		Packet req = new Packet(39);
		req.enter(rId);
		send(req);
		Debug.i("AvatarHandler reqCommentCost");
	}

	public void reqCommentRecord(int rId) {
		Packet req = new Packet(23);
		req.enter(rId);
		// The requested page is commentPage's current page, not a parameter.
		req.enter(commentPage.getCurrentPage());
		send(req);
		Debug.i("AvatarHandler reqCommentRecord rId=" + rId
				+ "  index=" + commentPage.getCurrentPage());
	}

	public void reqDelAvatar(int delIndex) {
		Packet req = new Packet(7);
		// The index travels in the option byte, so only its low 8 bits are sent.
		req.setOption((byte) delIndex);
		send(req);
		WaitingShow.show();
		Debug.i("AvatarHandler reqDelAvatar index = " + delIndex);
	}

	/**
	 * Follows the same refresh pattern as reqCharmSendRecord. The index is sent as the option
	 * byte, so 128 would arrive as -128.
	 */
	public void reqRanking(int index, boolean refresh) {
		if (refresh) {
			currentPageIndex = 1;
			rankingVos.clear();
			WaitingShow.show();
		} else {
			this.currentPageIndex = index;
		}

		Packet req = new Packet(19);
		req.setOption((byte) index);
		send(req);
		Debug.i("AvatarHandler reqRanking");
	}

	public void reqSaveInfo(short age, byte gender, byte constellation,
			String sign) {
		Packet req = new Packet(3);
		req.enter(age);
		req.enter(gender);
		req.enter(constellation);
		req.enter(sign);

		send(req);

		Debug.i("AvatarHandler reqSaveInfo age=" + age + "  gender=" + gender
				+ "  constellation=" + constellation + "  sign=" + sign);
	}

	public void reqSendCharm(int type, int rId) {
		Packet req = new Packet(33);
		// The charm type goes in the option byte and the target id in the body.
		req.setOption((byte) type);
		req.enter(rId);
		send(req);

		Debug.i("AvatarHandler reqSendCharm ");
	}

}
