/*
 * Shows a popup list of ranked challenge roles. init stores the resources, takes the battle
 * handler's rankRoles list, builds the editor layout and sends the rank request. UIWidgetInit
 * fills widget keys 0 to 2 with box backgrounds and puts the ListView inside key 2. Each frame,
 * update checks the handler's challengeRankEnable flag, clears it and tells the list how many rows
 * to build. listItem then builds one button row per entry, and an editor click with value 4 closes
 * the box.
 */
package xyj.game.role.challenge;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.data.challenge.ChallengeRole;
import xyj.data.role.HeroData;
import xyj.net.handler.BattleHandler;
import xyj.net.handler.HandlerManage;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**排行榜
 */
public class ChallengeRankPopbox extends PopBox implements IUIWidgetInit, IListItem
{
	/**PK数据*/
	private ArrayList<ChallengeRole> rankRoles;
	private BattleHandler battleHandler;
	/**排行列表*/
	private ListView mListView;
	private UIEditor ue;
	private ChallengeRankRes res;
	/**
	 * Builds the popbox and runs init, which must happen before it is shown because init sets res,
	 * ue and rankRoles.
	 */
	public static ChallengeRankPopbox create(ChallengeRankRes res)
	{
		ChallengeRankPopbox cr = new ChallengeRankPopbox();
		cr.init(res);
		return cr;
	}

	@Override
	public void UIWidgetInit(UEWidget wdiget)
	{
		Rectangle r = wdiget.getRect();
		Node layer = wdiget.layer;
		
		switch (wdiget.key)
		{
		case 0:
			layer.addChild(BoxesLable.create(res.imgBox04, new RectangleF(0, 0,
					r.w, r.h)));
			break;
		case 1:
			layer.addChild(BoxesLable.create(res.imgBox02, new RectangleF(0, 0,
					r.w, r.h)));
			break;
		case 2:
			layer.addChild(BoxesLable.create(res.imgBox03,
					new RectangleF(0, 0, r.w, r.h)));
			// The list is 5 smaller in width and 10 smaller in height than the widget and is
			// offset by (5, 5), so a 400x300 widget gives a 395x290 list.
			mListView = ListView.create(SizeF.create(r.w - 5, r.h - 10),
					0, this, null);
			mListView.setPosition(5, 5);
			layer.addChild(mListView);
			break;
		}
	}
	
	@Override
	public Node listItem(int index)
	{
		// Indexes past the end of rankRoles give null, which ends the rows the list builds.
		if (index < rankRoles.size())
		{
			ChallengeRole role = rankRoles.get(index);
			// The row index is passed as the button's value.
			ButtonSprite item = ButtonSprite.create(res.imgBtn1, res.imgBtn2,
					index);
			// The row whose roleId equals the current hero's id is drawn in a different color from
			// every other row.
			int color = role.roleId == HeroData.getInstance().id ? 0xffff99 : 0xffcc66;
			// The shown rank is the index plus one, so the first entry reads 1 and list order is
			// taken as rank order.
			TextLable lable = TextLable.create(index + 1 + "",GFont.create(25, color));
			lable.setBold(true);
			// The four labels sit at fixed x offsets 35, 133, 252 and 355 and are centred
			// vertically at half the button height.
			lable.setPosition(35, item.getHeight() / 2);
			item.addChild(lable);
			lable = TextLable.create(role.name, GFont.create(25, color));
			lable.setBold(true);;
			lable.setPosition(133, item.getHeight() / 2);
			item.addChild(lable);
			lable = TextLable.create(role.level + "", GFont.create(25, color));
			lable.setBold(true);;
			lable.setPosition(252, item.getHeight() / 2);
			item.addChild(lable);
			lable = TextLable.create(role.fighting + "", GFont.create(25, color));
			lable.setBold(true);;
			lable.setPosition(355, item.getHeight() / 2);
			item.addChild(lable);
			return item;
		}
		return null;
	}
	
	@Override
	public void eventCallback(EventResult result, Object source)
	{
		// The base class handles the event first; only event 0 from the editor with value 4 is
		// handled here.
		super.eventCallback(result, source);
		if(result.event == 0)
		{
			if(source == ue)
			{
				if(result.value == 4)
				{
					//关闭
					closeBox();
				}
			}
		}
	}
	
	protected void init(ChallengeRankRes res)
	{
		super.init();
		// res is stored before UIEditor.create receives this as its widget initializer, so
		// UIWidgetInit can read res from then on.
		this.res = res;
		battleHandler = HandlerManage.getBattleHandler();
		// Holds the list object the handler has at this moment; listItem reads it, and update
		// reads the handler's field for the row count.
		rankRoles = battleHandler.rankRoles;
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// The request is sent last, after the layout and list exist, and its reply is picked up in
		// update.
		battleHandler.reqChallenageRanks();
	}

	public void update(float dt)
	{
		super.update(dt);
		// The flag is cleared as soon as it is seen, so the list is rebuilt once each time the
		// handler raises it.
		if (battleHandler.challengeRankEnable)
		{
			battleHandler.challengeRankEnable = false;
			mListView.resumeItems(battleHandler.rankRoles.size());
		}
	}
}
