/*
 * A paged popup lists guild join applications, where the player can accept or refuse the selected
 * one, page up and down, ignore all, or close. Requests go through SociatyHandler, and results
 * come back as flags on that handler, which update() polls each frame. A reply refreshes the list
 * from the handler's pageIndex, pageSum and applyList. Column x positions are taken from UI editor
 * widgets in UIWidgetInit and used when listItem() builds each row. On exit, if an acceptance
 * changed membership, the player's guild is requested again.
 */
package xyj.game.square.guild;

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
import xyj.data.guild.GuildApplyValue;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SociatyHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class GuildApplyListView extends PopBox implements IUIWidgetInit,
		IEventCallback, IListItem, IListItemSelected {

	public static Activity create(final GuildRes guildRes) {
		return LoadActivity.create(new ILoading() {
			GuildApplyListView sv = null;

			@Override
			public Activity load() {
				sv = new GuildApplyListView();
				sv.init(guildRes);
				return sv;
			}

			@Override
			public float loading() {
				float progress = sv.getLoadProgress();
				return progress;
			}
		});
	}

	/** 列表 */
	private ListView listView;

	/**
	 * Tag on each row's button so listItemSelected can find it inside the row layer.
	 */
	private final int BUTTON_TAG = 1;

	private final byte DEAL_AGREE = 0, DEAL_REFUSE = 1;

	private UIEditor ue;

	private TextLable tlPageNum;

	private TextLable tlApplyNum;

	private SociatyHandler guildHandler;

	private GuildRes guildRes;

	/**
	 * X of the list panel plus 20; column centres are stored relative to it.
	 */
	private float basePosition;

	/** 各列文本位置 */
	private float[] infoPosition;

	/** 申请列表 */
	private ArrayList<GuildApplyValue> applyList;

	private int pageSum;

	private int pageIndex;

	private String[] gender;

	private MessageBox mb;

	private final byte MB_IGNORE_ALL = 0, MB_REQUIST = 1;

	/** 0：一键忽略；1：刷新列表 */
	private byte mbFlag;

	private byte dealType;

	/**
	 * Set when an acceptance may have changed membership; onExit then re-requests the player's
	 * guild.
	 */
	private boolean hasChenge;

	@Override
	public void UIWidgetInit(UEWidget widget) {

		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0:
			BoxesLable boxLabel4 = BoxesLable.create(guildRes.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxLabel4);
			break;
		case 1:
			BoxesLable boxLabel2 = BoxesLable.create(guildRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxLabel2);
			// Must be set before keys 15 to 21 are handled, since their column offsets subtract
			// it.
			basePosition = rect.x + 20;
			break;
		case 22:// 申请数量
			tlApplyNum = (TextLable) widget.layer;
			tlApplyNum.setAnchor(40);
			tlApplyNum.setPosition(rect.x, rect.y + rect.h / 2);
			break;
		case 3:
			BarLable boxLabel = BarLable.create(guildRes.imgBox11, rect.w);
			widget.layer.addChild(boxLabel);
			break;
		case 2:// 列表
			BoxesLable boxLabel3 = BoxesLable.create(guildRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxLabel3);
			// listView already exists here because init creates it before the UIEditor.
			listView.setPosition(5, 10);
			widget.layer.addChild(listView);
			break;
		case 25:// 页面
			tlPageNum = (TextLable) widget.layer;
			tlPageNum.setAnchor(96);
			tlPageNum.setPosition(rect.x + rect.w / 2 + 1, rect.y + rect.h / 2
					+ 2);
			tlPageNum.setTextColor(0xf1e199);
			tlPageNum.setBold(true);
			tlPageNum.setStroke(false);
			tlPageNum.setText("0/0");
			break;
		case 15:
			// Column centre relative to the row, e.g. rect.x 300, rect.w 80 and basePosition 120
			// give 220. Index 1 is the name column; 0 is level, 2 apply time, 3 gender and 4
			// ranking.
			infoPosition[1] = rect.x - basePosition + rect.w / 2;
			break;
		case 17:
			infoPosition[0] = rect.x - basePosition + rect.w / 2;
			break;
		case 18:
			infoPosition[2] = rect.x - basePosition + rect.w / 2;
			break;
		case 16:
			infoPosition[3] = rect.x - basePosition + rect.w / 2;
			break;
		case 21:
			infoPosition[4] = rect.x - basePosition + rect.w / 2;

			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	private void dealApply() {
		// -1 means no row is selected, so nothing is sent.
		int index = listView.getSelectedBtnFlag();
		if (index > -1) {
			GuildApplyValue applyValue = applyList.get(index);
			guildHandler.reqDealJoyGuild(dealType, applyValue.id, pageIndex);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Event 1 with value -2 while mbFlag is MB_REQUIST reloads the current page through flag
		// 3, which leaves pageIndex unchanged.
		if (result.event == 1) {
			if (result.value == -2) {
				if (mbFlag == MB_REQUIST) {
					reqApplyList(3);
				}
			}

		} else if (result.event == 0) {
			// Non-negative values are editor widget keys: 6 accept, 11 refuse, 8 previous page, 9
			// next page, 12 close, 14 ignore all.
			if (result.value > -1) {
				if (source == ue) {

					switch (result.value) {
					case 6:
						// 接受
						dealType = DEAL_AGREE;
						dealApply();
						break;
					case 11:
						// 拒绝
						dealType = DEAL_REFUSE;
						dealApply();
						break;
					case 9:
						// 下翻
						reqApplyList(2);
						break;
					case 8:
						// 上翻
						reqApplyList(1);
						break;
					case 12:
						// 关闭
						back();
						break;
					case 14:
						// 一键忽略
						ignoreAllApply(false);
						break;
					}

				}

			} else if (mb != null) {
				// A value of -1 from the box confirms ignore-all only when the box was opened by
				// ignoreAllApply.
				if (source == mb) {
					if (result.value == -1) {
						if (mbFlag == MB_IGNORE_ALL) {
							ignoreAllApply(true);
						}
					}
				}
			}
		}
	}

	private void ignoreAllApply(boolean realDo) {
		// Does nothing on an empty list. The first call only shows a confirmation box; the
		// confirmed path calls back with realDo true to send the request.
		if (applyList.size() > 0) {
			if (realDo) {
				// 一键忽略
				guildHandler.reqIgnoreAllApply();
			} else {
				mbFlag = MB_IGNORE_ALL;
				mb = MessageBox.createQuery(Strings
						.getString(R.string.guild_ignore_all_apply));
				mb.setIEventCallback(this);
				this.show(mb);
			}
		}
	}

	protected void init(GuildRes guildRes) {
		super.init();
		guildHandler = HandlerManage.getSociatyHandler();
		// Clears any join or leave notice left on the shared handler, so update() does not act on
		// a stale one.
		guildHandler.receiveInOrOutGuildNoticeEnable = false;
		applyList = new ArrayList<GuildApplyValue>();
		infoPosition = new float[5];

		this.guildRes = guildRes;
		gender = Strings.getStringArray(R.array.user_gender);

		listView = ListView.create(SizeF.create(796, 275),
				0, this, this);
		listView.setListItemSelected(this);
		listView.openKeepSelectState(-1);
		listView.setHasScrollBar(false);

		// UI装载
		ue = UIEditor.create(guildRes.ueRes_guild_apply(), this);
		ue.setEventCallback(this);
		// Centres the editor layout in the popup.
		ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height / 2
				- ue.getSize().height / 2);
		this.addChild(ue);

		// Flag 0 resets to page 1 and requests it; the rows arrive later through update().
		reqApplyList(0);
	}

	@Override
	public Node listItem(int index) {
		// Builds row index from applyList as a layer 2 pixels taller than the button. Each of the
		// five columns is drawn twice, a light label on the normal state and a dark one on the
		// selected state, so the text colour swaps with selection.
		Layer layer = Layer.create();
		ButtonSprite item = guildRes.getButtonItem3(index);
		item.setTag(BUTTON_TAG);

		layer.setContentSize(item.getWidth(), item.getHeight() + 2);
		GuildApplyValue applyValue = applyList.get(index);

		TextLable label, labelS;
		label = TextLable.create(applyValue.level + "", GFont.create(25,
				0xf1e199));
		label.setPosition(infoPosition[0], item.getHeight() / 2);
		label.setBold(true);
		label.setStroke(false);
		item.getNormal().addChild(label);
		labelS = TextLable.create(applyValue.level + "", GFont.create(25,
				0x603608));
		labelS.setPosition(infoPosition[0], item.getHeight() / 2);
		labelS.setBold(true);
		labelS.setStroke(false);
		item.getSelect().addChild(labelS);

		label = TextLable.create(applyValue.name, GFont.create(25, 0xf1e199));
		label.setPosition(infoPosition[1], item.getHeight() / 2);
		label.setBold(true);
		label.setStroke(false);
		item.getNormal().addChild(label);
		labelS = TextLable.create(applyValue.name, GFont.create(25, 0x603608));
		labelS.setPosition(infoPosition[1], item.getHeight() / 2);
		labelS.setBold(true);
		labelS.setStroke(false);
		item.getSelect().addChild(labelS);

		label = TextLable.create(applyValue.applyTime,
				GFont.create(25, 0xf1e199));
		label.setPosition(infoPosition[2], item.getHeight() / 2);
		label.setBold(true);
		label.setStroke(false);
		item.getNormal().addChild(label);
		labelS = TextLable.create(applyValue.applyTime,
				GFont.create(25, 0x603608));
		labelS.setPosition(infoPosition[2], item.getHeight() / 2);
		labelS.setBold(true);
		labelS.setStroke(false);
		item.getSelect().addChild(labelS);

		// Gender 0 uses the first string, and any other value uses the second.
		label = TextLable.create(applyValue.gender == 0 ? gender[0]
				: gender[1], GFont.create(25, 0xf1e199));
		label.setPosition(infoPosition[3], item.getHeight() / 2);
		label.setBold(true);
		label.setStroke(false);
		item.getNormal().addChild(label);
		labelS = TextLable.create(applyValue.gender == 0 ? gender[0]
				: gender[1], GFont.create(25, 0x603608));
		labelS.setPosition(infoPosition[3], item.getHeight() / 2);
		labelS.setBold(true);
		labelS.setStroke(false);
		item.getSelect().addChild(labelS);

		// Ranking 0 is shown as "--".
		label = TextLable
				.create(applyValue.ranking == 0 ? "--" : applyValue.ranking
						+ "", GFont.create(25, 0xf1e199));
		label.setPosition(infoPosition[4], item.getHeight() / 2);
		label.setBold(true);
		label.setStroke(false);
		item.getNormal().addChild(label);
		labelS = TextLable
				.create(applyValue.ranking == 0 ? "--" : applyValue.ranking
						+ "", GFont.create(25, 0x603608));
		labelS.setPosition(infoPosition[4], item.getHeight() / 2);
		labelS.setBold(true);
		labelS.setStroke(false);
		item.getSelect().addChild(labelS);

		item.setAnchor(96);
		item.setPosition(layer.getWidth() / 2, layer.getHeight() / 2);
		layer.addChild(item);

		return layer;
	}

	@Override
	public Button listItemSelected(int flag) {
		// Returns the tagged button in row flag so the list view can show it as selected; returns
		// null when no row or button is found.
		if (flag > -1) {
			Node node = listView.getListItem(flag);
			if (node != null) {
				node = node.getChildByTag(BUTTON_TAG);
				if (node != null)
					return (Button) node;
			}
		}

		return null;
	}

	@Override
	public void onExit() {
		if (hasChenge) {
			guildHandler.reqMyGuild();
		}
		super.onExit();
	}

	/**
	 * Flag 1 goes back one page only above page 1, flag 2 goes forward only below pageSum, flag 3
	 * reloads the current page, and any other flag resets to page 1. For example, on page 3 of 3,
	 * flag 2 sends nothing.
	 */
	private void reqApplyList(int flag) {

		boolean isNeedApply = true;
		if (flag == 1) { // 上
			if (pageIndex > 1) {
				pageIndex--;
			} else {
				isNeedApply = false;
			}
		} else if (flag == 2) { // 下
			if (pageIndex < pageSum) {
				pageIndex++;
			} else {
				isNeedApply = false;
			}
		} else if (flag != 3) { // 初始化，重置数据
			pageIndex = 1;
		}

		if (isNeedApply) {
			guildHandler.reqApplyList(pageIndex);
		}
	}

	private void resumeItems() {
		// Clears the selection since row indexes now refer to the new page. Page numbers and the
		// list come from the handler's last reply, and applyList now refers to the handler's own
		// list.
		listView.setSelectedBtnFlag(-1);
		pageIndex = guildHandler.pageIndex;
		pageSum = guildHandler.pageSum;
		applyList = guildHandler.applyList;
		listView.resumeItems(applyList.size());
		int realPageIndex = pageIndex;
		// With no pages the label reads pageSum over pageSum, e.g. "0/0" instead of "1/0".
		if (pageSum <= 0) {
			realPageIndex = pageSum;
		}
		tlPageNum.setText(realPageIndex + "/" + pageSum);
		tlApplyNum.setText(Strings.format(R.string.guild_apply_count,
				new Object[] { Integer.valueOf(guildHandler.applyCount) }));

	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The flag is cleared first so each list reply is handled once.
		if (guildHandler.applyListEnable) {
			guildHandler.applyListEnable = false;
			byte option = guildHandler.applyListOption;
			resumeItems();
		}
		if (guildHandler.dealJoyGuildEnable) {
			guildHandler.dealJoyGuildEnable = false;
			// Option 0 means the accept or refuse went through; only an accept marks the guild as
			// changed.
			if (guildHandler.dealJoyGuildOption == 0) {
				resumeItems();
				if (dealType == DEAL_AGREE) {
					hasChenge = true;
				}
			} else if (guildHandler.dealJoyGuildOption == 2
					|| guildHandler.dealJoyGuildOption == 3) {
				// Options 2 and 3 show the handler's error text. Setting mbFlag to MB_REQUIST
				// makes eventCallback reload the current page afterwards, and option 3 also counts
				// as a change.
				mbFlag = MB_REQUIST;
				mb = MessageBox.createTip(guildHandler.dealJoyGuildError);
				mb.setIEventCallback(this);
				this.show(mb);
				if (guildHandler.dealJoyGuildOption == 3) {
					hasChenge = true;
				}
			}
		}
		if (guildHandler.ignoreAllApplyEnable) {
			guildHandler.ignoreAllApplyEnable = false;
			if (guildHandler.ignoreAllApplyOption == 0) {
				resumeItems();
			}
		}
		// Options 1 and 4 leave the popup with the flag still set; option 2 only clears it.
		if (guildHandler.receiveInOrOutGuildNoticeEnable) {
			if (guildHandler.receiveInOrOutGuildNoticeOption == 1) {
				back();
			} else if (guildHandler.receiveInOrOutGuildNoticeOption == 2) {
				guildHandler.receiveInOrOutGuildNoticeEnable = false;
			} else if (guildHandler.receiveInOrOutGuildNoticeOption == 4) {
				back();
			}
		}
	}
}
