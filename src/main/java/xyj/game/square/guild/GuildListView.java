/*
 * Shows a pop-up list of guilds, one page at a time, where the player can search by the two text
 * fields, apply to or withdraw from a selected guild, or start creating a guild. UIEditor builds
 * the panel and calls UIWidgetInit once per widget key, which fills the fields the rest of the
 * class uses. Button presses reach eventCallback, which sends requests through the SociatyHandler.
 * Replies are not delivered by callback: update polls the handler's enable flags every frame,
 * copies its page numbers and guild list, and rebuilds the ListView, which then calls listItem for
 * each row. init creates listView before the editor and calls checkInfo after it, because widget
 * key 2 adds the list and checkInfo uses the editor's widgets.
 */
package xyj.game.square.guild;

import android.view.inputmethod.EditorInfo;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.guild.GuildValue;
import xyj.data.role.HeroData;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SociatyHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.androidUI.TextLengthFilter;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Serves as the row factory and selected-button lookup for its own ListView, and receives events
 * from both the editor panel and the list.
 */
public class GuildListView extends PopBox implements IUIWidgetInit, IEventCallback, IListItem, IListItemSelected
{
	/**
	 * Set on each row's button so listItemSelected can find that button again with getChildByTag.
	 */
	private final int BUTTON_TAG = 1;
	/**
	 * NULL hides both the apply and revoke sprites, and button 26 then does nothing.
	 */
	private final byte NULL = 0;
	private final byte APPLY = 1;
	private final byte REVOKE = 2;
	private EditTextLable etName;//查询框1
	private EditTextLable etLealer;//查询框2
	private TextLable tlPageNum;//当前页面表示
	private ButtonSprite bsApply;//申请加入公会
	private Sprite spApply;
	private Sprite spRevoke;
	private ButtonSprite bsCreate;//创建公会
	private Sprite spCreate;
	private TextLable tlCreateTip;
	/**
	 * Set from widget key 1 as its x plus 15; columns 14 to 18 are measured from it, so key 1 has
	 * to be handled before them or the base is 0.
	 */
	private float basePosition; // 基准点
	/**
	 * Centre x of the rank, name, leader, level and member columns; for example, a column at x 215
	 * and width 100 with base 115 gives 50 + 100 = 150.
	 */
	private float[] infoPosition; // 信息坐标X
	private ListView listView; // 公会列表
	/**
	 * Replaced by the handler's list on every reply, so row indexes from the list refer to the
	 * handler's current list.
	 */
	private ArrayList<GuildValue> guildList; // 公会列表信息

	private byte typeApplyRevoke = NULL; //申请or撤销按钮状态
	private int pageIndex; // 当前页码
	private int pageSum; // 总页数
	private GuildRes guildRes;
	// 资源由本界面创建时，需在clean中回收
	private boolean clean;
	private UIEditor ue;
	private SociatyHandler guildHandler;
	/**
	 * True while search results are shown; an empty search then returns to the plain list instead
	 * of showing a tip.
	 */
	private boolean isSearchView;
	private boolean canApply;
	private boolean canCreate;
	
	public static Activity create(GuildRes guildRes)
	{
		// load builds and initialises the view; loading reports the progress of the instance that
		// load built.
		return LoadActivity.create(new ILoading()
		{
			GuildListView sv = null;
			@Override
			public Activity load()
			{
				sv = new GuildListView();
				sv.init(guildRes);
				return sv;
			}

			@Override
			public float loading()
			{
				return sv.getLoadProgress();
			}
		});
	}
	
	/**
	 * 按扭事件处理
	 */
	@Override
	public void eventCallback(EventResult result, Object sender)
	{
		// For the panel, value matches the widget keys from UIWidgetInit (11 for create, 26 for
		// apply or revoke); for the list, it is the row index.
		if(result.event == 0 && result.value > -1)
		{
			if(sender == ue)
			{
				switch(result.value)
				{
				case 8: // 上一页
					// The request is sent only if the page can move; see reqGuildList.
					reqGuildList(1);
					break;
				case 9: // 下一页
					reqGuildList(2);
					break;
				case 10: // 搜索公会
					searchGuild();
					break;
				case 11: // 创建公会
					createGuild();
					break;
				case 12: // 返回
					back();
					break;
				case 26:		// 申请加入公会 撤销加入公会
					// One button does both actions; which one depends on the state picked from the
					// last selected row.
					if(typeApplyRevoke == APPLY)
					{
						applyJoyGuild();
					}
					else if(typeApplyRevoke == REVOKE)
					{
						revokeJoyGuild();
					}
					break;
				}
			}
			else if(sender == listView)
			{
				if(!HeroData.getInstance().isHasSociaty())	//	有自已的公会就不用更改按钮状态
				{
					// State 0 offers apply, state 1 offers revoke, and any other state hides both.
					GuildValue gv = guildList.get(result.value);
					if(gv.state == 0)
						typeApplyRevoke = APPLY;
					else if(gv.state == 1)
						typeApplyRevoke = REVOKE;
					else
						typeApplyRevoke = NULL;
					
					setApplyOrRevoke();
				}
			}
		}
	}

