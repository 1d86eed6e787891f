/*
 * The arena room screen, driven each frame by update(). update() polls flags that roomHandler and
 * pveHandler set when replies arrive, clears each flag, and then reacts to it. A successful start
 * shows MatchView and resets its counter. A match result either opens the wait-battle view or
 * restores the room state. A cancelled match returns the room to state 3 for the master or state 2
 * for others. Stamina (tili) is refilled locally by a timer callback seeded from trustee info. A
 * tip label cycles through TipsData.tips.
 */
package xyj.game.room.arena;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.data.item.EquipedItems;
import xyj.data.role.HeroData;
import xyj.data.room.PlayerRoomInfo;
import xyj.data.welcome.TipsData;
import xyj.game.room.RoomViewActivity;
import xyj.game.room.controller.ArenaController;
import xyj.game.square.newhand.NewhandGuide;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.CheckBox;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.widget.UEWidget;

public class ArenaView extends RoomViewActivity implements IUpdateCallback {
	private byte mode;// 当前选择模式
	private boolean isCrater;
	private boolean isCanModeGuild;
	private boolean isLocal;
	private boolean isWatching;
	private boolean isPassword;
	private TextLable tipLable;
	private int tipIndex;
	private String[] tips;
	private MatchView matchLayer;

	/**
	 * Stores the mode and copies it into joinRoom.model, so the room entry built from joinRoom
	 * reflects it.
	 */
	private void changeMode(byte mode, boolean ui) {
		boolean rec = ui || ((this.mode == 1) != (roomHandler.roomMode == 1));
		this.mode = mode;
		joinRoom.model = this.mode;
	}

	public static Layer create() {
		return create_2();
	}
	public static ArenaView create_2() {
		ArenaView layer = new ArenaView();
		layer.init((byte) 0);
		return layer;
	}

	/**
	 * Builds the overlay lazily, hidden, and adds it only once.
	 */
	private void createMatchLayer() {
		if (matchLayer == null) {
			matchLayer = MatchView.create_2();
			matchLayer.setVisible(false);
			addChild(matchLayer);
		}
	}

	private void matchGame() {
		Debug.i("ArenaView   开始撮合游戏");
		// Clears any pending match reply before the overlay counter restarts from 0.
		roomHandler.matchHandlerEnable = false;
		matchLayer.reset();
	}
	
	private void matchRoomFailure() {
		// The master goes back to state 3 and everyone else to state 2; the same states are used
		// after a cancelled match.
		if (isMaster) {
			setRoomState((byte) 3);
		} else {
			setRoomState((byte) 2);
		}
		NewhandGuide.getInstance().setVisible(true);
	}
	private void reqCancelMatch() {
		// The wait indicator shown here is cancelled in update() when cancelMatchHandlerEnable
		// arrives.
		roomHandler.reqCancelMatchRoom(); 
		WaitingShow.show();
	}

	private void updateTime() {
		tlHuoliCount1.setText("" + HeroData.getInstance().tili);
		tlHuoliCount2.setText("/" + HeroData.getInstance().tiliMax);
		// The tip and refill amount depend on whether tili is above 5: with tili 6 the amount
		// shown is 300, and with tili 5 it is 100.
		tlHuoliTip1.setText(Strings.getString(HeroData.getInstance().tili > 5 ? R.string.trustee_tip4
				: R.string.trustee_tip5));
		tlHuoliTip2.setText(Strings.format(R.string.trustee_tip7,
				new Object[] { Integer.valueOf(HeroData.getInstance().tili > 5 ? 300 : 100) }));
		pveHandler.trusteeHuifuEnable = true;
	}
	
	@Override
	public void UIWidgetInit(UEWidget w) {
		super.UIWidgetInit(w);
		Rectangle rect = w.getRect();
		switch (w.key) {
		// Widget 5 holds the boxed tip label that updateCallback rewrites; the label sits at the
		// box's vertical middle.
		case 5:
			BoxesLable tipBoxes = BoxesLable.create(comRes.imgBox05, new RectangleF(
					0, 0, rect.w, rect.h));
			w.layer.addChild(tipBoxes);
			tipLable = TextLable.create("", 0xFFFF99);
			tipLable.setPosition(0, rect.h / 2);
			tipLable.setAnchor(40);
			w.layer.addChild(tipLable);
			break;
		}
	}

 

