/*
 * Popup that shows one of three views chosen by typeFlag. Modes 0 and 1 are tip-text views whose
 * submit button forwards the event to the caller's callback. Mode 2 lists charm records held by
 * the shared AvatarHandler. init builds the layout from an editor resource whose widgets arrive
 * through UIWidgetInit, and setFlag then uses the sprites and labels that method stored. In record
 * mode the list pages forward: downloadMore asks the handler for the next page, and update polls
 * the handler's ready flag to refresh the list.
 */
package xyj.game.role.friend;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.avatar.CharmRecordVo;
import xyj.net.handler.AvatarHandler;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/***
 * 捧场 倾慕 记录 view showType 0,1,2 捧场 倾慕 记录
 * 
 */
public class FriendEmotionView extends PopBox implements IEventCallback,
		IUIWidgetInit, IListItem, IDownloadMore {
	public static final int TYPE_PENGCHANG = 0;
	public static final int TYPE_QINGMU = 1;
	public static final int TYPE_JILU = 2;


	// 0捧场 1倾慕 2记录
	public int typeFlag;
	private Sprite spPengChang, spQingMu, spJiLu;
	private TextLable tl1, tl2, tl3, tlJilu;
	private Rectangle rect;
	private ListView listView;

	public FriendRes friendRes;
	private IFriendPhoto iFriendPhoto;
	private int Userid;
	private String[] emotionTips;
	private AvatarHandler avatarHandler;
	private IEventCallback callBack;
	private UIEditor ue;

	public static FriendEmotionView create(FriendRes friendRes,
			IFriendPhoto iFriendPhoto, int type,int Userid,
			IEventCallback callBack) {
		FriendEmotionView ev = new FriendEmotionView();
		ev.init(friendRes, iFriendPhoto, type,Userid, callBack);
		return ev;
	}

	/**
	 * Only modes 0 and 1 pass the submit event on. In record mode a submit does nothing before
	 * back() runs.
	 */
	private void doEmotion(EventResult er) {
		switch (typeFlag) {
		case 0:
		case 1:
			callBack.eventCallback(er, this);
			break;
		}
	}

	/**
	 * Paging cursors copied from the handler; more pages exist while currentPageIndex is below
	 * nextPageIndex.
	 */
	private int currentPageIndex;
	private int nextPageIndex;
	/**
	 * Returned by downloadOver. It is false from a page request until update sees the handler's
	 * reply.
	 */
	private boolean loadMore;

	private void init(FriendRes friendRes, IFriendPhoto iFriendPhoto,
			int showType,int Userid, IEventCallback callBack) {
		super.init();

		this.friendRes = friendRes;
		this.iFriendPhoto = iFriendPhoto;
		this.typeFlag = showType;
		this.Userid = Userid;
		this.callBack = callBack;
		emotionTips = Strings.getStringArray(R.array.friend_emotion_tips);
		avatarHandler = HandlerManage.getAvatarHandler();

		listView = ListView.create(SizeF.create(588, 115), 0,
				this, this);
		listView.setHasScrollBar(false);
		ue = UIEditor.create(friendRes.ueRes_pengchang(), this);
		ue.setEventCallback(this);
		// Centres the editor in the popup; for example, a popup width of 800 and an editor width
		// of 600 give x = 100.
		ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height / 2
				- ue.getSize().height / 2);
		addChild(ue);
		// Runs after the editor is created, because it reads the sprites and labels stored in
		// UIWidgetInit.
		setFlag();
	}

	private void setFlag() {
		spPengChang.setVisible(typeFlag == TYPE_PENGCHANG);
		spQingMu.setVisible(typeFlag == TYPE_QINGMU);
		spJiLu.setVisible(typeFlag == TYPE_JILU);
		switch (typeFlag) {
		case 0:
			listView.resumeItems(0);
			tl1.setText(emotionTips[0]);
			tl2.setText(emotionTips[1]);
			tl3.setText(emotionTips[2]);
			break;
		case 1:
			listView.resumeItems(0);
			tl1.setText(emotionTips[3]);
			tl2.setText(emotionTips[4]);
			tl3.setText(emotionTips[2]);
			break;
		case 2:
			tl1.setText("");
			tl2.setText("");
			tl3.setText("");
			currentPageIndex = avatarHandler.currentPageIndex;
			nextPageIndex = avatarHandler.nextPageIndex;
			listView.resumeItems(avatarHandler.charmRecordList.size());
			listView.setDownloadMore(this);
			loadMore = true;
			tlJilu.setVisible(avatarHandler.charmRecordList.size() == 0);
			break;
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0:
			// 背景
			BoxesLable bgLayer = BoxesLable.create(friendRes.imgBox07,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(bgLayer);
			break;
		case 2:
			// 提示文字
			float x = 40;
			// Tip lines sit at x 40, or at 20 in mode 1; the third line stays at 40 in every mode.
			if (typeFlag == TYPE_QINGMU) {
				x = 20;
			}
			tl1 = TextLable.create("", 0xf1e199);
			tl1.setTextSize(24);
			tl1.setBold(true);
			tl1.setAnchor(40);
			// With a height of 150 the three lines land at y 25, 70 and 120.
			tl1.setPosition(x, r.h / 5 - 5);

			tl2 = TextLable.create("", 0xf1e199);
			tl2.setTextSize(24);
			tl2.setBold(true);
			tl2.setAnchor(40);
			tl2.setPosition(x, r.h / 5 * 3 - 20);

			tl3 = TextLable.create("", 0xff0000);
			tl3.setTextSize(24);
			tl3.setBold(true);
			tl3.setAnchor(40);
			tl3.setPosition(40, r.h / 5 * 4);

			widget.layer.addChild(tl1);
			widget.layer.addChild(tl2);
			widget.layer.addChild(tl3);

			tlJilu = TextLable.create(
					Strings.getString(R.string.friend_jilu_no), 0xf1e199);
			tlJilu.setTextSize(25);
			tlJilu.setBold(true);
			tlJilu.setAnchor(96);
			tlJilu.setPosition(r.w / 2, r.h / 2);
			tlJilu.setVisible(false);
			widget.layer.addChild(tlJilu);

			// 记录列表
			listView.setPosition(5, 5);
			widget.layer.addChild(listView);
			// Kept for listItem, which sizes each row from it.
			rect = r;
			break;
		case 6:
			spPengChang = (Sprite) widget.layer;
			break;
		case 9:
			spQingMu = (Sprite) widget.layer;
			break;
		case 10:
			spJiLu = (Sprite) widget.layer;
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void downloadMore() {
		// Equal cursors mean nothing more to fetch, so no request is sent. For example, current 1
		// and next 2 request page 2 and set loadMore false.
		if (currentPageIndex < nextPageIndex) {
			currentPageIndex = nextPageIndex;
			avatarHandler.reqCharmSendRecord(Userid,
					currentPageIndex, false);
			loadMore = false;
		}
	}

	@Override
	public boolean downloadOver() {
		return loadMore;
	}

	@Override
	public void eventCallback(EventResult er, Object whichWidgetItem) {
		if (er.event == 0 && er.value > -1
				&& whichWidgetItem == ue) {
			// Value 4 is submit. After the switch, every click with a non-negative value from the
			// editor calls back(), including right after a submit.
			switch (er.value) {
			// 提交
			case 4:
				doEmotion(er);
				break;
			}
			// 返回
			back();
		}
	}

	@Override
	public Node listItem(int index) {
		Layer listLayer = Layer.create();
		// Each row is a third of the area's height minus 20; for example, a height of 140 gives
		// rows of 40.
		listLayer.setContentSize(SizeF.create(rect.w, (rect.h - 20) / 3));
		CharmRecordVo vo = avatarHandler.charmRecordList.get(index);
		// Record type 0 fills template 5 with the sender, a viewer word and the value. Other types
		// fill template 6, which takes the viewer word twice. The viewer word is tip 7 when the
		// profile is the player's own and tip 8 otherwise.
		TextLable recordTl = TextLable
				.create(vo.type == 0 ? String.format(emotionTips[5],
						vo.senderName, iFriendPhoto.isMySelf() ? emotionTips[7]
								: emotionTips[8], vo.value) : String.format(
						emotionTips[6], vo.senderName,
						iFriendPhoto.isMySelf() ? emotionTips[7]
								: emotionTips[8],
						iFriendPhoto.isMySelf() ? emotionTips[7]
								: emotionTips[8], vo.value), 0xf1e199);
		recordTl.setTextSize(21);
		recordTl.setBold(true);
		recordTl.setPosition(15, listLayer.getHeight() / 2.0F);
		recordTl.setAnchor(40);
		listLayer.addChild(recordTl);
		return listLayer;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (avatarHandler.charmSendRecordEnable) {
			// Clearing the flag makes each handler reply refresh the list once. The cursors and
			// loadMore are then reset so paging can continue.
			avatarHandler.charmSendRecordEnable = false;
			currentPageIndex = avatarHandler.currentPageIndex;
			nextPageIndex = avatarHandler.nextPageIndex;
			listView.resumeItems(avatarHandler.charmRecordList.size());
			loadMore = true;
			// Only record mode uses the empty notice.
			if (typeFlag == TYPE_JILU) {
				tlJilu.setVisible(avatarHandler.charmRecordList.size() == 0);
			}
		}
	}

}
