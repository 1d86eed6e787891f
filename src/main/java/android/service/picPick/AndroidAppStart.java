/*
 * Bridges the game engine and its hosting Android activity. The constructor records the activity
 * and publishes itself as the shared instance. It installs a launcher shortcut only if the
 * preference flag is not yet stored, then copies the package version name into Region. The other
 * methods show or hide the engine's text-input view and soft keyboard, post Runnables to the main
 * thread, open a URL and confirm before finishing the activity.
 */
package android.service.picPick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.utils.Debug;

import xyj.region.Region;
import xyj.resource.Strings;

public class AndroidAppStart
{

	/**
	 * 是否是第一次运行..
	 */
	private final String SHORTCUT = "shortcut";
	/**
	 * 运行的安卓页面
	 */
	protected Activity app;

	protected Handler handler;

	/**
	 * Set by the most recent constructor call; getInstance returns null until one has run.
	 */
	protected static AndroidAppStart instance;

	public AndroidAppStart(Activity activity)
	{
		app = activity;
		instance = this;

		// The flag is written by addShortcut right after its broadcast, so later starts skip the
		// request.
		if (!isShortcut()) addShortcut();

		getVersion(app); // 获取显示版本
	}

	/**
	 * The new service object is not stored by this method.
	 */
	public void registerOSService()
	{
		// picPick service registerOSService...
		new AndroidQQPicPickService();
	}

	/**
	 * Lifecycle hooks with empty bodies; subclasses may override them.
	 */
	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onDestroy()
	{
	}

	public void onRestart()
	{
	}

	/**
	 * 添加桌面快捷方式...
	 */
	private void addShortcut()
	{
		// The outer intent asks the launcher for a shortcut with a name, an icon and no
		// duplicates, and carries the inner intent that the shortcut will launch.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);

		// setFlags replaces any existing flags before addFlags adds the history flag, and setClass
		// points the launch at this same activity class.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClass(app, app.getClass());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// The icon goes as a resource reference, so the launcher loads it from this package.
		Parcelable icon = Intent.ShortcutIconResource.fromContext(app, R.drawable.icon_xy);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		app.sendBroadcast(shortcut);
		// The flag is stored whether or not any launcher acted on the broadcast.
		setShortcurt();
	}

	private void setShortcurt()
	{
		SharedPreferences sp = app.getSharedPreferences(SHORTCUT, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Any non-empty value counts as set for isShortcut; commit writes synchronously.
		editor.putString(SHORTCUT, "true");
		editor.commit();
	}


	/**
	 * Uses GameDriver.ANDROID_ACTIVITY rather than app, and returns without action when no view
	 * has focus, because the window token comes from the focused view.
	 */
	public static void closeInput()
	{
		InputMethodManager imm = (InputMethodManager) GameDriver.ANDROID_ACTIVITY.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		View focus = GameDriver.ANDROID_ACTIVITY.getCurrentFocus();
		if (focus == null) return;
		imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void hideInputView()
	{
		// View visibility must change on the UI thread, so the change is posted there; the lock on
		// the shared input view serializes it with other holders of that monitor.
		GameDriver.runOnUIThread(new Runnable()
		{
			public void run()
			{
				synchronized (GameDriver.gameEditInputView)
				{
					GameDriver.gameEditInputView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void cleanInputAndEdit()
	{
	}

	public void showInputView()
	{
		GameDriver.runOnUIThread(new Runnable()
		{
			public void run()
			{
				synchronized (GameDriver.gameEditInputView)
				{
					GameDriver.gameEditInputView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 通过主线程的Handler执行任务
	 */
	public void runOnUIThread(Runnable r)
	{
		// Created lazily on the first call and bound to the main looper, so every Runnable passed
		// here runs on the main thread, in the order sent.
		if (handler == null)
		{
			handler = new Handler(GameDriver.ANDROID_ACTIVITY.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					// msg.obj is cast to Runnable and run while the handler's monitor is held, the
					// same monitor taken around sendMessage below.
					synchronized (handler)
					{
						((Runnable) msg.obj).run();
						handler.getLooper();
					}
				}
			};
		}
		Message msg = handler.obtainMessage();
		msg.obj = r;
		synchronized (handler)
		{
			handler.sendMessage(msg);
		}
	}

	public static AndroidAppStart getInstance()
	{
		return instance;
	}

	private boolean isShortcut()
	{
		SharedPreferences sp = app.getSharedPreferences(SHORTCUT, Activity.MODE_PRIVATE);
		String shortcut = sp.getString(SHORTCUT, "");
		// The empty-string default means a missing key gives false.
		return shortcut.length() > 0 ? true : false;
	}

	public static void openBrowser(String str)
	{
		Intent viewIntent = new Intent();
		viewIntent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(str);
		viewIntent.setData(content_url);
		GameDriver.ANDROID_ACTIVITY.startActivity(viewIntent);
	}

	
	public void quitGame()
	{
		// The dialog is built on the UI thread; the positive button finishes the activity, and the
		// negative button only closes the dialog.
		GameDriver.runOnUIThread(new Runnable()
		{
			public void run()
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(app); // 定义AlertDialog对话框构建器

				builder.setTitle(Strings.getString(R.string.string_exit));		
				builder.setMessage(Strings.format(R.string.string_exitquery, app.getString(R.string.app_name)));

				builder.setPositiveButton(Strings.getString(R.string.string_ok), new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							app.finish(); // 退出
						}
					});

				builder.setNegativeButton(Strings.getString(R.string.string_back), new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// 点击“返回”后的操作,这里不设置没有任何操作
						}
					});
				
				builder.show(); // 显示对话框
			}
		});
	}

	/**
	 * 获取版本信息
	 * 
	 * @param sActivity
	 */
	public void getVersion(Context sActivity)
	{
		try
		{
			PackageManager manager = sActivity.getPackageManager();
			// On NameNotFoundException, Region.versionName keeps its previous value and the error
			// goes to Debug.
			PackageInfo info = manager.getPackageInfo(sActivity.getPackageName(), 0);
			Region.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			Debug.initError(e, false);
		}
	}

}
