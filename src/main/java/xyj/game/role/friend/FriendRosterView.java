/*
 * Shows the charm ranking as a popup list, laid out by a UI editor panel built from the ranking
 * packer. Widget setup measures six column centres and inserts the ListView, and listItem then
 * builds each row from the ranking list at those centres. Paging goes through AvatarHandler.
 * downloadMore requests the next page and blocks further loads. update polls the handler's
 * rankingEnable flag every frame; when it is set, update takes the new page indexes and list,
 * rebuilds the rows and allows loading again.
 */
package xyj.game.role.friend;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.avatar.CharmRankingVo;
import xyj.net.handler.AvatarHandler;
import xyj.net.handler.HandlerManage;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 魅力榜
 */
public class FriendRosterView extends PopBox implements IEventCallback, IUIWidgetInit, IListItem, IDownloadMore {

	private FriendRes friendRes;

	private UIEditor ue;
	private ListView listView;

	private AvatarHandler avatarHandler;
	/**
	 * Horizontal centres of the six row columns (rank, name, boost count, adore count, charm
	 * value, change icon), measured from the list's left edge.
	 */
	private float[] infoPosition;
	private float basePosition;
	private ArrayList<CharmRankingVo> rankingVos;

	private int currentPageIndex;
	private int nextPageIndex;
	/**
	 * Returned by downloadOver; it is false while a page request is outstanding.
	 */
	private boolean loadMore;

	public static FriendRosterView create(FriendRes friendRes, ArrayList<CharmRankingVo> rankingVos) {
		FriendRosterView box = new FriendRosterView();
		box.init(friendRes, rankingVos);
		return box;
	}

	private void init(FriendRes friendRes, ArrayList<CharmRankingVo> rankingVos) {
		super.init();
		this.friendRes = friendRes;
		this.rankingVos = rankingVos;

		avatarHandler = HandlerManage.getAvatarHandler();
		infoPosition = new float[6];
		listView = ListView.create(SizeF.create(790, 376), 0, this, this);
		listView.setHasScrollBar(false);

		// ueRes_friend_meilibang() also loads the row image and icons that listItem needs, so the
		// panel is created before resumeItems builds any rows.
		ue = UIEditor.create(friendRes.ueRes_friend_meilibang(), this);
		ue.setEventCallback(this);
		ue.setPosition(this.size.width / 2 - ue.getSize().width / 2, this.size.height / 2 - ue.getSize().height / 2);
		this.addChild(ue);

		// The starting page state comes from the handler, alongside rankingVos for the first page.
		currentPageIndex = avatarHandler.currentPageIndex;
		nextPageIndex = avatarHandler.nextPageIndex;
		listView.resumeItems(rankingVos.size());

		listView.setDownloadMore(this);
		loadMore = true;
	}

	private void intitTextLable(TextLable lable) {
		lable.setTextSize(25);
		lable.setTextColor(0xf1e199);
	}

