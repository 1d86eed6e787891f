/*
 * Screen of a dungeon room, built on RoomViewActivity, that shows the chosen dungeon, its drop
 * list, stamina and trustee counters. update() polls flags that pveHandler and roomHandler raise,
 * clears each flag and applies its data: trustee info, recovery refresh, drop goods, a newly
 * chosen pass and the start reply. startGameCall() either checks and sends a start request
 * (master) or toggles ready (others). A timer callback set up in init() adds stamina and trustee
 * counts locally between server updates.
 */
package xyj.game.room.duplicate.pass;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.data.duplicate.MainlandDatas;
import xyj.data.duplicate.data.Mainland;
import xyj.data.duplicate.data.PassData;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.data.room.PlayerRoomInfo;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.room.RoomRes;
import xyj.game.room.RoomViewActivity;
import xyj.game.room.duplicate.pass.list.DupListItem;
import xyj.game.room.duplicate.popbox.DuplicateSelect;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.view.SystemOpenManager;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 副本房间界面
 */
public class DuplicateRoom extends RoomViewActivity implements IListItem {
	private ListView mListView;
	/* 选中的副本 */
	private Mainland selectLand;
	/**
	 * Drop items shown in mListView. They are null until update() receives goodsEnable.
	 */
	private ItemValue[] dupGoods;
	private PassData selPassData;
	private byte selDif;

	private void changeDup() {
	}

	public static Layer create() {
		return create_2();
	}

	public static DuplicateRoom create_2() {
		DuplicateRoom layer = new DuplicateRoom();
		// Room type 2 is passed to the base init before this class's own setup runs.
		layer.init((byte) 2);
		return layer;
	}

	/**
	 * 更新UI
	 * 
	 * @param huoli true 更新活力，false 更新托管
	 */
	private void updateTime(boolean huoli) {
		// The tip and the number shown (300 or 100) both switch on whether stamina is above 5.
		if (huoli) {
			tlHuoliCount1.setText("" + HeroData.getInstance().tili);
			tlHuoliCount2.setText("/" + HeroData.getInstance().tiliMax);
			tlHuoliTip1.setText(Strings
					.getString(HeroData.getInstance().tili > 5
							? R.string.trustee_tip4
							: R.string.trustee_tip5));
			tlHuoliTip2.setText(Strings.format(
					R.string.trustee_tip7,
					new Object[]{Integer.valueOf(HeroData.getInstance().tili > 5
							? 300
							: 100)}));
		} else {
			tlTuoguanCount1.setText("" + pveHandler.trusteeCountCur);
			tlTuoguanCount2.setText("/" + pveHandler.trusteeCountMax);
			tlTuoguanTip2.setText(pveHandler.trusteeTip);
		}
		// Set on every call, whichever branch runs.
		pveHandler.trusteeHuifuEnable = true;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		super.UIWidgetInit(widget);
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		// 副本列表
			case 22 :
				BoxesLable lbl = BoxesLable.create(comRes.imgBox09,
						new RectangleF(0, 0, rect.w, rect.h));
				widget.layer.addChild(lbl);
				mListView = ListView.create(
						SizeF.create(rect.w - 20, rect.h - 6), 0, this, this,
						1);
				mListView.setPosition(10f, 0f);
				mListView.setHasScrollBar(false);
				widget.layer.addChild(mListView);
				break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		// 是否接收房间消息
		HandlerManage.getAttachHandler().roomMsg = false;
	}

	@Override
	public void eventCallback(EventResult er, Object sender) {
		super.eventCallback(er, sender);

		// 通用事件处理
		if (er.event == 0) {
			if (sender == btnLayer) {
				switch (er.value) {
				// 副本界面
					case 2 :
						// 队长才可以选择副本
						if (isMaster()) {
							// 副本选择界面
							DuplicateSelect dnl = DuplicateSelect
									.create(selectLand, selPassData, selDif);
							dnl.setIEventCallback(this);
							show(dnl);
						}

						break;
				}
			} else if (sender == mListView) {
				// 道具
				if (er.value > -1 && er.value < dupGoods.length) {
					SeeItemTipBox box = SeeItemTipBox
							.create_2(dupGoods[er.value]);
					show(box);
				}
			}
		}
	}

