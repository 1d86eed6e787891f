/*
 * A settings popup that mirrors SettingData in its layout widgets and writes changes back. init
 * builds the layout, derives the slider track from the background music widget and the captured
 * knob button, then loads the stored values. Toggle and quality buttons flip widget visibility.
 * Volume is set by dragging a knob: onTouchBegan picks the knob, onTouchMoved passes the x delta
 * to moveVolume, which clamps the value to 0–1, and setVolume moves the knob and the fill. onExit
 * saves all values.
 */
package xyj.game.square.set;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.XYJLauncher;
import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.set.SettingData;
import xyj.game.GameController;
import xyj.welcome.WelcomeController;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 游戏设置
 * 
 */
public class SettingView extends PopBox implements IEventCallback, IUIWidgetInit
{
	public static Layer create()
	{
		return create_2();
	}

	public static SettingView create_2()
	{
		SettingView layer = new SettingView();
		layer.init();
		return layer;
	}

	private static final short bgMusicKey = 9;// 背景音乐
	private static final short bgGameMusicKey = 10;// 游戏音乐
	private static final short bgMusicBtnKey = 11;// 背景音乐
	private static final short gameMusicBtnKey = 12;// 游戏音乐
	private static final short musicOpenKey = 19;// 音乐开关
	private static final short shockKey = 21;// 震动
	private static final short picDownloadKey = 22;// 下载
	/**
	 * Index 0, 1 and 2 show quality 30, 20 and 10 in setQualtiy.
	 */
	private static final short[] qualityKey = { 20, 23, 24 };// 画质
	
	private boolean musicOpen;// 开/关音乐
	private boolean shockOpen;// 开/关振动
	private boolean picDownload;// 下载图片
	private byte quality;// 画质

	/**
	 * Fraction from 0 to 1, stored as 0–100 in SettingData.
	 */
	private float bgMusicPer;// 音量百分比
	private float gameMusicPer;// 音量百分比

	private Sprite spMusic;
	private Sprite spGameMusic;
	private Button bgMusicBtn;
	private Button gameMusicBtn;

	/**
	 * Slider track in pixels, set in init; a volume fraction maps to moveStartX + moveLength *
	 * fraction.
	 */
	private int moveStartX;
	private int moveLength;

	private boolean touching;
	private byte touchType;
	private final static byte TOUCH_BG = 1;
	private final static byte TOUCH_GAME = 2;
	/**
	 * Last touch position, updated on each move so drag deltas are incremental.
	 */
	private Point touchPoint;

	private SettingRes res;
	private UIEditor ue;
	
	/**
	 * Both widgets are shown or hidden together by setHasGotoLoginBtn.
	 */
	private short[] gotoLoginBtns = {33,40};//回登录界面按钮
	private boolean isHasGotoLoginBtn;

	/**
	 * 从数据文件读取
	 */
	private void initSettingData()
	{
		SettingData data = SettingData.getInstance();
		setMusicOpen(data.musicOpen);
		setShockOpen(data.shockOpen);
		setQualtiy(data.quality);
		setPicDownload(data.picDownload);
		// Stored volumes are percentages; 60 becomes 0.6. These setters touch layout widgets, so
		// this runs after the layout and sliders exist.
		setVolume(data.bgMusicVolume * 1.0f / 100, TOUCH_BG);
		setVolume(data.gameMusicVolume * 1.0f / 100, TOUCH_GAME);
	}

	private void moveVolume(byte type, int dis)
	{
		if (type == TOUCH_BG)
		{
			// Adds the drag in pixels to the current position; moveLength 200, fraction 0.5 and a
			// drag of 30 give (100 + 30) / 200 = 0.65.
			bgMusicPer = (moveLength * bgMusicPer + dis) / moveLength;
			if (bgMusicPer < 0)
			{
				bgMusicPer = 0;
			}
			if (bgMusicPer > 1.0f)
			{
				bgMusicPer = 1;
			}
			setVolume(bgMusicPer, type);
		}
		else if (type == TOUCH_GAME)
		{
			gameMusicPer = (moveLength * gameMusicPer + dis) / moveLength;
			if (gameMusicPer < 0)
			{
				gameMusicPer = 0;
			}
			if (gameMusicPer > 1.0f)
			{
				gameMusicPer = 1;
			}
			setVolume(gameMusicPer, type);
		}
	}

