/*
 * Base screen for rooms. init fetches the room handler and adds the battle background. init(byte)
 * also picks the controller: mode 2 is a dungeon and uses the duplicate controller, any other mode
 * the arena one. It then takes that controller's room resources. The widget and event callbacks do
 * nothing here.
 */
package xyj.game.room;

import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.BattleViewBg;
import xyj.game.room.controller.ArenaController;
import xyj.game.room.controller.DuplicateController;
import xyj.game.room.controller.RoomController;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.window.Activity;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoomActivity extends Activity implements IEventCallback,
		IUIWidgetInit {

	protected RoomHandler roomHandler;
	protected RoomController roomController;

	protected RoomRes comRes;
	protected UIEditor ue;

	protected byte curRoomMode;
	protected boolean isDup;

	protected BattleViewBg roomBg;

	protected short[] dupUEKeys;
	protected short[] arenaUEKeys;

	@Override
	public void UIWidgetInit(UEWidget widget) {

	}

	@Override
	public void clean() {
		super.clean();
		Debug.e("RoomActivity  clean");
	}

	@Override
	public void eventCallback(EventResult event, Object arg) {

	}

	@Override
	protected void init() {
		super.init();
		roomHandler = HandlerManage.getRoomHandler();
		roomBg = BattleViewBg.create_2();
		addChild(roomBg);
	}

	/**
	 * Subclasses call this instead of init(); roomController and comRes stay null until it runs,
	 * and setMenuTouchEnable relies on them.
	 */
	protected void init(byte roomMode) {
		init();
		curRoomMode = roomMode;
		isDup = curRoomMode == 2;
		if (isDup) {
			roomController = DuplicateController.getInstance();
		} else {
			roomController = ArenaController.getInstance();
		}
		comRes = roomController.getRoomRes();
	}
	
	protected void initDupArena(){
		
	}

	protected void setMenuTouchEnable(boolean re) {
		roomController.setMenuTouchEnable(re);
	}

}
