/*
 * A modal dialog showing a message in a scrolling list with one or two image buttons; button taps
 * arrive in eventCallback, pass to the registered callback and close the box. The factories go
 * through the private constructor and init: createQuery gives OK and Cancel, createTip gives one
 * confirm-styled button that reports as Cancel. Resources load inside init before layout, because
 * the box takes its size from the background image, and the show and hide transitions end by
 * calling onResume and destroy by name.
 */
package xyj.window.control.popbox;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.action.Action;
import com.qq.engine.action.ease.EaseBackInOut;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.FadeTo;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.ImagesUtil;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class MessageBox extends PopBox implements IListItem, IEventCallback {

	public static final byte BTN_CANCEL = -2;
	public static final byte BTN_NULL = 0;
	public static final byte BTN_NULL_CANCEL = 0;
	public static final byte BTN_NULL_NULL = 2;
	public static final byte BTN_OK = -1;
	public static final byte BTN_OK_CANCEL = 1;

	/**
	 * Uses the instance's DEFAULT_FONT, which is set because field initialisers run during
	 * construction.
	 */
	public static MessageBox createQuery(String message) {
		MessageBox messageBox = new MessageBox();
		messageBox.init(message, BTN_OK, BTN_CANCEL,
				messageBox.DEFAULT_FONT, false);
		return messageBox;
	}
	public static MessageBox createQuery(String message, GFont font) {
		MessageBox messageBox = new MessageBox();
		messageBox.init(message, BTN_OK, BTN_CANCEL, font, false);
		return messageBox;
	}
	public static MessageBox createQuery(String message, boolean isAgree) {
		MessageBox messageBox = new MessageBox();
		messageBox.init(message, BTN_OK, BTN_CANCEL,
				messageBox.DEFAULT_FONT, isAgree);
		return messageBox;
	}
	public static MessageBox createTip(String message) {
		MessageBox messageBox = new MessageBox();
		// okBtn carries BTN_CANCEL and cancelBtn BTN_NULL, which selects the single-button branch
		// in init.
		messageBox.init(message, BTN_CANCEL, BTN_NULL,
				messageBox.DEFAULT_FONT, false);
		return messageBox;
	}

	protected GFont DEFAULT_FONT = GFont.create(25, 0xf1e199);
	protected CommonImages commonImages;

	protected ButtonLayer btnLayer;
	protected boolean focus;
	protected Image imgCancel1;
	protected Image imgCancel2;
	protected Image imgOK1;
	protected Image imgOK2;
	private ListView listView;
	private boolean isOne;
	private boolean isAgree;
	private String message;
	private GFont font;
	protected Image imgBg;
	protected ImagePacker imgBtns;
	protected Image imgBtnCancel1;
	protected Image imgBtnCancel2;
	protected Image imgBtnOK1;
	protected Image imgBtnOK2;
	
	/**
	 * Private, so boxes come only from the factories.
	 */
	private MessageBox() {

	}

	/**
	 * Builds normal and pressed states by centering a text icon on an orange background for OK or
	 * a blue one otherwise; img1 goes on the normal state and img2 on the pressed one.
	 */
	private ButtonSprite getButtonSprite(Image img1, Image img2, int tag,
			boolean isOK) {
		Sprite sprite1 = Sprite.create(isOK ? imgBtnOK1 : imgBtnCancel1);
		Sprite sprite2 = Sprite.create(isOK ? imgBtnOK2 : imgBtnCancel2);
		Sprite icon = Sprite.create(img1);
		Sprite iconOver = Sprite.create(img2);
		icon.setPosition(sprite1.getWidth() / 2, sprite1.getHeight() / 2);
		iconOver.setPosition(sprite2.getWidth() / 2, sprite2.getHeight() / 2);
		sprite1.addChild(icon);
		sprite2.addChild(iconOver);
		ButtonSprite bs = ButtonSprite.create(sprite1, sprite2, tag);
		return bs;
	}

	private void init(String message, byte okBtn, byte cancelBtn, GFont font,
			boolean isAgree) {
		// Must be set before init, whose loadRes picks agree and refuse images from it.
		this.isAgree = isAgree;
		init();

		setCanCloseOutBounds(false);
		// Uses size as it stands before setContentSize below replaces it with the background size.
		this.setPosition(size.width / 2, size.height / 2);
		setContentSize(imgBg.getWidth(), imgBg.getHeight());
		setAnchor(96);
		Sprite bg = Sprite.create(imgBg);
		bg.setPosition(size.width / 2, size.height / 2);
		addChild(bg);
		this.font = font;
		this.message = message;
		// The list leaves a margin of 70 in width and 150 in height and holds one item, the whole
		// message, so long text scrolls.
		listView = ListView.create(
				SizeF.create(size.width - 70, size.height - 150),
				1, this, null);
		listView.setHasScrollBar(false);
		listView.setPosition(40, 70);
		addChild(listView);

		btnLayer = ButtonLayer.create(this);
		btnLayer.setContentSize(size);

		// With both buttons, OK sits at three quarters of the width and Cancel at one quarter, 45
		// above the bottom; a 400-wide background puts them at x 300 and 100.
		if (okBtn != BTN_NULL && cancelBtn != BTN_NULL) {
			ButtonSprite btnOk = getButtonSprite(imgOK1, imgOK2, BTN_OK, true);
			btnOk
					.setPosition(size.width * 3 / 4, size.height - 45);
			btnOk.setAnchor(96);
			btnOk.setPlayEffectEnable(false);
			btnLayer.addButton(btnOk);
			ButtonSprite btnCancel = getButtonSprite(imgCancel1, imgCancel2,
					BTN_CANCEL, false);
			btnCancel.setPosition(size.width / 4, size.height - 45);
			btnCancel.setAnchor(96);
			btnCancel.setPlayEffectEnable(false);
			btnLayer.addButton(btnCancel);
		} else if (okBtn != BTN_NULL) {
			// The single button looks like OK but carries the BTN_CANCEL tag, and isOne makes its
			// tap play the OK sound.
			ButtonSprite btnOk = getButtonSprite(imgOK1, imgOK2, BTN_CANCEL,
					true);
			btnOk.setPosition(size.width / 2, size.height - 45);
			btnOk.setAnchor(96);
			btnOk.setPlayEffectEnable(false);
			btnLayer.addButton(btnOk);
			isOne = true;
		}
		this.addChild(btnLayer);
		SoundManager.getInstance().playEffect(
				SoundManager.ID_MESSAGE_BOX_POP);

	}

	private void loadRes() {
		commonImages = CommonImages.getInstance();
		imgBtns = ImagesUtil.createImagePacker(loaderManager,
				"images/item/messagebox_tips");

		imgBtnOK1 = commonImages.imgBtnOrange01_1;
		imgBtnOK2 = commonImages.imgBtnOrange02_2;
		
		imgBtnCancel1 = commonImages.imgBtnBlue01_01;
		imgBtnCancel2 = commonImages.imgBtnBlue01_02;

		if (isAgree) {
			imgOK1 = imgBtns
					.getImage("messagebox_btn_agree_01.png");
			imgOK2 = imgBtns
					.getImage("messagebox_btn_agree_02.png");
			imgCancel1 = imgBtns
					.getImage("messagebox_btn_refuse_01.png");
			imgCancel2 = imgBtns
					.getImage("messagebox_btn_refuse_02.png");
		} else {
			imgOK1 = commonImages.imgGameBtns.getImage("game_text_confirm_up.png");
			imgOK2 = commonImages.imgGameBtns.getImage("game_text_confirm_over.png");
			imgCancel1 = commonImages.imgGameBtns.getImage("game_text_cancel_up.png");
			imgCancel2 = commonImages.imgGameBtns.getImage("game_text_cancel_over.png");
		}

		imgBg = imgBtns.getImage("messagebox_bg.png");
		setNoShadow(true);
	}

	@Override
	public void eventCallback(EventResult eventResult, Object sender) {
		// Only event 0 is handled, and it always closes the box, even when no callback is set. OK
		// is reported as event 0 with BTN_OK and Cancel as event 1 with BTN_CANCEL.
		if (eventResult.event == 0) {

			if (eventCallback != null) {
				if (eventResult.value == BTN_OK) {
					SoundManager.getInstance().playEffect(
							SoundManager.ID_MESSAGE_BOX_OK);
					eventCallback.eventCallback(new EventResult(
							0, BTN_OK), this);

				} else if (eventResult.value == BTN_CANCEL) {
					if (isOne) {
						SoundManager.getInstance().playEffect(
								SoundManager.ID_MESSAGE_BOX_OK);
					} else {
						SoundManager.getInstance().playEffect(
								SoundManager.ID_MESSAGE_BOX_CANCEL);
					}
					eventCallback.eventCallback(new EventResult(
							1, BTN_CANCEL), this);
				}
			}
			closeBox();
		}
	}

	/**
	 * loadRes runs after super.init, so imgBg is loaded before the caller sizes the box from it.
	 */
	protected void init() {
		super.init();
		focus = true;

		loadRes();
	}

	/**
	 * The index is ignored: the single row is a layer sized to a label wrapped at the list width.
	 */
	public Node listItem(int index) {
		Layer item = new Layer();
		MultiTextLable lable = MultiTextLable.create(message, 0,
				(int) (size.width - 70), font);
		lable.setPosition(0, 0);
		
		item.setContentSize(lable.getWidth(), lable.getHeight());
		item.addChild(lable);
		return item;
	}

	public boolean onKeyUp(int keyCode) {
		// 4: back key
		if (keyCode == 4) {
	    	if (WaitingShow.isShowing)AndroidAppStart.getInstance().quitGame();
		}

		// Returns whether the box is visible, whatever the key.
		return this.visible;
	}

	@Override
	public Action transitionsBack(float duration) {
		// Fades to 102 while scaling to 1.2, then calls destroy; the ease rate is 1/duration, e.g.
		// 2 for a 0.5 s transition.
		Action action = ActionSynchronous.create(EaseOut.create(FadeTo.create(
				duration, 102), (1 / duration)), ActionSequence.create(EaseOut
				.create(ScaleTo.create(duration, 1.2f, 1.2f), (1 / duration)),
				CallbackAction.create(this, "destroy")));
		return action;
	}

	@Override
	public Action transitionsShow(float duration) {
		// Starts at 0.6 scale and eases back to full size, then calls onResume, where PopBox
		// reapplies the shadow setting.
		setScale(0.6f, 0.6f);
		Action action = ActionSequence.create(EaseBackInOut.create(ScaleTo.create(
				duration, 1f, 1f), (1 / duration)), CallbackAction.create(this,
				"onResume"));
		return action;
	}

}
