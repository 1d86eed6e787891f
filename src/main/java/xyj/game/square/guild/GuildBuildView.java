/*
 * A popup for founding a guild. init loads the money-unit strings and the society handler, then
 * builds the editor layout, which calls UIWidgetInit for each widget. That callback adds box
 * backgrounds, a single-line name field, the level requirement and colour-coded silver and copper
 * costs. Button presses reach eventCallback, where confirm sends the typed name to the handler.
 * update then polls the handler's flags every frame and closes the popup on a zero result.
 */
package xyj.game.square.guild;

import android.view.inputmethod.EditorInfo;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SociatyHandler;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.androidUI.TextLengthFilter;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class GuildBuildView extends PopBox implements IUIWidgetInit,
		IEventCallback {

	private UIEditor ue;

	private EditTextLable et;

	private String[] money;

	private String guildName;

	private SociatyHandler guildHandler;

	private MultiTextLable mlCostYing,mlCostTong;

	private GuildRes guildRes;
	
	private TextLable tlLevel;

	/**
	 * Construction and init are split so that init can receive the resource bundle and build the
	 * layout before the view is returned.
	 */
	public static GuildBuildView create(GuildRes res) {
		GuildBuildView gbv = new GuildBuildView();
		gbv.init(res);
		return gbv;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		// Each case matches a widget key in the guild-build layout; any other key keeps its
		// default layer untouched.
		switch (widget.key) {
		case 0:// 背景
			BoxesLable bl = BoxesLable.create(guildRes.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(bl);
			break;
		case 1:// edit背景
			bl = BoxesLable.create(guildRes.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h));
			widget.layer.addChild(bl);
			break;
		case 5:// edittext
			et = EditTextLable.create(new Rectangle(5, -3, rect.w - 10,
					rect.h - 10));
			et.setTextSize(25);
			et.setTextColor(0xffff99);
			et.setSingleLine();
			// Limits the typed guild name to a length of 8 while the user types.
			et.addTextChangedListener(new TextLengthFilter(et, 8));
			et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			widget.layer.addChild(et);
			break;
		case 7:// 等级
			tlLevel = (TextLable) widget.layer;
			tlLevel.setText(new StringBuilder().append(HeroData.CREATE_DUILD_LEVEL).append(Strings.getString(R.string.user_level0)).toString());
			break;
		case 11:// 消耗铜
			TextLable tl = (TextLable) widget.layer;
			tl.setText("");
			StringBuilder sb = new StringBuilder();
			// The copper amount is red when it exceeds the hero's copper and yellow otherwise; for
			// example, a cost of 5000 against 3000 copper shows red. The suffix is money[3].
			sb.append(Styles.getColorString(
					guildHandler.createGuildAllowCost[1] > HeroData
							.getInstance().copper ? 0xff0000 : 0xffff00,
					new StringBuilder().append(
							guildHandler.createGuildAllowCost[1]).toString()))
					.append(money[3]);
			// The label gets 20 more width than the widget's rect and sits at the widget's x and
			// vertical middle, so it can replace the widget once init removes it.
			mlCostTong = MultiTextLable.create(sb.toString(), 0,
					rect.w + 20, GFont.create(25, 0xffff00));
			mlCostTong.setAnchor(40);
			mlCostTong.setPosition(rect.x, rect.y + rect.h / 2);
			break;
		case 13:// 消耗银
			tl = (TextLable) widget.layer;
			tl.setText("");
			sb = new StringBuilder();
			// Same colouring as the copper cost, but using index 0 of the cost array, the hero's
			// silver and the money[2] suffix.
			sb.append(Styles.getColorString(
					guildHandler.createGuildAllowCost[0] > HeroData
							.getInstance().silver ? 0xff0000 : 0xffff00,
					new StringBuilder().append(
							guildHandler.createGuildAllowCost[0]).toString()))
					.append(money[2]);
			mlCostYing = MultiTextLable.create(sb.toString(), 0,
					rect.w + 20, GFont.create(25, 0xffff00));
			mlCostYing.setAnchor(40);
			mlCostYing.setPosition(rect.x, rect.y + rect.h / 2);
			break;
		case 14:// 描述
			bl = BoxesLable.create(guildRes.imgBox03, new RectangleF(0, 0,
					rect.w, rect.h));
			widget.layer.addChild(bl);
			break;
		default:
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object object) {
		// Only event 0 with a non-negative value from this popup's editor counts; the value is the
		// key of the pressed widget.
		if (result.event == 0
				&& result.value > -1 && object == ue) {
			switch (result.value) {
			case 2:// 确定
				guildName = et.getText();
				// A null or empty name shows a tip and sends no request.
				if (guildName == null || guildName.length() <= 0) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(Strings.getString(R.string.guild_build_tip)));
				} else {
					guildHandler.reqCreateGuild(guildName);
				}
				break;
			case 8://关闭
			case 16://取消
				back();
				break;
			default:
				break;
			}
		}
	}

	protected void init(GuildRes res) {
		super.init();
		money = Strings.getStringArray(R.array.user_money);
		guildHandler = HandlerManage.getSociatyHandler();
		// Clears any earlier join-or-leave notice so that update does not close this popup because
		// of it.
		guildHandler.receiveInOrOutGuildNoticeEnable = false;
		this.guildRes = res;
		// This must come after money and guildHandler are set, because the widget callbacks run
		// here and read both.
		ue = UIEditor.create(res.ueRes_guild_build(), this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2.0f - ue.getSize().width / 2.0f, size.height / 2.0f
				- ue.getSize().height / 2.0f);
		addChild(ue);
		// Removes the cost text widgets and attaches the MultiTextLables built from them in their
		// place.
		ue.removeWidget(11);
		ue.removeWidget(13);
		ue.addChild(mlCostTong);
		ue.addChild(mlCostYing);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The edit field needs the pause and resume calls passed on so that it can handle its
		// input state.
		et.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		et.onResume();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// A createGuildOption of 0 stores the name on the hero and closes the popup. Any other
		// option only clears the flag, so the popup stays open for another try.
		if(guildHandler.createGuildEnable){
			if(guildHandler.createGuildOption==0){
				HeroData.getInstance().guildName = guildName;
				back();
			}else{
				guildHandler.createGuildEnable = false;
			}
		}
		// The notice flag is consumed once, and an option of 0 closes the popup.
		if(guildHandler.receiveInOrOutGuildNoticeEnable){
			guildHandler.receiveInOrOutGuildNoticeEnable = false;
			if(guildHandler.receiveInOrOutGuildNoticeOption==0){
				back();
			}
		}
	}

}
