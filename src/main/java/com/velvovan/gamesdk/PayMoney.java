/*
 * Runs the recharge screen. onCreate fetches the payment-channel list with CardTask, parses it
 * through getPayList and getPayOtherList into the shared list behind the channel grid, and shows
 * one input panel (line1 to line6) when a channel is picked. Each submit button builds a request
 * string into pUrl or payUleUrl from the stored uid, name and sign plus the SDK's static game
 * values. It then starts an AsyncTask that fetches that request off the main thread and acts on
 * the reply in onPostExecute. Card and bound-card payments poll a status endpoint on a plain
 * thread after a loadTime-based delay and report back through pHandler message codes 7 to 10.
 */
package com.velvovan.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovan.gamesdk.adapter.MyGirdView;
import com.velvovan.gamesdk.adapter.PayWayAdapter;
import com.velvovan.gamesdk.adapter.UnionCardAdapter;
import com.velvovan.gamesdk.tools.Helper;
import com.velvovan.gamesdk.tools.JsonTool;
import com.velvovan.gamesdk.tools.MyDialog;
import com.velvovan.gamesdk.tools.NetCheck;
import com.velvovan.gamesdk.zhifu.AlixPay;
import com.velvovan.gamesdk.zhifu.MobileSecurePayHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值支付页面
 */
@SuppressLint("HandlerLeak")
public class PayMoney extends Activity {

	/**
	 * Scrolled back to the top by scrollPullTop every time a different panel becomes visible.
	 */
	private ScrollView scroll;
	/**
	 * btn_line holds the channel grid and way_line the chosen channel's name and help. line1/line2
	 * are card entry and confirm, line3/line4 are Alipay amount and confirm, line5 is bank quick
	 * pay and line6 is platform-coin pay.
	 */
	private LinearLayout way_line, btn_line, line1, line2, line3, line4, line5,
			line6;
	/**
	 * Loading dialog used only by UleTask, kept apart from the shared dialog field.
	 */
	private Dialog dialog_other;
	private RelativeLayout bangcard_line;// 绑定卡

	private Button pay_btn, pay_btn1;
	private static final String Tag = "PayMoney";
	private TextView payText_show;// 选中的支付方式说明
	private Dialog payDialog;
	/**
	 * The task fields hold the latest instance of each kind; every click creates a new one because
	 * an AsyncTask instance can be executed only once.
	 */
	private MyTask myTask;
	private BcardTask bcardTask;
	private CardTask cardTask;
	private UleTask uleTask;
	private PayUleTask payUleTask;
	private BaoTask baoTask;
	private UnionTask unionTask;
	/**
	 * Shared loading dialog: each task's onPreExecute replaces it with a fresh one, and
	 * onPostExecute or the polling thread dismisses it; onDestroy dismisses whatever it holds
	 * last.
	 */
	private Dialog dialog;
	private MyGirdView listview;
	/**
	 * Built at the end of onCreate and reached from tasks and threads through PayAct.pHandler.
	 * Codes: 7 updates the countdown, 8 shows a final result dialog whose OK closes the screen, 9
	 * writes an inline message into pay_mes, and 10 starts one delayed status poll for a
	 * bound-card order.
	 */
	public Handler pHandler;
	private TextView text, seivice_mes_card, seivice_mes_nocard, e_payNum,
			nocard_mo, pay_mes, text_points, text_all_points;
	private PayWayAdapter adapter;
	private WebView web, way_web;
	private Button close, cxcard_btn, xycard_btn, bangcard_btn,// 快捷支付保存卡选中
			// 1:绑定卡 2.储蓄卡3.信用卡
			check_m, tijiao_btn, cancle_btn, back_btn, tijiao_btn1, cancle_btn1,
			back_btn1, back_btn2, tijiao_btn2, back_btn3, tijiao_btn3;
	private TextView card_nu, card_pa, card_mo, unioncard_num, unioncard_name,
			unioncard_more, dialog_text, dialog_text_time;
	private EditText e_cardNum, e_cardPass, e_payNum1, e_payNum2, e_payNum3;

	/**
	 * payid and paytype come from the grid item last clicked and are sent with every payment
	 * request.
	 */
	private String payid;
	private String paytype;
	private String sign;
	private String uid;
	/**
	 * WebView user-agent string, URL-encoded into the quick-pay request as ua.
	 */
	private String UA;// 用于快捷支付
	/**
	 * Sent as banktype: either the bindid of the chosen bound card, or CCTYPE or XYTYPE when
	 * paying with a new debit or credit card.
	 */
	private String bankType;// 快捷支付选中的银行卡

	private String uname;
	private String cUrl;
	private String wUrl;
	private String pUrl;
	private String content;
	private String dNum;
	/**
	 * URL-encoded card number and password, assigned only in pay_btn's handler; the other payment
	 * URLs append whatever value these hold at that moment.
	 */
	private String cNub;
	private String cNpa;
	private String bangUrl;// 绑定卡请求地址 ;
	/**
	 * "1" when paying with an already bound card, "0" for a new card; UnionTask picks its reply
	 * format from it.
	 */
	private String firstType;// 是否是绑定卡支付1，非0
	/**
	 * Both type ids are filled by getPayOtherList from info entries whose Amount is the debit-card
	 * or credit-card label.
	 */
	private String CCTYPE;// 储蓄卡类型
	private String XYTYPE;// 信用卡类型
	private String strsign;// 保存支付宝签名
	private String ord;// 保存支付宝订单
	private String ordinfo;// 保存支付宝订单
	/**
	 * Amount in yuan as typed, sent as money.
	 */
	private String cMon;
	private SharedPreferences sharedPreferences;
	/**
	 * Every channel from all three parse calls, appended in order; it is never cleared, so each
	 * parse adds to it, and it backs the grid's PayWayAdapter.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Bound cards from BcardTask, cleared before each refill; backs the card picker popup.
	 */
	private List<HashMap<String, String>> cardList = new ArrayList<HashMap<String, String>>();

	/**
	 * Amount options of the chosen channel, each with "cnm" (amount) and "denum" (IsDetail); backs
	 * the amount popup grid.
	 */
	private List<HashMap<String, String>> li;
	/**
	 * Currently chosen bound card; its bindid becomes bankType and its phone and cardname go to
	 * PayShow.
	 */
	private HashMap<String, String> map; // 当前选中的绑定卡
	private String payUleUrl;// 平台币支付请求
	private String uleUrl;// 查的用户信息
	/**
	 * Coins per yuan, parsed from the ULEAPPBI channel's sale value; with per 100, typing 5 gives
	 * all 500.
	 */
	private int per;// 1元=x 平台币
	private String name_points;
	/**
	 * Coin total last computed by the amount watcher; checked against points on submit.
	 */
	private long all;
	/**
	 * User's coin balance as text, set by UleTask before line6 is shown.
	 */
	private String points;
	private String Bi_cate;// 如平台币，金币
	/**
	 * Set to 1 by MyTask's poll once a final result arrives; back_btn then returns to the channel
	 * list instead of the card form, and code 9 hides pay_btn.
	 */
	private int hasSu = 0;
	/**
	 * Seconds from the list reply's "times". MyTask waits this long before polling and counts down
	 * from loadTime+4; bound-card polling waits half of it. It is 0 until CardTask has parsed the
	 * list.
	 */
	private int loadTime = 0;

