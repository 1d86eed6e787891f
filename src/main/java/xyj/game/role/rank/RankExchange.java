/*
 * Rank exchange screen. init loads resources and builds the points label and the UI layout; it
 * then requests rank rewards (only when none are held) and the exchange list. update polls role
 * handler flags to refill the list and refresh the rank name. An item button opens a buy box
 * through the owning RankView. The buy box's event sends the exchange request for the chosen count
 * and closes the box.
 */
package xyj.game.role.rank;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.rank.RankRewardDatas;
import xyj.data.rank.RankVos;
import xyj.data.rank.exchange.ExchangeItemValue;
import xyj.data.rank.exchange.ExchangeVo;
import xyj.data.rank.exchange.ExchangeVos;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.square.mall.popbox.MallBuyBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RankExchange extends RankBaseView implements IListItem {
	private RankExchangeRes res;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private TextLable mRankNameLable;
	private ListView mListView;
	private RankView mRankView;
	private MallBuyBox mallBuyBox;

	public static RankExchange create(RankView rankView) {
		RankExchange sp = new RankExchange();
		sp.init(rankView);
		return sp;
	}

	/**
	 * Holds the item chosen from the list until the buy box reports back; it is cleared after the
	 * request, so a repeated buy-box event sends nothing.
	 */
	private ExchangeItemValue exchangingItem;

	private void reqExchange(ExchangeItemValue vo, byte count) {
		roleHandler.reqRoleRankExchangeItem(vo, count);
	}

	private void reqRankData() {
		if (RankRewardDatas.getInstance().isHasData == false) {
			roleHandler.reqRoleRankRewards();
		}
		roleHandler.reqRoleRankExchangeList();
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		Node layer = widget.layer;
		switch (widget.key) {
		case 5: {
			mListView = ListView.create(SizeF.create(r.w - 50, r.h),
					0, this, this);
			layer.addChild(mListView);
		}
			break;
		case 0: {
			mRankNameLable = TextLable.create(RankVos.getInstance().currentRankName,
					GFont.create(25, 15851929));
			mRankNameLable.setPositionY(r.h / 2);
			mRankNameLable.setAnchor(40);
			layer.addChild(mRankNameLable);
		}
			break;
		case 1: {
			Node node = mHeroPropertyUIFactory.intergalLable;
			node.setAnchor(40);
			node.setPositionY(r.h / 2);
			mHeroPropertyUIFactory.intergalLable
					.setTextColor(15851929);
			layer.addChild(node);
		}
			break;
		}

	}

	@Override
	public void clean() {
		super.clean();
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled, and only from sources other than the UI editor.
		if (result.event == 0 && source != ue) {
			if (source == mListView) {
				// button key encodes rank level * 100 + item index
				int value = result.value;
				// For example, value 302 gives level 3 and item index 2. An unknown level or an
				// out-of-range index is ignored.
				int a = value / 100;
				int b = value % 100;
				ExchangeVo vo = ExchangeVos.getInstance().getExchangeVo(a);
				if (vo != null && (b > -1 && b < vo.items.length)) {
					exchangingItem = vo.items[b];
					mallBuyBox = MallBuyBox.create(new StoreItemVo(
							exchangingItem), false, false);
					mallBuyBox.setIEventCallback(this);
					mRankView.show(mallBuyBox);
				}
			} else if (source == mallBuyBox) {
				if (exchangingItem != null) {
					// The buy count is narrowed to a byte for the request.
					reqExchange(exchangingItem, (byte) mallBuyBox.getBuyCount());
					exchangingItem = null;
				}
				// The box is closed whether or not an item was pending.
				mallBuyBox.back();
			}
		}

	}

	protected void init(RankView view) {
		// The points layer must exist before UIEditor.create, because widget key 1 reads
		// intergalLable.
		super.init();
		mRankView = view;
		res = new RankExchangeRes(loaderManager);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createIntergalLayer();
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		reqRankData();
	}

	@Override
	public Node listItem(int index) {
		// Row index i uses the same getExchangeVo lookup that eventCallback applies to the decoded
		// level.
		ExchangeVo vo = ExchangeVos.getInstance().getExchangeVo(index);
		if (vo != null) {
			return ExchangeListItem.create(res, vo);
		}
		return null;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (roleHandler.roleRankExchangeListEnable) {
			// Each flag is cleared as it is consumed, so each raised flag triggers exactly one
			// refresh.
			roleHandler.roleRankExchangeListEnable = false;
			mListView.resumeItems(ExchangeVos.getInstance().count);
		}
		if (roleHandler.roleRankEnable) {
			roleHandler.roleRankEnable = false;
			mRankNameLable.setText(RankVos.getInstance().currentRankName);
		}
	}

}
