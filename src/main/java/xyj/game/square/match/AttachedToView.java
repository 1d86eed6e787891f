/*
 * Builds a screen that lists friend and guild roles and lets the player propose to one of them
 * with a chosen token. Creation goes through LoadActivity, and init builds the widgets and sends
 * reqAttachTo. update polls the wedding handler until its data arrives, then fills the lists and
 * the token labels. Tab events switch the visible list or the chosen token, and a button press
 * opens a confirmation box whose answer sends reqPropose. The showType field selects which list
 * every list callback reads, so anything that changes it must restore it.
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.match.MatchRole;
import xyj.data.match.Token;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 
 * 
 * 赠礼
 * 
 */
public class AttachedToView extends Activity implements IUIWidgetInit, IEventCallback, IListItem, IListItemSelected {
	// 列表显示类型
	private static final int TYPR_FRIRND = 0;
	/**
	 * The values 0 and 1 match the tab indices of tabLayer1, because eventCallback copies the tab
	 * value straight into showType.
	 */
	private static final int TYPR_GUILD = 1;
	/**
	 * Each row's button gets this tag so that listItemSelected can find it again among the row's
	 * children.
	 */
	private final int BUTTON_TAG = 1;

	private int showType = TYPR_FRIRND;

	// 加载资源
	private MatchRes matchRes;
	/**
	 * Owns every widget defined in the UI resource, and it is also the container that
	 * eventCallback compares against for plain button presses.
	 */
	private UIEditor uiEditor;
	private TabLayer tabLayer1;
	private TabLayer tabLayer2;
	private ListView listViewFriend;
	private ListView listViewGuild;
	private TextLable tiNoTip;// 没有匹配角色提示
	private TextLable tlTip;
	/**
	 * Holds three token sprites, one for each token tab (keys 15, 21 and 22), so the token lists
	 * are expected to hold at most three entries.
	 */
	private Sprite[] spToken;
	/**
	 * Holds six labels, two per token: an even index is the normal-state label and an odd index is
	 * the selected-state label of the same button. For example, index 3 belongs to token 1.
	 */
	private TextLable[] tlName;
	private TextLable[] tlPrice;

	// 好友列表
	public ArrayList<MatchRole> matchRoleFriendList;
	public ArrayList<MatchRole> matchRoleGuildList;
	public ArrayList<Token> tokenList;

	private String[] genders;
	private String[] money;
	private String[] state;
	private WeddingHandler weddingHandler;
	private MessageBox messageBox;
	/**
	 * These two fields hold the role and token picked when the confirmation box was opened, so
	 * that the later confirmed request sends exactly what the player saw.
	 */
	private int roleId;
	private byte tokenId;
	/**
	 * Holds the index into tokenList of the chosen token tab; it starts at 0, the first tab.
	 */
	private int tokenIndex;
	/**
	 * Set to true until the first showListView call, which builds the rows of both lists once.
	 */
	private boolean first = true;

	/**
	 * These keys are the widget keys grouped into tabs: two list tabs, and three token tabs whose
	 * order gives the token index.
	 */
	private short[][] ueKeys1 = { { 4 }, { 5 } };
	private short[][] ueKeys2 = { { 15 }, { 21 }, { 22 } };

	/**
	 * Returns a loading activity: load runs init with the given resources and hands back the view,
	 * and loading reports the view's progress.
	 */
	public static Activity create(final MatchRes matchRes) {
		return LoadActivity.create(new ILoading() {
			AttachedToView view = new AttachedToView();

			@Override
			public Activity load() {
				view.init(matchRes);
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			}
		});
	}

