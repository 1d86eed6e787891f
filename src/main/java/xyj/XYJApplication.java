/*
 * Android activity that hosts the game. onCreate sets full-screen, keep-screen-on and no-title
 * window options, then builds the app-start helper and a 1280 by 720 launcher. Lifecycle callbacks
 * are forwarded to both when present. Keys go to the launcher only after entry, and a long press
 * opens the quit dialog.
 */
package xyj;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.service.picPick.AndroidAppStart;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solderen.xdw.R;
import com.qq.engine.GameLauncher;
import com.qq.engine.utils.Debug;

public class XYJApplication extends Activity {

	private AndroidAppStart appstart;
	private GameLauncher gameLauncher;
	private boolean hasEnteredGame;
	
	/**
	 * When entry comes after creation, the activity's own onStart and onResume are called again,
	 * so the newly built helper and launcher get the start and resume calls they missed.
	 */
	private void enterGame(final boolean fromCreate) {
		appstart = new XDWAppStart(this);
		gameLauncher = XDWLauncher.create(this, 1280, 720);
		if (!fromCreate) {
			this.onStart();
			this.onResume();
		}
		hasEnteredGame = true;
	}
	
	private void initApp() {
	}
	
	private void showSplash() {
		setContentView(R.layout.splashscreen);
		initApp();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				enterGame(false);
			}
		};
		// 延时进入游戏
		Handler h = new Handler();
		// The splash layout stays up for 2000 ms; then the runnable enters the game through the
		// path that replays start and resume.
		h.postDelayed(r, 2000);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Debug.i("onConfigurationChanged land");
		 }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			 Debug.i("onConfigurationChanged port");
		 }
		// Both the current and the incoming configuration are forced to landscape before the
		// superclass sees them, whatever orientation was logged.
		getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
		newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置程序全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //程序运行时不关闭屏幕
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		hasEnteredGame = false;
		enterGame(true);
		Log.e("AppApplication", "onCreate");
	}

	@Override
	protected void onDestroy() {
		Log.e("AppApplication", "onDestroy");
		if (gameLauncher != null) {
			gameLauncher.onDestroy();
		}
		if (appstart != null)
			appstart.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until enterGame finishes, keys are swallowed and reported as handled; after that, the
		// launcher singleton decides.
		if (!hasEnteredGame)
			return true;
		return GameLauncher.getInstance().dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Once the helper exists, a long press on any key opens the quit dialog.
		if (appstart == null)
			return true;
		appstart.quitGame();
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!hasEnteredGame)
			return true;
		return GameLauncher.getInstance().dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameLauncher != null)
			gameLauncher.onPause();
		if (appstart != null)
			appstart.onPause();
		Log.e("AppApplication", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (appstart != null)
			appstart.onRestart();
		Log.e("AppApplication", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameLauncher != null)
			gameLauncher.onResume();
		if (appstart != null)
			appstart.onResume();
		Log.e("AppApplication", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (appstart != null)
			appstart.onStart();
		Log.e("AppApplication", "onStart");
	}

}