	/*
	 * 控件实例化
	 */
	@Override
	public void UIWidgetInit(UEWidget ueWidget)
	{
		// Children created below sit at local (0,0) inside the widget's layer, so only its width
		// and height are used for them.
		Rectangle rect = ueWidget.getRect();
		switch(ueWidget.key)
		{
		case 0:	 //	背景
			BoxesLable boxe0 = BoxesLable.create(guildRes.imgBox04, new RectangleF(0,
					0, rect.w, rect.h));
			ueWidget.layer.addChild(boxe0);
			break;
		case 1:	 // 信息标题框
			BoxesLable boxe1 = BoxesLable.create(guildRes.imgBox02, new RectangleF(0,
					0, rect.w, rect.h));
			ueWidget.layer.addChild(boxe1);
			basePosition = rect.x + 15;
			break;
		case 2:	 // 内容框
			BoxesLable boxe2 = BoxesLable.create(guildRes.imgBox03, new RectangleF(0,
					0, rect.w, rect.h));
			ueWidget.layer.addChild(boxe2);
			
			// listView must already exist here; init creates it before the editor.
			listView.setPosition(5, 10);
			ueWidget.layer.addChild(listView);
			break;
		case 3:		// 按钮底纹
			BarLable barLable = BarLable.create(guildRes.imgBox11, rect.w);
			ueWidget.layer.addChild(barLable);
			break;
		case 6:	// 查询框1
			// Inset 5 px on the left and 10 px narrower and shorter than the widget; the filter is
			// given the limit 8.
			etName = EditTextLable.create(new Rectangle(5, 0, rect.w - 10, rect.h - 10));
			etName.setTextSize(25);
			etName.setTextColor(0xf1e199);
			etName.setSingleLine();
			etName.addTextChangedListener(new TextLengthFilter(etName, 8));
			etName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			ueWidget.layer.addChild(etName);
			break;
		case 7:	// 查询框2
			etLealer = EditTextLable.create(new Rectangle(5, 0, rect.w - 10, rect.h - 10));
			etLealer.setTextSize(25);
			etLealer.setTextColor(0xf1e199);
			etLealer.setSingleLine();
			etLealer.addTextChangedListener(new TextLengthFilter(etLealer, 8));
			etLealer.setImeOptions(EditorInfo.IME_ACTION_DONE);
			ueWidget.layer.addChild(etLealer);
			break;
		case 11:
			bsCreate = (ButtonSprite)ueWidget.layer;
			break;
			
		case 14: // 序号
		case 15: // 名称
		case 16: // 会长
		case 17: // 等级
		case 18: // 人数
			float[] tmpList = infoPosition;
			// Keys 14 to 18 map to indexes 0 to 4 of infoPosition.
			int tmpIndex = ueWidget.key - 14;
			tmpList[tmpIndex] = rect.w / 2 + (rect.x - basePosition);
			break;
		case 22:	// 申请加入公会 
			spApply = (Sprite)ueWidget.layer;
			break;
		case 25:	// 页面表示
			// Shows "current/total" and reads "0/0" until the first list reply arrives.
			tlPageNum = (TextLable)ueWidget.layer;
			tlPageNum.setAnchor(96);
			tlPageNum.setPosition(rect.x + rect.w / 2 + 1, rect.h / 2 + rect.y + 2);
			tlPageNum.setBold(true);
			tlPageNum.setStroke(false);
			tlPageNum.setTextColor(0xf1e199);
			tlPageNum.setText("0/0");
			break;
		case 26:	// 申请加入公会 撤销加入公会
			bsApply = (ButtonSprite)ueWidget.layer;
			break;
		case 27:	// 创建公会
			spCreate = (Sprite)ueWidget.layer;
			// Added as a child of the create sprite and placed 5 px past its right edge; checkInfo
			// controls its text and visibility.
			tlCreateTip = TextLable.create("", GFont.create(25, 0xf1e199));
			tlCreateTip.setAnchor(40);
			tlCreateTip.setPosition(rect.w + 5, rect.h / 2);
			tlCreateTip.setBold(true);
			ueWidget.layer.addChild(tlCreateTip);
			break;
		case 28:	// 撤销加入公会
			spRevoke = (Sprite)ueWidget.layer;
			break;
		}	
	}