	protected void init(MatchRes matchRes) {
		super.init();
		this.matchRes = matchRes;
		weddingHandler = HandlerManage.getWeddingHandler();
		genders = Strings.getStringArray(R.array.friend_select_items);
		money = Strings.getStringArray(R.array.user_money);
		state = Strings.getStringArray(R.array.user_state);

		// The friend and guild lists share the same size and position and overlap exactly. Only
		// the visibility set in showListView decides which one shows, which is why the guild list
		// starts hidden.
		listViewFriend = ListView.create(SizeF.create(524f, 354f), 0, this, this);
		listViewFriend.setPosition(20f, 18f);
		listViewFriend.setBarVisible(false);
		listViewFriend.setListItemSelected(this);
		listViewFriend.openKeepSelectState(-1);

		listViewGuild = ListView.create(SizeF.create(524f, 354f), 0, this, this);
		listViewGuild.setPosition(20f, 18f);
		listViewGuild.setBarVisible(false);
		listViewGuild.setListItemSelected(this);
		listViewGuild.openKeepSelectState(-1);
		listViewGuild.setVisible(false);

		spToken = new Sprite[3];
		tlName = new TextLable[6];
		tlPrice = new TextLable[6];

		// 背景
		Sprite bgsp = Sprite.create(matchRes.imgBg);
		// The background is stretched on each axis to fill the activity. For example, a 480-wide
		// image on a 960-wide screen gets an x scale of 2, and it is centred by its middle point.
		bgsp.setScale(size.width / bgsp.getWidth(), size.height / bgsp.getHeight());
		bgsp.setPosition(size.width / 2, size.height / 2);
		addChild(bgsp);

		uiEditor = UIEditor.create(matchRes.ueRes_attachedTo(), this);
		uiEditor.setEventCallback(this);
		this.addChild(uiEditor);

		tabLayer1 = uiEditor.getTabLayer(ueKeys1, this);
		uiEditor.addChild(tabLayer1);

		// getTabLayer is passed this activity, so tab clicks come back to eventCallback with the
		// tabLayer as the container.
		tabLayer2 = uiEditor.getTabLayer(ueKeys2, this);
		uiEditor.addChild(tabLayer2);

		// The token sprites are attached to uiEditor, not to their buttons, because UIWidgetInit
		// places them with the widget's x and y offsets.
		for (int i = 0; i < spToken.length; i++) {
			uiEditor.addChild(spToken[i]);
		}

		// 请求
		weddingHandler.reqAttachTo();
	}