	/**
	 * 获得当前选中副本
	 */
	public Mainland getSelectDup() {
		return selectLand;
	}

	@Override
	public boolean guideHandle(int step) {
		boolean result = false;
		// 开始游戏 引导 开启副本
		if (step == 3) {
			result = startGameCall();
			// 选中副本并开启游戏 结束引导
			if (selectLand != null && selectLand.id > 0 && result) {
				NewhandGuide.getInstance().setVisible(false);
			}
		}
		return result;
	}

	@Override
	public void init(byte roomType) {
		super.init(roomType);
		// 托管是否开放
		setTrusteeVisible(SystemOpenManager.getInstance().checkOpen(47, false));
		// A zero count means stopped. The timer callback only advances a counter while it is above
		// 0, and update() loads the real values.
		lastTime = System.currentTimeMillis();
		changeDup();
		timeHuoliNow = 0;
		timeTrusteeNow = 0;
		timerUpdateCallback = new IUpdateCallback() {
			@Override
			public void updateCallback(float dt) {
				// 更新活力值
				if (timeHuoliNow > 0) {
					timeHuoliNow += dt;
					// When elapsed time passes the target, 5 stamina is added up to the max. For
					// example, 98 of 100 becomes 100, which stops counting; otherwise the target
					// moves one period on.
					if (timeHuoliNow <= timeHuoliTo) {
					} else {
						HeroData.getInstance().tili = Math.min(
								HeroData.getInstance().tili + 5,
								HeroData.getInstance().tiliMax);
						if (HeroData.getInstance().tili == HeroData
								.getInstance().tiliMax) {
							timeHuoliNow = 0;
						} else {
							timeHuoliTo += pveHandler.huoliTimeOne;
						}
						updateTime(true);
					}
				}
				// 更新托管值
				if (timeTrusteeNow > 0) {
					timeTrusteeNow += dt;
					if (timeTrusteeNow <= timeTrusteeTo) {
						// The cooldown is the time spent inside the current period. For example,
						// with trusteeTimeOne 600, To 1200 and Now 900, CD is 300, which draws the
						// clock at 180 degrees.
						pveHandler.trusteeCD = (int) (pveHandler.trusteeTimeOne
								- timeTrusteeTo + timeTrusteeNow);
						pveHandler.trusteeCDEnable = true;
						imgClock.setmAngle(pveHandler.trusteeCD * 360.0f
								/ pveHandler.trusteeTimeOne);
					} else {
						pveHandler.trusteeCountCur = Math.min(
								pveHandler.trusteeCountCur + 1,
								pveHandler.trusteeCountMax);
						// When full, counting stops and the clock is shown as a whole period.
						if (pveHandler.trusteeCountCur == pveHandler.trusteeCountMax) {
							timeTrusteeNow = 0;
							pveHandler.trusteeCD = pveHandler.trusteeTimeOne;
							pveHandler.trusteeCDEnable = true;
							imgClock.setmAngle(pveHandler.trusteeCD * 360.0f
									/ pveHandler.trusteeTimeOne);
						} else {
							timeTrusteeTo += pveHandler.trusteeTimeOne;
						}
						updateTime(false);
					}
				}
			}
		};
		timer = Timer.create(timerUpdateCallback, 5.0f);
		// -1 makes a resume before any pause differ from the real VIP level, unless that level is
		// itself -1.
		vipLevel = -1;
	}

	@Override
	protected void initRoomInfo() {
		super.initRoomInfo();
		// The selection is read from joinRoom, so joinRoom.land must be non-null here. It is also
		// called again from update() after a new pass is chosen.
		selectLand = joinRoom.land;
		selPassData = joinRoom.pd;
		selDif = joinRoom.dupDif;
		// 初始化副本掉落物
		if (selectLand.id > 0) {
			HandlerManage.getPveHandler().reqGoods(selPassData.id, selDif);
		} else {
			HandlerManage.getPveHandler().goods = null;
		}
	}