	/**
	 * Set to the instance created last in onCreate; background threads post through
	 * PayAct.pHandler.
	 */
	public static PayMoney PayAct = null;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Dismissing a dialog that is still showing before the window goes away avoids Android's
		// leaked-window error.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by resource name through Helper rather than through
		// generated R constants.
		setContentView(Helper.getLayoutId(PayMoney.this, "xdw_pay"));
		// uid, name and sign are read once here and are null if absent; every request string
		// concatenates them as they are.
		sharedPreferences = getSharedPreferences("velvovan_fytx_user_info",
				Context.MODE_PRIVATE);

		PayAct = this;
		uid = sharedPreferences.getString("uid", null);
		uname = sharedPreferences.getString("name", null);
		sign = sharedPreferences.getString("sign", null);

		way_line = (LinearLayout) findViewById(Helper.getResId(this, "xdw_way_line"));
		btn_line = (LinearLayout) findViewById(Helper.getResId(this, "xdw_btn_line"));
		scroll = (ScrollView) findViewById(Helper.getResId(this, "xdw_scroll"));

		payText_show = (TextView) findViewById(Helper.getResId(this, "xdw_paytext_show"));

		line1 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line1"));
		line2 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line2"));
		line3 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line3"));
		line4 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line4"));
		line5 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line5"));
		line6 = (LinearLayout) findViewById(Helper.getResId(this, "xdw_line6"));

		// //////////绑定卡/////////////
		bangcard_line = (RelativeLayout) findViewById(Helper.getResId(this,
				"xdw_payunion_line1"));

		// ////////////////////
		web = (WebView) findViewById(Helper.getResId(this, "xdw_web"));
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		// Captured once from the WebView for the quick-pay request.
		UA = web.getSettings().getUserAgentString();
		Log.i(Tag, "UA=" + UA);

