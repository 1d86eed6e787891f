/*
 * Builds the monthly sign-in screen: a 42-cell calendar grid marked from a day bitmask held by the
 * podium handler, plus the tiered sign-in awards with a claim button. init allocates the labels
 * and icons, builds the UI-editor layout whose widget callbacks fill those arrays, then either
 * requests the sign record or flags the cached one as ready. update polls the handler's flags and
 * rebuilds the screen with initDate followed by initAward, since the award button state reads
 * day_now and signCount set by initDate. Taps arrive through eventCallback and lead to sign or
 * re-sign, award claim, tab switch or item detail.
 */
package xyj.game.square.sign;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.Calendar;
import java.util.Date;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.data.sign.SignAward;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.popbox.SeeItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class SignView extends Activity implements IEventCallback, IUIWidgetInit {

	// 签到类型
	public static final byte SIGN = 0;
	public static final byte RESIGN = 1;

	/**
	 * Either SIGN or RESIGN; written only by setSignOrResign and read by signOrResign to decide
	 * whether a confirmation box comes first.
	 */
	private byte type;//签到类型

	/**
	 * Localized suffixes that initDate joins between the numbers of the header date.
	 */
	private String YEAR, MONTH, DAY;
	private String[] dayOfWeek;

	private TextLable tlDate;
	private Sprite spSign, spResign;
	private TextLable tlSignCount;
	private TextLable tlResignTip;
	/**
	 * spSigns, spBgs, spTodays and tlDays each hold 42 entries, one per cell of a 6-row by
	 * 7-column grid; a day d of the current month sits at cell preDays + d - 1.
	 */
	private Sprite[] spSigns;
	private Sprite[] spBgs;
	private Sprite[] spTodays;
	private TextLable[] tlDays;
	private TextLable[] tlGot;
	/**
	 * Four award slots: slot 0 shows the first-sign award, slots 1 to 3 show up to three items of
	 * the selected tier; each row of tlItemValue holds the name, count and level labels of one
	 * slot.
	 */
	private ButtonSprite[] bsItemValue;
	private ItemIcon itemIcons[];
	private TextLable[][] tlItemValue;
	private ButtonLayer buttonLayerItemValue;
	/**
	 * One editor key per award tab; tab i shows signAwardList entry i + 1, because entry 0 is the
	 * first-sign award.
	 */
	private short[][] signTypeUEKeys = { { 14 }, { 15 }, { 16 }, { 17 }, { 18 } };
	private TabLayer tabSignTypeLayer;
	private ButtonSprite bsSign;
	private ButtonSprite bsGetAward;
	private Sprite spGetAward;
	private UIEditor ue;
	private MessageBox mb;
	private TextLable[] tlSignDays;

	/**
	 * Last tab chosen (never -1); showItemValue uses it to find which tier the tapped slot belongs
	 * to.
	 */
	private int tabIndex;
	/**
	 * Day of month of the server date; it is also the bit position of today in
	 * podiumHandler.signRecord.
	 */
	private int day_now;
	/**
	 * Count of days 1 to month length whose bit is set in signRecord, recomputed on every
	 * initDate.
	 */
	private int signCount;
	private SignRes signRes;
	private PodiumHandler podiumHandler;

	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		// The activity is built inside the loading wrapper, which polls loading() for progress
		// while load() constructs and initializes the view.
		return LoadActivity.create(new ILoading() {
			SignView sv = null;

			@Override
			public Activity load() {
				sv = new SignView();
				sv.init();
				return sv;
			}

			@Override
			public float loading() {
				return sv.getLoadProgress();
			}
		});
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled; a non-negative value is a widget key or button index, a
		// negative one is a message box answer.
		if (result.event != 0) {
			return;
		}
		if (result.value > -1) {
			if (source == ue) {
				switch (result.value) {
				// Keys 19, 21 and 22 match the sign button and claim button captured in
				// UIWidgetInit and the back control.
				case 19:
					signOrResign(false);
					break;
				case 21:
					reqAward();
					break;
				case 22:
					back();
					break;
				}
			} else if (source == tabSignTypeLayer) {
				showAwardByIndex(result.value);
			} else if (source == buttonLayerItemValue) {
				showItemValue(result.value);
			}
		} else {
			if (source == mb) {
				if (mb == null) {
					return;
				}
				// -1 is taken as confirmation of the re-sign query; signOrResign(true) then sends
				// the request without asking again.
				if (result.value == -1) {
					signOrResign(true);
				}
			}
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Called once per editor widget; the key picks what is built on it, and several cases
		// write into arrays that init allocates before the editor is created.
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0:
			BoxesLable biBoxesLable = BoxesLable.create(signRes.imgBox01, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(biBoxesLable);
			break;
		case 1:
			BoxesLable biBoxesLableSign = BoxesLable.create(signRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(biBoxesLableSign);
			break;
		case 2:
			BarLable barLable = BarLable.create(signRes.imgBoxBar01, rect.w);
			widget.layer.addChild(barLable);
			break;
		case 3:
			tlSignCount = TextLable.create("0", GFont.create(25, 0xF1E199));
			tlSignCount.setBold(true);
			tlSignCount.setPosition(rect.w / 2, rect.h / 2);
			tlSignCount.setAnchor(96);
			widget.layer.addChild(tlSignCount);
			break;
		case 4:
			BoxesLable biBoxesLableSignAward = BoxesLable.create(signRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(biBoxesLableSignAward);
			break;
		case 10:
			tlDate = TextLable.create("", GFont.create(25, 0x663333));
			tlDate.setBold(true);
			tlDate.setPosition(20, 10);
			tlDate.setStroke(false);
			tlDate.setAnchor(10);
			widget.layer.addChild(tlDate);
			break;
		case 6:
			BoxesLable boxesLable = BoxesLable.create(signRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 7:
			BoxesLable boxDate = BoxesLable.create(signRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxDate);
			break;
		case 19:
			bsSign = (ButtonSprite) widget.layer;
			break;
		case 21:
			bsGetAward = (ButtonSprite) widget.layer;
			bsGetAward.setVisible(false);
			break;
		case 26:
			spSign = (Sprite) widget.layer;
			break;
		case 27:
			spResign = (Sprite) widget.layer;
			break;
		case 28:
			// The "got" label is centered on the claim widget so it can replace the button in the
			// same place once the award is claimed.
			tlGot[0].setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			spGetAward = (Sprite) widget.layer;
			spGetAward.setVisible(false);
			break;
		case 30:
			// Slots 30 to 33 each receive their icon and three labels as children, so the whole
			// slot moves and taps as one button.
			bsItemValue[0] = (ButtonSprite) widget.layer;
			bsItemValue[0].addChild(itemIcons[0]);
			bsItemValue[0].addChild(tlItemValue[0][0]);
			bsItemValue[0].addChild(tlItemValue[0][1]);
			bsItemValue[0].addChild(tlItemValue[0][2]);
			break;
		case 31:
			bsItemValue[1] = (ButtonSprite) widget.layer;
			bsItemValue[1].addChild(itemIcons[1]);
			bsItemValue[1].addChild(tlItemValue[1][0]);
			bsItemValue[1].addChild(tlItemValue[1][1]);
			bsItemValue[1].addChild(tlItemValue[1][2]);
			break;
		case 32:
			bsItemValue[2] = (ButtonSprite) widget.layer;
			bsItemValue[2].addChild(itemIcons[2]);
			bsItemValue[2].addChild(tlItemValue[2][0]);
			bsItemValue[2].addChild(tlItemValue[2][1]);
			bsItemValue[2].addChild(tlItemValue[2][2]);
			break;
		case 33:
			bsItemValue[3] = (ButtonSprite) widget.layer;
			bsItemValue[3].addChild(itemIcons[3]);
			bsItemValue[3].addChild(tlItemValue[3][0]);
			bsItemValue[3].addChild(tlItemValue[3][1]);
			bsItemValue[3].addChild(tlItemValue[3][2]);
			break;
		// 日期格子背景 (6行7列)
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
			// Keys 35 to 76 map to cells 0 to 41; for example key 44 is cell 9, the third column
			// of the second row, and its day label is centered on that cell's rect.
			spBgs[widget.key - 35] = (Sprite) widget.layer;
			spBgs[widget.key - 35].setVisible(false);
			tlDays[widget.key - 35].setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			break;
		// 当天标记
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
			// Keys 77 to 118 map to cells 0 to 41 and hold the today marker of each cell, hidden
			// until initDate picks today's cell.
			spTodays[widget.key - 77] = (Sprite) widget.layer;
			spTodays[widget.key - 77].setVisible(false);
			break;
		// 已签到标记
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 137:
		case 138:
		case 139:
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
			// Keys 119 to 160 map to cells 0 to 41 and hold the signed-day marker shown for every
			// set bit in signRecord.
			spSigns[widget.key - 119] = (Sprite) widget.layer;
			spSigns[widget.key - 119].setVisible(false);
			break;
		case 161:
			// Keys 161 to 165 are the day-count labels of the five tabs, centered 2 pixels right
			// and below their widget's center.
			tlSignDays[0] = (TextLable) widget.layer;
			tlSignDays[0].setStroke(false);
			tlSignDays[0].setAnchor(96);
			tlSignDays[0].setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h / 2 + 2);
			break;
		case 162:
			tlSignDays[1] = (TextLable) widget.layer;
			tlSignDays[1].setStroke(false);
			tlSignDays[1].setAnchor(96);
			tlSignDays[1].setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h / 2 + 2);
			break;
		case 163:
			tlSignDays[2] = (TextLable) widget.layer;
			tlSignDays[2].setStroke(false);
			tlSignDays[2].setAnchor(96);
			tlSignDays[2].setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h / 2 + 2);
			break;
		case 164:
			tlSignDays[3] = (TextLable) widget.layer;
			tlSignDays[3].setStroke(false);
			tlSignDays[3].setAnchor(96);
			tlSignDays[3].setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h / 2 + 2);
			break;
		case 165:
			tlSignDays[4] = (TextLable) widget.layer;
			tlSignDays[4].setStroke(false);
			tlSignDays[4].setAnchor(96);
			tlSignDays[4].setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h / 2 + 2);
			break;
		case 166:
			tlResignTip = (TextLable) widget.layer;
			break;
		}
	}

	@Override
	public void init() {
		super.init();
		podiumHandler = HandlerManage.getPodiumHandler();
		signRes = new SignRes(loaderManager);
		// These arrays must exist before UIEditor.create below, because the widget cases store
		// into them and position the day labels.
		spBgs = new Sprite[42];
		spSigns = new Sprite[42];
		spTodays = new Sprite[42];
		tlDays = new TextLable[42];
		tlSignDays = new TextLable[5];
		for (int i = 0; i < tlDays.length; i++) {
			tlDays[i] = TextLable.create("");
			tlDays[i].setTextSize(25);
			tlDays[i].setBold(true);
			tlDays[i].setAnchor(96);
		}
		YEAR = Strings.getString(R.string.sign_year);
		MONTH = Strings.getString(R.string.sign_month);
		DAY = Strings.getString(R.string.sign_day);
		dayOfWeek = Strings.getStringArray(R.array.sign_day_of_week);

		tlGot = new TextLable[2];
		tlGot[0] = TextLable.create(Strings.getString(R.string.sign_got), GFont.create(26, 0xffff33));
		tlGot[0].setBold(true);
		tlGot[0].setAnchor(96);
		tlGot[0].setVisible(false);
		bsItemValue = new ButtonSprite[4];
		itemIcons = new ItemIcon[4];
		for (int i = 0; i < itemIcons.length; i++) {
			itemIcons[i] = ItemIcon.create(null);
			itemIcons[i].setHasBackground(false);
			itemIcons[i].setPosition(38, 43);
			itemIcons[i].setShowNum(false);
		}
		tlItemValue = new TextLable[4][3];
		for (int i = 0; i < tlItemValue.length; i++) {
			for (int j = 0; j < tlItemValue[i].length; j++) {
				tlItemValue[i][j] = TextLable.create("", GFont.create(22, 0x64260a));
				tlItemValue[i][j].setBold(true);

			}
			tlItemValue[i][0].setAnchor(40);
			tlItemValue[i][0].setPosition(75, 22);
			tlItemValue[i][1].setAnchor(96);
			tlItemValue[i][1].setPosition(90, 65);
			tlItemValue[i][1].setTextColor(0xbe9a53);
			tlItemValue[i][2].setAnchor(48);
			tlItemValue[i][2].setPosition(195, 65);
			tlItemValue[i][2].setTextColor(0x46260a);
			tlItemValue[i][2].setStroke(false);
		}
		// The editor receives this as widget initializer and event callback; it is then centered
		// in the activity's size.
		ue = UIEditor.create(signRes.UEPacker, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height / 2.0F - ue.getSize().height / 2.0F);
		addChild(ue);
		for (int i = 0; i < tlDays.length; i++) {
			tlDays[i].setStroke(false);
			ue.addChild(tlDays[i]);
		}
		tabSignTypeLayer = ue.getTabLayer(signTypeUEKeys, this);
		ue.addChild(tabSignTypeLayer);

		// The four slot widgets are taken out of the editor and regrouped into one ButtonLayer,
		// each flagged with its slot number 0 to 3, which is the index showItemValue receives.
		ue.removeWidget(30);
		ue.removeWidget(31);
		ue.removeWidget(32);
		ue.removeWidget(33);
		buttonLayerItemValue = ButtonLayer.create(this);
		for (int i = 0; i < bsItemValue.length; i++) {
			bsItemValue[i].setFlag(i);
			buttonLayerItemValue.addButton(bsItemValue[i]);
		}
		ue.addChild(buttonLayerItemValue);
		ue.addChild(tlGot[0]);
		// The five tab day labels are removed from the editor and added back as direct children
		// after the tab layer and item buttons.
		ue.removeWidget(161);
		ue.removeWidget(162);
		ue.removeWidget(163);
		ue.removeWidget(164);
		ue.removeWidget(165);
		for (int i = 0; i < tlSignDays.length; i++) {
			ue.addChild(tlSignDays[i]);
		}
		// Relies on spSign, spResign and tlResignTip having been captured by widget keys 26, 27
		// and 166.
		setSignOrResign(SIGN);
		// Without an award list the record is requested and the screen waits; otherwise the cached
		// data is reused by setting signRecordEnable so the next update builds the grid and
		// awards.
		if (podiumHandler.signAwardList == null) {
			podiumHandler.reqSignRecord();
			return;
		}
		podiumHandler.signRecordEnable = true;
	}

	/** 根据领取状态和当天签到情况设置首项奖励的领奖按钮 */
	private void setAwardButtonState(int index, SignAward award) {
		// Only the first-sign award (index 0) owns the claim button; for tier tabs nothing changes
		// here.
		switch (index) {
		case 0://-1
			if (award.isGot) {//奖励已领取
				bsGetAward.setVisible(false);
				spGetAward.setVisible(false);
				tlGot[0].setVisible(true);
			} else {//奖励未领取
				// An unclaimed award is shown greyed unless today's bit is set; reqAward ignores
				// taps on a greyed button.
				if (((podiumHandler.signRecord >> day_now) & 1) == 1) {//当天签到
					tlGot[0].setVisible(false);
					bsGetAward.setGray(false);
					spGetAward.setGray(false);
					bsGetAward.setVisible(true);
					spGetAward.setVisible(true);
				} else {//当天没签到
					tlGot[0].setVisible(false);
					bsGetAward.setGray(true);
					spGetAward.setGray(true);
					bsGetAward.setVisible(true);
					spGetAward.setVisible(true);
				}
			}
			break;
		default:

			break;
		}
	}

	/** 显示当前月的日期情况 */
	private void initDate() {
		// Every cell is hidden first so that cells left over from a longer previous month do not
		// stay visible.
		for (int i = 0; i < spTodays.length; i++) {
			spBgs[i].setVisible(false);
			spTodays[i].setVisible(false);
			spSigns[i].setVisible(false);
		}

		Calendar c = Calendar.getInstance();
		// signDate is in seconds and Date expects milliseconds, hence the factor of 1000.
		c.setTime(new Date(podiumHandler.signDate * 1000l));

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		day_now = c.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so day_week is 0 for Sunday up to 6, and indexes
		// dayOfWeek for the header.
		int day_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		int day_mount = accountDays(year, month);

		c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当月第一天
		int preDays = c.get(Calendar.DAY_OF_WEEK) - 1;//获取1号是星期几
		// A month starting on Sunday gets 7 leading cells rather than 0, so the first row always
		// shows some days of the previous month.
		if (preDays == 0) {
			preDays = 7;
		}
		// Leading cells are filled backwards from the previous month's last day; for a month
		// starting on Wednesday preDays is 3 and, after a 31-day month, cells 0 to 2 read 29, 30
		// and 31. accountDays wraps month 0 to December of the previous year.
		int lastMounthTotalDays = accountDays(year, month - 1);
		int index = preDays;
		while (index > 0) {
			tlDays[index - 1].setText(String.valueOf(lastMounthTotalDays));
			setTextColor(tlDays[index - 1], index - 1, true);
			index--;
			lastMounthTotalDays--;
		}

		/** 显示签到日期 */
		signCount = 0;
		for (int i = 0; i < day_mount; i++) {
			tlDays[preDays + i].setText(String.valueOf(i + 1));
			setTextColor(tlDays[preDays + i], preDays + i, false);
			spBgs[preDays + i].setVisible(true);

			// Today's mode: on day 1 with today's bit set, or later with today and yesterday both
			// set, the sign button is greyed in SIGN mode; with today set but yesterday not, the
			// view switches to RESIGN; with today unset the mode is left as it was.
			if (i + 1 == day_now) {
				spTodays[preDays + i].setVisible(true);
				if (day_now == 1) {
					if (((podiumHandler.signRecord >> day_now) & 1) == 1) {
						setSignOrResign(SIGN);
						bsSign.setGray(true);
						spSign.setGray(true);
					}
				} else if (day_now > 1) {
					if (((podiumHandler.signRecord >> day_now) & 1) == 1) {
						if (((podiumHandler.signRecord >> (day_now - 1)) & 1) == 1) {
							setSignOrResign(SIGN);
							bsSign.setGray(true);
							spSign.setGray(true);
						} else {
							setSignOrResign(RESIGN);
						}
					}
				}
			}
			// Bit i + 1 stands for day i + 1, so bit 0 of signRecord is never read here.
			if (((podiumHandler.signRecord >> (i + 1)) & 1) == 1) {
				spSigns[preDays + i].setVisible(true);
				signCount++;
			}
		}
		tlSignCount.setText(String.valueOf(signCount));
		// Trailing cells take the rest of the 42; a 31-day month with preDays 3 leaves 8 cells
		// numbered 1 to 8, and the largest case, 7 + 31, still leaves 4.
		int nextDays = tlDays.length - day_mount - preDays;
		index = 0;
		while (index < nextDays) {
			tlDays[day_mount + preDays + index].setText(String.valueOf(index + 1));
			setTextColor(tlDays[day_mount + preDays + index], day_mount + preDays + index, true);
			index++;
		}
		tlDate.setText(year + YEAR + month + MONTH + day_now + DAY + dayOfWeek[day_week]);
	}

	private void setTextColor(TextLable tlDay, int index, boolean isPreviousOrNext) {
		// Columns 0 and 6 are weekend columns because the grid starts on Sunday; days of the
		// neighbouring months get the muted variant of each color.
		if (index % 7 == 0 //
				|| (index + 1) % 7 == 0) {//周休二日
			if (isPreviousOrNext) {
				tlDay.setTextColor(0xb77e7e);
			} else {
				tlDay.setTextColor(0xc72456);
			}
		} else {
			if (isPreviousOrNext) {
				tlDay.setTextColor(0xc818995);
			} else {
				tlDay.setTextColor(0x27303e);
			}
		}
	}

	/** 是否为闰年 */
	private boolean isLeap(int year) {
		// Gregorian rule: 2000 is a leap year, 1900 is not, 2008 is.
		if (year % 4 == 0 && year % 100 != 0) {
			// 符合这个条件的为普通的闰年，如2008年符合则为闰年
			return true;
		} else if (year % 100 == 0 && year % 400 == 0) {
			return true;
		}
		return false;
	}

	/** 计算月天数 */
	private int accountDays(int year, int month) {
		int day_mount;
		// Only month 0, from January minus one, is wrapped; it becomes December of the previous
		// year.
		if (month < 1) {
			month = 12;
			year--;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day_mount = 31;
			break;
		case 2:
			day_mount = isLeap(year) ? 29 : 28;
			break;
		default:
			day_mount = 30;
			break;
		}
		return day_mount;
	}

	/** index{-1,1,3,7,15,23,28} */
	private int getIndexByCount(int count) {
		// Maps a tier's required sign count to its tab: 3, 7, 15, 23 and 28 give tabs 0 to 4, 1
		// gives -1 for the first-sign award, and any other count gives -2.
		int index = -2;
		switch (count) {
		case 1:
			index = -1;
			break;
		case 3:
			index = 0;
			break;
		case 7:
			index = 1;
			break;
		case 15:
			index = 2;
			break;
		case 23:
			index = 3;
			break;
		case 28:
			index = 4;
			break;
		}
		return index;
	}

	/** 显示奖励并选中对应页签 */
	private void initAward() {
		if (podiumHandler.signAwardList == null || podiumHandler.signAwardList.size() <= 0) {
			return;
		}
		int len = podiumHandler.signAwardList.size();
		// If any entry needs a single sign, the first-sign slot is filled, always from list entry
		// 0.
		for (int i = 0; i < len; i++) {
			if (podiumHandler.signAwardList.get(i).signCount == 1) {
				showAwardByIndex(-1);
				break;
			}
		}
		int showIndex = getShowAwardIndex();
		// -1 (every tier reached) or -2 (an unlisted count) both fall back to the first tab.
		if (showIndex <= -1) {
			showIndex = 0;
		}
		tabSignTypeLayer.setSelectBtn(showIndex);
		showAwardByIndex(showIndex);

	}

	/** 返回第一个签到次数尚未达到的奖励所在页签,没有则返回-1 */
	private int getShowAwardIndex() {
		int index = -1;
		// Starts at 1 to skip the first-sign entry; with signCount 5 and tiers 3, 7, 15 the first
		// unreached tier is 7, giving tab 1.
		for (int i = 1; i < podiumHandler.signAwardList.size(); i++) {
			SignAward signAward = podiumHandler.signAwardList.get(i);
			if (signAward.signCount > signCount) {
				//取第一个签到次数未达到的奖励
				index = getIndexByCount(signAward.signCount);
				break;
			}
		}
		return index;
	}

	private void showAwardByIndex(int index) {
		int upsideIndex;
		// -1 refreshes only slot 0 and keeps tabIndex, so the selected tier is not lost.
		if (index > -1) {
			tabIndex = index;
		}
		SignAward signAward;
		if (index == -1) {// 首项奖励
			signAward = podiumHandler.signAwardList.get(0);
			ItemValue itemValue = signAward.itemValueList.get(0);
			itemIcons[0].updateIcon(itemValue);
			tlItemValue[0][0].setText(itemValue.getItemBase().getName());
			tlItemValue[0][0].setTextColor(itemValue.getQualityColor()[0]);
			tlItemValue[0][1].setText(String.valueOf(itemValue.getCount()));
			tlItemValue[0][2].setText(itemValue.getItemBase().getLevel() //
					+ Strings.getString(R.string.user_level0));
			upsideIndex = 0;
		} else {
			signAward = podiumHandler.signAwardList.get(index + 1);
			// A tier shows at most three items; the loop below blanks the unused slots so items of
			// the previous tab do not remain.
			int numShow = Math.min(signAward.itemValueList.size(), 3);
			for (int i = 0; i < numShow; i++) {
				ItemValue itemValue = signAward.itemValueList.get(i);
				itemIcons[i + 1].updateIcon(itemValue);
				tlItemValue[i + 1][0].setText(itemValue.getItemBase().getName());
				tlItemValue[i + 1][0].setTextColor(itemValue.getQualityColor()[0]);
				tlItemValue[i + 1][1].setText(String.valueOf(itemValue.getCount()));
				tlItemValue[i + 1][2].setText(itemValue.getItemBase().getLevel() //
						+ Strings.getString(R.string.user_level0));
			}
			for (int i = numShow; i < 3; i++) {
				itemIcons[i + 1].updateIcon(null);
				tlItemValue[i + 1][0].setText("");
				tlItemValue[i + 1][1].setText("");
				tlItemValue[i + 1][2].setText("");
			}
			// Tier tabs pass 1, which setAwardButtonState leaves without effect.
			upsideIndex = 1;
		}
		setAwardButtonState(upsideIndex, signAward);
	}

	/** 签到(或领取奖励后)显示日期和奖励 **/
	@Override
	public void update(float dl) {
		super.update(dl);
		// Each handler flag is cleared before the rebuild, so each server response is applied
		// once.
		if (podiumHandler.signRecordEnable) {
			podiumHandler.signRecordEnable = false;
			initDate();
			initAward();
		}
		if (podiumHandler.signEnable) {
			podiumHandler.signEnable = false;
			initDate();
			initAward();
		}
		if (podiumHandler.signGetAwardEnable) {
			podiumHandler.signGetAwardEnable = false;
			// Option 0 marks the first-sign award as claimed locally and redraws slot 0, which
			// swaps the button for the "got" label.
			if (podiumHandler.signGetAwardOption == 0) {
				podiumHandler.signAwardList.get(0).isGot = true;
				showAwardByIndex(-1);
			}
		}
	}

	@Override
	public void clean() {
		// The sign resources are released before the base activity clean.
		signRes.recycle();
		super.clean();
	}

	/** 普通领奖 */
	private void reqAward() {
		if (bsGetAward.isGray()) {
			return;
		}
		// The first award's required count is what identifies it in the claim request.
		podiumHandler.reqGetSignAward(podiumHandler.signAwardList.get(0).signCount);
	}

	/** 签到或补签,补签前先弹出确认框 */
	private void signOrResign(boolean isQuery) {
		// A greyed sign button means today needs no action, so the tap is ignored.
		if (bsSign.isGray()) {
			return;
		}
		switch (type) {
		case SIGN:
			podiumHandler.reqSign(SIGN);
			break;
		case RESIGN:
			// isQuery is true only on the confirmation path from eventCallback; the first tap
			// shows the query box instead.
			if (isQuery) {
				podiumHandler.reqSign(RESIGN);
				return;
			}
			String text = Strings.getString(R.string.sign_resign);
			if (text == null) {
				return;
			}
			mb = MessageBox.createQuery(text);
			mb.setIEventCallback(this);
			show(mb);
			break;
		}

	}

	/** 显示物品具体信息界面 */
	private void showItemValue(int index) {
		ItemValue itemValue;
		// Slot 0 is always the first-sign item; slots 1 to 3 read item index - 1 of the tier of
		// the current tab.
		if (index == 0) {
			itemValue = podiumHandler.signAwardList.get(0).itemValueList.get(0);
		} else {
			// Tapping a blanked slot beyond the tier's item count does nothing.
			if (index - 1 >= podiumHandler.signAwardList.get(tabIndex + 1).itemValueList.size()) {
				return;
			}
			itemValue = podiumHandler.signAwardList.get(tabIndex + 1).itemValueList.get(index - 1);
		}
		if (itemValue == null) {
			return;
		}
		show(SeeItemTipBox.create_2(itemValue));
	}

	private void setSignOrResign(byte type) {
		this.type = type;
		// Exactly one of the sign and re-sign labels is visible, and the re-sign tip is shown only
		// in RESIGN mode.
		spSign.setVisible(type == SIGN);
		spResign.setVisible(type == RESIGN);
		tlResignTip.setVisible(type == RESIGN);
	}
}
