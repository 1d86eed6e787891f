/*
 * A pop-up view that shows a 32-slot knockout bracket for two ranks, picked by tab value 0 or 1,
 * on a layout built by UIEditor. init loads resources and builds the editor, which calls back into
 * UIWidgetInit for each widget. It then places the name labels and the vs animation in initData,
 * and changeRank either redraws from cached bracket data or asks podiumHandler for it. Server
 * replies are picked up in update by polling flag fields on the two handlers, which leads to
 * redrawing through initRole, opening report popboxes, marking the player ready or leaving for
 * battle. A one-second Timer refreshes the countdown text through updateCallback and
 * showRemainTime.
 */
package xyj.game.role.competition.ko32;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.competition.BattleNode;
import xyj.data.competition.ComRole;
import xyj.data.competition.CompetData;
import xyj.game.GameController;
import xyj.game.commonui.BattleViewBg;
import xyj.game.commonui.SmallAvatarLable;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.square.CitySquare;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.net.handler.RoomHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.utils.GameUtils;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 淘汰赛!
 */
public class Competition32KOView extends PopBox implements
		IUIWidgetInit, IUpdateCallback {
	/**
	 * Set true in init and false in onExit, so it is true while this view is live.
	 */
	public static boolean isCompetition32KOView;
	private Competition32KORes res;
	private UIEditor ue;
	protected BattleViewBg roomBg;
	/**
	 * One label per bracket leaf slot, indexed like roleNameBgUEKeys; initRole fills them from the
	 * depth-0 nodes.
	 */
	private TextLable[] tlName;
	/**
	 * 榜系列
	 */
	private TabLayer tabLayer;
	/**
	 * 按钮
	 */
	private ButtonLayer btnLayer;
	/**
	 * The ready button, taken from the layer of widget key 108 in UIWidgetInit.
	 */
	private ButtonSprite button;
	/**
	 * Widget 109's sprite; spWaiting is shown in its place once hasReady is true.
	 */
	private Sprite spReady;
	private Sprite spWaiting;
	private AnimiSprite vsAni;
	private PodiumHandler podiumHandler;
	private RoomHandler roomHandler;
	/**
	 * Bracket shown now: battleTian when rankType is 0, battleDi when it is 1.
	 */
	private BattleNode root;

	/**
	 * 玩家小头像
	 */
	private SmallAvatarLable smallAvatar1;
	private SmallAvatarLable smallAvatar2;

	/**
	 * Current tab, 0 or 1; changed only through tabLayer events.
	 */
	private byte rankType;
	/**
	 * vs position
	 */
	private PointF vsPointF;
	/**
	 * Centers of the two widgets in the last row of roleBattleBtnUEKeys, where the avatars of the
	 * depth-3 nodes at indexes 0 and 1 are placed.
	 */
	private PointF position1;
	private PointF position2;
	/**
	 * 阶段轮次
	 */
	private String[] changci;
	/**
	 * Round names indexed by CompetData.changNum, used in both tip strings.
	 */
	private String[] num;
	private TextLable tlBattleTip;

	/**
	 * 比赛开始提示
	 */
	private String tip;
	/**
	 * 比赛进行中提示
	 */
	private String tip2;
	/**
	 * Created with interval 1 in init, and advanced in update, so it drives updateCallback.
	 */
	private Timer timer;
	/**
	 * Stays false until the first bracket reply; until then showRemainTime writes an empty tip.
	 */
	private boolean isGotData;

	/**
	 * 天榜关的标识
	 */
	private boolean hasRankQian;
	/**
	 * 地榜关的标识
	 */
	private boolean hasRankDi;
	/**
	 * Kind of the last ready request sent, either REQ_READY or REQ_CANCEL.
	 */
	private byte req;
	/**
	 * 准备
	 */
	private final byte REQ_READY = 0;
	/**
	 * 取消准备
	 */
	private final byte REQ_CANCEL = 1;
	/**
	 * 是否已准备
	 */
	private boolean hasReady;
	/**
	 * Exit confirmation box; eventCallback compares the event source against it.
	 */
	private MessageBox mb;
	/**
	 * 冠军
	 */
	private Sprite spTextChampion;

	/**
	 * Returns the same instance as create_2, typed as a Layer.
	 */
	public static Layer create() {
		return create_2();
	}

	public static Competition32KOView create_2() {
		Competition32KOView view = new Competition32KOView();
		view.init();
		return view;
	}

	/**
	 * When the chosen rank is cached, it draws at once; otherwise it only sends a request, and
	 * update sets root and calls initRole when the reply flag arrives. A rankType other than 0 or
	 * 1 does nothing.
	 */
	private void changeRank() {
		if (rankType == 0) {
			if (hasRankQian) {
				root = CompetData.getInstance().battleTian;
				initRole();
			} else {
				podiumHandler.reqCompetData(rankType);
			}
		} else if (rankType == 1) {
			if (hasRankDi) {
				root = CompetData.getInstance().battleDi;
				initRole();
			} else {
				podiumHandler.reqCompetData(rankType);
			}
		}
	}

	/**
	 * Needs ue to be built, because it reads widget rectangles. Widget 87 is hidden and used only
	 * for its center minus 6 px. For example, x=100 and w=40 give vsPointF.x = 100 + 20 - 6 = 114.
	 */
	private void initData() {
		for (int i = 0; i < Competition32Datas.roleNameBgUEKeys.length; i++) {
			UEWidget temp = ue
					.getWidget(Competition32Datas.roleNameBgUEKeys[i]);
			// Each name label is centered inside its own name-background widget.
			tlName[i] = TextLable.create("", GFont.create(25, 0xffff99));
			tlName[i].setPosition(temp.getRect().w / 2, temp.getRect().h / 2);
			temp.layer.addChild(tlName[i]);
		}
		UEWidget widget = ue.getWidget(87);
		widget.layer.setVisible(false);
		vsPointF = PointF.create(widget.getRect().x + widget.getRect().w / 2
				- 6, widget.getRect().y + widget.getRect().h / 2 - 6);

		UEWidget widget1 = ue
				.getWidget(Competition32Datas.roleBattleBtnUEKeys[Competition32Datas.roleBattleBtnUEKeys.length - 1][0]);
		position1 = PointF.create(widget1.getRect().x
				+ widget1.getRect().w / 2, widget1.getRect().y
				+ widget1.getRect().h / 2);
		UEWidget widget2 = ue
				.getWidget(Competition32Datas.roleBattleBtnUEKeys[Competition32Datas.roleBattleBtnUEKeys.length - 1][1]);
		position2 = PointF.create(widget2.getRect().x
				+ widget2.getRect().w / 2, widget2.getRect().y
				+ widget2.getRect().h / 2);

		// The vs animation loops but starts hidden; initRole shows it only while the two depth-3
		// slots are not both filled.
		vsAni = AnimiSprite.create(AnimiInfo
				.create("animi/room/tx_ui_vsfire"));
		vsAni.setDuration(3);
		vsAni.setPosition(vsPointF);
		vsAni.start(true);
		vsAni.setVisible(false);
		ue.addChild(vsAni);
	}

	/**
	 * Walks depths 0 to 4, with 2^(5-depth) slots at each: 32, 16, 8, 4 and 2. It sets each slot's
	 * win marker, then the leaf names, then one of three centre states, and finally the
	 * battle-button rows.
	 */
	private void initRole() {
		for (int depth = 0; depth < 5; depth++) {
			for (int i = 0; i < Math.pow(2, 5 - depth); i++) {
				BattleNode node = CompetData.getInstance().getBattleNode(root,
						depth, i);
				if (node == null) {
					continue;
				}
				ComRole role = node.role;
				short index = Competition32Datas.getRoleWinUEKeys(node.depth,
						node.index);
				// An empty slot always hides its marker, even if it had been shown by an earlier
				// draw of the other rank.
				if (role == null) {
					if (index > -1) {
						ue.getWidget(index).layer.setVisible(false);
					}
					continue;
				}
				if (index > -1) {
					// This is the same as win || !end, so the marker shows for winners and for
					// matches not yet over. For example, win=false with end=true hides it.
					if (node.win || node.win == false && node.end == false) {
						ue.getWidget(index).layer.setVisible(true);
					} else {
						ue.getWidget(index).layer.setVisible(false);
					}
				}
			}
		}

		for (int i = 0; i < tlName.length; i++) {
			BattleNode node = CompetData.getInstance()
					.getBattleNode(root, 0, i);// 获得第0级也就是底层节点
			if (null != node) {
				ComRole role = node.role;
				if (role == null) {
					tlName[i].setText("");
					continue;
				}
				tlName[i].setText(role.name);
			} else {
				tlName[i].setText("");
			}
		}
		// 未设置ROOT
		if (root.role == null) {
			// 倒数第二轮的两场对阵
			BattleNode battleNode1 = CompetData.getInstance().getBattleNode(
					root, 3, 0);
			BattleNode battleNode2 = CompetData.getInstance().getBattleNode(
					root, 3, 1);
			// The root has no role here. If either depth-3 slot lacks a role, the centre shows
			// only the vs animation, and any avatar, champion sprite or avatar button from an
			// earlier draw is removed.
			if (battleNode1 == null || battleNode1.role == null
					|| battleNode2 == null || battleNode2.role == null) {
				vsAni.setVisible(true);
				setButtonState();
				btnLayer.removeAll();
				if (smallAvatar1 != null) {
					smallAvatar1.removeSelf();
					smallAvatar1 = null;
				}
				if (smallAvatar2 != null) {
					smallAvatar2.removeSelf();
					smallAvatar2 = null;
				}
				if (spTextChampion != null) {
					spTextChampion.removeSelf();
					spTextChampion = null;
				}

			} else {
				// Both depth-3 slots are filled. Buttons 30 and 31 sit over their avatars and
				// button 40 sits at the centre, and btnLayer events turn these into report
				// requests.
				vsAni.setVisible(false);
				setButtonState();
				if (spTextChampion != null) {
					spTextChampion.removeSelf();
					spTextChampion = null;
				}
				btnLayer.removeAll();
				Button smallAvatarButton = res.getSmallAvatarButton(30);
				smallAvatarButton.setPosition(position1);
				btnLayer.addButton(smallAvatarButton);
				smallAvatarButton = res.getSmallAvatarButton(31);
				smallAvatarButton.setPosition(position2);
				btnLayer.addButton(smallAvatarButton);
				Button button = res.getButton(40);
				button.setPosition(vsPointF);
				btnLayer.addButton(button);

				// Old avatars are removed before new ones are made, so repeated calls to initRole
				// do not stack them.
				if (smallAvatar1 != null) {
					smallAvatar1.removeSelf();
					smallAvatar1 = null;
				}
				if (smallAvatar2 != null) {
					smallAvatar2.removeSelf();
					smallAvatar2 = null;
				}
				smallAvatar1 = SmallAvatarLable.create(
						battleNode1.role.gender,
						battleNode1.role.id);
				smallAvatar2 = SmallAvatarLable.create(
						battleNode2.role.gender,
						battleNode2.role.id);

				smallAvatar1.setPosition(position1);
				smallAvatar2.setPosition(position2);
				ue.addChild(smallAvatar1, 1);
				ue.addChild(smallAvatar2, 1);

			}
		} else {// 已设置ROOT
			// The root has a winner. The ready controls are hidden, and the winner's avatar, with
			// a key-40 button, is placed at vsPointF.
			vsAni.setVisible(false);
			this.button.setVisible(false);
			spReady.setVisible(false);
			spWaiting.setVisible(false);
			if (smallAvatar1 != null) {
				smallAvatar1.removeSelf();
				smallAvatar1 = null;
			}
			if (smallAvatar2 != null) {
				smallAvatar2.removeSelf();
				smallAvatar2 = null;
			}
			btnLayer.removeAll();
			Button smallAvatarButton = res.getSmallAvatarButton(40);
			smallAvatarButton.setPosition(vsPointF);
			btnLayer.addButton(smallAvatarButton);
			smallAvatar1 = SmallAvatarLable.create(
					root.role.gender, root.role.id);
			smallAvatar1.setPosition(vsPointF);
			ue.addChild(smallAvatar1, 1);

			if (spTextChampion != null) {
				spTextChampion.removeSelf();
				spTextChampion = null;
			}
			// The champion title image depends on the rank, and it is drawn 80 px above the
			// centre.
			if (rankType == 0) {
				spTextChampion = Sprite
						.create(CompetitionCommonRes.imgTextChampionTian);
			} else if (rankType == 1) {
				spTextChampion = Sprite
						.create(CompetitionCommonRes.imgTextChampionDi);
			}
			if (spTextChampion != null) {
				spTextChampion.setPosition(vsPointF.x, vsPointF.y - 80);
				ue.addChild(spTextChampion);
			}
		}
		showXbutton();
	}

	/**
	 * Only the two known request kinds reach the server; any other byte is ignored.
	 */
	private void reqCompetition(byte req) {
		if (req == REQ_READY || req == REQ_CANCEL) {
			this.req = req;
			podiumHandler.reqCompetReady(this.req);
		}
	}

	private void setButtonGrey(boolean grey) {
		button.setGray(grey);
		spReady.setGray(grey);
		spWaiting.setGray(grey);
	}

	/**
	 * When canBattle is false all three are hidden. Otherwise the button shows together with
	 * exactly one of spReady (not yet ready) or spWaiting (already ready).
	 */
	private void setButtonState() {
		button.setVisible(CompetData.getInstance().canBattle);
		spReady.setVisible(CompetData.getInstance().canBattle ? !hasReady
				: false);
		spWaiting.setVisible(CompetData.getInstance().canBattle ? hasReady
				: false);
	}

	/**
	 * Runs on every timer tick and right after bracket data arrives. With no data the text is
	 * empty. With changci 0 it shows the server tip. During a fight it shows tip2 and greys the
	 * button. Otherwise it shows a countdown.
	 */
	private void showRemainTime() {
		if (isGotData) {
			if (CompetData.getInstance().changci > 0) {
				if (CompetData.getInstance().isFighting) {
					setButtonGrey(true);
					tip2 = Strings.format(
							R.string.compet_battle_ing,
							changci[CompetData.getInstance().changci - 1],
							Strings.format(R.string.compet_battle_ju,
									num[CompetData.getInstance().changNum]));
					tlBattleTip.setText(tip2);
				} else {
					long tempTime = System.currentTimeMillis();
					// The seconds elapsed since the remaining time was received are taken off it.
					// For example, 600 given and 350 s elapsed leave remain = 250. That is at most
					// 300, so the button is grey only if the player is already ready.
					long count = (tempTime - CompetData.getInstance().receiveEnterBattleRemainTimePoint) / 1000;
					int remainTime = (int) count;
					int remain = CompetData.getInstance().enterBattleRemainTime
							- remainTime;
					if (remain <= 300) {// 已经进入准备阶段
						// A negative value is clamped only for display, so the countdown stops at
						// zero.
						if (remain < 0) {
							remain = 0;
						}
						// 已开始等待中
						setButtonGrey(hasReady);
					} else {
						setButtonGrey(true);
					}
					tip = new StringBuffer(" ")
							.append(Strings
									.getString(R.string.compet_battle_begin))
							.append(changci[CompetData.getInstance().changci - 1])
							.append(Strings.format(
									R.string.compet_battle_ju,
									num[CompetData.getInstance().changNum]))
							.toString();
					tlBattleTip.setText(new StringBuilder(String.valueOf(
							GameUtils.formatTime(remain, false))).append(tip)
							.toString());
				}
			} else {
				// No round is set, so the tip text from CompetData is shown instead.
				tlBattleTip.setText(CompetData.getInstance().tip);
			}
		} else {
			tlBattleTip.setText("");
		}
	}

	/*
	 * 显示X形状的按钮
	 */
	private void showXbutton() {
		// Shows the rows of battle-button widgets up to index. The index is changci - 1 when a
		// round is set; otherwise it is the larger current depth of the two brackets, with -1
		// treated as 0. For example, changci 3 shows rows 0 to 2.
		int index = -1;
		if (CompetData.getInstance().changci > 0) {
			index = CompetData.getInstance().changci - 1;
		} else {
			index = Math.max(CompetData.getInstance().getDepthNow(
					CompetData.getInstance().battleTian), CompetData
					.getInstance().getDepthNow(CompetData.getInstance().battleDi));
			if (index == -1) {
				index = 0;
			}
		}
		for (int i = 0; i < Competition32Datas.roleBattleBtnUEKeys.length; i++) {
			for (int j = 0; j < Competition32Datas.roleBattleBtnUEKeys[i].length; j++) {
				if (index >= i) {
					ue.getWidget(Competition32Datas.roleBattleBtnUEKeys[i][j]).layer
							.setVisible(true);
				} else {
					ue.getWidget(Competition32Datas.roleBattleBtnUEKeys[i][j]).layer
							.setVisible(false);
				}
			}
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node layer = widget.layer;
		switch (widget.key) {
		case 0:
			layer.addChild(BoxesLable.create(res.imgBox08, new RectangleF(0, 0,
					rect.w, rect.h)));
			break;
		case 1:
			layer.addChild(BoxesLable.create(res.imgBox11, new RectangleF(0, 0,
					rect.w, rect.h)));
			break;
		case 108:
			button = (ButtonSprite) widget.layer;
			button.setPositionX(rect.x + 10);
			button.setVisible(false);// 要开始了才能点
			tlBattleTip = TextLable.create("", GFont.create(25, 0xffff99));
			tlBattleTip.setAnchor(96);
			tlBattleTip
					.setPosition(rect.x + rect.w / 2 + 10, rect.y - 20);
			break;
		case 109:
			spReady = (Sprite) widget.layer;
			spReady.setPositionX(rect.x + 10);
			spReady.setVisible(false);
			// spWaiting is created in init before the editor is built, because this case places it
			// at spReady's position plus half its size.
			spWaiting.setPosition(
					spReady.getPositionX() + spReady.getWidth() / 2f,
					spReady.getPositionY() + spReady.getHeight() / 2f);
			spWaiting.setVisible(false);
			break;
		default:
			// Widgets keyed 55 to 84, and the report buttons 93 to 106, start hidden.
			if (widget.key >= 55 && widget.key <= 84) {
				widget.layer.setVisible(false);
			} else if (widget.key >= 93 && widget.key <= 106) {// 战报按钮
				widget.layer.setVisible(false);
			}
			break;
		}
	}

	/**
	 * 如果已经开始准备,现在退出则弹出确认框
	 */
	@Override
	public void back() {
		// A ready player must confirm before leaving. The box reports back through eventCallback
		// with a negative value.
		if (hasReady == true) {
			mb = MessageBox
					.createQuery(Strings.getString(R.string.compet_battle_back_tip));
			mb.setIEventCallback(this);
			show(mb);
		} else {
			super.back();
		}
	}

	@Override
	public void clean() {
		// The storm music is always unloaded. City music resumes only when the view is not closing
		// to go into battle, since update sets isBattleStromScene on a successful match.
		super.clean();
		SoundManager.getInstance().unloadSound(
				SoundManager.IDS_BACKGROUND_BATTLE_STORM);
		if (!CompetData.getInstance().isBattleStromScene) {
			SoundManager.getInstance().playSound(
					SoundManager.ID_BACKGROUND_CITY, true);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0) {
			if (result.value > -1) {
				if (source == ue) {
					switch (result.value) {
					case 91:
						show(CompetitionShenjiaRankPopbox.create());
						break;
					case 92:// 比赛规则
						show(CompetitionRulePopbox.create());
						break;
					case 90:// 我的支持
						show(CompetitionMyZhichiPopbox.create());
						break;
					case 107:
						back();
						break;
					case 108:
						// 比赛进行中
						if (CompetData.getInstance().isFighting) {
							MessageManager.getInstance().addMessageItem(
									new MessageItemString(tip2));
							return;
						}
						// A grey button means either already ready, or outside the last 300
						// seconds before the start, as set in showRemainTime.
						if (this.button.isGray()) {
							if (hasReady) {
								MessageManager
										.getInstance()
										.addMessageItem(
												new MessageItemString(
														"亲，您已开始等待~"));
							} else {
								MessageManager
										.getInstance()
										.addMessageItem(
												new MessageItemString("比赛前5分钟内才可准备"));
							}
						} else {
							this.reqCompetition(REQ_READY);
						}
						return;
					default:
						// Report buttons map through getIndex to a depth and index in the current
						// bracket. A report is requested only when both sides of that match have
						// roles.
						if (result.value <= 106 && result.value >= 93) {
							// 战报查看
							int[] index = Competition32Datas
									.getIndex((short) result.value);
							BattleNode node = CompetData.getInstance()
									.getBattleNode(this.root, index[0],
											index[1]);
							if (node != null) {
								if (node.battleNode1.role != null
										&& node.battleNode2.role != null) {
									podiumHandler.reqCompetZhanBao(rankType,
											node);
								}
							}
						}
						break;
					}
				} else if (source == this.tabLayer) {
					// Only a real change of tab redraws or requests data.
					if (rankType != result.value) {
						rankType = (byte) result.value;
						this.changeRank();
					}
				} else if (source == this.btnLayer) {
					// Key 40 is the centre button, which reports on the root match; keys 30 and 31
					// report on the depth-3 slots 0 and 1.
					if (40 == result.value) {
						if (root.battleNode1.role != null
								&& root.battleNode2.role != null) {
							this.podiumHandler.reqCompetZhanBao(rankType, root);
						}
					} else if (30 == result.value) {
						BattleNode node = CompetData.getInstance()
								.getBattleNode(root, 3, 0);
						if (node != null
								&& node.battleNode1.role != null
								&& node.battleNode2.role != null) {
							this.podiumHandler.reqCompetZhanBao(rankType, node);
						}
					} else if (31 == result.value) {
						BattleNode node = CompetData.getInstance()
								.getBattleNode(root, 3, 1);
						if (node != null
								&& node.battleNode1.role != null
								&& node.battleNode2.role != null) {
							this.podiumHandler.reqCompetZhanBao(rankType, node);
						}
					}
				}
			} else {
				// 退出确认弹窗
				if (mb != null && source == mb && result.value == -1) {
					// hasReady is cleared before back() is called, so back() takes the plain
					// super.back path instead of showing the box again.
					hasReady = false;
					this.reqCompetition(REQ_CANCEL);
					this.back();
				}
			}
		}
	}

	@Override
	protected void init() {
		// Loads resources, music and strings, builds the background and editor, then tabs and
		// buttons. initData then needs the finished widgets, and changeRank starts on rank 0.
		super.init();
		SoundManager.getInstance().loadSound(
				SoundManager.IDS_BACKGROUND_BATTLE_STORM);
		isCompetition32KOView = true;
		this.podiumHandler = HandlerManage.getPodiumHandler();
		this.roomHandler = HandlerManage.getRoomHandler();
		this.res = new Competition32KORes(loaderManager);
		CompetitionCommonRes.load(loaderManager);
		CompetitionCommonRes.imgTitlePattern = this.res.imgTitlePattern;
		// Shared competition state is reset before any request, so the cache flags and the data
		// start empty together.
		CompetData.clean();
		timer = Timer.create(this, 1);
		spWaiting = Sprite.create(res.imgTextReadyBegin);
		changci = Strings.getStringArray(R.array.compet_changci);
		num = Strings.getStringArray(R.array.compet_battle_num);
		tlName = new TextLable[Competition32Datas.roleNameBgUEKeys.length];
		roomBg = BattleViewBg.create_2();
		this.addChild(roomBg);
		ue = UIEditor.create(res.ueRes, this);
		// 事件回调
		ue.setEventCallback(this);
		this.addChild(ue);
		tabLayer = ue.getTabLayer(Competition32Datas.rankBtnUEKeys, this);
		ue.addChild(tabLayer);
		// 按钮回调
		btnLayer = ButtonLayer.create(this);
		ue.addChild(btnLayer, 2);
		ue.addChild(tlBattleTip);
		ue.addChild(spWaiting);

		initData();
		rankType = 0;

		// With hasRankQian still false, this always sends the first request, for rank 0.
		this.changeRank();

		SoundManager.getInstance().unloadSound(
				SoundManager.ID_BACKGROUND_CITY);
		SoundManager.getInstance().playSound(
				SoundManager.IDS_BACKGROUND_BATTLE_STORM, true);
	}

	@Override
	public void onExit() {
		super.onExit();
		isCompetition32KOView = false;
	}

	@Override
	public void update(float dt) {
		// Each reply flag is cleared before it is handled, so each reply is processed only once.
		super.update(dt);
		timer.update(dt);
		if (podiumHandler.competDataEnable) {
			podiumHandler.competDataEnable = false;
			// A reply sets the cache flag and root for its own rank. If changci is set, the
			// countdown is shown at once rather than on the next timer tick.
			if (podiumHandler.competDataOption == 0
					|| podiumHandler.competDataOption == 1) {
				if (podiumHandler.competDataOption == 0) {
					hasRankQian = true;
					root = CompetData.getInstance().battleTian;
				} else {
					hasRankDi = true;
					root = CompetData.getInstance().battleDi;
				}
				if (CompetData.getInstance().changci > 0) {
					tip = new StringBuffer(" ")
							.append(Strings
									.getString(R.string.compet_battle_begin))
							.append(changci[CompetData.getInstance().changci - 1])
							.append(Strings.format(
									R.string.compet_battle_ju,
									num[CompetData.getInstance().changNum]))
							.toString();
					isGotData = true;
					this.showRemainTime();
				}
				isGotData = true;
				initRole();
			}
		}
		if (podiumHandler.competZhanBaoEnable) {
			podiumHandler.competZhanBaoEnable = false;
			// Option 0 opens the betting popbox and option 1 opens the battle report for the
			// returned node.
			if (podiumHandler.competZhanBaoOption == 0) {
				this.show(CompetitionXiazhuPopbox.create(podiumHandler.battleNode));
			} else if (podiumHandler.competZhanBaoOption == 1) {
				this.show(CompetitionZhanbaoPopbox
						.create(podiumHandler.battleNode));
			}
		}
		if (podiumHandler.competReadyEnable) {
			podiumHandler.competReadyEnable = false;
			// Only option 0 marks the player ready; other options leave the controls unchanged.
			if (podiumHandler.competReadyOption == 0) {
				hasReady = true;
				setButtonState();
			}
		}
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable = false;
			// On a successful match the scene flag is set before destroy, which makes clean skip
			// restarting the city music; the view then hands over to battle loading.
			if (roomHandler.matchOption == 0) {
				CompetData.getInstance().isBattleStromScene = true;
				CitySquare.getInstance().setMenuBtnsVisible(false);
				GameController.getInstance().gotoBattleLoadingController(
						(byte) 1, (byte) 2);
				WaitingShow.cancel();
				this.destroy();
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roomHandler.matchError));
			}
		}
	}

	@Override
	public void updateCallback(float dt) {
		showRemainTime();
	}
}
