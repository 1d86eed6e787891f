/*
 * Builds the marriage hall screen: loading is wrapped in a LoadActivity, and init loads resources,
 * draws the background, and builds the UIEditor layout. The UIWidgetInit callback stores the
 * buttons, sprites and labels of that layout by widget key. After init sends a match request to
 * the shared wedding handler, update polls that handler's flags each frame and recolours or swaps
 * the three action buttons. Clicks on the editor go through eventCallback to actions that check
 * canOperate and the hero's marryStatus. The background music is swapped to the wedding track in
 * init and back to the city track in clean.
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 结婚大厅
 */
public class MatchView extends Activity implements IUIWidgetInit,IEventCallback
{
	// 缘分大厅资源
	private MatchRes matchRes;
	
	// uieditor
	private UIEditor uiEditor;
	
	// 按钮
	private ButtonSprite[] button;
	
	/**
	 * Widget sprites: keys 12–14 fill slots 0–2 and keys 22–24 fill slots 3–5; setButtonGray pairs
	 * button 0 with slots 0 and 3, button 1 with slot 4, and button 2 with slots 2 and 5.
	 */
	private Sprite[] spButton;
	
	/**
	 * Both labels are blanked when their widgets are created and are filled only once update sees
	 * matchEnable.
	 */
	private TextLable tl1;
	private TextLable tl2;
	
	// 是否可操作
	private boolean[] canOperate;
	
	// 文字提示
	private String[] tips;
	
	/**
	 * Created in UIWidgetInit for key 23 and shown in place of spButton[4] by setButtonGray(1).
	 */
	private Sprite spJoyWedding;
	
	private Sprite spLoveWith;
	
	private AnimiSprite yuelaoAni;
	
	/**
	 * Shared handler whose public flags are read and cleared in update.
	 */
	private WeddingHandler weddingHandler;
	
	public static Layer create()
	{
		return createActivity();
	}
	
	public static Activity createActivity()
	{
		// The view is built before loading starts, so loading() can report its progress while
		// load() runs init.
		return LoadActivity.create(new ILoading()
		{
			MatchView view = new MatchView();
			
			@Override
			public Activity load()
			{
				view.init();
				return view;
			}
			
			@Override
			public float loading()
			{
				return view.getLoadProgress();
			}
		});
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		SoundManager.getInstance().loadSound(SoundManager.IDS_BACKGROUND_WEDDING);
		
		tips = Strings.getStringArray(R.array.wedding_match_tip);
		
		// matchRes and spLoveWith must exist before UIEditor.create, because UIWidgetInit reads
		// matchRes images and positions spLoveWith while the editor is built.
		matchRes = new MatchRes(loaderManager);
		weddingHandler = HandlerManage.getWeddingHandler();
		
		spButton = new Sprite[6];
		button = new ButtonSprite[3];
		canOperate = new boolean[3];
		
		// 两情相悦图标
		spLoveWith = Sprite.create(matchRes.imgLoveEachOther);
		spLoveWith.setVisible(false);
		
		// 背景
		Sprite bg = Sprite.create(matchRes.imgBg);
		// Scales each axis separately so the image fills the screen exactly, even if this
		// stretches it.
		bg.setScale(size.width / bg.getWidth(), size.height / bg.getHeight());
		bg.setPosition(size.width / 2f, size.height / 2f);
		addChild(bg);
		
		// uieditor
		uiEditor = UIEditor.create(matchRes.ueRes, this);
		uiEditor.setEventCallback(this);
		addChild(uiEditor);
		
		// spJoyWedding 在 UIEditor 创建时的控件初始化中生成
		addChild(spJoyWedding);
		
		// 月老动画
		yuelaoAni = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_yuelao"));
		yuelaoAni.setDuration(3);
		yuelaoAni.setPosition(255 - 30, 460 - 105);
		yuelaoAni.start();
		uiEditor.addChild(yuelaoAni, 5);
		
		// clean reverses this swap: it unloads the wedding track and plays the city track.
		SoundManager.getInstance().unloadSound(SoundManager.ID_BACKGROUND_CITY);
		SoundManager.getInstance().playSound(SoundManager.IDS_BACKGROUND_WEDDING, true);
		
		// 提交请求
		weddingHandler.reqMatch();
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget)
	{
		Rectangle rect = widget.getRect();
		
		// Keys 0–5 get framed box labels sized to the widget rect, keys 8–10 are the action
		// buttons, 12–14 and 22–24 are sprites, and 25–26 are text labels; any other key is left
		// as it is.
		switch ( widget.key )
		{
		case 0:
			BoxesLable lable = BoxesLable.create(matchRes.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable);
			break;
		case 1:
			
			BoxesLable lable_1 = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable_1);
			break;
		
		case 2:
			
			BoxesLable lable_2 = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable_2);
			break;
		
