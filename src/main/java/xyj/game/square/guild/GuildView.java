/*
 * Drives the guild screen: the player's guild summary, an editable notice, and three tabs for the
 * member list, guild activities and constellations. create() hands a loader to LoadActivity;
 * init() resets the network handler's response flags, builds the UIEditor layout and requests the
 * player's guild, and UIWidgetInit receives each layout widget to attach boxes, lists and labels.
 * Server replies are not pushed in: update() polls flag/option pairs on the handlers each frame
 * and refreshes lists, labels or message boxes. eventCallback routes taps by their source object,
 * and actions that need confirmation store their kind in mbFlag until the query box answers.
 */
package xyj.game.square.guild;

import android.view.inputmethod.EditorInfo;

import com.solderen.xdw.R;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.RDetData;
import xyj.data.guild.GuildActivityValue;
import xyj.data.guild.GuildConstellationTipBox;
import xyj.data.guild.GuildConstellationValue;
import xyj.data.guild.GuildMemberValue;
import xyj.data.guild.GuildValue;
import xyj.data.role.HeroData;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.role.friend.FriendRes;
import xyj.game.square.chat.ChatView;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.net.handler.SociatyHandler;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.androidUI.TextLengthFilter;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.GridView;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 帮派列表主界面.<br>
 */