	/**
	 * 设置加入和撤销按钮状态
	 */
	private void setApplyOrRevoke()
	{
		spApply.setVisible(typeApplyRevoke == APPLY);
		spRevoke.setVisible(typeApplyRevoke == REVOKE);
	}
	
	protected void init(GuildRes guildRes)
	{
		super.init();
		MenuBtns.setOpening(13, true);

		// 初始化handler
		guildHandler = HandlerManage.getSociatyHandler();
		// Cleared so a notice left over from before this view opened is not handled in update.
		guildHandler.receiveInOrOutGuildNoticeEnable = false;
		guildList = new ArrayList<GuildValue>();
		infoPosition = new float[5];
		
		// With no shared resources, the view loads its own and sets clean so that clean() recycles
		// them; resources passed in are left for the caller.
		if(guildRes == null)
		{
			clean = true;
			this.guildRes = new GuildRes(loaderManager);
		}
		else
			this.guildRes = guildRes;

		// 列表层
		listView = ListView.create(SizeF.create(796, 325), 0, this, this);
		listView.setListItemSelected(this);
		listView.openKeepSelectState(-1);
		listView.setHasScrollBar(false);
		
		// 读取编辑UI面板
		ue = UIEditor.create(this.guildRes.ueRes_guild_list(), this);
		ue.setEventCallback(this);
		// Centres the editor panel inside this view.
		ue.setPosition((this.size.width / 2) - (this.ue.getSize().width / 2), (this.size.height / 2) - (this.ue.getSize().height / 2));
		this.addChild(ue);
		
		// 检测公会信息
		checkInfo();
		
		// Pages are 1-based. pageSum stays 0 here, so onResume sends the first list request.
		pageIndex = 1;//当前面从1开始
	}

	@Override
	public void clean()
	{
		// Only resources this view created are recycled.
		if(clean) 
			guildRes.recycle();
		
		super.clean();
		MenuBtns.setCurrentOpenFlag(-1);
	}