	private void save()
	{
		SettingData data = new SettingData();
		data.musicOpen = musicOpen;
		data.shockOpen = shockOpen;
		data.picDownload = picDownload;
		data.quality = quality;
		// The byte cast truncates; 0.655 is stored as 65.
		data.bgMusicVolume = (byte) (bgMusicPer * 100);
		data.gameMusicVolume = (byte) (gameMusicPer * 100);
		SettingData.getInstance().save(data);
	}

	private void setMusicOpen(boolean b)
	{
		musicOpen = b;
		// The music widget is visible when music is off, the opposite of the shock and download
		// widgets.
		ue.getWidget(musicOpenKey).layer.setVisible(!b);
		
		SettingData.getInstance().setMusicOpen(b);
	}

	/**
	 * @param picDownload
	 *            the picDownload to set
	 */
	private void setPicDownload(boolean picDownload)
	{
		this.picDownload = picDownload;
		ue.getWidget(picDownloadKey).layer.setVisible(picDownload);
	}

	/**
	 * @param qualtiy
	 *            the qualtiy to set
	 */
	private void setQualtiy(byte qualtiy)
	{
		this.quality = qualtiy;
		// Maps 30 to 0, 20 to 1 and 10 to 2; any other value falls back to index 0.
		int index = (quality == 30) ? 0
				: (quality == 20 ? 1 : (quality == 10 ? 2 : 0));
		for (int i = 0; i < qualityKey.length; i++)
		{
			ue.getWidget(qualityKey[i]).layer.setVisible(i == index);
		}
	}

	private void setShockOpen(boolean b)
	{
		shockOpen = b;
		ue.getWidget(shockKey).layer.setVisible(b);
	}

	/**
	 * 设置音乐音量
	 * 
	 * @param per
	 *            百分比
	 */
	private void setVolume(float per, int type)
	{
		if (type == TOUCH_BG)
		{
			this.bgMusicPer = per;
			// The knob moves by dis, and the fill covers dis plus 25 px of the sprite; with dis
			// 100 and width 250, perx is 0.5.
			float dis = moveLength * bgMusicPer;
			bgMusicBtn.setPositionX(moveStartX + dis);
			spMusic.setPerx((dis + 25f)
					/ spMusic.getWidth());
			SettingData.getInstance().setBgMusicVolume((byte) (bgMusicPer * 100));
		}
		else if (type == TOUCH_GAME)
		{

			this.gameMusicPer = per;
			float dis = moveLength * gameMusicPer;
			gameMusicBtn.setPositionX(moveStartX + dis);
			spGameMusic.setPerx((dis + 25f)
					/ spGameMusic.getWidth());
			SettingData.getInstance()
					.setGameMusicVolume((byte) (gameMusicPer * 100));
			
		}
	}