	@Override
	protected void initRoomLeftLayer() {
		// Reuses the flag-2 button if it exists, so calling this again only refreshes its room
		// info.
		DupListItem listItem = (DupListItem) btnLayer
				.getButtonByFlag(2);
		if (listItem == null) {
			listItem = DupListItem.createItem(comRes.imgDupListBtns[0],
					comRes.imgDupListBtns[1], 1);
			listItem.setInRoom(true);
			listItem.setImgPassIcos(comRes.imgPassIcos);
			listItem.setImgIcos(comRes.imgDupListItemIcos);
			listItem.setImgPassDifIcos(comRes.imgPassDifIcos);
			listItem.setFlag(2);
			Rectangle rect = ue.getWidget(10).getRect();
			// Centers the item in widget 10. For example, x 100, w 200 and item width 80 give x =
			// 100 + 100 - 40 = 160.
			listItem
					.setPosition(
							rect.x + rect.w / 2 - listItem.getWidth() / 2f,
							rect.h / 2 + rect.y
									- listItem.getHeight() / 2f);
			btnLayer.addButton(listItem);
			addChild(btnLayer);
		}

		listItem.initRoomInfo(joinRoom);
	}

	/**
	 * 是否全部的玩家都准备好
	 */
	public boolean isAllReady() {
		// Only other players count: any with state 1 blocks the start, and the hero's own state is
		// ignored. An empty list gives true.
		for (PlayerRoomInfo pr : roomHandler.players) {
			if (pr.id != HeroData.getInstance().id) {
				if (pr.state == 1) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 是否是房主
	 */
	@Override
	public boolean isMaster() {
		return isMaster;
	}

	/**
	 * 是否准备
	 */
	public boolean isReadying() {
		return flag == 2;
	}

	@Override
	public Node listItem(int col) {
		if (col < dupGoods.length) {
			ItemValue item = dupGoods[col];
			if (item != null) {
				// Buttons come from the shared RoomRes pool. The flag carries the index back
				// through eventCallback; a null or out-of-range entry yields no node.
				BagItemButton button = ((RoomRes) comRes).commonBtns
						.getBtnItem();
				button.setFlag(col);
				button.setItemValue(item);
				return button;
			}
		}

		return null;
	}

	@Override
	public void onPause() {
		super.onPause();

		// vip等级
		vipLevel = HeroData.getInstance().vipLevel;
	}

	@Override
	public void onResume() {
		super.onResume();

		// VIP等级变化
		if (vipLevel != HeroData.getInstance().vipLevel) {
			pveHandler.reqTrusteeInfo((byte) 1);
		}
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		return super.onTouchBegan(x, y);
	}

	/**
	 * 开启游戏 引导
	 */
	@Override
	protected boolean startGameCall() {
		boolean result = false;
		// 没有装备武器
		if (EquipedItems.getInstance().getByKey((short) 1) == null) {
			MessageManager
					.getInstance()
					.addMessageItem(
							new MessageItemString(
									Strings.getString(R.string.room_no_weapon)));
			return result;
		}
		if (isMaster) {
			// 副本已经选中
			if (selectLand != null && selectLand.id > 0) {
				// 是否所有玩家都准备好
				if (isAllReady()) {
					// Dungeon unlock is checked before pass unlock, and each failure opens the
					// select dialog with its own tip instead of starting.
					if (!selectLand.unlock) {
						// 副本未开启
						DuplicateSelect dnlSelect = DuplicateSelect.create(
								selectLand, selPassData, selDif, String.format(
										Strings.getString(R.string.room_start_tip_1),
										selectLand.unlockLevel));
						show(dnlSelect);
						return result;
					}

					if (!selPassData.unlock) {
						// 关卡未开启
						DuplicateSelect passSelect = DuplicateSelect.create(
								selectLand, selPassData, selDif,
								Strings.getString(R.string.room_start_tip_2));
						passSelect.setIEventCallback(this);
						show(passSelect);
						return result;
					}
					// Clears any pending start flag before the request, so update() reacts only to
					// the reply.
					roomHandler.startHandlerEnable = false;
					roomHandler.reqStartRoom((short) selPassData.id, selDif);
					setRoomState((byte) 1);
					WaitingShow.show();
					result = true;

				} else {
					// 有玩家未准备
					MessageManager
							.getInstance()
							.addMessageItem(
									new MessageItemString(
											Strings.getString(R.string.room_start_tip_3)));
				}

			} else {
				// 开始游戏,首先选择副本
				DuplicateSelect dnlSelect = DuplicateSelect.create(selectLand,
						selPassData, selDif);
				dnlSelect.setIEventCallback(this);
				show(dnlSelect);
				result = true;
			}
		}
		// 普通玩家
		else {
			// For a non-master, the button toggles between ready and cancel-ready and always
			// reports success.
			if (isReadying()) {
				cancelReady();
			} else {
				ready();
			}

			result = true;
		}

		return result;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// The timer drives timerUpdateCallback, the local stamina and trustee counters.
		timer.update(dt);
		if (pveHandler.trusteeInfoEnable) {
			pveHandler.trusteeInfoEnable = false;
			if (pveHandler.trusteeInfoOption == 0) {
				updateTime(true);
				updateTime(false);

				// The server's current and finished times reset both countdowns; a target is the
				// finished time plus one period. A full counter, or a current time of 0, leaves
				// its countdown stopped.
				timeHuoliNow = pveHandler.huoliTimeCur;
				timeHuoliTo = pveHandler.huoliTimeDone + pveHandler.huoliTimeOne;

				timeTrusteeNow = pveHandler.trusteeTimeCur;
				timeTrusteeTo = pveHandler.trusteeTimeDone
						+ pveHandler.trusteeTimeOne;
				if (HeroData.getInstance().tili >= HeroData.getInstance().tiliMax) {
					timeHuoliNow = 0;
				}
				if (pveHandler.trusteeCountCur >= pveHandler.trusteeCountMax) {
					timeTrusteeNow = 0;
				} else {
					pveHandler.trusteeCD = (int) (pveHandler.trusteeTimeOne
							- timeTrusteeTo + timeTrusteeNow);
					pveHandler.trusteeCDEnable = true;
					imgClock.setmAngle(360.0f * pveHandler.trusteeCD
							/ pveHandler.trusteeTimeOne);
				}
			}
		}

		// 更新托管和活力
		if (pveHandler.trusteeHuifuEnable2) {
			pveHandler.trusteeHuifuEnable2 = false;
			updateTime(true);
			updateTime(false);
		}
		// 副本物品
		if (HandlerManage.getPveHandler().goodsEnable) {
			HandlerManage.getPveHandler().goodsEnable = false;
			dupGoods = HandlerManage.getPveHandler().goods;
			// The list is rebuilt with one slot per drop item.
			mListView.resumeItems(dupGoods.length);
		}
		// 选择副本
		if (HandlerManage.getPveHandler().passChooseEnable) {
			WaitingShow.cancel();
			HandlerManage.getPveHandler().passChooseEnable = false;
			short passId = HandlerManage.getPveHandler().passChooseId;
			joinRoom.passId = passId;
			// 副本
			joinRoom.pd = MainlandDatas.getInstance().getPass(passId);
			joinRoom.land = MainlandDatas.getInstance().getMainlandByPass(
					passId);
			joinRoom.dupDif = HandlerManage.getPveHandler().passChooseDif;
			// Records the pass index as the last one selected for this difficulty.
			joinRoom.land.getDup(joinRoom.dupDif).setLastSelIndex(
					joinRoom.pd.index); // 最后一次进入的关卡序号

			// 座位状态
			roomHandler.joinRoom.states = HandlerManage.getPveHandler().roomSeats;
			for (int i = 0; i < joinRoom.seatStates.length; i++) {
				// Bit i of the seat mask sets seat i. For example, states 5 (binary 101) opens
				// seats 0 and 2.
				joinRoom.seatStates[i] = ((roomHandler.joinRoom.states >> i) & 1) == 1;
			}

			// 重新初始化房间信息
			initRoomInfo();
		}
		// 开始副本
		if (roomHandler.startHandlerEnable) {
			roomHandler.startHandlerEnable = false;
			// A non-zero option sets room state 3 for the master and 2 for everyone else; option 0
			// leaves the state unchanged.
			if (roomHandler.startOption != 0) {
				if (isMaster) {
					setRoomState((byte) 3);
				} else {
					setRoomState((byte) 2);
				}
			}
		}
	}

}