	@Override
	public Node listItem(int position)
	{
		// Each row is a layer 6 px taller than its button; every column gets two labels, a light
		// one on the normal face and a dark one on the selected face, so the text colour follows
		// the selection.
		Layer parent = Layer.create();
		ButtonSprite btn = guildRes.getButtonItem3(position);
		btn.setTag(BUTTON_TAG);
		parent.setContentSize(btn.getWidth(), btn.getHeight() + 6);
		GuildValue guild = guildList.get(position);
		TextLable info;
		// 序号
		info = TextLable.create(guild.ranking == 0 ? "--" : "" + guild.ranking, GFont.create(25, 0xf1e199));
		info.setPosition(infoPosition[0], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getNormal().addChild(info);
		
		info = TextLable.create(guild.ranking == 0 ? "--" : "" + guild.ranking, GFont.create(25, 0x603608));
		info.setPosition(infoPosition[0], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getSelect().addChild(info);
		// 名称
		info = TextLable.create(guild.name, GFont.create(25, 0xf1e199));
		info.setPosition(infoPosition[1], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getNormal().addChild(info);
		
		info = TextLable.create(guild.name, GFont.create(25, 0x603608));
		info.setPosition(infoPosition[1], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getSelect().addChild(info);
		// 会长
		info = TextLable.create(guild.leader, GFont.create(25, 0xf1e199));
		info.setPosition(infoPosition[2], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getNormal().addChild(info);
		
		info = TextLable.create(guild.leader, GFont.create(25, 0x603608));
		info.setPosition(infoPosition[2], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getSelect().addChild(info);
		// 等级
		info = TextLable.create("" + (int) guild.level, GFont.create(25, 0xf1e199));
		info.setPosition(infoPosition[3], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getNormal().addChild(info);
		
		info = TextLable.create("" + (int) guild.level, GFont.create(25, 0x603608));
		info.setPosition(infoPosition[3], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getSelect().addChild(info);
		// 人数
		info = TextLable.create(guild.memberCount + "/" + guild.memberMaxCount, GFont.create(25, 0xf1e199));
		info.setPosition(infoPosition[4], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getNormal().addChild(info);
		
		info = TextLable.create(guild.memberCount + "/" + guild.memberMaxCount, GFont.create(25, 0x603608));
		info.setPosition(infoPosition[4], btn.getHeight() / 2);
		info.setBold(true);
		info.setStroke(false);
		btn.getSelect().addChild(info);

		// Centres the button inside the taller row layer.
		btn.setAnchor(96);
		btn.setPosition(parent.getWidth() / 2, parent.getHeight() / 2);
		parent.addChild(btn);
		return parent;
	}

	@Override
	public Button listItemSelected(int position)
	{
		// Returns null for a negative position, for a missing row, or for a row without the tagged
		// button.
		if(position > -1)
		{
			Node node = listView.getListItem(position);
			if(node != null)
			{
				Node buttonNode = node.getChildByTag(BUTTON_TAG);
				if(buttonNode != null)
					return (Button)buttonNode;
			}
		}
		return null;
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		
		// Each flag is cleared before it is handled, so each reply is processed once.
		if(guildHandler.guildListEnable)
		{
			guildHandler.guildListEnable = false;
			// Option 0 re-checks the hero's guild status before the list is shown.
			if(guildHandler.guildListOption == 0)
			{
				checkInfo();
			}
			
			// Clears the selection because old row indexes do not apply to the new page.
			listView.setSelectedBtnFlag(-1);
			pageIndex = guildHandler.pageIndex;
			pageSum = guildHandler.pageSum;
			guildList = guildHandler.guildList;
			// 显示列表
			listView.resumeItems(guildList.size());
			tlPageNum.setText(pageIndex + "/" + pageSum);
			
			isSearchView = false;
		}
		
		if(guildHandler.createGuildAllowEnable)
		{
			guildHandler.createGuildAllowEnable = false;	
			// Opens the build screen on top of this view, using the same resources.
			Activity activity = GuildBuildView.create(guildRes);
			this.show(activity, false);
		}
		
		if(guildHandler.createGuildEnable)
		{
			guildHandler.createGuildEnable = false;
			// On option 0, switches to the guild view and destroys this list.
			if(guildHandler.createGuildOption == 0)
			{
				Activity activity = GuildView.create_2();
				this.show(activity);
				this.destroy();
			}
		}
		
		if(guildHandler.applyJoyGuildEnable)
		{
			guildHandler.applyJoyGuildEnable = false;
			if(guildHandler.applyJoyGuildOption == 0)
			{
				// Shows the handler's updated list; the page numbers stay as they are.
				guildList = guildHandler.guildList;
				listView.resumeItems(guildList.size());
			}
		}
		
		if(guildHandler.revokeJoyGuildEnable)
		{
			guildHandler.revokeJoyGuildEnable = false;
			if(guildHandler.revokeJoyGuildOption == 0)
			{
				guildList = guildHandler.guildList;
				listView.resumeItems(guildList.size());
			}
		}
		
		if(guildHandler.searchGuildEnable)
		{
			guildHandler.searchGuildEnable = false;
			// Options 0 and 2 both replace the page; only option 0 also clears both search fields.
			if(guildHandler.searchGuildOption == 0 || guildHandler.searchGuildOption == 2)
			{
				listView.setSelectedBtnFlag(-1);
				pageIndex = guildHandler.pageIndex;
				pageSum = guildHandler.pageSum;
				guildList = guildHandler.guildList;
				listView.resumeItems(guildList.size());
				tlPageNum.setText(pageIndex + "/" + pageSum);
				
				if(guildHandler.searchGuildOption == 0) // 重置搜索
				{
					etName.setText("");
					etLealer.setText("");
				}
				
				isSearchView = true;
			}
		}
		
		if(guildHandler.receiveInOrOutGuildNoticeEnable)
		{
			// Option 0 hides every apply, revoke and create control; option 1 leaves the flag set
			// and calls back().
			if(guildHandler.receiveInOrOutGuildNoticeOption == 0)
			{
				guildHandler.receiveInOrOutGuildNoticeEnable = false;
				bsApply.setVisible(false);
				spApply.setVisible(false);
				spRevoke.setVisible(false);
				
				bsCreate.setVisible(false);
				spCreate.setVisible(false);
			}
			else if(guildHandler.receiveInOrOutGuildNoticeOption == 1)
			{
				back();
			}
			else if(guildHandler.receiveInOrOutGuildNoticeOption == 2)
			{
				guildHandler.receiveInOrOutGuildNoticeEnable = false;
				boolean draw = false;
				// Option 2 resets the guild whose id matches the notice to state 0 and redraws
				// only if that guild is on the current page.
				for(GuildValue gv : guildList)
				{
					if(gv.id == guildHandler.id)
					{
						gv.state = 0;
						draw = true;
						break;
					}
				}
				if(draw)
					listView.resumeItems(guildList.size());
			}
		}
	}

	/**
	 * 发送获取公会列表
	 * @param type 操作类型 0:默认，1:上一页，2:下一页，3:保持当前页
	 */
	private void reqGuildList(int type)
	{
		// For example, with page 3 of 3, type 2 sends nothing, while type 1 requests page 2; type
		// 0 requests page 1 and type 3 requests the current page again.
		boolean enable = true;
		if(type == 1) // 上一页
		{
			if(pageIndex > 1)
				pageIndex--;
			else
				enable = false;
		}
		else if(type == 2) // 下一页
		{
			if(pageIndex < pageSum)
				pageIndex++;
			else
				enable = false;
		}
		else // 默认
		{
			if(type != 3)
				pageIndex = 1;
		}
		
		if(enable)
			guildHandler.reqGuildList(pageIndex);
	}
	
	/**
	 * 申请加入公会按钮事件处理
	 */
	private void applyJoyGuild()
	{
		// A flag of -1 means no row is selected; the tip is shown only when the list has rows.
		if(listView.getSelectedBtnFlag() > -1)
		{
			GuildValue ld = guildList.get(listView.getSelectedBtnFlag());
			guildHandler.reqApplyJoyGuild(ld.id);
		}else{
			if(guildList.size() > 0)
				MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.guild_apply_tip)));
		}
	}
	
	/**
	 * 撤销加入公会按钮事件处理
	 */
	private void revokeJoyGuild()
	{
		// Does nothing when no row is selected.
		if(listView.getSelectedBtnFlag() > -1)
		{
			GuildValue ld = guildList.get(listView.getSelectedBtnFlag());
			guildHandler.reqRevokeJoyGuild(ld.id);
		}
	}
	
	/**
	 * 搜索公会按钮事件处理
	 */
	private void searchGuild()
	{
		String name = etName.getText();
		String lealer = etLealer.getText();
		// If both fields are empty, search results are reset to page 1 of the plain list, or a tip
		// is shown; otherwise both values are sent, even if one of them is empty.
		if((name == null || name.length() <= 0) && (lealer == null || lealer.length() <= 0))
		{
			if(isSearchView)
				reqGuildList(0);
			else
				MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.guild_search_tip)));
		}
		else
			guildHandler.reqSearchGuild(name, lealer);
	}
	
	/**
	 * 创建工会按钮事件处理
	 */
	private void createGuild()
	{
		// canCreate comes from checkInfo, which also disables and greys the button.
		if(!canCreate)
			return;
		
		guildHandler.reqCreateGuildAllow();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MenuBtns.setOpening(13, false);
		
		etName.onResume();
		etLealer.onResume();
		// Re-evaluates the hero's guild and level on every resume.
		checkInfo();
		
		// While pageSum is 0 or 1, the current page is requested again without being reset.
		if(pageSum < 2)
			reqGuildList(3);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		etName.onPause();
		etLealer.onPause();
	}

	/**
	 * 检测公会信息
	 */
	private void checkInfo()
	{
		// 检测是否有公会
		if(HeroData.getInstance().isHasSociaty())
		{
			// A hero already in a guild can neither apply nor create.
			canApply = false;
			canCreate = false;
		}
		else
		{
			// Without a guild, the hero may apply; creating also needs the level
			// CREATE_DUILD_LEVEL.
			canApply = true;
			// 检测角色等级是否满足创建公会
			if(HeroData.getInstance().level < HeroData.CREATE_DUILD_LEVEL)
				canCreate = false;
			else
				canCreate = true;
		}
		
		// Resets the shared button to apply, so an earlier revoke choice lasts only until this
		// check.
		typeApplyRevoke = canApply ? APPLY : NULL;
		bsApply.setVisible(canApply);
		setApplyOrRevoke();

		// Create controls appear whenever applying is allowed; canCreate only enables or greys
		// them, and the tip shows only when creating is blocked.
		bsCreate.setVisible(canApply);
		spCreate.setVisible(canApply);
		if(canApply)
		{
			bsCreate.setEnabled(canCreate);
			bsCreate.setGray(!canCreate);
			spCreate.setGray(!canCreate);
			tlCreateTip.setVisible(!canCreate);
		}
		else
			tlCreateTip.setVisible(canApply);
		// The tip always states the level needed to create a guild.
		tlCreateTip.setText(Strings.format(R.string.user_level_open, HeroData.CREATE_DUILD_LEVEL));
	}
}