	@Override
	public void UIWidgetInit(UEWidget only) {
		Rectangle bounds = only.getRect();
		switch (only.key) {
		case 0:
			only.layer.addChild(BoxesLable.create(friendRes.imgBox04, new RectangleF(0, 0, bounds.w, bounds.h)));
			break;
		case 1:
			only.layer.addChild(BoxesLable.create(friendRes.imgBox02, new RectangleF(0, 0, bounds.w, bounds.h)));
			break;
		case 2:
			only.layer.addChild(BoxesLable.create(friendRes.imgBox03, new RectangleF(0, 0, bounds.w, bounds.h)));
			// The list sits 10 px inside this widget, so basePosition is the widget's x plus that
			// margin, and every column centre is measured from the list's origin. Widget 2 must be
			// set up before widgets 7 to 12 for those offsets to be right.
			listView.setPosition(10, 10);
			only.layer.addChild(listView);
			basePosition = bounds.x + 10;
			break;
		case 13:
			only.layer.addChild(BarLable.create(friendRes.imgBoxBar01, bounds.w));
			break;
		case 7:
			// Column centre = widget x minus basePosition plus half the widget's width. For
			// example, basePosition 30 and a header at x 100 with width 60 gives 100. Keys 8, 7,
			// 9, 10, 11 and 12 fill columns 0 to 5 in that order.
			infoPosition[1] = (bounds.x - basePosition) + bounds.w / 2;
			break;
		case 8:
			infoPosition[0] = (bounds.x - basePosition) + bounds.w / 2;
			break;
		case 9:
			infoPosition[2] = (bounds.x - basePosition) + bounds.w / 2;
			break;
		case 10:
			infoPosition[3] = (bounds.x - basePosition) + bounds.w / 2;
			break;
		case 11:
			infoPosition[4] = (bounds.x - basePosition) + bounds.w / 2;
			break;
		case 12:
			infoPosition[5] = (bounds.x - basePosition) + bounds.w / 2;
			break;

		default:
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void downloadMore() {
		// A page is requested only when the handler reported a page index beyond the current one.
		// loadMore turns false, so the list stops asking for more until update picks up the new
		// data.
		if (currentPageIndex < nextPageIndex) {
			currentPageIndex = nextPageIndex;
			avatarHandler.reqRanking(currentPageIndex, false);
			loadMore = false;
		}
	}

	@Override
	public boolean downloadOver() {
		return loadMore;
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		// Event 0 from the panel with value 3 or 4 closes the popup; other values are ignored.
		if (result.event == 0 && result.value > -1 && target == ue) {
			switch (result.value) {
			case 3:
			case 4:
				this.back();
				break;
			}
		}
	}

	@Override
	public Node listItem(int index) {
		Layer layer = Layer.create();
		CharmRankingVo rankingVo = rankingVos.get(index);
		ButtonSprite button = friendRes.getButtonSprite(index);
		// The layer is 4 px taller than the button, and the button sits at y 2, which leaves 2 px
		// above and below each row.
		layer.setContentSize(button.getWidth(), button.getHeight() + 4);
		button.setPositionY(2);
		// The first three ranks get badge icons; from index 3 onward the rank is shown as text, so
		// index 3 shows "4".
		if (index < 3) {
			Sprite ranking = Sprite.create(friendRes.imgFriendRosterIcos[index]);
			ranking.setPosition(infoPosition[0], button.getHeight() / 2);
			button.addChild(ranking);
		} else {
			TextLable rankingTL = TextLable.create((index + 1) + "");
			rankingTL.setTextSize(27);
			rankingTL.setBold(true);
			rankingTL.setTextColor(0xffcc33);
			rankingTL.setPosition(infoPosition[0], button.getHeight() / 2);
			button.addChild(rankingTL);
		}
		TextLable role_name = TextLable.create(rankingVo.name);
		intitTextLable(role_name);
		role_name.setPosition(infoPosition[1], button.getHeight() / 2);
		button.addChild(role_name);

		TextLable lv = TextLable.create(rankingVo.boostCount + "");
		intitTextLable(lv);
		lv.setPosition(infoPosition[2], button.getHeight() / 2);
		button.addChild(lv);

		TextLable adroe = TextLable.create(rankingVo.adoreCount + "");
		intitTextLable(adroe);
		adroe.setPosition(infoPosition[3], button.getHeight() / 2);
		button.addChild(adroe);
		TextLable charm = TextLable.create(rankingVo.charmValue + "");
		button.addChild(adroe);
		intitTextLable(charm);
		charm.setPosition(infoPosition[4], button.getHeight() / 2);
		button.addChild(charm);
		// charmChanging offsets into icons 3 to 5, so it must be 0, 1 or 2; for example, 2 picks
		// icon 5.
		Sprite upDown = Sprite.create(friendRes.imgFriendRosterIcos[3 + rankingVo.charmChanging]);
		upDown.setPosition(infoPosition[5], button.getHeight() / 2);
		button.addChild(upDown);
		layer.addChild(button);
		return layer;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Clearing the handler's flag makes each update from it apply only once. The list is then
		// replaced with the handler's list, and every row is rebuilt for the new size.
		if (avatarHandler.rankingEnable) {
			avatarHandler.rankingEnable = false;
			currentPageIndex = avatarHandler.currentPageIndex;
			nextPageIndex = avatarHandler.nextPageIndex;
			rankingVos = avatarHandler.rankingVos;
			listView.resumeItems(rankingVos.size());
			loadMore = true;
		}
	}
}