public class GuildView extends Activity implements IUIWidgetInit,
		IEventCallback, IListItem, IListItemSelected {

	/**
	 * Public so detail views opened from here can share its loaded assets; passed to
	 * GuildMemberDetailView both from the cached path and from the network reply.
	 */
	public  FriendRes	friendRes;
	/**
	 * Tag put on each row's button in listItem so listItemSelected can find that button again
	 * inside the row layer.
	 */
	private final int	BUTTON_TAG								= 1;
	/**
	 * Tab indices compared against the value the tab layer reports in changeView; they follow the
	 * order of the key rows in ueKeys.
	 */
	private final byte	VIEW_MEMBER								= 0;
	private final byte	VIEW_ACTIVITY							= VIEW_MEMBER + 1;
	private final byte	VIEW_CONSTELLATION						= VIEW_ACTIVITY + 1;

	/**
	 * Values for mbFlag, recording which action the current message box belongs to; MB_FRESH marks
	 * an error tip whose dismissal reloads the guild.
	 */
	private final byte	MB_FRESH								= 0;
	private final byte	MB_QUIT									= MB_FRESH + 1;
	private final byte	MB_TRANSFER_LRADER						= MB_QUIT + 1;
	private final byte	MB_KICK_OUT								= MB_TRANSFER_LRADER + 1;
	/** 我的帮派信息 */
	private GuildValue	myGuild;
	/**
	 * Root layout; its own button events (back, apply list, guild list) arrive in eventCallback
	 * with arg1 == ue.
	 */
	private UIEditor	ue;
	private ListView	listView;
	/**
	 * Activity and constellation grids share the list's size and position and are switched by
	 * visibility only.
	 */
	private GridView	gridViewActivity;	//活动
	private GridView	gridViewConstellation;	//星座
	private TabLayer	tabLayer;
	private UEImagePacker	ueRes;
	/** 帮派资源 */
	private GuildRes	guildRes;
	/** 网络处理 */
	private RoleHandler	roleHandler;
	private SociatyHandler	guildHandler;
	/**
	 * Header labels bound in UIWidgetInit (keys 46, 50, 44, 45) and filled by initMyGuildInfo and
	 * setGuildExp.
	 */
	private TextLable	tlLevel, tlScore;
	private TextLable	tlName, tlNum;
	private EditTextLable	etNotice;
	/** 成员列表 */
	private ArrayList<GuildMemberValue> memberList;
	/** 活动列表 */
	private ArrayList<GuildActivityValue> activityList;
	/** 当前选中活动列表 */
	private GuildActivityValue activity;
	/** 星座列表 */
	private ArrayList<GuildConstellationValue> constellationList;
	/** 选中成员 */
	private GuildMemberValue member;
	/**
	 * Last role detail received from the server; also cached on the selected member when the ids
	 * match.
	 */
	private RDetData	rDetData;
	private TextLable	money1, money2, money3;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private ButtonSprite	bsApplyList;
	private Sprite		spApplyList;
	/**
	 * Origin of the list area, set from widget key 1 as its rect plus (15, 22); column positions
	 * and the tab caption sprites are measured from it.
	 */
	private PointF		basePosition;
	/**
	 * Horizontal centres of the name, post and contribution columns relative to basePosition,
	 * filled from the three title widgets and used by listItem.
	 */
	private float[]		infoPosition;
	/**
	 * Post names indexed by post - 1, so post 1 reads jobs[0].
	 */
	private String[]	jobs;
	/**
	 * Status texts for grid cells: index 0 for an open constellation, 1 a format taking the
	 * opening level, 2 and 3 the求签 states with and without remaining draws.
	 */
	private String[]	constellationTips;
	private MultiTextLable	mlTip;
	private Sprite		spScore;
	/** 成员操作弹出框 */
	private SelectStringItemPopBox	optionPopBox;
	/**
	 * Only one message box is tracked; opening another replaces it, and mbFlag must be set
	 * together with it so the callback runs the right action.
	 */
	private MessageBox	mb;
	private byte mbFlag;
	private Sprite		spTextActivity;
	private Sprite		spTextConstellation;
	/**
	 * The three column title sprites of the member tab, hidden together with the list on other
	 * tabs.
	 */
	private Sprite[]	spTitles;

	/** 功能分类列表 */
	private ArrayList<Byte> optionTypeList;
	/** 按钮属性列表 */
	ArrayList<ArrayList<Image>> imgList		= new ArrayList<ArrayList<Image>>();
	

	/**
	 * Shows only the views of the chosen tab. The activity and constellation lists are requested
	 * the first time their tab opens; because the check is on size, a list the server returns
	 * empty is requested again on every visit to that tab.
	 */
	private void changeView(int viewType) {
		listView.setVisible(viewType == VIEW_MEMBER);
		for (int i = 0; i < spTitles.length; i++) {
			spTitles[i].setVisible(viewType == VIEW_MEMBER);
		}
		gridViewActivity.setVisible(viewType == VIEW_ACTIVITY);
		gridViewConstellation.setVisible(viewType == VIEW_CONSTELLATION);
		spTextActivity.setVisible(viewType == VIEW_ACTIVITY);
		spTextConstellation.setVisible(viewType == VIEW_CONSTELLATION);
		if (viewType == VIEW_ACTIVITY) {	// 帮派活动
			if (activityList.size() == 0) {
				guildHandler.reqActivityList();
			}
		} else if (viewType == VIEW_CONSTELLATION) {
			if (constellationList.size() == 0) {
				guildHandler.reqConstellationList();
			}
		}
	}

	/** 聊天 */
	private void chat() {
		// Opens a private chat addressed to the currently selected member's name.
		show(ChatView.createToPrivateChannel(member.name));
	}

	/** 调任成员职务 */
	private void chengeMemberPost(byte newPost) {
		// Only posts 2 and 3 are sent to the server; option 3 passes 2 (promote) and option 4
		// passes 3 (demote).
		if (newPost == 2
				|| newPost == 3) {
			guildHandler.reqChengeMemberPost(newPost, member.id);
		}
	}

	/**
	 * Both factories return the same loading wrapper; the screen is built lazily inside it.
	 */
	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		// sv stays null until load() runs, so loading() relies on being called only after load has
		// created the view.
		return LoadActivity.create(new ILoading() {
			GuildView	sv	= null;

			public Activity load() {
				sv = new GuildView();
				sv.init();
				return sv;
			}

			public float loading() {
				return sv.getLoadProgress();
			}
		});
	}

	/** 处理功能弹出框 */
	private void dealOptionPopBox(int position) {
		// Switches on the stored action code, not the row index: when viewing yourself the rows
		// are codes [0, 6], so tapping row 1 quits rather than adding a friend. The post-changing,
		// kick, quit and transfer actions pass false so they first ask for confirmation.
		switch (optionTypeList.get(position)) {
		case 0:	// 查看
			getMemberDetail();
			break;
		case 1:	// 加好友
			makeFriends();
			break;
		case 2:	//交谈
			chat();
			break;
		case 3:	// 升为副帮主
			chengeMemberPost((byte) 2);
			break;
		case 4:	// 撤销副帮主
			chengeMemberPost((byte) 3);
			break;
		case 5:	// 开除
			kickOutGuild(false);
			break;
		case 6:	// 退出
			quitGuild(false);
			break;
		case 7:	// 移交帮主
			transferLeader(false);
			break;
		default:
			break;
		}
	}

	/** 查看成员详细信息 */
	private void getMemberDetail() {
		// Uses the detail cached on the member when present; otherwise requests it, and update()
		// opens the detail view, caches it and cancels the waiting indicator when the reply
		// arrives.
		if (member != null) {
			if (member.hasDetail) {
				show(GuildMemberDetailView.create(friendRes, member.rDetData, false));
			} else {
				roleHandler.reqFriendsDetail(member.id);
				WaitingShow.show();
			}
		}
	}

	/** 我的帮派信息 */
	private void initMyGuildInfo() {
		// Fills the header from myGuild; the notice can be edited only by posts 1 and 2, and
		// onExit sends any change.
		tlName.setText(myGuild.name);
		tlNum.setText(myGuild.memberCount + "/" + myGuild.memberMaxCount);
		tlLevel.setText(myGuild.level + Strings.getString(R.string.user_level0));
		etNotice.setText(myGuild.notice);
		etNotice.setEnabled(myGuild.myPost == 1
				|| myGuild.myPost == 2);
		setGuildExp();
		setApplyListVisible();

	}

	/** UI */
	private void initView() {
		// All three scrolling views are created here so UIWidgetInit (key 3) can attach them; the
		// grids start hidden since the member tab is shown first.
		listView = ListView.create(SizeF.create(566,
				300), 0, this, this);
		listView.setListItemSelected(this);
		listView.openKeepSelectState(-1);
		gridViewActivity = GridView.create(SizeF.create(566, 300),
				0, 2, avtivityGridCreate, this);
		gridViewActivity.setVisible(false);
		gridViewConstellation = GridView.create(SizeF.create(566,
				300), 0, 2, constellationGridCreate, this);
		gridViewConstellation.setVisible(false);
	}

	/** 开除 */
	private void kickOutGuild(boolean isTrue) {
		// Only post-3 members can be kicked; anyone else gets an error message. Called with false
		// it opens a query and sets MB_KICK_OUT, and the confirmed answer calls it again with true
		// to send the request.
		if (member.post == 3) {
			if (isTrue) {
				guildHandler.reqKickOutGuild(member.id);
			} else {
				mbFlag = MB_KICK_OUT;
				mb = MessageBox
						.createQuery(Strings.format(R.string.guild_kick_out, member.name));
				mb.setIEventCallback(GuildView.this);
				show(mb);
			}
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.guild_kick_out_error)));
		}
	}

	/** 加为好友 */
	private void makeFriends() {
		// The result comes back through roleHandler; update() marks the member as a friend, which
		// removes the add-friend row next time the popup is built.
		roleHandler.reqMakeFriends(member.id);
	}

	/** 操作活动 */
	private void operateActivity() {
		// Does nothing for a closed activity. Activity 1 sends a request only while its count is
		// above zero, and update() writes the new count back into this same selected activity;
		// activity 2 opens its own view.
		if(activity.isOpen){
			if (activity.id == 1) {//俸禄
				if(activity.fengluCount>0){
					guildHandler.reqOperateActivity(activity.id,(byte)0);
				}			
			} else if (activity.id == 2) {//求签
				show(GuildQiuqianView.create(guildRes, activity));
			}
		}
	}

	/**
	 * 退出
	 * 
	 * @param isTrue
	 *            是否已确认
	 */
	private void quitGuild(boolean isTrue) {
		// member is the selected row, which is the player here since quit is offered only on the
		// player's own row. Post 1 may quit only as the last member: with 5 members it is refused,
		// with 1 it proceeds. Confirmation follows the same two-step pattern as kicking.
		if (member.post == 1 && memberList.size() != 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.guild_quit_error)));
		} else {
			if (isTrue) {
				guildHandler.reqQuitGuild();
			} else {
				mbFlag = MB_QUIT;
				mb = MessageBox.createQuery(Strings.getString(R.string.guild_quit));
				mb.setIEventCallback(this);
				show(mb);
			}
		}
	}

	/**
	 * Posts 1 and 2 see the apply-list button and its marker, post 3 hides them; any other post
	 * leaves them as the widget init set them, hidden.
	 */
	private void setApplyListVisible() {
		if (myGuild.myPost == 1
				|| myGuild.myPost == 2) {
			bsApplyList.setVisible(true);
			spApplyList.setVisible(true);
		} else if (myGuild.myPost == 3) {
			bsApplyList.setVisible(false);
			spApplyList.setVisible(false);
		}
	}

	/** 帮派经验 */
	private void setGuildExp() {
		// At max level only the tip changes and the score label and bar keep their old values.
		// Otherwise, with exp 450 and expNext 1000, integer division gives 45, the label reads
		// "450/1000 (45%)", the bar is set to 0.45 and the tip shows 550 remaining and level+1.
		String tips;
		if (myGuild.isMaxLevel) {
			tips = Strings.getString(R.string.guild_upgrade_top);
		} else {
			final int percentage = myGuild.exp * 100 / myGuild.expNext;
			tlScore.setText(myGuild.exp + "/" + (myGuild.expNext) + " ("
					+ percentage + "%" + ")");
			spScore.setPerx(1.0f * myGuild.exp / myGuild.expNext);
			tips = String.format(Strings.getString(R.string.guild_upgrade_tip),
					Styles.getColorString(3394611,
							((myGuild.expNext - myGuild.exp) + "")),//剩余需要升级帮派经验
					Styles.getColorString(3394611,
							(myGuild.level + 1) + ""));//帮派下一级
		}
		mlTip.setText(tips);
	}

	/** 成员功能列表 */
	private void showOptionPopBox(GuildMemberValue member) {
		// Rebuilds both parallel lists for this member. View is always first; your own row adds
		// only quit. For others it adds friend (if not already), chat, then by your post: a leader
		// gets demote or promote, kick and transfer, and a vice leader gets kick only for post-3
		// members. Example: a leader tapping a non-friend vice leader gets codes 0,1,2,4,5,7.
		imgList.clear();
		optionTypeList.clear();
		ArrayList<Image> list;
		// 查看
		list = new ArrayList<Image>();
		list.add(guildRes.imgGuildOpt[0]);
		list.add(guildRes.imgGuildOpt[1]);
		imgList.add(list);
		optionTypeList.add((byte) 0);
		if (HeroData.getInstance().id == member.id) {
			// 查看自己只有退出选项
			// 退出
			list = new ArrayList<Image>();
			list.add(guildRes.imgGuildOpt[12]);
			list.add(guildRes.imgGuildOpt[13]);
			imgList.add(list);
			optionTypeList.add((byte) 6);
		} else {
			if (!member.isFriend) {
				// 加好友
				list = new ArrayList<Image>();
				list.add(guildRes.imgGuildOpt[2]);
				list.add(guildRes.imgGuildOpt[3]);
				imgList.add(list);
				optionTypeList.add((byte) 1);
			}
			// 交谈
			list = new ArrayList<Image>();
			list.add(guildRes.imgGuildOpt[4]);
			list.add(guildRes.imgGuildOpt[5]);
			imgList.add(list);
			optionTypeList.add((byte) 2);
			if (myGuild.myPost == 1) {
				if (member.post == 2) {
					// 撤销副帮主
					list = new ArrayList<Image>();
					list.add(guildRes.imgGuildOpt[8]);
					list.add(guildRes.imgGuildOpt[9]);
					imgList.add(list);
					optionTypeList.add((byte) 4);
				} else if (member.post == 3) {
					// 升为副帮主
					list = new ArrayList<Image>();
					list.add(guildRes.imgGuildOpt[6]);
					list.add(guildRes.imgGuildOpt[7]);
					imgList.add(list);
					optionTypeList.add((byte) 3);
				}
				// 开除
				list = new ArrayList<Image>();
				list.add(guildRes.imgGuildOpt[10]);
				list.add(guildRes.imgGuildOpt[11]);
				imgList.add(list);
				optionTypeList.add((byte) 5);
				// 移交
				list = new ArrayList<Image>();
				list.add(guildRes.imgGuildOpt[14]);
				list.add(guildRes.imgGuildOpt[15]);
				imgList.add(list);
				optionTypeList.add((byte) 7);
			} else if (myGuild.myPost == 2) {
				if (member.post == 3) {
					// 开除
					list = new ArrayList<Image>();
					list.add(guildRes.imgGuildOpt[10]);
					list.add(guildRes.imgGuildOpt[11]);
					imgList.add(list);
					optionTypeList.add((byte) 5);
				}
			}
		}
		// The row count passed is imgList.size(), keeping the popup in step with optionTypeList.
		optionPopBox = SelectStringItemPopBox.create(imgList, imgList.size());
		optionPopBox.setAnchor(96);
		optionPopBox.setPosition(size.width / 2f, size.height / 2f);
		optionPopBox.setIEventCallback(this);
		show(optionPopBox);

	}

	/** 移交帮主 */
	private void transferLeader(boolean isTrue) {
		// Leadership can be handed only to a post-2 member; others get an error message.
		// Confirmation uses MB_TRANSFER_LRADER and the same false/true two-step call.
		if (member.post != 2) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.guild_transfer_leader_error)));
		} else {
			if (isTrue) {
				guildHandler.reqTransferLeader(member.id);
			} else {
				mbFlag = MB_TRANSFER_LRADER;
				mb = MessageBox.createQuery(Strings.format(
						R.string.guild_transfer_leader, member.name));
				mb.setIEventCallback(this);
				show(mb);
			}
		}

	}

	/**
	 * Called once per layout widget while the UIEditor is built, switching on the widget key.
	 * Order matters: key 1 must be handled before keys 6, 15 and 16 because they read
	 * basePosition. Example: a title at r.x 200, width 100 with basePosition.x 115 gives a column
	 * centre of 135.
	 */
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0:
			BoxesLable boxes;
			boxes = BoxesLable.create(guildRes.imgBox01, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			break;
		case 1:
			boxes = BoxesLable.create(guildRes.imgBox02, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			basePosition = new PointF(r.x + 15, r.y + 22);
			break;
		case 2:
			boxes = BoxesLable.create(guildRes.imgBox02, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			break;
		case 3:
			boxes = BoxesLable.create(guildRes.imgBox03, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			// The list and both grids share one spot inside this box; changeView decides which is
			// visible.
			listView.setPosition(3, 10);
			widget.layer.addChild(listView);
			gridViewActivity.setPosition(3, 10);
			widget.layer.addChild(gridViewActivity);
			gridViewConstellation.setPosition(3, 10);
			widget.layer.addChild(gridViewConstellation);
			break;
		case 7:
			boxes = BoxesLable.create(guildRes.imgBox03, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			break;
		case 6:
			spTitles[0] = (Sprite) widget.layer;
			infoPosition[0] = r.x - basePosition.x + r.w / 2;
			break;
		case 15:
			spTitles[1] = (Sprite) widget.layer;
			infoPosition[1] = r.x - basePosition.x + r.w / 2;
			break;
		case 16:
			spTitles[2] = (Sprite) widget.layer;
			infoPosition[2] = r.x - basePosition.x + r.w / 2;
			break;
		case 17:
			BarLable b = BarLable.create(guildRes.imgBox11, r.w);
			widget.layer.addChild(b);
			break;
		case 20:
			// Tip text is allowed 50 px wider than its widget and centred on it.
			mlTip = MultiTextLable.create("", 0, r.w + 50,
					GFont.create(22, 10053222));
			mlTip.setAnchor(96);
			mlTip.setPosition(r.w / 2, 32 + 15);
			mlTip.setTextBold(true);
			widget.layer.addChild(mlTip);
			break;
		case 21:
			spScore = (Sprite) widget.layer;
			spScore.setPerx(0f);
			break;
		case 9:
			// The currency labels come from the property factory created in init, so that must
			// exist before the layout is built.
			money1 = mHeroPropertyUIFactory.goldLable;
			money1.setAnchor(40);
			money1.setPosition(50, r.h / 2);
			widget.layer.addChild(money1);
			break;
		case 10:
			money2 = mHeroPropertyUIFactory.yinBiLable;
			money2.setAnchor(40);
			money2.setPosition(50, r.h / 2);
			widget.layer.addChild(money2);
			break;
		case 11:
			money3 = mHeroPropertyUIFactory.tongBiLable;
			money3.setAnchor(40);
			money3.setPosition(50, r.h / 2);
			widget.layer.addChild(money3);
			break;
		case 30:	// 申请列表
			// Apply-list widgets start hidden until myGuild arrives and setApplyListVisible
			// decides by post.
			bsApplyList = (ButtonSprite) widget.layer;
			bsApplyList.setVisible(false);
			break;
		case 37:	// 申请列表
			spApplyList = (Sprite) widget.layer;
			spApplyList.setVisible(false);
			break;
		case 44:
			tlName = (TextLable) widget.layer;
			tlName.setAnchor(96);
			tlName.setPosition(r.x + r.w / 2 - 10, r.y + r.h / 2);
			tlName.setBold(true);
			tlName.setTextSize(25);
			tlName.setTextColor(16765440);
			tlName.setText("");
			break;
		case 45:
			tlNum = (TextLable) widget.layer;
			tlNum.setBold(true);
			tlNum.setTextSize(25);
			tlNum.setTextColor(16765440);
			tlNum.setText("");
			break;
		case 46:
			tlLevel = (TextLable) widget.layer;
			tlLevel.setAnchor(96);
			tlLevel.setPosition(r.x + r.w / 2 + 35, r.y + r.h / 2);
			tlLevel.setBold(true);
			tlLevel.setTextSize(25);
			tlLevel.setTextColor(16765440);
			tlLevel.setText("");
			break;
		case 50:
			tlScore = (TextLable) widget.layer;
			tlScore.setAnchor(96);
			tlScore.setPosition(r.x + r.w / 2, r.y + r.h / 2 + 2);
			tlScore.setBold(true);
			tlScore.setTextSize(22);
			tlScore.setTextColor(16765440);
			tlScore.setText("");
			break;
		case 59:	// 授权公告
			// Notice editor inset 10 px within its widget; input is limited to 136 characters and
			// the keyboard shows a Done action.
			etNotice = EditTextLable.create(new Rectangle(0, 0, r.w - 10,
					r.h - 10));
			etNotice.setTextSize(25);
			etNotice.setTextColor(15851929);
			etNotice.addTextChangedListener(new TextLengthFilter(etNotice, 136));
			etNotice.setImeOptions(EditorInfo.IME_ACTION_DONE);
			etNotice.setTextSize(25);
			etNotice.setHint(Strings.getString(R.string.guild_click_change_notice), 12556884);
			widget.layer.addChild(etNotice);
			break;
		case 35:
			widget.layer.setVisible(false);
			break;
		case 28:
			widget.layer.setVisible(false);
			break;
		case 8:
			boxes = BoxesLable.create(guildRes.imgBox03, new RectangleF(0f, 0f,
					r.w, r.h));
			widget.layer.addChild(boxes);
			break;
		}

	}

	@Override
	public void clean() {
		// Releases the guild resources and property factory and clears the menu's open flag; the
		// factory is nulled, so nothing may use it after clean.
		guildRes.recycle();
		super.clean();
		MenuBtns.setCurrentOpenFlag(-1);
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	@Override
	public void eventCallback(EventResult r, Object arg1) {
		if (r.event == 0) {
			if (r.value > -1) {
				if (arg1 == ue) {
					switch (r.value) {
					case 31:	//	返回
						back();
						break;
					case 30:	//	申请列表
						show(GuildApplyListView.create(guildRes));
						break;
					case 29:	//	帮派列表
						show(GuildListView.create(guildRes));
						break;
					}
				} else if (arg1 == tabLayer) {
					changeView(r.value);
				} else if (arg1 == listView) {
					// The row index selects the member; it stays selected for every popup action
					// and for later replies in update().
					member = memberList.get(r.value);
					if (member != null) {
						showOptionPopBox(member);
					}
				} else if (arg1 == optionPopBox) {
					dealOptionPopBox(r.value);
				} else if (arg1 == gridViewActivity) {
					activity = activityList.get(r.value);
					if (activity != null) {
						operateActivity();
					}
				} else if (arg1 == gridViewConstellation) {
					// Closed constellations ignore taps; open ones show a tip box with their data.
					GuildConstellationValue c = constellationList.get(r.value);
					if(c.isOpen){
						show(GuildConstellationTipBox.create(guildRes.imgLine, c));
					}
				}
			} else {
				if (arg1 == mb) {
					if (mb != null) {
						switch (r.value) {
						case -1:
							if(mbFlag == MB_QUIT){
								quitGuild(true);
							}else if(mbFlag==MB_TRANSFER_LRADER){
								transferLeader(true);
							}else if(mbFlag==MB_KICK_OUT){
								kickOutGuild(true);
							}
							break;
						}
					}
				}
			}
		} else if (r.event == 1) {
			if (arg1 == mb) {
				if (mb != null) {
					switch (r.value) {
						case -2:
							if(mbFlag == MB_FRESH)
								guildHandler.reqMyGuild();
							break;
					}
				}
			}
		}
	}

	/** 标签页按钮 key */
	private short[][]				ueKeys				= { { 25 }, { 26 },
			{ 27 } };
	/** 活动按钮功能 */
	IGridCreate	avtivityGridCreate		= new IGridCreate() {
		// Returns null for cells past the end of the list. Each cell gets an icon for activity 1
		// or 2, the name twice (normal and selected colours) and a status line: remaining count
		// for activity 1, highlighted when above zero, draws available or not for activity 2, and
		// the opening level with a grayed button when closed.
		public Node createGrid(int index, int row, int column) {
			Node node = null;
			if (index < activityList.size()) {
				ButtonSprite b;
				GuildActivityValue value = activityList.get(index);
				b = guildRes.getButtonItem4(index);
				Sprite s = null;
				if (value.id == 1) {
					s = Sprite.create(guildRes.iconFenglu);
				} else if (value.id == 2) {
					s = Sprite.create(guildRes.iconQiuqian);
				}
				if (s != null) {
					s.setPosition(20 + s.getHeight() / 2, b.getHeight() / 2);
					b.addChild(s);
				}
				TextLable text;
				float x = 100;
				float y = 32;
				//活动标题
				text = TextLable.create(value.name,
						GFont.create(25, 15851929));
				text.setAnchor(40);
				text.setPosition(x, y);
				text.setBold(true);
				text.setStroke(false);
				b.getNormal().addChild(text);
				text = TextLable.create(value.name,
						GFont.create(25, 8997640));
				text.setAnchor(40);
				text.setPosition(x, y);
				text.setBold(true);
				text.setStroke(false);
				b.getSelect().addChild(text);
				text = TextLable.create("", GFont.create(25, 10053222));
				text.setAnchor(40);
				text.setPosition(x, 73);
				text.setBold(true);
				text.setStroke(false);
				//活动状态
				if (value.isOpen) {
					if (value.id == 1) {
						if(value.fengluCount > 0){
							text.setTextColor(3394611);
						}
						text.setText(Strings.format(R.string.guild_qiuqian_count, value.fengluCount));
					} else if (value.id == 2) {
						// The two stored draw counts are summed; any non-zero total shows the
						// "available" tip in the highlight colour.
						int count=value.qiuqianCountTB+value.qiuqianCountJB;
						if(count==0){
							text.setText(constellationTips[3]);
						}else{
							text.setTextColor(3394611);
							text.setText(constellationTips[2]);
						}
					}
				}else{
					text.setText(String.format(constellationTips[1], value.openLevel));
					b.setGray(true);
				}
				b.addChild(text);
				node = b;
			}
			return node;
		}
	};
/** 星座按钮功能 */
IGridCreate	constellationGridCreate	= new IGridCreate() {
		// Builds a constellation cell like the activity one: background with the downloadable
		// picture centred on it, the name in normal and selected colours near the top quarter, and
		// a status line near the bottom quarter that is grayed with the opening level when closed.
		public Node createGrid(int index, int row, int column) {
			Node node = null;
			if (index < constellationList.size()) {
				ButtonSprite b;
				DownloadImageLable di;
				GuildConstellationValue value = constellationList.get(index);
				b = guildRes.getButtonItem2(index);
				// 星座背景
				Sprite bg = Sprite.create(guildRes.constellationBg);
				bg.setPosition(15+bg.getWidth() / 2, b.getHeight() / 2);
				b.addChild(bg);
				// 星座图片
				di = DownloadImageLable.create(value.getDi());
				di.setPosition(bg.getWidth()/2,bg.getHeight()/2);
				bg.addChild(di);
				// 星座标题
				TextLable text;
				text = TextLable.create(value.name,
						GFont.create(25, 15851929));
				text.setBold(true);
				text.setStroke(false);
				text.setAnchor(40);
				text.setPosition(bg.getWidth()+25, 7+b.getHeight()/4);
				b.getNormal().addChild(text);
				text = TextLable.create(value.name,
						GFont.create(25, 8997640));
				text.setBold(true);
				text.setStroke(false);
				text.setAnchor(40);
				text.setPosition(bg.getWidth()+25, 7+b.getHeight()/4);
				b.getSelect().addChild(text);
				//星座状况
				text = TextLable.create("", GFont.create(25, 10053222));
				text.setBold(true);
				text.setStroke(false);
				text.setAnchor(40);
				text.setPosition(bg.getWidth()+25,-7+b.getHeight()/4*3);
				//按钮属性
				if (value.isOpen) {
					text.setText(constellationTips[0]);
				} else {
					text.setText(String.format(constellationTips[1], value.openLevel));
					b.setGray(true);
				}
				b.addChild(text);
				node = b;
			}
			return node;
		}
	};

	@Override
	public void onExit() {
		// Sends the notice only when the guild has loaded and the text differs from the stored
		// one, so leaving without editing sends nothing.
		if(myGuild == null || etNotice.getText().equals(myGuild.notice)){
			//没有修改公告不处理
		}else{
			guildHandler.reqAlterNotice(etNotice.getText());
		}
		super.onExit();
	}

	@Override
	public Node listItem(int pos) {
		Layer layer = Layer.create();
		ButtonSprite bs = guildRes.getButtonItem1(pos);
		bs.setTag(BUTTON_TAG);
		layer.setContentSize(bs.getSize());
		//成员
		GuildMemberValue gmv = memberList.get(pos);
		TextLable text = TextLable.create(gmv.name+Strings.format(R.string.task_bracket, gmv.level),
				GFont.create(25, (HeroData.getInstance().id == gmv.id ? 4837934:(gmv.online?15851929:8618622))));
		text.setPosition(infoPosition[0], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getNormal().addChild(text);
		text = TextLable.create(gmv.name+Strings.format(R.string.task_bracket, gmv.level),
				GFont.create(25, (HeroData.getInstance().id == gmv.id ? 219926:(gmv.online?6305288:4079166))));
		text.setPosition(infoPosition[0], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getSelect().addChild(text);
		//职务
		text = TextLable.create(jobs[gmv.post - 1], GFont.create(25, (HeroData.getInstance().id == gmv.id ? 4837934:15851929)));
		text.setPosition(infoPosition[1], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getNormal().addChild(text);
		text = TextLable.create(jobs[gmv.post - 1], GFont.create(25, (HeroData.getInstance().id == gmv.id ? 219926:6305288)));
		text.setPosition(infoPosition[1], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getSelect().addChild(text);
		//贡献
		text = TextLable.create(gmv.contribution + "", GFont.create(25, (HeroData.getInstance().id == gmv.id?4837934:15851929)));
		text.setPosition(infoPosition[2], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getNormal().addChild(text);
		text = TextLable.create(gmv.contribution + "", GFont.create(25, (HeroData.getInstance().id == gmv.id?219926:6305288)));
		text.setPosition(infoPosition[2], bs.getHeight() / 2);
		text.setBold(true);
		text.setStroke(false);
		bs.getSelect().addChild(text);

		layer.addChild(bs);
		return layer;
	}

	@Override
	public Button listItemSelected(int pos) {
		Button btn = null;
		if (pos > -1) {
			Node node = listView.getListItem(pos);
			if (node != null) {
				node = node.getChildByTag(BUTTON_TAG);
				if (node != null) {
					btn = (Button) node;

				}
			}
		}
		return btn;
	}

	@Override
	public void onPause() {
		// The notice editor is paused and resumed with the screen.
		super.onPause();
		etNotice.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(13, false);
		etNotice.onResume();
	}

	@Override
	protected void init() {
		super.init();
		MenuBtns.setOpening(13, true);// 菜单按钮标记
		guildHandler = HandlerManage.getSociatyHandler();
		roleHandler = HandlerManage.getRoleHandler();
		guildHandler.myGuildEnable = false;
		guildHandler.receiveInOrOutGuildNoticeEnable = false;
		guildHandler.guildCahngeEnable=false;
		memberList = new ArrayList<GuildMemberValue>();
		constellationList = new ArrayList<GuildConstellationValue>();
		activityList = new ArrayList<GuildActivityValue>();
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();
		infoPosition = new float[3];
		jobs = Strings.getStringArray(R.array.guild_member_job);
		constellationTips = Strings.getStringArray(R.array.guild_constellation_tips);
		imgList = new ArrayList<ArrayList<Image>>();
		optionTypeList = new ArrayList<Byte>();
		spTitles = new Sprite[3];
		// 加载资源
		guildRes = new GuildRes(loaderManager);
		friendRes = new FriendRes(loaderManager);
		ueRes = guildRes.ueRes_guild();
		// List
		initView();
		// UIEditor
		ue = UIEditor.create(ueRes, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2f - ue.getSize().width / 2f, size.height
				/ 2f - ue.getSize().height / 2f);
		addChild(ue);
		// Tab
		for (int i = 51; i <= 58; i++) {
			ue.removeWidget(i);
		}
		tabLayer = ue.getTabLayer(ueKeys, this);
		ue.addChild(tabLayer);
		//活动
		spTextActivity = Sprite.create(guildRes.textActivity);
		spTextActivity.setAnchor(40);
		spTextActivity.setPosition(basePosition.x + 20, basePosition.y);
		spTextActivity.setVisible(false);
		ue.addChild(spTextActivity);
		//星座
		spTextConstellation = Sprite.create(guildRes.textConstellation);
		spTextConstellation.setAnchor(40);
		spTextConstellation.setPosition(basePosition.x + 20, basePosition.y);
		spTextConstellation.setVisible(false);
		ue.addChild(spTextConstellation);
		// 请求我的帮派
		guildHandler.reqMyGuild();

	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (guildHandler.myGuildEnable) {	//我的帮派
			guildHandler.myGuildEnable = false;
			if(guildHandler.myGuildOption == 0){
				myGuild = guildHandler.myGuild;
				initMyGuildInfo();
			}
			listView.setSelectedBtnFlag(-1);
			memberList = guildHandler.memberList;
			listView.resumeItems(memberList.size());
		}
		
		if(guildHandler.alterNoticeEnable){	//修改公告
			guildHandler.alterNoticeEnable=false;
		}
		
		if(guildHandler.kickOutGuildEnable){//踢人
			guildHandler.kickOutGuildEnable=false;
			// Option 0 refreshes the list and member count; option 2 shows the server error as an
			// MB_FRESH tip and drops the selection so the dismissal reloads fresh data.
			if(guildHandler.kickOutGuildOption == 0){
				listView.setSelectedBtnFlag(-1);
				memberList = guildHandler.memberList;
				listView.resumeItems(memberList.size());
				tlNum.setText(myGuild.memberCount + "/" + myGuild.memberMaxCount);
			}else if(guildHandler.kickOutGuildOption == 2){
				mbFlag=MB_FRESH;
				mb = MessageBox
						.createTip(guildHandler.kickOutGuildError);
				mb.setIEventCallback(this);
				show(mb);
				member = null;
			}
		}
		if(guildHandler.receiveInOrOutGuildNoticeEnable){//入帮或踢人通知
			guildHandler.receiveInOrOutGuildNoticeEnable=false;
			// Option 1 of the join/leave notice closes this screen, as does a successful quit.
			if(guildHandler.receiveInOrOutGuildNoticeOption == 1){
				back();
			}
		}
		
		if(guildHandler.quitGuildEnable){	//退帮
			guildHandler.quitGuildEnable=false;
			if(guildHandler.quitGuildOption == 0){
				back();
			}
		}
		
		if(guildHandler.chengeMemberPostEnable){	//成员职务调整
			guildHandler.chengeMemberPostEnable=false;
			// Post change and leader transfer show only failures (option 2) as reload tips;
			// nothing here updates the list on success.
			if(guildHandler.chengeMemberPostOption == 2){
				mbFlag=MB_FRESH;
				mb = MessageBox
						.createTip(guildHandler.chengeMemberPostError);
				mb.setIEventCallback(this);
				show(mb);
				member = null;
			}
		}
		
		if(guildHandler.transferLeaderEnable){	//移交帮主
			guildHandler.transferLeaderEnable=false;
			if(guildHandler.transferLeaderOption == 2){
				mbFlag=MB_FRESH;
				mb = MessageBox
						.createTip(guildHandler.transferLeaderError);
				mb.setIEventCallback(this);
				show(mb);
				member = null;
			}
		}
		
		if(guildHandler.constellationListEnable){//星座列表
			guildHandler.constellationListEnable=false;
			// Grid items are rebuilt from the new lists; only option 0 replaces them.
			if(guildHandler.constellationListOption == 0){
				constellationList=guildHandler.constellationList;
				gridViewConstellation.resumeItems(constellationList.size());
			}
		}
		
		if(guildHandler.activityListEnable){//活动列表
			guildHandler.activityListEnable=false;
			if(guildHandler.activityListOption == 0){
				activityList=guildHandler.activityList;
				gridViewActivity.resumeItems(activityList.size());
			}
		}
		if(guildHandler.operateActivityEnable){//操作活动
			guildHandler.operateActivityEnable=false;
			if(guildHandler.operateActivityOption == 0){
				// The new count is written into the activity selected when the request was sent,
				// then the grid is rebuilt so its status text changes.
				if(guildHandler.activityId == 1){	//俸禄
					activity.fengluCount= guildHandler.fengluCount;
					gridViewActivity.resumeItems(activityList.size());
				}
			}
		}
		if(guildHandler.guildCahngeEnable){	//帮派建设
			guildHandler.guildCahngeEnable=false;
			// Option 0 updates exp only; option 1 is a level-up that copies level and max flag,
			// and exp values only below max level, then refreshes the header and shows the server
			// message.
			if(guildHandler.guildCahngeOption == 0){//经验变化
				myGuild.exp = guildHandler.exp;
				setGuildExp();
			}else if(guildHandler.guildCahngeOption == 1){//升级
				myGuild.level =guildHandler.level;
				myGuild.isMaxLevel=guildHandler.isMaxLevel;
				if(!myGuild.isMaxLevel){
					myGuild.exp = guildHandler.exp;
					myGuild.expNext = guildHandler.expNext;
				}
				initMyGuildInfo();				
				MessageManager.getInstance().addMessageItem(new MessageItemString(guildHandler.guildCahngeError));
			}
		}
		
		if(roleHandler.friendsDetailEnable){	//角色信息
			roleHandler.friendsDetailEnable=false;
			if(roleHandler.friendsDetailOption == 0){
				rDetData = roleHandler.rDetData;
				show(GuildMemberDetailView.create(friendRes, rDetData, false));
				// The detail view opens on every successful reply, and the data is cached only
				// when it belongs to the still-selected member; the waiting indicator is cancelled
				// for success and failure alike.
				if(member != null && member.id == rDetData.id){
					member.setRDetData(rDetData);
				}
			}else if(roleHandler.friendsDetailOption == 1){
				MessageManager.getInstance().addMessageItem(new MessageItemString(roleHandler.friendsDetailError));
			}
			WaitingShow.cancel();
		}
		
		if(roleHandler.makeFriendsEnable){	//使成为好友
			roleHandler.makeFriendsEnable=false;
			// Marks the selected member as a friend only on success and only if a member is still
			// selected.
			if(roleHandler.makeFriendsOption == 0 && member != null){
				member.isFriend=true;
			}
		}
	}

}
