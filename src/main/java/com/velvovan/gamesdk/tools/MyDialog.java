/*
 * Gives the same window setup as ExDialog, but always uses the DialogTranslucent style. The window
 * has no title bar, is opaque and vertically centred, and is 200 density-independent pixels
 * square.
 */
package com.velvovan.gamesdk.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {
	
	private Window window = null;
	private Context context;
	
	public MyDialog(Context context) {
		
		super(context, Helper.getResStyle(context, "DialogTranslucent"));
		this.context = context;
		init();
	}
	
	private void init(){
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); //无标题
		
		float density = getDensity(context);
		
		//窗口属性
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Pixel size is 200 times the screen density, truncated: a density of 3.0 gives 600 px on
		// each side.
		lp.width = (int) (200*density); //宽度
		lp.height = (int) (200*density); //高度
		lp.alpha = 1.0f; //透明度
		lp.gravity = Gravity.CENTER_VERTICAL;
		window.setAttributes(lp);

	}
	
	private float getDensity(Context context)
	{
		Resources resource = context.getResources(); 
		DisplayMetrics dm = resource.getDisplayMetrics(); 
		
		return dm.density;
	}

}