		// A background colour of 0 makes the help WebView transparent so the layout behind it
		// shows.
		web.setBackgroundColor(0);
		way_web = (WebView) findViewById(Helper.getResId(this, "xdw_wayweb"));
		way_web.getSettings().setDefaultTextEncodingName("UTF-8");
		way_web.setBackgroundColor(0);
		text = (TextView) findViewById(Helper.getResId(this, "xdw_t_payway"));
		seivice_mes_card = (TextView) findViewById(Helper.getResId(this,
				"xdw_ser_card"));
		seivice_mes_nocard = (TextView) findViewById(Helper.getResId(this,
				"xdw_ser_nocard"));
		unioncard_num = (TextView) findViewById(Helper.getResId(this,
				"xdw_payunion_cardnum"));
		unioncard_name = (TextView) findViewById(Helper.getResId(this,
				"xdw_payunion_cardname"));
		unioncard_more = (TextView) findViewById(Helper.getResId(this,
				"xdw_payunion_cardmore"));
		card_nu = (TextView) findViewById(Helper.getResId(this, "xdw_re_cardnu"));
		card_pa = (TextView) findViewById(Helper.getResId(this, "xdw_re_cardpa"));
		card_mo = (TextView) findViewById(Helper.getResId(this, "xdw_re_money"));
		nocard_mo = (TextView) findViewById(Helper.getResId(this,
				"xdw_re_money1"));
		pay_mes = (TextView) findViewById(Helper.getResId(this, "xdw_pay_mes"));
		close = (Button) findViewById(Helper.getResId(this, "xdw_payclose"));
		e_cardNum = (EditText) findViewById(Helper
				.getResId(this, "xdw_paycard_num"));
		e_cardPass = (EditText) findViewById(Helper.getResId(this,
				"xdw_paycard_pass"));
		e_payNum = (TextView) findViewById(Helper.getResId(this,
				"xdw_paycard_mcount"));
		e_payNum1 = (EditText) findViewById(Helper.getResId(this,
				"xdw_paycard_mcount1"));
		e_payNum2 = (EditText) findViewById(Helper.getResId(this,
				"xdw_payunion_mcount1"));
		// -------------平台币---
		text_points = (TextView) findViewById(Helper.getResId(this,
				"xdw_payule_points"));
		text_all_points = (TextView) findViewById(Helper.getResId(this,
				"xdw_pay_total_points"));
		e_payNum3 = (EditText) findViewById(Helper.getResId(this,
				"xdw_payule_mcount1"));
		// Converts the yuan typed in the coin panel into a coin total on each change. For example,
		// "12" with per 10 sets all to 120 and shows "120 " plus the coin name. Input with a
		// leading 0 only shows 0 and leaves all unchanged.
		e_payNum3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && !s.toString().trim().equals("")) {
					if (s.toString().trim().subSequence(0, 1).equals("0")) {
						text_all_points.setText("0 " + name_points);
					} else {
						long a = Long.parseLong(s.toString().trim());
						all = a * per;
						text_all_points.setText(String.valueOf(all) + " "
								+ name_points);
					}
				} else {
					text_all_points.setText(String.valueOf("0 " + name_points));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Fills in the zero total when the field starts empty, before any character has
				// been typed.
				if (s == null || s.toString().trim().equals("")) {
					text_all_points
							.setText(String.valueOf("0 " + name_points));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// --------
		unioncard_more.setClickable(true);
		// The card picker popup is rebuilt on each tap so it shows the current cardList.
		unioncard_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPopupWindow2();
				popupWindow2.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		bangcard_btn = (Button) findViewById(Helper.getResId(this,
				"xdw_payunion_radiao_hascard"));// 绑定卡按钮
		// The three card buttons act as a hand-made radio group: each click turns itself on, turns
		// the other two off and sets bankType. This one takes the bindid of map, which BcardTask
		// or the picker must have set first.
		bangcard_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(Helper.getResDraw(PayMoney.this,
						"xdw_btn_radio_on"));
				cxcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				xycard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				bankType = map.get("bindid");
				firstType = "0";
			}
		});
		cxcard_btn = (Button) findViewById(Helper.getResId(this,
				"xdw_payunion_radiao_cxcard"));
		cxcard_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(Helper.getResDraw(PayMoney.this,
						"xdw_btn_radio_on"));
				xycard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				bangcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				// CCTYPE is only known after getPayOtherList has parsed the list reply.
				bankType = CCTYPE;
				firstType = "0";

			}
		});
		xycard_btn = (Button) findViewById(Helper.getResId(this,
				"xdw_payunion_radiao_xycard"));
		xycard_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(Helper.getResDraw(PayMoney.this,
						"xdw_btn_radio_on"));
				cxcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				bangcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				bankType = XYTYPE;
				firstType = "0";
			}
		});

		check_m = (Button) findViewById(Helper.getResId(this, "xdw_check_m"));
		// Opens the amount picker built from li; picking an amount writes it into e_payNum.
		check_m.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPopupWindow();
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		listview = (MyGirdView) findViewById(Helper.getResId(this,
				"xdw_payway_list"));
		// Picking a channel hides the grid, records payid and paytype, and chooses the panel from
		// pay_has and paytype.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				btn_line.setVisibility(View.GONE);
				HashMap<String, Object> value = (HashMap<String, Object>) listview
						.getItemAtPosition(arg2);
				payid = (String) value.get("pay_id");
				paytype = (String) value.get("pay_type");
				way_line.setVisibility(View.VISIBLE);
				text.setText((String) value.get("pay_name"));
				// Card channels show the card form. The default amount is the cnm of the entry
				// whose denum is "1"; if several match the last one wins, and if none match dNum
				// keeps its earlier value.
				if (value.get("pay_has").equals("yes")) {
					line1.setVisibility(View.VISIBLE);
					way_web.loadData(value.get("pay_catehelp").toString(),
							"text/html; charset=UTF-8", null);
					payText_show.setText(value.get("pay_show").toString());
					scrollPullTop();
					li = (List<HashMap<String, String>>) value.get("cardzoo");
					for (HashMap<String, String> ha : li) {
						if (ha.get("denum").equals("1")) {
							dNum = ha.get("cnm");
						}
					}
					e_payNum.setText(dNum);
					e_cardNum.setText("");
					e_cardPass.setText("");
				}
				// Cardless channels branch on paytype. ZFB shows the Alipay form with 50
				// prefilled. YEEPAY-BANKCARD first loads bound cards, and BcardTask shows line5.
				// ULEAPPBI fetches the balance, and UleTask shows line6. Any other type shows only
				// way_line.
				if (value.get("pay_has").equals("no")) {
					if (paytype.equals("ZFB")) {
						line3.setVisibility(View.VISIBLE);
						way_web.loadData(value.get("pay_catehelp").toString(),
								"text/html; charset=UTF-8", null);
						payText_show.setText(value.get("pay_show").toString());
						scrollPullTop();
						e_payNum1.setText("50");
					}
					if (paytype.equals("YEEPAY-BANKCARD")) {
						way_web.loadData(value.get("pay_catehelp").toString(),
								"text/html; charset=UTF-8", null);
						payText_show.setText(value.get("pay_show").toString());
						scrollPullTop();
						bcardTask = new BcardTask();
						bcardTask.execute("");
					}
					if (paytype.equals("ULEAPPBI")) {
						way_web.loadData(value.get("pay_catehelp").toString(),
								"text/html; charset=UTF-8", null);
						payText_show.setText(value.get("pay_show").toString());
						scrollPullTop();
						li = (List<HashMap<String, String>>) value
								.get("cardzoo");
						for (HashMap<String, String> ha : li) {
							if (ha.get("denum").equals("1")) {
								dNum = ha.get("cnm");
							}
						}
						uleTask = new UleTask();
						uleTask.execute("");
					}
				}
			}
		});
		// ----------平台币
		tijiao_btn3 = (Button) findViewById(Helper.getResId(this,
				"xdw_payule_tijiao_btn"));
		back_btn3 = (Button) findViewById(Helper.getResId(this,
				"xdw_payule_cancle_btn"));
		tijiao_btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty test comes before subSequence(0, 1), and && stops at the first false,
				// so subSequence never runs on an empty string. A leading zero such as "05" is
				// rejected.
				if (!(e_payNum3.getText().toString().equals("0"))
						&& !(e_payNum3.getText().toString().equals(""))
						&& !(e_payNum3.getText().toString().subSequence(0, 1)
								.equals("0"))) {
					// Compares the coin total from the watcher with the balance UleTask stored.
					// For example, a balance of 300 and all of 500 shows the not-enough toast.
					if (all > Long.parseLong(points)) {
						Toast.makeText(PayMoney.this, "当前" + name_points + "不足!",
								Toast.LENGTH_SHORT).show();
					} else {
						cMon = e_payNum3.getText().toString();
						// Coin payment is sent in one request; PayUleTask treats any non-"0" type
						// as success and does not poll.
						payUleUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYPOST&uid="
								+ uid
								+ "&uname="
								+ uname
								+ "&payid="
								+ payid
								+ "&paytype="
								+ paytype
								+ "&money="
								+ cMon
								+ "&cardno="
								+ cNub
								+ "&cardpwd="
								+ cNpa
								+ "&gameid="
								+ String.valueOf(VelvoVanGameSdk.gameId)
								+ "&serverid="
								+ String.valueOf(VelvoVanGameSdk.serId)
								+ "&sign="
								+ sign
								+ "&mid="
								+ VelvoVanGameSdk.IMEI
								+ "&extraInfo="
								+ VelvoVanGameSdk.eInfo
								+ "&gamerole="
								+ VelvoVanGameSdk.gRole
								+ "&rolelevel="
								+ String.valueOf(VelvoVanGameSdk.roleLevel);

						Log.i(Tag, "提交平台币支付请求");
						payUleTask = new PayUleTask();
						payUleTask.execute("");
					}
				} else {
					Toast.makeText(PayMoney.this, "请输入正确金额!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		back_btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line6.setVisibility(View.GONE);
				btn_line.setVisibility(View.VISIBLE);
			}
		});

		back_btn2 = (Button) findViewById(Helper.getResId(this,
				"xdw_union_cancle_btn"));
		back_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line5.setVisibility(View.GONE);
				btn_line.setVisibility(View.VISIBLE);
			}
		});
		tijiao_btn2 = (Button) findViewById(Helper.getResId(this,
				"xdw_union_tijiao_btn"));
		// Quick pay checks only for an empty amount or a leading zero. Its request adds banktype,
		// the encoded user agent, the identity type and firstType as bindcard.
		tijiao_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(e_payNum2.getText().toString().equals(""))) {
					cMon = e_payNum2.getText().toString();
					if (cMon.subSequence(0, 1).equals("0")) {
						Helper.toastShow("输入金额格式错误", PayMoney.this);
					} else {
						pUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYPOST&uid="
								+ uid + "&uname=" + uname + "&payid=" + payid
								+ "&paytype=" + paytype + "&money=" + cMon
								+ "&cardno=" + cNub + "&cardpwd=" + cNpa
								+ "&gameid="
								+ String.valueOf(VelvoVanGameSdk.gameId)
								+ "&serverid="
								+ String.valueOf(VelvoVanGameSdk.serId) + "&sign="
								+ sign + "&mid=" + VelvoVanGameSdk.IMEI
								+ "&extraInfo=" + VelvoVanGameSdk.eInfo
								+ "&gamerole=" + VelvoVanGameSdk.gRole
								+ "&rolelevel="
								+ String.valueOf(VelvoVanGameSdk.roleLevel)
								+ "&banktype=" + bankType + "&ua="
								+ URLEncoder.encode(UA) + "&identitytype="
								+ VelvoVanGameSdk.PHONE_TYPE + "&bindcard="
								+ firstType;
						Log.i(Tag, "提交快捷支付请求");
						unionTask = new UnionTask();
						unionTask.execute("");
					}
				} else {
					Toast.makeText(PayMoney.this, "金额不能为空!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		back_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line5.setVisibility(View.GONE);
				btn_line.setVisibility(View.VISIBLE);
			}
		});
		tijiao_btn = (Button) findViewById(Helper
				.getResId(PayMoney.this, "xdw_tijiao_btn"));
		// Nothing is sent yet: the typed number, password and amount are copied into the confirm
		// panel, and pay_btn reads them back from there.
		tijiao_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (e_cardNum.getText().toString().equals("")
						|| e_cardPass.getText().toString().equals("")
						|| e_payNum.getText().toString().equals("")) {
					Helper.toastShow("卡号，密码或金额不能为空", PayMoney.this);
				} else {
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.VISIBLE);
					scrollPullTop();
					pay_btn.setVisibility(View.VISIBLE);
					card_nu.setText(e_cardNum.getText());
					card_pa.setText(e_cardPass.getText());
					card_mo.setText(e_payNum.getText());
					pay_mes.setText("");

				}

			}
		});
		tijiao_btn1 = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_tijiao_btn1"));
		// Returns on an empty amount first so that subSequence(0, 1) below always has a character
		// to read.
		tijiao_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (e_payNum1.getText().toString().equals("")) {
					Helper.toastShow("金额不能为空", PayMoney.this);
					return;
				}
				if (e_payNum1.getText().toString().subSequence(0, 1)
						.equals("0")) {
					Helper.toastShow("输入金额格式错误", PayMoney.this);
				} else {

					line3.setVisibility(View.GONE);
					line4.setVisibility(View.VISIBLE);
					scrollPullTop();
					nocard_mo.setText(e_payNum1.getText());
					pay_mes.setText("");

				}

			}
		});
		cancle_btn = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_cancle_btn"));
		cancle_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line1.setVisibility(View.GONE);
				btn_line.setVisibility(View.VISIBLE);
				way_line.setVisibility(View.GONE);
			}
		});
		cancle_btn1 = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_cancle_btn1"));
		cancle_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line3.setVisibility(View.GONE);
				btn_line.setVisibility(View.VISIBLE);
				way_line.setVisibility(View.GONE);
			}
		});
		pay_btn = (Button) findViewById(Helper
				.getResId(PayMoney.this, "xdw_pay_btn"));
		// Reads the values back from the confirm panel, URL-encodes number and password, and
		// starts MyTask only when NetCheck reports a network.
		pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_mes.setText("");
				cNub = card_nu.getText().toString();
				cNub = URLEncoder.encode(cNub);
				cNpa = card_pa.getText().toString();
				cNpa = URLEncoder.encode(cNpa);
				cMon = card_mo.getText().toString();
				if (NetCheck.isNetworkAvailable(PayMoney.this)) {
					pUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYPOST&uid=" + uid
							+ "&uname=" + uname + "&payid=" + payid
							+ "&paytype=" + paytype + "&money=" + cMon
							+ "&cardno=" + cNub + "&cardpwd=" + cNpa
							+ "&gameid=" + String.valueOf(VelvoVanGameSdk.gameId)
							+ "&serverid="
							+ String.valueOf(VelvoVanGameSdk.serId) + "&sign="
							+ sign + "&mid=" + VelvoVanGameSdk.IMEI
							+ "&extraInfo=" + VelvoVanGameSdk.eInfo + "&gamerole="
							+ VelvoVanGameSdk.gRole + "&rolelevel="
							+ String.valueOf(VelvoVanGameSdk.roleLevel);
					Log.i(Tag, "提交卡类支付请求");
					myTask = new MyTask();
					myTask.execute("");
				} else {
					Helper.toastShow("没有网络连接", PayMoney.this);
				}

			}
		});
		pay_btn1 = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_pay_btn1"));
		// BaoTask runs only when MobileSecurePayHelper.detectMobile_sp returns true; otherwise the
		// click does nothing more.
		pay_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pay_mes.setText("");
				cMon = nocard_mo.getText().toString();
				if (NetCheck.isNetworkAvailable(PayMoney.this)) {
					pUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYPOST&uid=" + uid
							+ "&uname=" + uname + "&payid=" + payid
							+ "&paytype=" + paytype + "&money=" + cMon
							+ "&cardno=" + cNub + "&cardpwd=" + cNpa
							+ "&gameid=" + String.valueOf(VelvoVanGameSdk.gameId)
							+ "&serverid="
							+ String.valueOf(VelvoVanGameSdk.serId) + "&sign="
							+ sign + "&mid=" + VelvoVanGameSdk.IMEI
							+ "&extraInfo=" + VelvoVanGameSdk.eInfo + "&gamerole="
							+ VelvoVanGameSdk.gRole + "&rolelevel="
							+ String.valueOf(VelvoVanGameSdk.roleLevel);
					Log.i(Tag, "提交支付宝支付请求");
					MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
							PayMoney.this);
					boolean retValue = mspHelper.detectMobile_sp();
					if (retValue) {
						baoTask = new BaoTask();
						baoTask.execute("");
					}
				} else {
					Helper.toastShow("没有网络连接", PayMoney.this);
				}

			}
		});
		back_btn = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_back_btn"));
		// Before a final result, back returns to the card form. Afterwards it returns to the
		// channel grid and resets hasSu so the next card payment starts fresh.
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasSu == 0) {
					line2.setVisibility(View.GONE);
					line1.setVisibility(View.VISIBLE);
					scrollPullTop();
					pay_mes.setVisibility(View.GONE);
				}
				if (hasSu == 1) {
					line2.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
					btn_line.setVisibility(View.VISIBLE);
					pay_mes.setVisibility(View.GONE);
					hasSu = 0;
				}

			}
		});
		back_btn1 = (Button) findViewById(Helper.getResId(PayMoney.this,
				"xdw_back_btn1"));
		back_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line4.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
				scrollPullTop();
				pay_mes.setVisibility(View.GONE);
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hasSu = 0;
				finish();
			}
		});
		// The list request needs only the game id. CardTask's onPostExecute fills the grid and
		// closes the screen if the fetch returns nothing.
		wUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYLIST&gameid="
				+ String.valueOf(VelvoVanGameSdk.gameId);
		Log.i(Tag, "支付列表URL==" + wUrl);
		cardTask = new CardTask();
		cardTask.execute("");
		// -----Handler
		pHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Countdown tick from MyTask's timer thread; dialog_text_time is the label MyTask
				// looked up in its loading dialog.
				case 7: {
					int time = (Integer) msg.obj;
					String a = String.valueOf(time);
					dialog_text_time.setText(a);
				}
					break;
				// The result dialog is not cancelable, so the screen ends only when its OK button
				// is pressed.
				case 8: {
					String mes1 = (String) msg.obj;
					pay_mes.setVisibility(View.GONE);
					Dialog dolo = createDialog(mes1);
					dolo.show();
					dolo.setCancelable(false);
				}
					break;
				// Inline result on the confirm panel; after a final result pay_btn is hidden so
				// the same card cannot be resubmitted from it.
				case 9: {
					String mes0 = (String) msg.obj;
					pay_mes.setVisibility(View.VISIBLE);
					pay_mes.setText(mes0);

					if (hasSu == 1) {
						pay_btn.setVisibility(View.GONE);
					}
				}
					break;
				// Used after a bound-card payment that needs no SMS step. One thread waits
				// loadTime*1000/2 ms (loadTime 10 gives 5000 ms; 3 gives 1500) and then polls the
				// order status once.
				case 10: {
					final String oid = msg.getData().getString("orderid");
					payDialog = createDialog2("支付进行中，请耐心等候..");
					payDialog.show();
					payDialog.setCancelable(false);
					new Thread(new Runnable() {
						public void run() {
							try {
								Log.i(Tag, "==sleep====");
								Thread.sleep(loadTime * 1000 / 2);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							Log.i(Tag, "==wakeup====");
							cUrl = "http://sdk.gameplatform.example/wap/api/getpaymentstatus.ashx?orderid="
									+ oid;
							String xbody = JsonTool.getContent(cUrl);

							if (xbody != null) {
								try {
									Log.i(Tag, "查询结果back=" + xbody);
									JSONObject jo = new JSONObject(xbody)
											.getJSONObject("checkpay");

									if (jo.getString("type").equals("0")) {
										// Type "0" with an empty msg counts as success. Type "0"
										// with a msg shows that msg, and any other type shows the
										// msg followed by the order id; every case ends with code
										// 8.
										if (jo.getString("msg").equals("")
												|| jo.getString("msg") == null
												|| jo.getString("msg").length() == 0) {
											payDialog.cancel();
											Message msg = new Message();
											msg.what = 8;
											msg.obj = "支付成功. 订单号:" + oid;
											PayAct.pHandler.sendMessage(msg);
										} else {
											payDialog.cancel();
											Message msg = new Message();
											msg.what = 8;
											msg.obj = jo.getString("msg");
											PayAct.pHandler.sendMessage(msg);

										}

									} else {
										payDialog.cancel();
										Message msg = new Message();
										msg.what = 8;
										msg.obj = jo.getString("msg") + ",订单号:"
												+ oid;
										PayAct.pHandler.sendMessage(msg);

									}
								} catch (JSONException e) {
									payDialog.cancel();
									// Toasts must be shown from the main thread, hence
									// runOnUiThread from this worker thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PayMoney.this, "服务器数据错误!",
													Toast.LENGTH_SHORT).show();
										}
									});
								}

							} else {
								payDialog.cancel();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(PayMoney.this, "网络未连接!",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();

				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	private void scrollPullTop() {
		// The 100 ms delay lets the newly visible panel be laid out before scrolling; scrolling at
		// once would use the old content height.
		scroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				scroll.smoothScrollTo(0, 0);
			}
		}, 100);
	}

	// ----------------------------滑动列表-------------------------
	private PopupWindow popupWindow = null;
	private PopupWindow popupWindow2 = null;
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Any existing popup is dismissed and replaced, so the grid reflects the current li of the
	 * selected channel.
	 */
	protected void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			initPopupWindow();
		} else {
			initPopupWindow();
		}
	}

	protected void getPopupWindow2() {
		if (null != popupWindow2) {
			popupWindow2.dismiss();
			initPopupWindow2();
		} else {
			initPopupWindow2();
		}
	}

	private void initPopupWindow2() {
		View popupWindow_view = getLayoutInflater().inflate(
				Helper.getLayoutId(this, "xdw_pop_item2"), null, false);
		popupWindow_view.setBackgroundResource(Helper.getResDraw(this,
				"xdw_rounded_corners_view"));
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Sized from the display, e.g. 1080x1920 gives 648x640 pixels.
		popupWindow2 = new PopupWindow(popupWindow_view,
				(screenWidth * 3) / 5, screenHeight / 3, true);
		// A background drawable is set so that taking focus and touching outside dismiss the
		// popup.
		ColorDrawable dw = new ColorDrawable(0x0000);
		popupWindow2.setBackgroundDrawable(dw);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setFocusable(true);
		final ListView listView = (ListView) popupWindow_view
				.findViewById(Helper.getResId(this, "xdw_bang_poplist"));
		UnionCardAdapter uadapter = new UnionCardAdapter(this, cardList);
		listView.setAdapter(uadapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> value = (HashMap<String, String>) listView
						.getItemAtPosition(arg2);
				// Choosing a card makes it the bound-card selection: it updates the shown last
				// digits and name, turns the bound-card button on, and sets firstType to "1" and
				// bankType to its bindid.
				map = value;
				unioncard_num.setText("****" + value.get("cardlast").toString());
				unioncard_name.setText(value.get("cardname").toString());
				xycard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				cxcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_off"));
				bangcard_btn.setBackgroundResource(Helper.getResDraw(
						PayMoney.this, "xdw_btn_radio_on"));
				firstType = "1";
				bankType = map.get("bindid").toString();
				popupWindow2.dismiss();
			}
		});

	}

	private void initPopupWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				Helper.getLayoutId(this, "xdw_pop_item"), null, false);
		popupWindow_view.setBackgroundResource(Helper.getResDraw(this,
				"xdw_rounded_corners_view"));
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Half the screen width and a third of its height, e.g. 540x640 on a 1080x1920 display.
		popupWindow = new PopupWindow(popupWindow_view, screenWidth / 2,
				screenHeight / 3, true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		final GridView gridView = (GridView) popupWindow_view
				.findViewById(Helper.getResId(this, "xdw_grid_count"));
		// Maps each amount option's "cnm" into the xdw_cc text view of one grid cell.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, li,
				Helper.getLayoutId(this, "xdw_gird_item"),
				new String[] { "cnm" }, new int[] { Helper
						.getResId(this, "xdw_cc") });
		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> value = (HashMap<String, String>) gridView
						.getItemAtPosition(arg2);
				e_payNum.setText(value.get("cnm"));
				popupWindow.dismiss();
			}
		});
	}

	// -------------------------------------------------------------------
	/**
	 * 解析支付列表
	 */
	public List<HashMap<String, Object>> getPayList(String json, String key) {
		// Appends channels from list.<key> to the shared list and returns that same list. A JSON
		// or number error stops parsing there and keeps the channels already added. Bi_cate must
		// already be set because it is part of the pay_show text.
		try {
			JSONObject jobj = new JSONObject(json).getJSONObject("list");
			JSONArray array = jobj.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jl = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("pay_name", jl.getString("payName"));
				map.put("pay_id", jl.getString("payid"));
				map.put("pay_has", jl.getString("hasCard"));
				map.put("pay_type", jl.getString("paytype"));
				// Only the ULEAPPBI channel sets per and name_points. If sale is "10", per becomes
				// 10 and pay_show reads 1 yuan = 10 coins; a non-numeric sale throws and ends the
				// loop.
				if (jl.getString("paytype").equals("ULEAPPBI")) {
					String show = "1元="
							+ jl.getString("sale")
							+ jl.getString("payName")
							+ ",1"
							+ jl.getString("payName")
							+ "="
							+ jl.getString("sale_a")
							+ Bi_cate
							+ ",一般1-10分钟即可到账";
					map.put("pay_show", show);
					per = Integer.parseInt(jl.getString("sale"));
					name_points = jl.getString("payName");
				} else {
					String show = "1元=" + jl.getString("sale") + Bi_cate
							+ ",一般1-10分钟即可到账";
					map.put("pay_show", show);
				}
				// ChannelCaption arrives URL-encoded and is decoded into the HTML shown in
				// way_web.
				map.put("pay_catehelp",
						URLDecoder.decode(jl.getString("ChannelCaption")));
				// Each info entry becomes one amount option: Amount as cnm and IsDetail as denum,
				// where "1" marks the default amount.
				JSONArray a = jl.getJSONArray("info");
				List<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> mp;
				for (int j = 0; j < a.length(); j++) {
					JSONObject ml = a.getJSONObject(j);
					mp = new HashMap<String, String>();
					mp.put("cnm", ml.getString("Amount"));
					mp.put("denum", ml.getString("IsDetail"));
					mlist.add(mp);
				}
				map.put("cardzoo", mlist);
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析其他快捷支付方式
	 */
	public List<HashMap<String, Object>> getPayOtherList(String json) {
		// Reads list.paylist-other into the shared list. Its info entries are not kept as amount
		// options; they are scanned for the debit-card and credit-card labels, whose TypeID
		// becomes CCTYPE or XYTYPE.
		HashMap<String, Object> map;
		try {
			JSONArray array = new JSONObject(json).getJSONObject("list")
					.getJSONArray("paylist-other");
			for (int i = 0; i < array.length(); i++) {
				map = new HashMap<String, Object>();
				JSONObject j = array.getJSONObject(i);
				map.put("pay_name", j.getString("payName"));
				map.put("pay_id", j.getString("payid"));
				map.put("pay_has", j.getString("hasCard"));
				map.put("pay_type", j.getString("paytype"));
				String show = "1元=" + j.getString("sale") + Bi_cate + ",一般1-10分钟即可到账";
				map.put("pay_show", show);
				map.put("pay_catehelp",
						URLDecoder.decode(j.getString("ChannelCaption")));
				JSONArray array1 = j.getJSONArray("info");
				for (int x = 0; x < array1.length(); x++) {
					JSONObject m = array1.getJSONObject(x);
					if (m.getString("Amount").equals("储蓄卡")) {
						CCTYPE = m.getString("TypeID"); // 储蓄卡类型
						// A new card defaults to debit until the user picks another option.
						bankType = CCTYPE;
					}
					if (m.getString("Amount").equals("信用卡")) {
						XYTYPE = m.getString("TypeID");// 信用卡类型
					}

				}
				list.add(map);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Result dialog whose OK both dismisses it and finishes the activity, so every code-8 result
	 * ends the screen.
	 */
	public Dialog createDialog(String mes) {
		final MyDialog doo = new MyDialog(this);
		doo.setContentView(Helper.getLayoutId(this, "xdw_mydialog"));
		TextView text = (TextView) doo.findViewById(Helper.getResId(this,
				"xdw_dialog_text"));
		Button btn_ok = (Button) doo.findViewById(Helper.getResId(this,
				"xdw_all_ok"));
		text.setText(mes);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doo.dismiss();
				finish();
			}
		});
		return doo;
	}

	/**
	 * Waiting dialog with its cancel button hidden; callers make it non-cancelable, so only code
	 * closes it.
	 */
	public Dialog createDialog2(String mes) {
		final MyDialog doo = new MyDialog(this);
		doo.setContentView(Helper.getLayoutId(this, "xdw_mylogindialog"));
		TextView text = (TextView) doo.findViewById(Helper.getResId(this,
				"xdw_logindialog_text"));
		Button btn_cancel = (Button) doo.findViewById(Helper.getResId(this,
				"xdw_all_cancel"));
		btn_cancel.setVisibility(View.GONE);
		text.setText(mes);
		return doo;
	}

	// --------------CardTask-----------------
	private class CardTask extends AsyncTask<String, Integer, String> {
		/**
		 * doInBackground stores the reply here, and onPostExecute reads this field; result holds
		 * the same value.
		 */
		String body;

		@Override
		protected void onPostExecute(String result) {
			// Order matters: times and gamebi are read before getPayList, because the parsers
			// build pay_show from Bi_cate. The three arrays are then appended to list in a fixed
			// order.
			if (body != null) {
				try {
					Log.i(Tag, body);
					JSONObject jobj = new JSONObject(body)
							.getJSONObject("list");
					// 支付帮助
					content = jobj.getString("gamehelp");
					content = URLDecoder.decode(content);
					Log.i(Tag, "contetfffff==" + content);
					web.loadData(content, "text/html; charset=UTF-8", null);
					loadTime = jobj.getInt("times");
					Bi_cate = jobj.getString("gamebi");
					seivice_mes_card.setText("客服电话:"
							+ VelvoVanGameSdk.SER_PHONE + "     客服qq:"
							+ VelvoVanGameSdk.SER_QQ);
					seivice_mes_nocard.setText("客服电话:"
							+ VelvoVanGameSdk.SER_PHONE + "     客服qq:"
							+ VelvoVanGameSdk.SER_QQ);
					getPayList(body, "paylist");
					getPayList(body, "paylist-other-1");
					getPayOtherList(body);
					adapter = new PayWayAdapter(PayMoney.this, list);
					listview.setAdapter(adapter);
					// A JSON error keeps the screen open with an empty grid, while a failed fetch
					// closes it after a toast.
					dialog.dismiss();
				} catch (JSONException e) {
					Log.i(Tag, "服务器数据错误");
					dialog.dismiss();
					e.printStackTrace();
				}
			} else {

				dialog.dismiss();
				Helper.toastShow("支付列表请求错误，请重试！", PayMoney.this);
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown before setContentView because AlertDialog builds its window
			// content on show; the custom layout then replaces it.
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... arg0) {
			body = JsonTool.getContent(wUrl);
			return body;
		}
	}

	// ---------------MyTask-----------------

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Submits a card payment and, when an order is created, polls its status once after
		 * loadTime seconds.
		 */
		String body;
		String pay_mes_type;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {

				try {
					JSONObject jobj = new JSONObject(body).getJSONObject("pay");
					pay_mes_type = jobj.getString("type");
					// Type "0" means the server refused the card; its msg is shown inline and no
					// order is polled.
					if (pay_mes_type.equals("0")) {
						Message msg = new Message();
						msg.what = 9;
						msg.obj = jobj.getString("msg");
						PayAct.pHandler.sendMessage(msg);
						dialog.dismiss();
					} else {
						// 订单生成
						ord = jobj.getString("orderid");
						// A plain thread is used because the wait and the status request must not
						// block the main thread. For example, loadTime 10 waits 10 s, about when
						// the countdown reaches 4.
						new Thread(new Runnable() {
							public void run() {
								try {
									Log.i(Tag, "==sleep====");
									Thread.sleep(loadTime * 1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								Log.i(Tag, "==wakeup====");
								cUrl = "http://sdk.gameplatform.example/wap/api/getpaymentstatus.ashx?orderid="
										+ ord;
								String xbody = JsonTool.getContent(cUrl);

								if (xbody != null) {
									try {
										JSONObject jo = new JSONObject(xbody)
												.getJSONObject("checkpay");
										if (jo.getString("type").equals("0")) {
											if (jo.getString("msg").equals("")
													|| jo.getString("msg") == null
													|| jo.getString("msg")
															.length() == 0) {
												// hasSu is set before the message is posted so that
												// back_btn and code 9 already see the final state.
												hasSu = 1;
												Message msg = new Message();
												msg.what = 8;
												msg.obj = "支付成功. 订单号:" + ord;
												PayAct.pHandler.sendMessage(msg);
												dialog.dismiss();
											} else {
												Message msg = new Message();
												msg.what = 9;
												msg.obj = jo.getString("msg");
												PayAct.pHandler.sendMessage(msg);
												dialog.dismiss();
											}

										} else {
											hasSu = 1;
											Message msg = new Message();
											msg.what = 8;
											msg.obj = jo.getString("msg")
													+ ". 订单号：" + ord;
											PayAct.pHandler.sendMessage(msg);
											dialog.dismiss();
										}

									} catch (JSONException e) {
										e.printStackTrace();
										Message msg = new Message();
										msg.what = 9;
										msg.obj = "服务器数据错误!";
										PayAct.pHandler.sendMessage(msg);
										dialog.dismiss();
									}

								} else {
									Message msg = new Message();
									msg.what = 9;
									msg.obj = "请检测网络连接!";
									PayAct.pHandler.sendMessage(msg);
									dialog.dismiss();
								}
							}
						}).start();

					}
					Log.i(Tag, body);
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					Helper.toastShow("服务器数据错误", PayMoney.this);
				}

			} else {
				dialog.dismiss();
				Helper.toastShow("服务器繁忙，请重新提交!", PayMoney.this);
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
			dialog_text.setVisibility(View.VISIBLE);
			dialog_text_time = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_time"));
			dialog_text_time.setVisibility(View.VISIBLE);
			// Posts loadTime+5 ticks one second apart, counting loadTime+4 down to 0; e.g.
			// loadTime 10 shows 14 to 0 over about 15 seconds.
			new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i <= loadTime + 4; i++) {
						Message mes = new Message();
						mes.what = 7;
						mes.obj = (loadTime + 4 - i);
						pHandler.sendMessage(mes);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			}).start();
		}

		@Override
		protected String doInBackground(String... arg0) {
			body = JsonTool.getContent(pUrl);
			// The reply is kept in body and onPostExecute reads it from there, so the null return
			// value goes unused.
			return null;
		}
	}

	// --------------BcardTask-----------------
	private class BcardTask extends AsyncTask<String, Integer, String> {
		/**
		 * Loads the user's bound cards and opens the quick-pay panel, preselecting the first card
		 * or, when there is none, a new debit card.
		 */
		String body;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				try {
					// Cleared first so that picking the channel again does not duplicate cards.
					if (cardList.size() > 0) {
						cardList.clear();
					}

					Log.i(Tag, "请求绑卡列表back=" + body);
					JSONArray array = new JSONObject(body)
							.getJSONArray("cardlist");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject j = array.getJSONObject(i);
						map.put("bindid", j.getString("bindid"));
						map.put("cardlast", j.getString("card_last"));
						map.put("cardtop", j.getString("card_top"));
						map.put("cardname", j.getString("card_name"));
						map.put("phone", j.getString("phone"));
						cardList.add(map);
					}
					// With bound cards, the first one is selected and the more link appears only
					// when there are two or more.
					if (cardList.size() > 0) {
						line5.setVisibility(View.VISIBLE);
						e_payNum2.setText("50");
						map = new HashMap<String, String>();
						map = cardList.get(0);
						if (cardList.size() > 1) {
							unioncard_more.setVisibility(View.VISIBLE);
						}
						unioncard_num.setText("****" + map.get("cardlast").toString());
						unioncard_name.setText(map.get("cardname"));
						// 算出有绑定时银行卡
						bangcard_line.setVisibility(View.VISIBLE);
						cxcard_btn.setBackgroundResource(Helper.getResDraw(
								PayMoney.this, "xdw_btn_radio_off"));
						xycard_btn.setBackgroundResource(Helper.getResDraw(
								PayMoney.this, "xdw_btn_radio_off"));
						bangcard_btn.setBackgroundResource(Helper.getResDraw(
								PayMoney.this, "xdw_btn_radio_on"));
						bankType = map.get("bindid");
						firstType = "1";
						dialog.dismiss();
					} else {
						// With no bound cards the bound-card row is hidden and debit is
						// preselected, so bankType and firstType stay consistent with what is
						// shown.
						line5.setVisibility(View.VISIBLE);
						e_payNum2.setText("50");
						bangcard_line.setVisibility(View.GONE);// 无绑定卡隐藏绑定条
						cxcard_btn.setBackgroundResource(Helper.getResDraw(
								PayMoney.this, "xdw_btn_radio_on"));
						xycard_btn.setBackgroundResource(Helper.getResDraw(
								PayMoney.this, "xdw_btn_radio_off"));
						bankType = CCTYPE;
						firstType = "0";
						dialog.dismiss();
					}

				} catch (JSONException e) {
					dialog.dismiss();
					Toast
							.makeText(PayMoney.this, "服务器数据错误!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				dialog.dismiss();
				Toast.makeText(PayMoney.this, "网络连接失败!", Toast.LENGTH_SHORT)
						.show();

			}

		}

		@Override
		protected void onPreExecute() {

			// Built here from the stored uid because onPreExecute runs on the main thread before
			// doInBackground reads it.
			bangUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND&uid="
					+ sharedPreferences.getString("uid", null);
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... arg0) {
			body = JsonTool.getContent(bangUrl);
			return body;
		}
	}

	// ---------------UnionTask-----------------

	private class UnionTask extends AsyncTask<String, Integer, String> {
		String body;

		/**
		 * Submits quick pay and reads the reply in the format that matches firstType.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				dialog.dismiss();
				Log.i(Tag, "提交快捷支付请求back=" + body);
				try {
					// New card: type "1" carries a post URL that PayUnion opens with a debit or
					// credit title, and this screen finishes.
					if (firstType.equals("0")) {
						JSONObject jobj = new JSONObject(body)
								.getJSONObject("pay");
						if (jobj.getString("type").equals("1")) {
							String posturl = jobj.getString("yeepay_posturl");
							Intent intent = new Intent();
							intent.putExtra("url", posturl);
							if (bankType.equals(CCTYPE)) {
								intent.putExtra("title", "储蓄卡支付");
							} else {
								intent.putExtra("title", "信用卡支付");

							}
							intent.setClass(PayMoney.this, PayUnion.class);
							startActivity(intent);
							finish();
						} else {
							Helper.toastShow(jobj.getString("msg"),
									PayMoney.this);
						}

					} else {
						// Bound card: smsconfirm "1" opens PayShow with the order, phone, card
						// name and loadTime, and this screen stays open. Otherwise code 10 polls
						// the status here.
						JSONObject m = new JSONObject(body)
								.getJSONObject("pay");
						if (m.getString("type").equals("1")) {
							if (m.getString("smsconfirm").equals("1")) {
								String orderid = m.getString("orderid");
								Intent intent = new Intent();
								intent.putExtra("orderid", orderid);
								intent.putExtra("phone", map.get("phone"));
								intent.putExtra("cardname",
										map.get("cardname"));
								intent.putExtra("loadtime", loadTime);
								intent.setClass(PayMoney.this, PayShow.class);
								startActivity(intent);

							} else {
								String orderid = m.getString("orderid");
								Message message = new Message();
								message.what = 10;
								Bundle bundle = new Bundle();
								bundle.putString("orderid", orderid);
								message.setData(bundle);
								pHandler.sendMessage(message);
							}
						} else {
							Helper.toastShow(m.getString("msg"), PayMoney.this);
						}

					}
				} catch (JSONException e) {
					dialog.dismiss();
					Helper.toastShow("服务器数据错误！", PayMoney.this);
				}
			} else {
				dialog.dismiss();
				Helper.toastShow("提交请求失败，请 稍后再试！", PayMoney.this);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... params) {
			body = JsonTool.getContent(pUrl);
			return body;
		}
	}

	/**
	 * Gets Alipay order data from the server and hands it to AlixPay.
	 */
	private class BaoTask extends AsyncTask<String, Integer, String> {
		String body;
		String pay_mes_type;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {

				try {
					dialog.dismiss();
					JSONObject jobj = new JSONObject(body)
							.getJSONObject("pay");
					pay_mes_type = jobj.getString("type");
					if (pay_mes_type.equals("0")) {
						Toast.makeText(PayMoney.this, jobj.getString("msg"),
								Toast.LENGTH_SHORT).show();
					} else {
						// If alipay_sign has several entries, the last one's content and signature
						// are used; the content arrives URL-encoded.
						ord = jobj.getString("orderid");
						JSONArray array = jobj.getJSONArray("alipay_sign");
						for (int j = 0; j < array.length(); j++) {
							JSONObject ml = array.getJSONObject(j);
							ordinfo = ml.getString("alipaycontent");
							ordinfo = URLDecoder.decode(ordinfo);
							strsign = ml.getString("alipysign");
						}
						// AlixPay receives the order id, decoded order text and signature; nothing
						// here waits for or reads its result.
						AlixPay topay = new AlixPay(PayMoney.this, ord,
								ordinfo, strsign);
						topay.pay();

					}
				} catch (JSONException e) {
					dialog.dismiss();
					Helper.toastShow("服务器数据错误", PayMoney.this);
				}

			} else {
				dialog.dismiss();
				Helper.toastShow("提交请求失败，请 稍后再试！", PayMoney.this);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... params) {
			body = JsonTool.getContent(pUrl);
			return body;
		}
	}

	// ---------平台币
	private class UleTask extends AsyncTask<String, Integer, String> {
		/**
		 * Fetches the coin balance and then shows the coin panel.
		 */
		String body;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				dialog_other.dismiss();
				try {
					JSONObject js = new JSONObject(body).getJSONObject("info");
					// points is set before the amount field is filled, so a submit right after the
					// panel opens has a balance to compare.
					points = js.getString("usermoney");
					text_points
							.setText(String.valueOf(points) + " " + name_points);
					Log.i(Tag, "logind...");
					Log.i(Tag, "over logind...");
					// Setting the default amount fires the text watcher, which computes all before
					// the user touches the field.
					e_payNum3.setText(dNum);
					line6.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					Toast.makeText(PayMoney.this, "服务器数据错误!", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				dialog_other.dismiss();
				Helper.toastShow("提交请求失败，请 稍后再试！", PayMoney.this);
			}
		}

		@Override
		protected void onPreExecute() {
			uleUrl = "http://sdk.gameplatform.example/wap/api/game.ashx?t=USER-MONEY&userid=" + uid;
			dialog_other = new AlertDialog.Builder(PayMoney.this).create();
			dialog_other.show();
			dialog_other.setCancelable(false);
			dialog_other.setCanceledOnTouchOutside(false);
			dialog_other.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... arg0) {
			body = JsonTool.getContent(uleUrl);
			return body;
		}
	}

	/**
	 * Sends the coin payment; a type other than "0" is treated as final success at once, with the
	 * order id shown in a code-8 dialog.
	 */
	private class PayUleTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				Log.i(Tag, "u body==" + body);
				try {
					JSONObject jobj = new JSONObject(body)
							.getJSONObject("pay");
					// Type "0" shows the server's msg inline and leaves the panel open for another
					// try.
					if (jobj.getString("type").equals("0")) {
						Message msg = new Message();
						msg.what = 9;
						msg.obj = jobj.getString("msg");
						PayAct.pHandler.sendMessage(msg);
						dialog.dismiss();
					} else {
						ord = jobj.getString("orderid");
						Message msg = new Message();
						msg.what = 8;
						msg.obj = "支付成功, 订单号：" + ord;
						PayAct.pHandler.sendMessage(msg);
						dialog.dismiss();

					}

				} catch (JSONException e) {
					dialog.dismiss();
					Toast.makeText(PayMoney.this, "服务器数据错误!", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				dialog.dismiss();
				Toast.makeText(PayMoney.this, "请检测网络是否连接",
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new AlertDialog.Builder(PayMoney.this).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayMoney.this,
					"xdw_loading_process_dialog_anim"));
			dialog_text = (TextView) dialog.findViewById(Helper.getResId(
					PayMoney.this, "xdw_loading_mes"));
		}

		@Override
		protected String doInBackground(String... arg0) {
			body = JsonTool.getContent(payUleUrl);
			return body;
		}
	}
}
