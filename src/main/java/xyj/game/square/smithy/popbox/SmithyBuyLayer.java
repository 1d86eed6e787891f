/*
 * Purchase panel for a single store item: it lays out its widgets from a UI editor layout, keeps a
 * quantity between MIN_COUNT and MAX_COUNT, and shows the total price for that quantity. Editor
 * button events either change the count or open a confirmation query. When that query answers -1,
 * the panel sends event value 6 to its registered callback and dismisses the query. The count,
 * price and pay-type labels are only assigned inside UIWidgetInit, and updateItem and setCount
 * write to them, so these labels must be bound before any non-null item is set.
 */
package xyj.game.square.smithy.popbox;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.store.StoreItemVo;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 铁匠铺购买视图
 */
public class SmithyBuyLayer extends Layer implements IEventCallback,
		IUIWidgetInit {
	/** 父视图 */
	private SmithyBuyListView view;
	/** 界面编辑器 */
	private UIEditor ue;
	/** 物品信息 */
	private StoreItemVo siv;
	/** 数量 */
	private int count;
	/** 最小购买数量 */
	private static int MIN_COUNT = 1;
	/** 最大购买数量 */
	private static int MAX_COUNT = 99;
	/** 消息盒子 */
	private MessageBox mb;
	/** 数量显示标签 */
	private TextLable countTextLable;
	/** 价格显示标签 */
	private TextLable priceTextLable;
	/** 价格支付方式显示标签 */
	private TextLable pricePayTypeTextLable;
	/** 回调 */
	private IEventCallback eventCallback;

	public static SmithyBuyLayer create(SmithyBuyListView view, StoreItemVo siv) {
		SmithyBuyLayer buyView = new SmithyBuyLayer();
		buyView.init(view, siv);
		return buyView;
	}

	/**
	 * Only the second entry of the first price row is used as the unit price; for example, count 3
	 * with prices[0][1] = 20 shows "60".
	 */
	private void setPrice() {
		priceTextLable
				.setText(new StringBuilder(String.valueOf(count
						* siv.prices[0][1])).toString());
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Node node = widget.layer;
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 12:
			// 背景
			BoxesLable boxes1 = BoxesLable.create(view.ueRes.imgBox02,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(boxes1);

			break;
		case 31:
		case 32:
			// 数量 和 价格 标题
			TextLable buyLabelTitle = (TextLable) node;
			buyLabelTitle.setAnchor(96);
			// Centres the title in its widget rectangle, 3 pixels lower; the value labels below
			// use the same centre shifted 5 pixels left.
			buyLabelTitle.setPosition(r.x + r.w / 2, 3 + r.y + r.h / 2);

			break;
		case 33:
			// 数量
			countTextLable = (TextLable) node;
			countTextLable.setAnchor(96);
			countTextLable.setPosition(r.x + r.w / 2 - 5, 3 + r.y + r.h / 2);

			break;
		case 34:
			// 价格
			priceTextLable = (TextLable) node;
			priceTextLable.setAnchor(96);
			priceTextLable.setPosition(r.x + r.w / 2 - 5, 3 + r.y + r.h / 2);

			break;
		case 35:
			// 支付类型
			pricePayTypeTextLable = (TextLable) node;
			pricePayTypeTextLable.setAnchor(96);
			pricePayTypeTextLable.setPosition(r.x + r.w / 2 - 5, 3 + r.y
					+ r.h / 2);

			break;

		default:
			break;
		}
	}

	/**
	 * Wraps the value in an event-0 result with this panel as source; it does nothing when no
	 * callback is registered.
	 */
	protected void callback(int value) {
		if (eventCallback != null)
			eventCallback.eventCallback(new EventResult(0,
					value), this);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled: editor button ids come from ue, and the confirmation answer
		// comes from mb.
		if (0 == result.event) {
			if (source == ue) {
				switch (result.value) {
				case 0:
					// 关闭
					this.setVisible(false);

					break;
				case 3:
					// 增加1
					updateCount(1);

					break;
				case 4:
					// 增加3
					updateCount(3);

					break;
				case 5:
					// 增加9
					updateCount(9);

					break;
				case 6:
					// 最大数
					updateCount(MAX_COUNT - count);

					break;
				case 7:
					// 减少1
					updateCount(-1);

					break;
				case 8:
					// 减少3
					updateCount(-3);

					break;
				case 9:
					// 减少9
					updateCount(-9);

					break;
				case 10:
					// 最小购买数量
					updateCount(MIN_COUNT - count);

					break;
				case 11:
					// 购买物品
					siv.num = (byte) count;
					// The format arguments are, in order, the total price followed by the pay
					// string, the coloured count, and the item name; they must match the
					// placeholder order in bug_query.
					mb = MessageBox.createQuery(String.format(Strings
							.getString(R.string.bug_query),
					/** 总价格 */
					new StringBuilder(String.valueOf(siv.prices[0][1] * count))
							.append(siv.payStr).toString(),
					/** 数量 */
					Styles.getColorString(
							16750899,
							new StringBuilder(String.valueOf(count)).toString()),
					/** 物品名称 */
					siv.getItemBase().getName()));
					mb.setIEventCallback(this);
					view.show(mb);

					break;
				default:
					break;
				}
			} else if (source == mb) {
				// Only -1 counts as confirmation; any other answer from the query is ignored and
				// the query stays.
				if (-1 == result.value) {
					// 确认购买，通知父视图
					callback(6);
					mb.back();
				}
			}
		}
	}

	protected void init(SmithyBuyListView view, StoreItemVo siv) {
		super.init();

		this.view = view;
		this.siv = siv;
		// The layout comes from the parent's resource holder, so the parent's ueRes must be
		// assigned before this panel is created.
		this.ue = UIEditor.create(view.ueRes.get_ueRes_smithy_buy(), this);
		this.ue.setEventCallback(this);
		addChild(this.ue);
		setContentSize(ue.getSize());
		// With a null item, as the list view passes at creation, no label is touched and count
		// stays 0 until an item is chosen.
		updateItem(siv);
	}

	public void setCount(int count) {
		this.count = count;
		countTextLable.setText("" + count);
		setPrice();
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/**
	 * Applies a signed delta, then clamps it; for example, 97+3 becomes 99 and 2-3 becomes 1. The
	 * labels are refreshed only when the clamped value actually changed.
	 */
	protected void updateCount(int _count) {
		int oldValue = count;
		count += _count;
		count = Math.min(MAX_COUNT, Math.max(MIN_COUNT, count));
		if (count != oldValue) {
			setCount(count);
		}
	}

	/**
	 * Choosing a non-null item sets its pay string and resets the quantity to MIN_COUNT, which
	 * also recalculates the price; a null item is stored but the labels keep their old text.
	 */
	public void updateItem(StoreItemVo siv) {
		this.siv = siv;
		if (null != siv) {
			this.pricePayTypeTextLable.setText(siv.payStr);
			setCount(MIN_COUNT);// 重置数量为1
		}
	}
}