	@Override
	public void back() {
		// Outside the started state (flag 1) the screen closes normally. Once started, only the
		// master acts: it cancels matching, and others stay on the screen.
		if (!isStarted()) {
			super.back();
		} else {
			Debug.i(getClass().getSimpleName(),"  master=",isMaster());
			if (isMaster()) { 
				cancelMatch(); 
			}
		}
	}

	protected void cancelMatch() {
		if(isMaster()) {
			reqCancelMatch (); 
		}
	}
	@Override
	public void clean() {
		super.clean();
		// Turns off the roomMsg flag on the attach handler when this screen is torn down.
		HandlerManage.getAttachHandler().roomMsg = false;
	}

	@Override
	public void eventCallback(EventResult result, Object object) {
		super.eventCallback(result, object);
	}

	public byte getMode() {
		return mode;
	}

	@Override
	public Button getStartGameBtn() {
		// The start button is the layer of UI widget 20.
		return (Button)ue.getWidget(20).layer;
	}

	@Override
	protected void init(byte key) { 
		super.init(key);
		
		setTrusteeVisible(false);

		tips = TipsData.tips;
		mode = 0;
		timeHuoliNow = 0;
		// timeHuoliNow above 0 means a refill is counting. Each time it passes timeHuoliTo, 5 tili
		// is added, capped at tiliMax. At the cap the count stops; otherwise the target moves on
		// by huoliTimeOne. For example, tili 8 with tiliMax 10 becomes 10 and the count stops.
		timerUpdateCallback = new IUpdateCallback() {

			@Override
			public void updateCallback(float delta) {
				if (timeHuoliNow > 0) {
					timeHuoliNow += delta;
					if (timeHuoliNow > timeHuoliTo) {
						HeroData.getInstance().tili = Math.min(
								HeroData.getInstance().tili + 5,
								HeroData.getInstance().tiliMax);
						if(HeroData.getInstance().tili == HeroData.getInstance().tiliMax) {
							timeHuoliNow = 0;
						} else {
							timeHuoliTo += pveHandler.huoliTimeOne;
						}
						updateTime();
					}
				}
			}
		};
		timer = Timer.create(timerUpdateCallback, 5);

		// vipLevel stays -1 until the first onPause records the real level.
		vipLevel = -1;
	} 

	@Override
	protected void initRoomLeftLayer() {
		// The room entry with flag 2 is built once, at the centre of widget 10, and is refreshed
		// from joinRoom on every call.
		ArenaListItem dullv = (ArenaListItem)this.btnLayer.getButtonByFlag(2);
		if (dullv == null) {
			dullv = ArenaListItem.create(comRes.imgDupListItemIcos,
					comRes.imgArenaListBtnBg,
					comRes.imgArenaListBtns[0],
					comRes.imgArenaListBtns[1], 1);
			dullv.setFlag(2);
			Rectangle rect = ue.getWidget(10).getRect();
			dullv.setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			dullv.setAnchor(96);
			btnLayer.addButton(dullv);
		}
		dullv.initRoomInfo(joinRoom);
		
		//本地
		CheckBox localBtn ;
		localBtn=(CheckBox)this.btnLayer.getButtonByFlag(3);
		if(localBtn==null){
			localBtn = CheckBox.create(ButtonSprite.create(comRes.imgBtnLocal, comRes.imgBtnLocal2, 2));
			localBtn.setAnchor(96);
			localBtn.setPosition(leftRect.x+leftRect.w/2, leftRect.y+232);
			localBtn.setFlag(3); 
			
		}
	}

	public boolean isAllReady() {
		boolean allReady = true;
		// Only another player with state 1 makes this false; the hero's own entry is skipped, and
		// an empty player list gives true.
		for (PlayerRoomInfo pi : roomHandler.players) {
			if (pi.id != HeroData.getInstance().id
					&& pi.state == 1) {
				allReady = false;
				break;
			}
		}
 
		return allReady;
	}
	

	public boolean isCanModeGuild() {
		return isCanModeGuild;
	}

	public boolean isCrater() {
		return isCrater;
	}

	public boolean isLocal() {
		return isLocal;
	}

	@Override
	public boolean isMaster() {
		return isMaster;
	}

	public boolean isPassword() {
		return isPassword;
	}

	public boolean isReadying() {
		// flag 2 means readying and flag 1 means started; the two states exclude each other.
		return flag == 2;
	}

	public boolean isStarted() {
		return flag == 1;
	}

	public boolean isWatching() {
		return isWatching;
	}