	@Override
	public void UIWidgetInit(UEWidget item) {
		// Decorates each widget from the UI resource by its key. Keys 15, 21 and 22 are token
		// buttons that get their sprite plus name and price labels for both button states, and key
		// 3 hosts both role lists and the empty-list tip.
		Rectangle rect = item.getRect();
		switch (item.key) {
		case 0:
			BoxesLable boxesLable = BoxesLable.create(matchRes.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
			item.layer.addChild(boxesLable);
			break;
		case 1:
			boxesLable = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			item.layer.addChild(boxesLable);
			break;
		case 2:
			boxesLable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			item.layer.addChild(boxesLable);
			break;
		// 角色列表
		case 3:
			boxesLable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			item.layer.addChild(boxesLable);
			// 没有匹配角色提示
			tiNoTip = TextLable.create("", GFont.create(27, 0xF1E199));
			// The tip is centred in the list area and stays empty until showListView finds that
			// the visible list has no roles.
			tiNoTip.setAnchor(96);
			tiNoTip.setPosition(rect.w / 2, rect.h / 2);
			item.layer.addChild(tiNoTip);
			// 好友和公会列表
			item.layer.addChild(listViewFriend);
			item.layer.addChild(listViewGuild);
			break;
		// 信物按钮1
		case 15:
			spToken[0] = Sprite.create(matchRes.imgTokens[0]);
			spToken[0].setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			ButtonSprite buttonSprite = (ButtonSprite) item.layer;
			tlName[0] = TextLable.create("", GFont.create(25, 0x361203));
			tlName[0].setAnchor(96);
			tlName[0].setPosition(rect.w / 2, 30);
			buttonSprite.getNormal().addChild(tlName[0]);
			tlName[1] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlName[1].setAnchor(96);
			tlName[1].setPosition(rect.w / 2, 30);
			buttonSprite.getSelect().addChild(tlName[1]);

			tlPrice[0] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[0].setAnchor(96);
			tlPrice[0].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getNormal().addChild(tlPrice[0]);
			tlPrice[1] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[1].setAnchor(96);
			tlPrice[1].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getSelect().addChild(tlPrice[1]);
			break;
		case 16:
			boxesLable = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			item.layer.addChild(boxesLable);
			break;
		// 信物按钮2
		case 21:
			spToken[1] = Sprite.create(matchRes.imgTokens[1]);
			spToken[1].setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			buttonSprite = (ButtonSprite) item.layer;
			tlName[2] = TextLable.create("", GFont.create(25, 0x361203));
			tlName[2].setAnchor(96);
			tlName[2].setPosition(rect.w / 2, 30);
			buttonSprite.getNormal().addChild(tlName[2]);
			tlName[3] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlName[3].setAnchor(96);
			tlName[3].setPosition(rect.w / 2, 30);
			buttonSprite.getSelect().addChild(tlName[3]);

			tlPrice[2] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[2].setAnchor(96);
			tlPrice[2].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getNormal().addChild(tlPrice[2]);
			tlPrice[3] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[3].setAnchor(96);
			tlPrice[3].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getSelect().addChild(tlPrice[3]);
			break;
		// 信物按钮3
		case 22:
			spToken[2] = Sprite.create(matchRes.imgTokens[2]);
			spToken[2].setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			buttonSprite = (ButtonSprite) item.layer;
			tlName[4] = TextLable.create("", GFont.create(25, 0x361203));
			tlName[4].setAnchor(96);
			tlName[4].setPosition(rect.w / 2, 30);
			buttonSprite.getNormal().addChild(tlName[4]);
			tlName[5] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlName[5].setAnchor(96);
			tlName[5].setPosition(rect.w / 2, 30);
			buttonSprite.getSelect().addChild(tlName[5]);

			tlPrice[4] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[4].setAnchor(96);
			tlPrice[4].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getNormal().addChild(tlPrice[4]);
			tlPrice[5] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[5].setAnchor(96);
			tlPrice[5].setPosition(rect.w / 2, rect.h - 25);
			buttonSprite.getSelect().addChild(tlPrice[5]);
			break;
		// 信物说明
		case 23:
			tlTip = TextLable.create("", GFont.create(25, 0xF1E199));
			tlTip.setAnchor(40);
			tlTip.setPosition(10, rect.h / 2);
			item.layer.addChild(tlTip);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult eventResult, Object container) {
		// A value above -1 is a press from uiEditor or one of the tab layers. A lower value only
		// matters when it comes from the open message box: -1 confirms the proposal, and
		// messageBox is cleared after any answer.
		if (eventResult.event == 0) {
			if (eventResult.value > -1) {
				if (container == uiEditor) // 按钮
				{
					switch (eventResult.value) {
					case 10:
						sendRequest(false);
						break;
					case 11:
						this.back();
						break;
					}
				} else if (container == tabLayer1) {
					// Before the first handler reply arrives, the new list type is only stored,
					// and showListView then applies it when the data comes in.
					if (showType != eventResult.value) {
						showType = eventResult.value;
						if (matchRoleFriendList != null && matchRoleGuildList != null) {
							showListView();
						}
					}
				} else if (container == tabLayer2) {
					// The tab index is only accepted when it is inside tokenList, so tabs with no
					// token behind them are ignored, and the tip then shows that token's exp text.
					if (tokenIndex != eventResult.value && tokenList != null && eventResult.value < tokenList.size()) {
						tokenIndex = eventResult.value;
						tlTip.setText(Strings.format(R.string.wedding_token_exp, tokenList.get(tokenIndex).exp));
					}
				}
			} else {
				if (container == messageBox) {
					if (eventResult.value == -1) {
						sendRequest(true);
					}
					messageBox = null;
				}
			}
		}
	}

	/**
	 * Fills both lists on the first call only. It then sets the empty-list tip for the visible
	 * type and shows just the matching list view.
	 */
	private void showListView() {
		if (first) {
			first = false;
			resumeList(0);
			resumeList(1);
		}

		if (showType == TYPR_FRIRND) {
			tiNoTip.setText(matchRoleFriendList.size() == 0 ? Strings.getString(R.string.wedding_no_macth_role) : "");
		} else if (showType == TYPR_GUILD) {
			tiNoTip.setText(matchRoleGuildList.size() == 0 ? Strings.getString(R.string.wedding_no_macth_role) : "");
		}
		listViewFriend.setVisible(showType == TYPR_FRIRND);
		listViewGuild.setVisible(showType == TYPR_GUILD);
	}

	/**
	 * Temporarily sets showType to the requested type, because listItem reads showType to choose
	 * its source list while resumeItems builds rows. It then restores the value, so the current
	 * tab is unchanged.
	 */
	private void resumeList(int _type) {
		int type = showType;
		if (_type == TYPR_FRIRND) {
			showType = TYPR_FRIRND;
			listViewFriend.resumeItems(matchRoleFriendList.size());
		} else if (_type == TYPR_GUILD) {
			showType = TYPR_GUILD;
			listViewGuild.resumeItems(matchRoleGuildList.size());
		}
		showType = type;
	}

	/**
	 * 发送请求
	 * 
	 * @param isMessageBox 是否为确认框确认后的请求
	 */
	private void sendRequest(boolean isMessageBox) {
		// Works in two phases. A button press checks the selection, stores roleId and tokenId and
		// opens a query box; after confirmation, the second call sends reqPropose with those
		// stored ids.
		ListView listView = null;
		ArrayList<MatchRole> list = null;
		if (isMessageBox) {
			weddingHandler.reqPropose(roleId, tokenId);
		} else {
			if (showType == TYPR_FRIRND) {
				listView = listViewFriend;
				list = matchRoleFriendList;
			} else if (showType == TYPR_GUILD) {
				listView = listViewGuild;
				list = matchRoleGuildList;
			}

			if (listView != null) {
				int selectIndex = listView.getSelectedBtnFlag();
				// A negative index means no row is selected. The message then says either that no
				// roles exist at all (both lists empty) or that the player must pick one.
				if (selectIndex < 0) {
					if (matchRoleFriendList.size() == 0 && matchRoleGuildList.size() == 0) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings.getString(R.string.wedding_no_macth_role)));
					} else {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings.getString(R.string.wedding_propose_request_none)));
					}
				} else {
					// The selected index comes from the visible list, so it indexes the list of
					// the same type chosen above.
					MatchRole matchRole = list.get(selectIndex);
					Token token = tokenList.get(tokenIndex);
					this.roleId = matchRole.id;
					this.tokenId = token.id;
					messageBox = MessageBox.createQuery(Strings.format(R.string.wedding_propose_request,
							Styles.getColorString(0xFF9933, token.price + ""),
							Styles.getColorString(0xFF9933, token.name),
							Styles.getColorString(0xFF9933, matchRole.name)));
					messageBox.setIEventCallback(this);
					show(messageBox);
				}
			}
		}
	}

	@Override
	public Node listItem(int position) {
		// Builds one row for the list that showType selects. It returns null when the data is
		// missing or the position is past the end.
		Node node = null;
		ArrayList<MatchRole> list = null;
		if (showType == TYPR_FRIRND) {
			list = matchRoleFriendList;
		} else if (showType == TYPR_GUILD) {
			list = matchRoleGuildList;
		}
		if (list != null && position < list.size()) {
			MatchRole matchRole = list.get(position);
			node = Layer.create();

			ButtonSprite buttonSprite = ButtonSprite.create(matchRes.imgNormal1, matchRes.imgSelect1, position);
			buttonSprite.setTag(BUTTON_TAG);
			node.setContentSize(buttonSprite.getSize());

			TextLable textLable;
			// Each field is added twice, once in a light colour on the normal image and once in a
			// darker colour on the selected image, so the text changes with the button state.
			textLable = TextLable.create(Strings.format(R.string.friend_role_level, matchRole.level), 0xF1E199);
			textLable.setPosition(90, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getNormal().addChild(textLable);
			textLable = TextLable.create(Strings.format(R.string.friend_role_level, matchRole.level), 0x894B08);
			textLable.setPosition(90, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getSelect().addChild(textLable);

			// A gender of 0 uses the first string and any other value uses the second; likewise a
			// state of 1 below uses state[0] and anything else uses state[1].
			textLable = TextLable.create(matchRole.gender == 0 ? genders[0] : genders[1], 0xF1E199);
			textLable.setPosition(180, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getNormal().addChild(textLable);
			textLable = TextLable.create(matchRole.gender == 0 ? genders[0] : genders[1], 0x894B08);
			textLable.setPosition(180, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getSelect().addChild(textLable);

			textLable = TextLable.create(matchRole.name, 0xF1E199);
			textLable.setAnchor(40);
			textLable.setPosition(250, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getNormal().addChild(textLable);
			textLable = TextLable.create(matchRole.name, 0x894B08);
			textLable.setAnchor(40);
			textLable.setPosition(250, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getSelect().addChild(textLable);

			textLable = TextLable.create(state[matchRole.state == 1 ? 0 : 1], 0xF1E199);
			textLable.setPosition(400, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getNormal().addChild(textLable);
			textLable = TextLable.create(state[matchRole.state == 1 ? 0 : 1], 0x894B08);
			textLable.setPosition(400, buttonSprite.getSize().height / 2);
			textLable.setTextSize(25);
			textLable.setBold(true);
			buttonSprite.getSelect().addChild(textLable);

			node.addChild(buttonSprite);
		}
		return node;
	}

	@Override
	public Button listItemSelected(int position) {
		// Finds the button of a row in the visible list through its tag, or returns null when the
		// row or the button is not there.
		ListView listView = null;
		if (showType == TYPR_FRIRND) {
			listView = listViewFriend;
		} else if (showType == TYPR_GUILD) {
			listView = listViewGuild;
		}
		if (listView != null) {
			Node node = listView.getListItem(position);
			if (node != null) {
				node = node.getChildByTag(BUTTON_TAG);
				if (node != null) {
					return (Button) node;
				}
			}
		}
		return null;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The flag is cleared first, so the handler's lists are copied and the labels filled only
		// once per reply.
		if (weddingHandler.attachToEnable) {
			weddingHandler.attachToEnable = false;

			matchRoleFriendList = weddingHandler.matchRoleFriendList;
			matchRoleGuildList = weddingHandler.matchRoleGuildList;
			tokenList = weddingHandler.tokenList;

			showListView();

			for (int i = 0; i < tlName.length; i++) {
				// Only labels backed by a token are written. For example, two tokens fill indices
				// 0 to 3, and i / 2 maps each pair of labels to its token.
				if (i < tokenList.size() * 2) {
					tlName[i].setText(tokenList.get(i / 2).name);
					tlPrice[i].setText(tokenList.get(i / 2).price + money[1]);
				}
			}
			// The tip starts with token 0's exp text, which matches the initial tokenIndex of 0.
			tlTip.setText(Strings.format(R.string.wedding_token_exp, tokenList.get(0).exp));
		}
	}

}
