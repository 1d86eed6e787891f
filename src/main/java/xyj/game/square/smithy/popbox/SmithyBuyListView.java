/*
 * Pop-up listing the smithy store items held by the SmithyBuyList singleton, with a SmithyBuyLayer
 * that slides in to buy the tapped entry. init loads the resource holder, picks a title sprite by
 * type, creates the hidden buy panel, builds the list, and only then creates the UI editor, whose
 * UIWidgetInit puts the title and the list into their widgets. Tapping a row loads that item into
 * the buy panel and shows it. When the panel confirms with value 6, this box reports the selected
 * row index to its own callback and hides the panel.
 */
package xyj.game.square.smithy.popbox;

import com.solderen.xdw.R;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.square.smithy.SmithyBuyListRes;
import xyj.game.square.smithy.data.SmithyBuyList;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 铁匠铺购买列表
 */
public class SmithyBuyListView extends PopBox implements IEventCallback,
		IListItem, IUIWidgetInit, IListItemSelected {
	/** 列表中的Button标签 */
	private final int TAG_BUTTON = 1;
	/** 视图 */
	private ListView listView;
	/** 标题 */
	private Sprite spTitle;
	/** 界面编辑器 */
	private UIEditor ue;
	/** UI编辑器中的图片资源 */
	public SmithyBuyListRes ueRes;
	/** 购买界面视图 */
	private SmithyBuyLayer smithyBuyView;
	/** 选中索引 */
	private int selectedIndex = -1;

	public static SmithyBuyListView create(int type) {
		SmithyBuyListView smithyBuyListView = new SmithyBuyListView();
		smithyBuyListView.init(type);
		return smithyBuyListView;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0:
			// 背景框
			BoxesLable boxes = BoxesLable.create(ueRes.imgBox04,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(boxes);

			break;
		case 1:
			BoxesLable boxes1 = BoxesLable.create(ueRes.imgBox02,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(boxes1);

			break;
		case 2:
			// 标题
			if (spTitle != null) {
				spTitle.setPosition((int) (r.w / 2), (int) (r.h / 2));
				widget.layer.addChild(spTitle);
			}

			break;
		case 5:
			BoxesLable boxes3 = BoxesLable.create(ueRes.imgBox03,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(boxes3);
			// 添加列表
			widget.layer.addChild(listView);

			break;

		default:
			break;
		}
	}

	/**
	 * For this box the reported value is the selected row index, not a button id.
	 */
	protected void callback(int value) {
		if (eventCallback != null)
			eventCallback.eventCallback(new EventResult(0,
					value), this);
	}

	@Override
	public void clean() {
		// The resource holder is recycled after the base cleanup, so ueRes must not be used after
		// clean.
		super.clean();
		ueRes.recycle();
	}

	// 事件处理
	@Override
	public void eventCallback(EventResult result, Object source) {
		if (0 == result.event) {
			if (source == ue) {
				// 点击返回按钮
				if (result.value == 3) {
					back();
				}
			} else if (source == listView) {
				// Negative list values are ignored; a valid index is kept so a later confirmation
				// can report it.
				if (result.value > -1) {
					// 点击了哪个选项
					this.selectedIndex = result.value;
					// The item is fetched again from the singleton by index, and updateItem resets
					// the quantity to 1 on every new selection.
					smithyBuyView.updateItem(SmithyBuyList.getInstance().get(
							selectedIndex));
					// The slide runs only when the panel is hidden. If it is already open, only
					// its contents change. The slide starts 370 pixels to the left and eases to 0
					// over 0.3 seconds with rate 1.8.
					if (!smithyBuyView.isVisible()) {
						smithyBuyView.setPosition(-370, 0);
						smithyBuyView.setVisible(true);
						// 展示购买视图
						smithyBuyView.runAction(EaseOut.create(MoveTo.create(
								0.3f, PointF.create(0, 0)), 1.8f));
					}

				}
			} else if (source == smithyBuyView) {
				// 6 is the value SmithyBuyLayer sends after the purchase query is confirmed.
				if (6 == result.value) {
					callback(this.selectedIndex);
					smithyBuyView.setVisible(false);
				}
			}
		}
	}

	// 初始化
	protected void init(int type) {
		super.init();

		ueRes = new SmithyBuyListRes(loaderManager);
		// 按类型选择标题
		switch (type) {
		case 0:
			spTitle = Sprite.create(ueRes.imgSmithyBuyStoneTexts[0]);

			break;
		case 1:
			spTitle = Sprite.create(ueRes.imgSmithyBuyStoneTexts[1]);

			break;
		case 2:
			spTitle = Sprite.create(ueRes.imgSmithyBuyStoneTexts[2]);

			break;
		case 3:
			spTitle = Sprite.create(ueRes.imgSmithyBuyStoneTexts[3]);

			break;

		default:
			break;
		}

		// 购买视图
		smithyBuyView = SmithyBuyLayer.create(this, null);
		smithyBuyView.setIEventCallback(this);
		smithyBuyView.setVisible(false);
		addChild(smithyBuyView);

		// The 452x350 list is placed at 10,10 inside editor widget 5, where UIWidgetInit adds it.
		listView = ListView.create(SizeF.create(452, 350),
				0, this, this);
		listView.setPosition(10, 10);
		listView.setListItemSelected(this);

		listView.openKeepSelectState(-1);// 保持选中状态
		ue = UIEditor.create(ueRes.res, this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());
		// The row count is taken once from the singleton; later changes to the list data are not
		// reflected.
		int size = SmithyBuyList.getInstance().getSize();
		listView.resumeItems(size);
		// Widget 4 is removed only after the editor has built and initialised all its widgets.
		ue.removeWidget(4);
	}

	@Override
	public Node listItem(int index) {
		StoreItemVo siv = SmithyBuyList.getInstance().get(index);
		Layer layer = Layer.create();
		ButtonSprite button = ButtonSprite.create(ueRes.normalImage,
				ueRes.selectedImage, index);
		// The row layer takes the button's size, so the icon's vertical centre below equals the
		// button's.
		layer.setContentSize(button.getSize());
		// 名称
		TextLable name = TextLable.create(siv.getItemBase().getName(),
				15851929);
		name.setTextSize(27);
		name.setBold(true);
		name.setStroke(false);
		name.setPosition(105, button.getSize().height / 4.0f + 5);
		name.setAnchor(40);
		TextLable name2 = TextLable.create(siv.getItemBase().getName(),
				8997640);
		name2.setTextSize(27);
		name2.setBold(true);
		name2.setStroke(false);
		name2.setPosition(105, button.getSize().height / 4.0f + 5);
		name2.setAnchor(40);
		// 数量
		TextLable num = TextLable.create(
				Strings.getString(R.string.smithy_buy_stone_num),
				10053222);
		num.setTextSize(25);
		num.setBold(true);
		num.setStroke(false);
		num.setPosition(256, button.getSize().height / 4.0f + 5);
		num.setAnchor(40);
		TextLable num2 = TextLable.create(
				Strings.getString(R.string.smithy_buy_stone_num),
				6380379);
		num2.setTextSize(25);
		num2.setBold(true);
		num2.setStroke(false);
		num2.setPosition(256, button.getSize().height / 4.0f + 5);
		num2.setAnchor(40);
		// 介绍
		TextLable desc = TextLable.create(siv.desc,
				16764006);
		desc.setTextSize(25);
		desc.setBold(true);
		desc.setStroke(false);
		desc.setPosition(105,
				button.getSize().height / 4.0f * 3.0f - 5);
		desc.setAnchor(40);
		TextLable desc2 = TextLable.create(siv.desc,
				8997640);
		desc2.setTextSize(25);
		desc2.setBold(true);
		desc2.setStroke(false);
		desc2.setPosition(105,
				button.getSize().height / 4.0f * 3.0f - 5);
		desc2.setAnchor(40);

		button.getNormal().addChild(name);
		button.getNormal().addChild(num);
		button.getNormal().addChild(desc);
		button.getSelect().addChild(name2);
		button.getSelect().addChild(num2);
		button.getSelect().addChild(desc2);

		ItemIcon itemIcon = ItemIcon.create(siv);
		itemIcon.setPosition(50, layer.getSize().height / 2);
		button.addChild(itemIcon);

		// The tag lets listItemSelected find this button again inside the row layer.
		button.setTag(TAG_BUTTON);
		layer.addChild(button);

		return layer;
	}

	@Override
	public Button listItemSelected(int index) {
		if (index > -1) {
			Node node = listView.getListItem(index);
			if (node == null) {
				return null;
			}

			Node button = node.getChildByTag(TAG_BUTTON);
			if (button != null) {
				return (Button) button;
			}
		}
		return null;
	}
}