		case 3:
			
			BoxesLable lable_3 = BoxesLable.create(matchRes.imgBox05, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable_3);
			break;
		
		case 4:
			
			BoxesLable lable_4 = BoxesLable.create(matchRes.imgBox05, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable_4);
			break;
		case 5:
			
			BoxesLable lable_5 = BoxesLable.create(matchRes.imgBox05, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable_5);
			break;
		case 8:
			
			spLoveWith.setPosition(177f, rect.h / 2 - 2);
			
			widget.layer.addChild(spLoveWith);
			// The cast requires that the layout gives this key a ButtonSprite layer; keys 9 and 10
			// have the same requirement.
			button[0] = (ButtonSprite) widget.layer;
			break;
		case 9:
			button[1] = (ButtonSprite) widget.layer;
			break;
		case 10:
			button[2] = (ButtonSprite) widget.layer;
			break;
		case 12:
			spButton[0] = (Sprite) widget.layer;
			break;
		case 13:
			spButton[1] = (Sprite) widget.layer;
			break;
		case 14:
			spButton[2] = (Sprite) widget.layer;
			break;
		case 22:
			spButton[3] = (Sprite) widget.layer;
			break;
		case 23:
			spButton[4] = (Sprite) widget.layer;
			// The sprite is centred on the widget rect and added to the activity itself, not to
			// the widget layer, so the rect gives its position.
			spJoyWedding = Sprite.create(matchRes.imgJoyWedding);
			spJoyWedding.setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			spJoyWedding.setVisible(false);
			break;
		case 24:
			spButton[5] = (Sprite) widget.layer;
			break;
		case 25:
			tl1 = (TextLable) widget.layer;
			tl1.setText("");
			break;
		case 26:
			tl2 = (TextLable) widget.layer;
			tl2.setText("");
			break;
		}
	}
	
	@Override
	public void clean()
	{
		SoundManager.getInstance().unloadSound(SoundManager.IDS_BACKGROUND_WEDDING);
		SoundManager.getInstance().playSound(SoundManager.ID_BACKGROUND_CITY, true);
		
		super.clean();
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		
		if ( weddingHandler.matchEnable )
		{
			// The flag is cleared before use, so each time the handler sets it, the labels and
			// buttons refresh once.
			weddingHandler.matchEnable = false;
			
			tl1.setText(Strings.format(tips[2], weddingHandler.attachToLevel));
			tl2.setText(tips[3]);
			
			changeButtonSate();
		}
		
		// Only a propose notice whose option is 1 is consumed here and refreshes the buttons.
		if ( weddingHandler.matchProposeNoticeEnable
				&& weddingHandler.matchProposeNoticeOption == 1 )
		{
			weddingHandler.matchProposeNoticeEnable = false;
			
			changeButtonSate();
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object source)
	{
		// Only event 0 with a non-negative value coming from uiEditor is handled; the value is the
		// widget key, so keys 8–11 match the buttons registered in UIWidgetInit.
		if ( result.event != 0 || result.value <= -1
				|| source != uiEditor )
		{
			return;
		}
		
		switch ( result.value )
		{
		case 8:
			attachedTo();
			break;
		case 9:
			weddingParty();
			break;
		case 10:
			breakWith();
			break;
		case 11:
			back();
			break;
		default:
			break;
		}
	}
	
	// 根据服务器的返回值，来调整按钮的灰化及文字显示
	private void changeButtonSate()
	{
		setButtonGray(0); // 求婚按钮
		setButtonGray(1); // 婚礼按钮
		setButtonGray(2); // 离婚按钮
	}
	
	private void setButtonGray(int index)
	{
		boolean isgray;
		
		if ( index == 0 )
		{
			// At status 2 the love icon replaces spButton[3], and button 0 stays grey until a
			// wedding party has been held.
			if ( HeroData.getInstance().marryStatus == 2 )
			{
				spButton[3].setVisible(false);
				spLoveWith.setVisible(true);
				
				if ( weddingHandler.HadWeddingParty )
				{
					isgray = false;
				}
				else
				{
					isgray = true;
				}
			}
			else
			{
				spLoveWith.setVisible(false);
				spButton[3].setVisible(true);
				// 达到结婚最低等级了没有
				if ( HeroData.getInstance().marryStatus == 0 )
				{
					// The check is strict, so with attachToLevel 30 a hero at level 25 is greyed
					// out and a hero at level 30 is not.
					if ( weddingHandler.attachToLevel > HeroData.getInstance().level )
					{
						isgray = true;
					}
					else
					{
						isgray = false;
					}
				}
				else
				{
					isgray = false;
				}
				
				if ( isgray )
				{
					spButton[3].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
				}
				else
				{
					spButton[3].setColor(new Color(1f, 1f, 1f, 1));
				}
			}
			
			// attachedTo reads canOperate[0] only at status 2; for the other statuses it checks
			// level and status again itself.
			canOperate[index] = isgray ? false : true;
			
			if ( isgray )
			{
				button[0].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			}
			else
			{
				button[0].setColor(new Color(1f, 1f, 1f, 1));
			}
			
			if ( isgray )
			{
				spButton[0].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			}
			else
			{
				spButton[0].setColor(new Color(1f, 1f, 1f, 1));
			}
			
		}
		else if ( index == 1 )
		{
			// Only status 2 without a party shows spButton[4]; every other case shows the joy
			// sprite instead.
			if ( HeroData.getInstance().marryStatus == 2 )
			{
				if ( !weddingHandler.HadWeddingParty )
				{
					spJoyWedding.setVisible(false);
					spButton[4].setVisible(true);
				}
				else
				{
					spJoyWedding.setVisible(true);
					spButton[4].setVisible(false);
				}
			}
			else
			{
				spJoyWedding.setVisible(true);
				spButton[4].setVisible(false);
			}
			
			// Always true, so weddingParty opens its view whatever the status.
			canOperate[index] = true;
			
		}
		else if ( index == 2 )
		{
			// 结婚状态不为 2 时不可离婚
			if ( HeroData.getInstance().marryStatus != 2 )
			{
				isgray = true;
			}
			else
			{
				isgray = false;
			}
			
			// Button 2 and both of its sprites share the same grey or white colour.
			canOperate[index] = isgray ? false : true;
			
			if ( isgray )
			{
				button[index].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			}
			else
			{
				button[index].setColor(new Color(1f, 1f, 1f, 1));
			}
			
			if ( isgray )
			{
				spButton[index].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
				spButton[index + 3].setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			}
			else
			{
				spButton[index].setColor(new Color(1f, 1f, 1f, 1));
				spButton[index + 3].setColor(new Color(1f, 1f, 1f, 1));
			}
		}
	}
	
	// 求婚
	private void attachedTo()
	{
		// At status 2 the love view opens only when canOperate[0] is true, otherwise tips[1] is
		// shown; at status 0 below the required level, a level message is shown; every other case
		// opens the proposal view.
		if ( HeroData.getInstance().marryStatus == 2 )
		{
			if ( canOperate[0] )
			{
				show(WeddingLoveEachOtherView.create(matchRes));
			}
			else
			{
				MessageManager.getInstance().addMessageItem(new MessageItemString(
						tips[1]));
			}
		}
		// 是否达到了求婚的最低等级
		else if ( HeroData.getInstance().marryStatus == 0
				&& (weddingHandler.attachToLevel > HeroData.getInstance().level) )
		{
			MessageManager.getInstance().addMessageItem(new MessageItemString(
					Strings.format(R.string.user_level_open,
							weddingHandler.attachToLevel)));

		}
		else
		{
			show(AttachedToView.create(matchRes));
		}
	}
	
	// 婚礼
	private void weddingParty()
	{
		if ( canOperate[1] )
		{
			// 进入婚礼页面
			show(WeddingPartyView.create(matchRes));
		}
	}
	
	// 离婚
	private void breakWith()
	{
		// When the button is unusable, tips[0] is shown instead of the divorce view.
		if ( canOperate[2] )
		{
			// 进入离婚界面
			show(BreakWithView.create(matchRes));
		}
		else
		{
			// 不可离婚
			MessageManager.getInstance().addMessageItem(new MessageItemString(tips[0]));
		}
	}
}
