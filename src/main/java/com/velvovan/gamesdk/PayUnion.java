/*
 * Shows the web page named by the launching intent's "url" extra in an in-app WebView, titled with
 * the "title" extra, with back and forward buttons and a confirm step before leaving. MyWebClient
 * keeps every followed link inside the same WebView and refreshes the two navigation buttons after
 * each load. It also shows a loading dialog from page start until the page finishes or fails. The
 * dialog field is shared state: onPageStarted creates it, and onPageFinished and onReceivedError
 * dismiss it.
 */
package com.velvovan.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvovan.gamesdk.tools.Helper;

public class PayUnion extends Activity {
	private WebView webview;
	private String URL;
	private ImageButton back;
	private String errorHtml;
	private Dialog dialog;
	private Button web_back;
	private Button web_forword;
	private TextView title;
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(Helper.getLayoutId(this, "xdw_pay_union"));
		webview = (WebView) this.findViewById(Helper.getResId(this, "xdw_union_web"));
		back = (ImageButton) this.findViewById(Helper.getResId(this, "xdw_union_back_btn"));
		URL = getIntent().getStringExtra("url");
		// The launching intent must carry a "title" extra, because toString is called on the
		// returned value.
		String topTitle = getIntent().getStringExtra("title").toString();
		web_back = (Button)this.findViewById(Helper.getResId(this, "xdw_web_back"));
		web_forword = (Button)this.findViewById(Helper.getResId(this, "xdw_web_forward"));
		title = (TextView)this.findViewById(Helper.getResId(this, "xdw_union_title"));
		title.setText(topTitle);
        webview.getSettings().setDefaultTextEncodingName("UTF-8"); 
		webview.getSettings().setJavaScriptEnabled(true);
		// Inline page that onReceivedError loads in place of a page that failed to load.
		errorHtml="<html><body><h1>没找到相关网页！</h1></body></html>";
		webview.loadUrl(URL);
		webview.setWebViewClient(new MyWebClient());
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInstallConfirmDialog();
			}
		});
		
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's enabled state is refreshed on click as well as after each load, so
				// a stale enabled button turns itself off when there is no history.
				if(webview.canGoBack()){
					v.setEnabled(true);
					webview.goBack();
				}else{
					v.setEnabled(false);
				}
			}
		});
		web_forword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webview.canGoForward()){
					v.setEnabled(true);
					webview.goForward();
				}else{
					v.setEnabled(false);
				}
			}
		});
		
	}
	/**
	 * The positive button finishes the activity and the negative button only closes the dialog, so
	 * leaving the page always needs explicit confirmation.
	 */
	public void showInstallConfirmDialog() {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(this);

		tDialog.setIcon(Helper.getResDraw(this, "xdw_info"));
		tDialog.setMessage("确定退出？");

		tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		tDialog.show();

	}
	
	
	class MyWebClient extends WebViewClient{

		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every load, so the buttons follow history; for example, after following
			// one link back becomes enabled and forward stays disabled.
			if(webview.canGoBack()){
				web_back.setEnabled(true);
			}else{
				web_back.setEnabled(false);
			}
			if(webview.canGoForward()){
				web_forword.setEnabled(true);
			}else{
				web_forword.setEnabled(false);
			}
			dialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Closes any earlier loading dialog before creating a new one, so a chain of redirects
			// never stacks dialogs.
			if (dialog != null) dialog.dismiss();
			dialog = new AlertDialog.Builder(PayUnion.this).create();
			dialog.show();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			// The layout is set after show because AlertDialog installs its own content on first
			// show, which would otherwise replace the loading layout.
			dialog.setContentView(Helper.getLayoutId(PayUnion.this, "xdw_loading_process_dialog_anim"));
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing the link to another app.
			view.loadUrl(url);
			return true;
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dialog.dismiss();
			// Replaces the failed page with the local error HTML after removing the loading
			// dialog.
			view.loadData(errorHtml, "text/html", "UTF-8");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to super; it opens the exit confirmation, so the activity
		// closes only through the dialog's confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showInstallConfirmDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
