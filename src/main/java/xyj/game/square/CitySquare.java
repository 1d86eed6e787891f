/*
 * Runs the city square screen, which starts the city background sound, requests the role list,
 * loads square resources and shows the square view with menu bars. It keeps a static reference to
 * the live instance from construction until clean(), and it also keeps the last square x position
 * across instances. On each enter it registers for network timeouts, so timeOut() can clear
 * stacked loading activities and show a reconnect activity.
 */
package xyj.game.square;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.CitySquareTimeoutActivity;
import xyj.game.GameController;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.menu.TopMenuBtns;
import xyj.game.square.square.SquareRes;
import xyj.game.square.square.SquareView;
import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ActivityController;
import xyj.window.LoadActivity;
import xyj.window.TimeoutActivity;

public class CitySquare extends ActivityController implements IEventCallback, INetTimeOut {

	/** 默认位置 */
	public static final int DEFAULT_POSITION_X = 375;
	/** 坐标 */
	public static int recordX;
	/** main menu btns */
	private MenuBtns menuBtns;
	/** 断网重连 */
	private TimeoutActivity timeOut;

	/**
	 * Set in the constructor and cleared in clean(), so getInstance() returns null before
	 * create_2() and after clean().
	 */
	private static CitySquare instance;
	/**
	 * 私有构造函数
	 */
	private CitySquare() {
		instance = this;
	}

	/**
	 * @return this layer
	 */
	public static Layer create() {
		return create_2();
	}

	/**
	 * create self
	 */
	public static CitySquare create_2() {
		CitySquare layer = new CitySquare();
		layer.init();
		return layer;
	}

	public static CitySquare getInstance() {
		return instance;
	}

	@Override
	public void clean() {
		// Undoes what init() started: it stops and unloads the city sound, clears SquareRes and
		// drops the static instance.
		super.clean();
		SoundManager.getInstance().stopSound(SoundManager.ID_BACKGROUND_CITY);
		SoundManager.getInstance().unloadSound(SoundManager.ID_BACKGROUND_CITY);
		AndroidAppStart.getInstance().cleanInputAndEdit();
		SquareRes.clean();
		instance = null;
	}
	
	/**
	 * This only drops the reference; it does not destroy the timeout activity.
	 */
	public void cleanTimeOut(){
		timeOut = null;
	}

	@Override
	public void eventCallback(EventResult result, Object sourceView) {
		// Event 1 returns to the login view; every other event is ignored.
		if (result.event == 1) {
			GameController.getInstance().returnLoginView();
		} else if (result.event == 1) {
			GameController.getInstance().returnLoginView();
		}
	}

	@Override
	public void init() {
		super.init();
		// Zero means no position has been recorded yet, so the default of 375 is used. Because the
		// field is static, a recorded value survives into the next CitySquare.
		if (CitySquare.recordX == 0) {
			CitySquare.recordX = CitySquare.DEFAULT_POSITION_X;
		}
		SoundManager.getInstance().loadSound(SoundManager.ID_BACKGROUND_CITY);
		SoundManager.getInstance().playSound(SoundManager.ID_BACKGROUND_CITY, true);
		// The handler's display flag is turned off before the role list request goes out.
		HandlerManage.getRoomHandler().showHandlerEnable = false;
		HandlerManage.getRoomHandler().reqRoleList();
		Debug.w("citySquare init");
		SquareRes.load(loaderManager);
		// 主菜单按钮
		menuBtns = MenuBtns.create();
		// Sits on the bottom edge: y = screen height minus menu height.
		menuBtns.setPosition(0, size.height - menuBtns.getSize().height);
		addChild(menuBtns);
		
		// Created here but added only after the square view is shown and handleWaitActivity() has
		// run.
		TopMenuBtns topMenuBtns = TopMenuBtns.create();
		
		SquareView squareView = SquareView.create_2();
		show(squareView);

		handleWaitActivity();
		addChild(topMenuBtns);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Registered on every enter so that NetSystem can call timeOut() while this screen is
		// active.
		NetSystem.registerNetTimeOut(this);
	}

	/** 设置menu按钮显示隐藏 并设置是否可以点击 */
	public void setMenuBtnsVisible(boolean visible) {
		menuBtns.setVisible(visible);
		menuBtns.setEnableResponse(visible);
	}

	@Override
	public boolean timeOut() {
		// 无场景时返回
		if (null == current) {
			return false;
		}
		if(null != timeOut){
			// Any earlier timeout activity is destroyed first, so at most one exists at a time.
			timeOut.destroy();
			timeOut = null;
		}
		// 销毁所有加载层
		Activity act = current;
		// Walks down from the current activity through next(), destroying consecutive LoadActivity
		// entries. It stops at the first activity of any other kind.
		while (null != act) {
			if (act instanceof LoadActivity) {
				Activity temp = act.next();
				act.destroy();
				act = temp;
			} else {
				break;
			}
		}
		timeOut = CitySquareTimeoutActivity.create_2();
		show(timeOut);

		return true;
	};

}