	@Override
	public void UIWidgetInit(UEWidget w)
	{
		// Keys 0, 1, 3 and 4 get backgrounds; keys 11 and 12 capture the knob buttons that init
		// and the touch handlers use.
		Rectangle rect = w.getRect();
		Node layer = w.layer;
		switch (w.key)
		{
		case 0:
			layer.addChild(BoxesLable.create(res.imgBox01, new RectangleF(0, 0,
					rect.w, rect.h)));
			break;
		case 1:
			layer.addChild(BoxesLable.create(res.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h)));
			break;
		case 3:
			layer.addChild(BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h)));
			break;

		case 4:
		{
			BarLable layer2 = BarLable.create(res.imgBar, rect.w);
			w.layer.addChild(layer2);
		}
			break;
		case bgMusicBtnKey:
			this.bgMusicBtn = (Button) layer;
			break;
		case gameMusicBtnKey:
			this.gameMusicBtn = (Button) layer;
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender)
	{
		if (result.event == 0)
		{
			if(sender == ue)
			{
				switch (result.value)
				{
				case 13:
					setMusicOpen(!musicOpen);
					break;
				case 15:
					setShockOpen(!shockOpen);
					break;
				case 16:
					setPicDownload(!picDownload);
					break;
				// Keys 14, 17 and 18 select quality 30, 20 and 10.
				case 14:
					setQualtiy((byte) 30);
					break;
				case 17:
					setQualtiy((byte) 20);
					break;
				case 18:
					setQualtiy((byte) 10);
					break;
				case 25:
					back();
					break;
					
				case 32:
					XYJLauncher.getInstance().quitGame();
					break;
				case 33:
					//返回登录界面
					if(this.controller != null)
					{
						// returnLoginView is called only when a controller is set and it is not a
						// WelcomeController.
						if(!(this.controller instanceof WelcomeController))
						{
							GameController.getInstance()
							.returnLoginView();
						}
					}
					break;
				}
			}
		}
	}

	@Override
	protected void init()
	{
		super.init();

		res = new SettingRes(loaderManager);
		touchPoint = Point.zeroPoint();
		ue = UIEditor.create(this.res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);

		UEWidget w = ue.getWidget(bgMusicKey);
		spMusic = (Sprite) w.layer;
		// The track starts 25 px past the point where the knob is centred on the widget's left
		// edge and is 50 px shorter than the widget; x 100, knob 40 and width 250 give start 105
		// and length 200. bgMusicBtn must already be captured by UIWidgetInit.
		moveStartX = (int) (w.module.x - bgMusicBtn.getWidth() / 2f)
				+ 25;
		moveLength = w.getRect().w - 50;
		spGameMusic = (Sprite) ue.getWidget(bgGameMusicKey).layer;
		setHasGotoLoginBtn(true);//初始化有切换帐号按钮
		
		// Runs last because the setters need the layout, both sprites and both knobs.
		initSettingData();
	}
	
	/**
	 * @return the isHasGotoLoginBtn
	 */
	public boolean isHasGotoLoginBtn()
	{
		return isHasGotoLoginBtn;
	}

	@Override
	public void onExit()
	{
		super.onExit();
		// Persists the values shown on the panel when the popup leaves the scene.
		save();
	}

	@Override
	public boolean onTouchBegan(int x, int y)
	{
		touchPoint.x = x;
		touchPoint.y = y;

		// The background knob is tested first; the touch is passed to the base class either way.
		if (RectangleF.isIn(x, y, bgMusicBtn.getWorldRect()))
		{
			touching = true;
			touchType = TOUCH_BG;
		}
		else if (RectangleF.isIn(x, y, gameMusicBtn.getWorldRect()))
		{
			touching = true;
			touchType = TOUCH_GAME;
		}
		return super.onTouchBegan(x, y);
	}

	@Override
	public void onTouchEnded(int x, int y)
	{
		super.onTouchEnded(x, y);
		// Ending or interrupting the touch stops the drag.
		touching = false;
	}

	@Override
	public void onTouchInterrupted()
	{
		super.onTouchInterrupted();
		touching = false;
	}

	@Override
	public void onTouchMoved(int x, int y)
	{
		if (touching)
		{
			// The delta is taken from the previous move event, not from where the touch began.
			int dis = x - touchPoint.x;
			moveVolume(touchType, dis);
		}
		touchPoint.x = x;
		touchPoint.y = y;
		super.onTouchMoved(x, y);
	}
	
	/**
	 * show 切换帐号按钮
	 * @param isHasGotoLoginBtn the isHasGotoLoginBtn to set
	 */
	public void setHasGotoLoginBtn(boolean isHasGotoLoginBtn)
	{
		this.isHasGotoLoginBtn = isHasGotoLoginBtn;
		for(short w : gotoLoginBtns)
		{
			ue.getWidget(w).layer.setVisible(isHasGotoLoginBtn);
		}
	}
}
