/*
 * Shows the challenge screen: opponent slots, a record list, rank, streak, prestige, challenge
 * count and an award countdown. It is loaded through LoadActivity. init builds the resources and
 * layout, requests the challenge data and registers as a hero delegate. eventCallback turns clicks
 * into BattleHandler requests and shows a waiting indicator. update polls the handler's flags each
 * frame, clears them, cancels waiting and refreshes the view. Tapping an opponent with no
 * challenges left asks about buying more first, and a successful purchase with queryType 3 then
 * challenges the remembered challengeIndex.
 */
package xyj.game.role.challenge;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.challenge.ChallengeDatas;
import xyj.data.challenge.ChallengeRole;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.game.GameController;
import xyj.game.commonui.SmallAvatarLable;
import xyj.game.square.CitySquare;
import xyj.net.handler.BattleHandler;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 竞技
 */
public class ChallengeView extends Activity implements IEventCallback,
	IUIWidgetInit, IListItem, IHeroDelegate
{
	private TextLable awardRemianingTimeLable;
	/**
	 * Time in milliseconds of the last countdown tick, so the countdown text is refreshed at most
	 * once a second.
	 */
	private long time;
	private BattleHandler battleHandler;
	private ChallengeDatas challengeDatas;
	/**
	 * Records which path started a count request: 2 from the count widget, 3 from an opponent tap
	 * with no challenges left, 1 from confirming the message box. It picks the query text and
	 * whether a challenge follows.
	 */
	private byte queryType;
	/**
	 * Slot of the last opponent tapped, or -1 when none; it survives the purchase round trip.
	 */
	private int challengeIndex;
	/**
	 * Award state last applied to the button; update compares it with challengeDatas.canAward so
	 * the button is restyled only on change.
	 */
	private boolean canAward;
	/**竞技记录*/
	private ListView challengeRecordLable;
	private ChallengeRes res;
	private ChallengeRankRes rankRes;
	private TextLable roleRankLable, rankAwardLable, lianshengLable, shengwangLable;
	private TextLable rankLable;
	private UIEditor ue;
	private HeroData hero;
	private MultiTextLable challengeTimesLable;
	private MessageBox buyMb;
	private short awardKey = 22;
	/**竞技key*/
	private short[][] rankRoleUEKeys = {
			{17, 26, 12},
			{18, 27, 13},
			{19, 28, 14},
			{20, 29, 15},
			{21, 30, 16}
	};
	
	
	/**
	 * Returns the same loading activity as create_2, typed as a Layer.
	 */
	public static com.qq.engine.scene.Layer create()
	{
		return create_2();
	}
	
	public static Activity create_2()
	{
		return LoadActivity.create(new ILoading()
		{
			private ChallengeView cv = null;

			// loading reads cv, so it relies on load having run first.
			@Override
			public float loading()
			{
				return cv.getLoadProgress();
			}

			@Override
			public Activity load()
			{
				cv = new ChallengeView();
				cv.init();
				return cv;
			}
			
		});
	}
	
	/**
	 * Builds one 720x45 record row from parallel arrays: the win or loss icon, the result text
	 * wrapped at width 500 just right of the icon, and the time text at x 720. wins,
	 * challengeResultMsg and challengeTimeMsg must each have an entry at index.
	 */
	private Node createRecordItem(int index)
	{
		Layer layer = Layer.create();
		layer.setContentSize(720, 45);
		Sprite ico = Sprite.create(challengeDatas.wins[index] ? res.imgIcoWin : res.imgIcoFail);
		ico.setPosition(ico.getWidth() / 2, 22);
		layer.addChild(ico);
		//文本
		MultiTextLable lable = MultiTextLable.create(challengeDatas.challengeResultMsg[index], 0, 500, GFont.create(25, 0xfe1199));
		lable.setPosition(ico.getWidth() + 2, 22);
		lable.setAnchor(40);
		layer.addChild(lable);
		TextLable timeLable = TextLable.create(challengeDatas.challengeTimeMsg[index], GFont.create(25, 0xfe1199));
		timeLable.setAnchor(48);
		timeLable.setPosition(720, 22);
		layer.addChild(timeLable);
		return layer;
	}

	/**
	 * Fills opponent slot index from challengeDatas.roles, or hides its three widgets when the
	 * roles array is shorter. For example, 3 roles leave slots 3 and 4 hidden. Children are found
	 * by tags 2, 3 and 4, so repeated refreshes update the existing nodes instead of adding
	 * duplicates.
	 */
	private void createRole(int index)
	{
		ChallengeRole role = index < challengeDatas.roles.length ? challengeDatas.roles[index] : null;
		short[] keys = rankRoleUEKeys[index];
		for (int i = 0; i < keys.length; i++)
		{
			ue.getWidget(keys[i]).layer.setVisible(role != null);
		}
		
		if (role == null) return;
		
		UEWidget widget = ue.getWidget(keys[0]);
		Rectangle r = widget.getRect();
		Node layer = widget.layer;
		Node n = layer.getChildByTag(2);
		if(n == null)
		{
			n = SmallAvatarLable.create(role.gender, role.roleId);
			n.setPosition(r.w / 2, r.h / 2);
			n.setTag(2);
			// The avatar is added at z order -1, below the widget's other content.
			layer.addChild(n, -1);
		}
		else
		{
			((SmallAvatarLable)n).initAvatar(role.gender, role.roleId);
		}
		widget = this.ue.getWidget(keys[1]);
		r = widget.getRect();
		layer = widget.layer;
		n = layer.getChildByTag(2);
		if(n == null)
		{
			n = TextLable.create(role.rank + "", GFont.create(25, 0xf1e199));
			n.setPosition(r.w / 2, r.h / 2);
			n.setTag(2);
			layer.addChild(n);
		}
		else
		{
			((TextLable)n).setText(role.rank + "");
		}
		
		n = layer.getChildByTag(3);
		if(n == null)
		{
			n = TextLable.create(role.name + "", GFont.create(25, 0xff9933));
			// Name and level go below the second widget, at r.h + 10 and r.h + 48.
			n.setPosition(r.w / 2, r.h + 10);
			n.setAnchor(66);
			n.setTag(3);
			layer.addChild(n);
		}
		else
		{
			((TextLable)n).setText(role.name + "");
		}
		
		n = layer.getChildByTag(4);
		if(n == null)
		{
			n = TextLable.create("Lv." + role.level, GFont.create(25, 0xf1e199));
			n.setPosition(r.w / 2, r.h + 48);
			n.setAnchor(66);
			n.setTag(4);
			layer.addChild(n);
		}
		else
		{
			((TextLable)n).setText("Lv." + role.level);
		}
	}
	
	/**
	 * Tints the award widget full white when available and half grey when not. Only the available
	 * case replaces the countdown text; otherwise update keeps writing the countdown.
	 * awardRemianingTimeLable must already be set by UIWidgetInit key 39.
	 */
	private void initAwardBtn(boolean avialable)
	{
		canAward = avialable;
		Node n = ue.getWidget(awardKey).layer;
		n.setColor(avialable ? new Color(1.0f, 1.0f, 1.0f, 1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));
		if (canAward) awardRemianingTimeLable.setText(Strings.getString(R.string.hero_tip11));
	}
	
	/**领取奖励*/
	private void reqAward()
	{
		battleHandler.reqAwardChallenge();
	}
	
	/**请求竞技次数*/
	private void reqChallengeBuyCount(byte type)
	{
		queryType = type;
		// Types 2 and 3 send 0 and type 1 sends 1; update handles the reply through
		// challengeBuyCountOption.
		battleHandler.reqBuyChallengeCount(type > 1 ? (byte)0 : (byte)1);
		WaitingShow.show();
	}
	private void reqChallengeDatas()
	{
		battleHandler.reqChallengeDatas();
		WaitingShow.show();
	}
	
	/**挑战*/
	private void reqChallengeRole(int index)
	{
		// index must be a valid slot in roles; both callers check this first.
		battleHandler.reqChallengeRole(challengeDatas.roles[index].roleId);
		WaitingShow.show();
	}
	
	/**
	 * Keys 0 to 5 get box backgrounds, and key 3 also gets the record list with scrolling off.
	 * Keys 24 and 41 add new labels. Keys 31 to 43 cast the widget layer to TextLable, so those
	 * widgets must be text widgets, and several are kept for later updates.
	 */
	@Override
	public void UIWidgetInit(UEWidget wdiget)
	{
		Rectangle r = wdiget.getRect();
		Node layer = wdiget.layer;
		switch (wdiget.key)
		{
		case 0:
			layer.addChild(BoxesLable.create(res.imgBox11, new RectangleF(0, 0, r.w, r.h)));
			break;
		case 1:
			layer.addChild(BoxesLable.create(res.imgBox05, new RectangleF(0, 0, r.w, r.h)));
			break;
		case 2:
			layer.addChild(BoxesLable.create(res.imgBox12, new RectangleF(0, 0, r.w, r.h)));
			break;
		case 3:
			layer.addChild(BoxesLable.create(res.imgBox12, new RectangleF(0, 0, r.w, r.h)));
			challengeRecordLable = ListView.create(SizeF.create(r.w - 10, r.h - 10), 0, this, null);
			challengeRecordLable.setPosition(10, 5);
			challengeRecordLable.setScrollEnable(false);
			layer.addChild(challengeRecordLable);
			break;
		case 4:
			layer.addChild(BoxesLable.create(res.imgBox03, new RectangleF(0, 0, r.w, r.h)));
			break;
		case 5:
			layer.addChild(BoxesLable.create(res.imgBox12, new RectangleF(0, 0, r.w, r.h)));
			break;
		case 24:
			challengeTimesLable = MultiTextLable.create("", 0, 300, GFont.create(25, 0xffba00));
			challengeTimesLable.setAnchor(48);
			challengeTimesLable.setPosition(-5, r.h / 2);
			layer.addChild(challengeTimesLable);
			break;
		case 31:
			((TextLable)layer).setText(hero.name);
			break;
		case 32:
			((TextLable)layer).setText("Lv." + hero.level);
			break;
		case 36:
			shengwangLable = (TextLable)layer;
			shengwangLable.setText(hero.shengwang + "");
			break;
		case 37:
			roleRankLable = (TextLable)layer;
			roleRankLable.setText("");
			break;
		case 38:
			//连胜
			lianshengLable = (TextLable)layer;
			lianshengLable.setText("");
			break;
		case 39:
			//领奖倒计时
			awardRemianingTimeLable = (TextLable)layer;
			awardRemianingTimeLable.setText("0");
			awardRemianingTimeLable.setAnchor(66);
			// x becomes the horizontal midpoint of the widget rect; for example, x 100 and width
			// 200 give 200.
			awardRemianingTimeLable.setPositionX(r.x + r.w / 2);
			break;
		case 41:
			rankLable = TextLable.create("10", GFont.create(25, 0xffba00));
			rankLable.setAnchor(40);
			rankLable.setPosition(r.w + 5, r.h / 2);
			layer.addChild(rankLable);
			break;
		case 43:
			rankAwardLable = (TextLable)layer;
			rankAwardLable.setText("");
			break;
		}
	}
	
	public void clean()
	{
		// The delegate is removed so the hero stops calling back into a cleaned view, and the
		// waiting indicator is closed in case a request is still pending.
		hero.removeDelegate(this);
		super.clean();
		WaitingShow.cancel();
	}
	
	public void eventCallback(EventResult result, Object source)
	{
		if(result.event == 0)
		{
			if (source == ue)
			{
				// Value 25 goes back, awardKey requests the award only while
				// challengeDatas.canAward is set, 23 opens the rank popup and 24 starts a count
				// query. Any other value is matched against the first column of rankRoleUEKeys.
				if(result.value == 25)
				{
					back();
				}
				else if(result.value == awardKey)
				{
					//领取
					if(!challengeDatas.canAward) return;
					reqAward();
				}
				else if(result.value == 23)
				{
					PopBox pk = ChallengeRankPopbox.create(rankRes);
					show(pk);
				}
				else if (result.value == 24)
				{
					//竞技次数
					reqChallengeBuyCount((byte)2);
				}
				else 
				{
					//挑战
					int index = -1;
					for (int i = 0; i < rankRoleUEKeys.length; i++)
					{
						if (rankRoleUEKeys[i][0] == result.value)
						{
							index = i;
							break;
						}
					}
					// Reset before matching, so an unmatched key or empty slot leaves no stale
					// opponent for the purchase flow.
					this.challengeIndex = -1;
					if (index > -1 && challengeDatas.roles != null && index < challengeDatas.roles.length)
					{
						this.challengeIndex = index;
						
						//请求指定对手
						if (this.challengeDatas.challengeTimes <= 0)
						{
							//请求竞技次数
							reqChallengeBuyCount((byte)3);
							return;
						}
						else
						{
							reqChallengeRole(index);
						}
					}
					
				}
			}
			else if (source == buyMb)
			{
				// Event 0 from the purchase box sends the purchase with type 1.
				this.reqChallengeBuyCount((byte)1);
			}
		}
	}
	
	@Override
	public void heroPropertyUpdata(int pro)
	{
		// Bit test on the changed properties, so only an update that includes the prestige bit
		// rewrites the prestige label.
		if((TProperty.PRESTIGE.POS & pro) == TProperty.PRESTIGE.POS)
		{
			shengwangLable.setText(hero.shengwang + "");
		}
	}
	
	protected void init()
	{
		super.init();
		res = new ChallengeRes(loaderManager);
		rankRes = new ChallengeRankRes(loaderManager);
		// hero and res are set before UIEditor.create because UIWidgetInit reads hero.name,
		// hero.level, hero.shengwang and the box images.
		hero = HeroData.getInstance();
		this.battleHandler = HandlerManage.getBattleHandler();
		this.challengeDatas = ChallengeDatas.getInstance();
		Sprite bg = Sprite.create(res.imgBg);
		bg.setPosition(size.width / 2, size.height / 2);
		// Width and height are scaled separately so the background fills the screen.
		bg.setScale(size.width / bg.getWidth(), size.height / bg.getHeight());
		addChild(bg);
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// Called after the editor exists because it reads the award widget and the countdown
		// label.
		this.initAwardBtn(true);
		this.reqChallengeDatas();
		hero.addDelegate(this);
	}
	
	public Node listItem(int index)
	{
		// The number of rows is bounded by recordCount; any larger index gives null.
		return index < challengeDatas.recordCount ?
			createRecordItem(index) : null;
	}
	
	public void update(float dt)
	{
		super.update(dt);
		if(System.currentTimeMillis() - this.time > 1000)
		{
			time = System.currentTimeMillis();
			// diff is the number of whole seconds since the remianderTimes timestamp. For example,
			// a remainderTime of 300 with a timestamp 120500 ms ago gives diff 120 and shows 180
			// seconds, and at zero or below the award becomes available.
			int diff = (int)((System.currentTimeMillis() - this.challengeDatas.remianderTimes) / 1000);
			if (!this.challengeDatas.canAward)
			{
				int remainderTimes = challengeDatas.remainderTime - diff;
				if (remainderTimes <= 0) 
				{
					this.challengeDatas.canAward = true;
					remainderTimes = 0;
				}
				awardRemianingTimeLable.setText(challengeDatas.getAwardCountdownTimeText(remainderTimes));
			}
		}
		
		if (canAward != challengeDatas.canAward)
		{
			initAwardBtn(challengeDatas.canAward);
		}
		
		if(this.battleHandler.challengeDatasEnable)
		{
			battleHandler.challengeDatasEnable = false;
			// Option 0 refreshes all five slots, the record list and the counters; the waiting
			// indicator is closed whatever the option.
			if (this.battleHandler.challengeDatasOption == 0)
			{
				//成功
				for (int i = 0; i < 5; i++)
				{
					createRole(i);
				}
				challengeRecordLable.resumeItems(challengeDatas.challengeResultMsg.length);
				roleRankLable.setText(challengeDatas.rank + "");
				rankLable.setText(challengeDatas.rank + "");
				lianshengLable.setText(challengeDatas.liansheng + "");
				rankAwardLable.setText(challengeDatas.rankAward + "");
				challengeTimesLable.setText(Strings.format(R.string.hero_tip6,challengeDatas.challengeTimes));
			}
			WaitingShow.cancel();
		}
		
		if (battleHandler.challengeRoleEnable)
		{
			WaitingShow.cancel();
			battleHandler.challengeRoleEnable = false;
			if (battleHandler.challengeRoleOption == 0)
			{
			}
			else if (battleHandler.challengeRoleOption == 1)
			{
				// Challenge reply option 1 requests the challenge data again so the slots and
				// counts refresh.
				reqChallengeDatas();
			}
			else if (battleHandler.challengeRoleOption == 2)
			{
			}
		}
		
		if (battleHandler.challengeAwardEnable)
		{
			WaitingShow.cancel();
			battleHandler.challengeAwardEnable = false;
			if (battleHandler.challengeAwardOption == 0)
			{
				// The countdown restarts from now with the server's next time, and a value of zero
				// or less makes the award available at once.
				challengeDatas.remianderTimes = System.currentTimeMillis();
				challengeDatas.remainderTime = battleHandler.challengeAwardNextTime;
				challengeDatas.canAward = challengeDatas.remainderTime <= 0;
			}
		}
		
		if (battleHandler.challengeBuyCountEnable)
		{
			WaitingShow.cancel();
			battleHandler.challengeBuyCountEnable = false;
			if (battleHandler.challengeBuyCountOption == 0)
			{
				// Option 0 asks the player to confirm, with text chosen by queryType 2 versus the
				// others and the handler's price filled in.
				buyMb = MessageBox.createQuery(Strings.format(this.queryType == 2 ? R.string.hero_tip9 : R.string.hero_tip10, battleHandler.challengePrice));
				buyMb.setIEventCallback(this);
				show(buyMb);
			}
			else if (battleHandler.challengeBuyCountOption == 1)
			{
				//更新
				boolean update = challengeDatas.challengeTimes != battleHandler.challengeCount;
				challengeDatas.challengeTimes = battleHandler.challengeCount;
				if (queryType == 3)
				{
					if (challengeIndex > -1 && update)
					{
						//请求指定的人进行挑战
						reqChallengeRole(challengeIndex);
					}
				}				
				if (update)challengeTimesLable.setText(Strings.format(R.string.hero_tip6,challengeDatas.challengeTimes));
			}
		}
		
		if (HandlerManage.getRoomHandler().matchHandlerEnable)
		{
			//匹配成功
			HandlerManage.getRoomHandler().matchHandlerEnable = false;
			// Match option 0 hides the square's menu buttons and switches to battle loading.
			if (HandlerManage.getRoomHandler().matchOption == 0)
			{
				//开始PK
				CitySquare.getInstance().setMenuBtnsVisible(false);
				GameController.getInstance().gotoBattleLoadingController((byte)1, (byte)4);
				WaitingShow.cancel();
			}
		}
	}
}