	@Override
	public void onPause() {
		super.onPause();
		vipLevel = HeroData.getInstance().vipLevel;
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the VIP level changed while paused, trustee info is requested again. The reply is
		// handled in update().
		if (vipLevel != HeroData.getInstance().vipLevel) {
			pveHandler.reqTrusteeInfo((byte) 0);
		}
	}

	public void setCanModeGuild(boolean isCanModeGuild) {
		this.isCanModeGuild = isCanModeGuild;
	}

	@Override
	public void setRoomState(byte status) {
		super.setRoomState(status);
		if(matchLayer==null) {
			// The match overlay is visible only in state 1, which is set once a start succeeds.
			createMatchLayer();
		}
		matchLayer.setVisible(status == 1);
	}

	@Override
	protected boolean startGameCall() {// 客户端，准备；房主，开始
		boolean clicked = false;
		// Without an item under equip key 1 nothing is sent and the call returns false.
		if (EquipedItems.getInstance().getByKey((short) 1) == null) {
			MessageManager.getInstance().addMessageItem( 
					 new MessageItemString( Strings.getString(R.string.room_no_weapon))); 
		} else {
			if (isMaster) { 
				// For the master, the button cancels matching once started, and otherwise starts
				// the room only if isAllReady(). Only a sent start request returns true.
				if (isStarted()) {
					//取消匹配
					cancelMatch();
					
				} else {
					if (isAllReady()) {
						roomHandler.startHandlerEnable = false;
						roomHandler.reqStartRoom();
						WaitingShow.show();
						clicked = true;
					} else {
						MessageManager.getInstance().addMessageItem( 
								 new MessageItemString( Strings.getString(R.string.room_start_tip_3))); 
					}
				}
			} else {
				// A non-master toggles between ready and not ready, and this always counts as a
				// click.
				if (isReadying()) {
					cancelReady();
				} else {
					ready();
				}
				clicked = true;
			}
		}
		return clicked;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		timer.update(delta);

		if (pveHandler.trusteeInfoEnable) {
			pveHandler.trusteeInfoEnable = false;
			if (pveHandler.trusteeInfoOption == 0) {
				updateTime();
				// Option 0 seeds the refill timer from the server's current time; if tili is
				// already full, timeHuoliNow is set to 0 so no refill runs.
				timeHuoliNow = pveHandler.huoliTimeCur;
				timeHuoliTo = pveHandler.huoliTimeDone + pveHandler.huoliTimeOne;
				if(HeroData.getInstance().tili >= HeroData.getInstance().tiliMax) {
					timeHuoliNow = 0; 
				}
			}
		} 
		
		if(pveHandler.trusteeHuifuEnable2){
			pveHandler.trusteeHuifuEnable2=false;
			updateTime();
		}
			
		if(roomHandler.matchHandlerEnable){
			roomHandler.matchHandlerEnable=false;
			// Option 0 opens the wait-battle view; any other option restores the pre-match state.
			if(roomHandler.matchOption == 0) { //请求匹配成功
				//弹出窗体
				ArenaController.getInstance().showWaitBattleView();
			} else {
				matchRoomFailure(); 
			}
		}
		if (roomHandler.startHandlerEnable) {
			roomHandler.startHandlerEnable = false;
			if (roomHandler.startOption == 0) { // 开始游戏成功
				// The overlay is shown and reset only on success, but the wait indicator is
				// cancelled whatever the outcome.
				setRoomState((byte) 1);
				matchGame();
			}
			WaitingShow.cancel();
		} 
		if (roomHandler.cancelMatchHandlerEnable) {
			roomHandler.cancelMatchHandlerEnable = false;
			WaitingShow.cancel();
			setRoomState(isMaster() ? (byte) 3
					: (byte) 2);
		}
		if (roomHandler.roomModeChangeEnable) {
			roomHandler.roomModeChangeEnable = false;
			if (roomHandler.roomModeChangeOption == 0) { // 模式改变成功
				changeMode(roomHandler.roomMode, false);
			}
		}
		if (roomHandler.askChangeRoomModeEnable) {
			// This request flag is cleared without any other action.
			roomHandler.askChangeRoomModeEnable = false;
		}
	}

	@Override
	public void updateCallback(float delta) {
		// The index advances before it is read and wraps at the array length. With 3 tips the
		// order is 1, 2, 0, 1, and so on, so the first call shows tips[1].
		if (tips != null && tips.length > 0) {
			tipIndex++;
			if (tipIndex + 1 > tips.length) {
				tipIndex = 0;
			}
			tipLable.setText(tips[tipIndex]);
		}
	}

}
