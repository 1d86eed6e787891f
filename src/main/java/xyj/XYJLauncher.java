/*
 * Base game launcher. Construction registers protocol handlers and protocols and reads the config
 * and IP settings. init starts the analytics service. launchScene prepares density, OS services,
 * resources, settings and accounts, then shows the welcome controller at 20 fps. Pause and resume
 * also drive analytics and sound, and UI-thread work is routed through the app-start singleton.
 */
package xyj;

import android.app.Activity;
import android.service.picPick.AndroidAppStart;

import com.qq.engine.GameDriver;
import com.qq.engine.GameLauncher;
import com.qq.engine.scene.Scene;
import com.qq.engine.utils.Debug;

import xyj.config.XConfig;
import xyj.data.set.SettingData;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.region.Region;
import xyj.resource.ImagesUtil;
import xyj.resource.ResLoader;
import xyj.service.SoundManager;
import xyj.service.TalkingDataServerBase;
import xyj.talkingdata.TalkingDataServer;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.AccountManage;
import xyj.window.Controller;

public class XYJLauncher extends GameLauncher {

	protected XYJLauncher(Activity activity, int screenW, int screenH) {
		super(activity, screenW, screenH);
		HandlerManage.registerHandler();//注册协议处理类
		NetSystem.register();	//注册协议
		XConfig.readConfigSetting();//读取配置文件
		XConfig.readIPSetting();
	}

	@Override
	public Scene createReloadScene() {
		return GameReloadScene.createScene();
	}

	@Override
	public void init() {
		new TalkingDataServer();//统计sdk接口
		TalkingDataServerBase.getInstance().init();
	}

	@Override
	public void launchScene() {
		ImagesUtil.initDensity();
		// The activity constructs its XDWAppStart before the launcher, so the app-start helper
		// exists before this call.
		AndroidAppStart.getInstance().registerOSService();//注册各种OS服务

		// 初始化资源加载器
		ResLoader.init();
		// 读取设置
		SettingData.getInstance().readSetting();
		AccountManage.getInstance().init(Region.CURRENT_REGION);

		// 不显示fps
		GameDriver.getInstance().setDrawFps(false);
		GameDriver.getInstance().setGameFps(20);
	
		this.runController(WelcomeController.getInstance());
		Debug.i("launchScene");
	}

	@Override
	public void onPause() {
		super.onPause();
		TalkingDataServerBase.getInstance().onPause();
		SoundManager.getInstance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataServerBase.getInstance().onResume();
		SoundManager.getInstance().resume();
	}

	@Override
	public void quitGame() {
		// Quitting is handed to the app-start helper on the UI thread; XDWAppStart handles it with
		// a confirmation dialog.
		GameDriver.runOnUIThread(new Runnable() {
			public void run() {
				AndroidAppStart.getInstance().quitGame();
			}
		});
	}

	public void runController(Controller controller) {
		GameDriver.getInstance().replaceScene(controller.scene());
	}

	@Override
	public void runOnUIThread(Runnable r) {
		AndroidAppStart.getInstance().runOnUIThread(r);
	}
}
