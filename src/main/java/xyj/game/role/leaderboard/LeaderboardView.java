/*
 * Shows the leaderboard screen. A top tab picks one of three board groups, a row of rank buttons
 * picks the board type, and a paged list shows the entries. Requests go out through the shared
 * FameHallHandler, whose entry list this screen reads directly. Replies are noticed by polling the
 * handler's flags in update, which advances the paging offset and refreshes either the list or the
 * player's own-rank line. btnIndexs turns the top tab and button position into the board type code
 * that is sent.
 */
package xyj.game.role.leaderboard;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.leaderboard.LeaderboardListData;
import xyj.data.lianhun.FiveVos;
import xyj.data.rank.RankVo;
import xyj.data.rank.RankVos;
import xyj.game.commonui.res.CommonStrings;
import xyj.net.handler.FameHallHandler;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 排行界面
 * 
 */
public class LeaderboardView extends Activity implements IEventCallback,
		IUIWidgetInit, IListItem, IDownloadMore {

	// <-------ue控件key-------
	/** 主ue tab */
	private static short[][] tabKeys = { { 6 }, { 7 }, { 9 } };

	/** 排行榜按钮 */
	private static short[][] tabRankKeys = { { 20 }, { 21 }, { 22 }, { 23 },
			{ 24 }, { 28 } };

	// -------ue控件key------->

	/** 排行btn索引 */
	private static byte[][] btnIndexs = { { 1, 3, 4, 5, 2 },
			{ -1, -1, -1, -1, -1, 11 }, { 1, -1, -1, -1, 2 } };

	/** 主ue */
	private UIEditor ue;

	/** tabMain */
	private TabLayer mTabLayer;

	/** 排行list */
	private ListView mListView;

	/** 排行btn */
	private TabLayer mRankBtns;

	/** 当前排行榜 */
	private byte currentRankTabIndex;

	/** 当前选择索引 */
	private int currentSelectIndex;

	/** 当前请求起始索引 */
	private byte currentBeginIndex;

	/** 我的排行 */
	private TextLable myLeaderboardText;

	/** 排行榜更新时间 */
	private TextLable updateLeaderboardTimeText;

	/**
	 * Built in init before the UI editor, because the widget callback builds its boxes from it and
	 * list rows build their button frames from it.
	 */
	private LeaderboardRes res;

	/** 协议处理 */
	private FameHallHandler fameHallHandler;

	/** 排行list */
	private ArrayList<LeaderboardListData> leaderboardListDatas;

	/** 排行 大主类型 1 玩家 2 工会 */
	private byte mainType;

	/** 是否下载过 */
	private boolean downloaded;

	// <-------construct------------
	/**
	 * 创建排行界面
	 * 
	 * @return
	 */
	public static Layer create() {
		// Delegates to create_2, so the screen is always shown through a loading activity.
		return create_2();
	}

	/**
	 * 创建2
	 * 
	 * @return Activity
	 */
	public static Activity create_2() {

		// The loader calls load to build and initialise the screen; loading reports progress from
		// the instance that load stored in av.
		return LoadActivity.create(new ILoading() {

			LeaderboardView av = null;

			@Override
			public Activity load() {
				av = new LeaderboardView();
				av.init();

				return av;
			}

			@Override
			public float loading() {
				return av.getLoadProgress();
			}

		});
	}

	@Override
	protected void init() {
		super.init();

		fameHallHandler = HandlerManage.getFameHallHandler();
		// Both fields now hold one list object, so clearing it in initReq also clears the
		// handler's list.
		leaderboardListDatas = fameHallHandler.leaderboardListDatas;
		res = new LeaderboardRes(this.loaderManager);

		// res is created first because this screen, passed here as the widget initialiser, builds
		// its boxes from res.
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		this.addChild(ue);

		mTabLayer = ue.getTabLayer(tabKeys, this);
		this.addChild(mTabLayer);

		mRankBtns = ue.getTabLayer(tabRankKeys, this);
		this.addChild(mRankBtns);

		// Runs last because it touches mRankBtns and sends the first request, whose reply fills
		// the mListView made for widget key 2.
		selectRank((byte) 0);

	}

	// -----eventCallback------>

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled; any other event code is ignored for every source.
		if (result.event != 0) {
			return;
		}
		if (source == ue) {
			switch (result.value) {
			// A UI editor value of 10 closes the screen.
			case 10:
				this.back();
			}
		} else if (source == mRankBtns) {
			if (result.value > -1) {
				// A rank button press restarts paging from the first page for the chosen button
				// position.
				reqLeaderboard(result.value, true);
			}
		} else if (source == mTabLayer) {
			// Top tab values outside 0 to 3 are ignored.
			if (result.value > -1 && result.value < 4) {
				selectRank((byte) result.value);
			}
		}
	}

	// ------eventCallback----->

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// r supplies only the widget's size; the children below are placed in the widget layer's
		// own coordinates, starting at 0,0.
		Rectangle r = widget.getRect();

		switch (widget.key) {
		// ----------------------ig_box-----------------------
		case 0:

			// Keys 0, 1 and 2 fill their widget with a box background from res at the widget's
			// full size.
			BoxesLable boxMain = BoxesLable.create(res.imgBox01, new RectangleF(
					0, 0, r.w, r.h));
			widget.layer.addChild(boxMain);
			break;

		case 1:

			BoxesLable boxTab = BoxesLable.create(res.imgBox02, new RectangleF(
					0, 0, r.w, r.h));
			widget.layer.addChild(boxTab);
			break;
		case 2:
			BoxesLable boxlist = BoxesLable.create(res.imgBox03,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(boxlist);

			// The list is inset inside the key-2 box: 5 from the left, 10 from the top, 45
			// narrower and 20 shorter, so a 500 by 400 widget gets a 455 by 380 list. This screen
			// supplies both the rows and the paging callbacks.
			mListView = ListView.create(SizeF.create(r.w - 45, r.h - 20), 0,
					this, this);
			mListView.setPosition(5, 10);
			mListView.setDownloadMore(this);
			widget.layer.addChild(mListView);

			break;
		case 17:
			// The key-17 widget layer is itself a text label, kept so that update can write the
			// ranking refresh time into it.
			updateLeaderboardTimeText = (TextLable) widget.layer;
			break;

		case 25:
			// Key 25 gets a new bold label for the player's own rank line, which update fills in.
			myLeaderboardText = TextLable.create("",
					GFont
							.create(25, 15851929));
			myLeaderboardText.setAnchor(10);
			myLeaderboardText.setBold(true);
			myLeaderboardText.setPositionY(-2);
			widget.layer.addChild(myLeaderboardText);
			break;

		default:
			break;
		}
	}

	@Override
	public void downloadMore() {
		// Cleared first so that downloadOver reports false until parseData sets it again on the
		// next reply.
		this.downloaded = false;
		// The next page is requested only while the offset is below totalCount; otherwise
		// nothing is sent and downloaded stays false. For example, with a total of 50, offset 49
		// sends and offset 50 does not.
		if (currentBeginIndex < fameHallHandler.totalCount) {//当前界面最后一项+1 下标
			reqLeaderboard(currentSelectIndex, false);
		}
	}

	@Override
	public boolean downloadOver() {

		// True once parseData has processed a page reply since the last downloadMore.
		return this.downloaded;
	}

	@Override
	public Node listItem(int index) {
		// Indices at or past the loaded count give null rather than a row.
		return index < leaderboardListDatas.size() ? createListItem(index,
				leaderboardListDatas.get(index)) : null;
	}

	// <-------self define--------------

	/**
	 * list item 创建
	 * 
	 * @param index
	 * @return Node
	 */
	private Node createListItem(int index, LeaderboardListData listData) {

		// Each entry is prepared for the current board type and main type every time its row is
		// built, so rows rebuilt after a tab change use the new type.
		listData.init(btnIndexs[currentRankTabIndex][currentSelectIndex],
				this.mainType);
		Layer layer = Layer.create();
		// The row layer is 10 taller than the frame image and the button sits 5 down, which leaves
		// 5 above and 5 below.
		layer.setContentSize(res.imgListBtn1.getWidth(), res.imgListBtn1
				.getHeight() + 10);

		ButtonSprite button = ButtonSprite.create(res.imgListBtn1,
				res.imgListBtn2, index);
		// Every text in the row is placed at half the button height.
		float height = button.getHeight() / 2.0F;
		button.setPosition(0, 5);

		// 排名

		TextLable text = TextLable.create(listData.ranking + "", GFont.create(
				25, 15851929));
		text.setPosition(25, height);
		button.getNormal().addChild(text);

		text = TextLable.create(listData.ranking + "", GFont.create(
				25, 8997640));
		text.setPosition(25, height);
		button.getSelect().addChild(text);

		// 性别
		if (listData.gender > -1) {
			text = TextLable.create(listData.gender == 0 ? CommonStrings.maleText
					: CommonStrings.femaleText, GFont.create(25,
					15851929));
			text.setPosition(70, height);
			button.getNormal().addChild(text);

			text = TextLable.create(listData.gender == 0 ? CommonStrings.maleText
					: CommonStrings.femaleText, GFont.create(25,
					8997640));
			text.setPosition(70, height);
			button.getSelect().addChild(text);
		}

		// 名称

		text = TextLable.create(listData.name, GFont.create(25,
				15851929));
		text.setPosition(250, height);
		button.getNormal().addChild(text);

		text = TextLable.create(listData.name, GFont.create(25,
				8997640));
		text.setPosition(250, height);
		button.getSelect().addChild(text);

		// 值

		text = TextLable.create(listData.leaderboardValueText, GFont.create(
				25, 15851929));
		text.setPosition(390, height);
		text.setAnchor(40);
		button.getNormal().addChild(text);

		text = TextLable.create(listData.leaderboardValueText, GFont.create(
				25, 8997640));
		text.setPosition(390, height);
		text.setAnchor(40);
		button.getSelect().addChild(text);

		layer.addChild(button);

		return layer;
	}

	/**
	 * 请求排行数据
	 * 
	 * @param tabIndex
	 *            tab索引
	 * @param isFrist
	 *            是否是第一页
	 */
	private void reqLeaderboard(int tabIndex, boolean isFrist) {
		// A first-page request empties the list, zeroes the handler's totals and resets the offset
		// to 0 before it is sent.
		if (isFrist) {//清除所有数据，从头开始请求
			initReq();
		}

		currentSelectIndex = tabIndex;

		// The type code is looked up by top tab and button position. For example, top tab 2 with
		// button 4 gives code 2, which goes out as a guild request because selectRank set the
		// guild main type for that tab.
		byte leaderBoardTypeIndex = btnIndexs[currentRankTabIndex][tabIndex];

		// 工会
		if (mainType == LeaderboardType.MAIN_TYPE_GONGHUI) {
			reqSociatyLeaderboardLists(leaderBoardTypeIndex,
					currentBeginIndex, isFrist);
		} else {
			// 玩家
			reqLeaderboardLists(leaderBoardTypeIndex, currentBeginIndex, isFrist);
		}
	}

	/**
	 * 请求获取列表
	 * 
	 * @param leaderBoardType
	 *            排行榜分类
	 * @param currentBeginIndex
	 *            从第几项表开始显示
	 */
	private void reqLeaderboardLists(byte leaderBoardType,
			byte currentBeginIndex, boolean isFrist) {
		// Clearing the ready flag before sending stops a flag left over from an earlier reply from
		// triggering parseData for this one.
		fameHallHandler.isFrist = isFrist;
		fameHallHandler.roleRankingListEnable = false;
		fameHallHandler.reqRoleRankingList(currentBeginIndex, leaderBoardType);
	}

	/**
	 * 请求获取列表 获取工会的排行榜
	 * 
	 * @param leaderBoardType
	 *            排行榜分类
	 * @param currentBeginIndex
	 *            从第几项表开始显示
	 * @return void
	 */
	private void reqSociatyLeaderboardLists(byte leaderBoardType,
			byte currentBeginIndex, boolean isFrist) {
		// Same steps as reqLeaderboardLists, but the guild list is requested.
		fameHallHandler.isFrist = isFrist;
		fameHallHandler.roleRankingListEnable = false;
		fameHallHandler.reqSociatyRankingList(currentBeginIndex,
				leaderBoardType);
	}

	/**
	 * 切换排行榜 0 玩家排行榜 1 斩妖榜 2 工会排行榜
	 * 
	 * @param tabIndex
	 *            tab索引
	 * @return void
	 */
	private void selectRank(byte tabIndex) {

		// Stored first because reqLeaderboard reads it to pick the btnIndexs row.
		currentRankTabIndex = tabIndex;

		// All six buttons are shown first, and each case then hides the ones that have no type
		// code for its tab.
		for (int i = 0; i < 6; i++) {
			mRankBtns.getButtonByFlag(i).setVisible(true);
		}

		// 工会
		if (tabIndex == 2) {
			// mainType must be set before reqLeaderboard runs, because it chooses between the
			// guild and player requests.
			mainType = LeaderboardType.MAIN_TYPE_GONGHUI;
		} else {
			mainType = LeaderboardType.MAIN_TYPE_ROLE;
		}

		switch (tabIndex) {
		case 0:// 玩家
			mRankBtns.setSelectBtn(0);

			// Button 5 is hidden on tab 0 because row 0 of btnIndexs has only five entries, for
			// positions 0 to 4.
			mRankBtns.getButtonByFlag(5).setVisible(false);

			reqLeaderboard(0, true);
			break;
		case 1:// 斩妖榜
			// Only button 5 stays visible, and the request uses position 5, the single
			// non-negative entry in row 1, which holds code 11.
			for (int i = 0; i < 5; i++) {
				mRankBtns.getButtonByFlag(i).setVisible(false);
			}
			mRankBtns.setSelectBtn(5);

			reqLeaderboard(5, true);
			break;
		case 2:// 工会
			mRankBtns.setSelectBtn(0);

			reqLeaderboard(0, true);

			// Tab 2 keeps buttons 0 and 4 visible, the two positions with non-negative codes in
			// row 2.
			for (int i = 1; i < 6; i++) {
				if (i != 4) {
					mRankBtns.getButtonByFlag(i).setVisible(false);
				}
			}
			break;
		}
	}

	/**
	 * 当前排行榜索引是否为3
	 * 
	 * @return boolean
	 */
	public boolean isSociaty() {
		// True only when selectRank last stored top tab 3.
		return currentRankTabIndex == 3;
	}

	private void initReq() {
		// Resets the handler's counters, the shared list and the request offset, so the next page
		// starts from entry 0.
		fameHallHandler.totalCount = 0;
		fameHallHandler.currentCount = 0;
		leaderboardListDatas.clear();
		currentBeginIndex = 0;
	}

	private void parseData() {
		// The offset advances by the number of entries in the latest reply; for example, two
		// replies of 20 entries move it from 0 to 40.
		currentBeginIndex += fameHallHandler.currentCount;

		downloaded = true;

		// A total of 0 means the board is empty: everything is reset and a tip is shown instead of
		// refreshing the list.
		if (fameHallHandler.totalCount == 0) {
			initReq();
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.square_tip16)));
		} else {
			// Otherwise the list view is given the new entry count, and its rows come from
			// listItem.
			mListView.resumeItems(leaderboardListDatas.size());
		}
	}

	// -------self define-------------->

	@Override
	public void update(float delta) {
		super.update(delta);

		// Each flag is cleared before its work so that one reply is handled only once; player and
		// guild replies share parseData.
		if (fameHallHandler.roleRankingListEnable) {
			fameHallHandler.roleRankingListEnable = false;
			parseData();
		}
		if (fameHallHandler.sociatyRankingListEnable) {
			fameHallHandler.sociatyRankingListEnable = false;
			parseData();
		}
		if (fameHallHandler.selfLeaderboardEnable) {
			fameHallHandler.selfLeaderboardEnable = false;

			StringBuffer buffer = new StringBuffer();

			// A self rank of 0 is shown as a tip string instead of a number.
			if (fameHallHandler.selfRank == 0) {
				buffer.append(Strings.getString(R.string.rank_tip_3));
			} else {
				buffer.append(fameHallHandler.selfRank + " ");
			}

			buffer.append("(");

			// The label is looked up from the type code the handler stored, read with this
			// screen's main type.
			buffer.append(LeaderboardType.getTypeText(
					fameHallHandler.leaderboardType, this.mainType));

			byte leaderboardTypeIndex = btnIndexs[currentRankTabIndex][currentSelectIndex];

			// On a player board, code 11 shows the name of the RankVo found for the value, or the
			// raw value if none is found. Code 5 formats two values that FiveVos derives from it
			// through tower_tip0. Any other code shows a colon and the raw value. For example,
			// rank 12 with value 3500 reads "12 (label:3500)".
			if (mainType == LeaderboardType.MAIN_TYPE_ROLE
					&& leaderboardTypeIndex == 11) {
				buffer.append(":");
				RankVo rv = RankVos.getInstance().getRankVoByPoint(
						fameHallHandler.leaderboardVaule);
				buffer.append(rv != null ? rv.name : String.valueOf(fameHallHandler.leaderboardVaule));
			} else if (mainType == LeaderboardType.MAIN_TYPE_ROLE
					&& leaderboardTypeIndex == 5) {
				buffer.append(Strings.format(R.string.tower_tip0, FiveVos
						.changeToJIE(fameHallHandler.leaderboardVaule), FiveVos
						.changeToJI(fameHallHandler.leaderboardVaule)));
			} else {
				buffer.append(":");
				buffer.append(fameHallHandler.leaderboardVaule);
			}

			buffer.append(")");

			myLeaderboardText.setText(buffer.toString());
			// The refresh time text from the handler goes into the label kept from widget key 17.
			updateLeaderboardTimeText.setText(fameHallHandler.updateTimeText);
		}
	}

}
