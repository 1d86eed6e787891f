/*
 * Screen for drawing from a wealth pool. init builds the layout, the labels and two copies of one
 * animation, then asks the server for the current state. Replies arrive as fields on the item
 * handler: update polls the wealthEnable flag each frame and either leaves the screen (option 3)
 * or refreshes the labels through initDate. A tap on widget 22 goes through getWealth, which may
 * first show a gold confirmation whose reply re-enters it, then starts the draw animation and
 * sends the request. The playing flag blocks further draws until playerAni2 reaches its last
 * frame.
 */
package xyj.game.role.wealth;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class WealthView extends Activity implements IUIWidgetInit, IEventCallback {

	/**
	 * Returns the same loading wrapper as create_2, typed as a Layer.
	 */
	public static Layer create() {
		return create_2();
	}
	
	public static Activity create_2() {
		// The wrapper calls load to build and initialise the view and polls loading for that
		// view's progress.
		return LoadActivity.create(new ILoading() {
			
			// Holds the instance built by load so that loading can report its progress.
			WealthView view = null;
			
			@Override
			public Activity load() {
				view = new WealthView();
				view.init();
				return view;
			}
			
			@Override
			public float loading() {
				return view.getLoadProgress();
			}
		});
	}
	
	
    private WealthRes wealthInRes;
    private UIEditor ue;
    private HeroPropertyUIFactory mHeroPropertyUIFactory;
    private AnimiSprite playerAni1;
    private AnimiSprite playerAni2;
    /**
     * Set when a draw animation starts and cleared by playAnimi(true) once playerAni2 reaches its
     * last frame; getWealth refuses draws while it is set.
     */
    private boolean playing;
    private TextLable tlCount;
    private TextLable tlCopper;
    private MultiTextLable mtlGold;
    private ItemHandler itemHandler;
    /**
     * Index 0 formats the gold cost, 1 the copper amount, 2 is the not-enough-gold message and 3
     * is shown when a draw costs no gold.
     */
    private String[] tips;
    private TextLable tlTip;
    private ButtonSprite button;
    private Sprite spButton;
    /**
     * Kept so that eventCallback can tell a reply from this confirmation apart from layout button
     * events.
     */
    private MessageBox messageBox;

    // option 0 requests the current state, option 1 draws (asking first when it costs gold)
    private void getWealth(byte option, boolean enter) {
            // Any option other than 0 or 1 is ignored.
            if (option == 0
                            || option == 1) {
                    if (option == 0) {
                            itemHandler.reqWealth(option);
                    } else if (!button.isGray() && !playing) {
                    if (itemHandler.wealthGold > 0) {
                            // A cost above the hero's gold stops here with a message, before any
                            // confirmation is shown.
                            if (itemHandler.wealthGold > HeroData.getInstance().gold) {
                            MessageManager.getInstance().addMessageItem(
                                            new MessageItemString(tips[2]));
                            return;
                            }
                            // The first tap (enter false) only asks for confirmation, showing the
                            // highlighted cost; confirming calls back in with enter true, which
                            // skips this block.
                            if (!enter) {
                            messageBox = MessageBox
                                            .createQuery(String.format(tips[0], Styles
                                                            .getColorString(16763955,
                                                                            "" + itemHandler.wealthGold)));
                            messageBox.setIEventCallback(this);
                            show(messageBox);
                            return;
                            }
                    }
                    // The animation starts before the request, so playing is already set and
                    // blocks a second tap while the reply is pending.
                    playAnimi(false);
                    itemHandler.reqWealth(option);
                    }
            }
    }
    
    /**
     * condition is true only when the latest reply had option 0; otherwise every label is cleared
     * and the button grayed. Example: count 3 and gold 0 shows "3", the tips[3] text, no tip line
     * and an enabled button; count 0 shows the server's wealthError text and grays both buttons.
     */
    private void initDate(boolean condition) {
            tlCount.setText(condition ? itemHandler.wealthCount + "" : "0");
            mtlGold
                            .setText(condition ? itemHandler.wealthGold == 0 ? tips[3]
                                            : String.format(
                                                            tips[0],
                                                            Styles.getColorString(
                                                                            16763955,
                                                                            "" + itemHandler.wealthGold)) : "");
            tlCopper
                            .setText(condition ? String.format(tips[1],
                                            itemHandler.wealthCopper) : "");
            tlTip
                            .setText(condition ? itemHandler.wealthCount == 0 ? itemHandler.wealthError
                                            : "" : "");
            button.setGray(!(condition && itemHandler.wealthCount > 0));
            spButton.setGray(!(condition && itemHandler.wealthCount > 0));
    }
    
    /**
     * true returns to idle (action 0 on playerAni1, playerAni2 hidden) and clears playing; false
     * sets playing, switches playerAni1 to action 1 and starts playerAni2, whose last frame update
     * uses to end the draw.
     */
    private void playAnimi(boolean begin) {
            if (begin) {
                    playing = false;
                    playerAni2.setVisible(false);
                    playerAni1.setCurrentAction(0);
                    playerAni1.start(true);
            } else {
                    playing = true;
                    playerAni1.setCurrentAction(1);
                    playerAni1.start(true);
                    playerAni2.start(false);
            }
    }

    @Override
    public void UIWidgetInit(UEWidget widget) {
        Rectangle rect = widget.getRect();
        switch (widget.key) {
            case 18:
            case 19: {
                    // Widgets 18 and 19 get a box background filling their own rect from the local
                    // origin.
                    BoxesLable box = BoxesLable.create(wealthInRes.imgBox03, new RectangleF(0,
                                    0, rect.w, rect.h));
                widget.layer.addChild(box);
            }
                    break;
            case 22:
                    button = (ButtonSprite) widget.layer;
                    break;
            case 23:
                    spButton = (Sprite) widget.layer;
                    break;
            case 24: {
                    tlTip = TextLable.create("", GFont.create(25,
                                    15851929));
                    tlTip.setAnchor(48);
                    // The tip label is centred horizontally and placed 23 units below the widget's
                    // bottom edge.
                    tlTip.setPosition(rect.w / 2, rect.h + 23);
                widget.layer.addChild(tlTip);
                    }
                    break;
            case 26: {
                    // Widget 26 is hidden and replaced by mtlGold, which is 40 units wider and
                    // centred on the widget's rect; init adds it to the editor itself, so it is
                    // positioned with rect.x and rect.y.
                    widget.layer.setVisible(false);
                    mtlGold = MultiTextLable.create("", 0, rect.w + 40,
                                    GFont.create(24, 15851929));
                    mtlGold.setAnchor(96);
                    mtlGold.setPosition(rect.x + rect.w / 2, rect.y
                                    + rect.h / 2 + 1);
                    mtlGold.setTextSize(25);
                    mtlGold.setTextBold(true);
            }
                    break;
            case 27: {
                    // Widgets 27 and 28 reuse the layout's own text labels, re-anchored to their
                    // rect centre and emptied until initDate fills them.
                    tlCopper = (TextLable) widget.layer;
                    tlCopper.setAnchor(96);
                    tlCopper.setPosition(rect.x + rect.w / 2, rect.y
                                    + rect.h / 2 + 1);
                    tlCopper.setText("");
                    tlCopper.setTextSize(25);
                    tlCopper.setBold(true);
                    tlCopper.setStroke(false);
            }
                    break;
            case 28: {
                    tlCount = (TextLable) widget.layer;
                    tlCount.setAnchor(96);
                    tlCount.setPosition(rect.x + rect.w / 2 + 2, rect.y + rect.h
                                    / 2);
                    tlCount.setText("");
                    }
                    break;
            case 31: {
                    // Widgets 31 and 32 host the shared gold and tongBi labels from the property
                    // factory, placed just past the widget's right edge.
                    TextLable tlGold = mHeroPropertyUIFactory.goldLable;
                    tlGold.setAnchor(40);
                    tlGold.setPosition(rect.w + 2, rect.h / 2 + 3);
                widget.layer.addChild(tlGold);
            }
                    break;
            case 32: {
                    TextLable tlTongBi = mHeroPropertyUIFactory.tongBiLable;
                    tlTongBi.setAnchor(40);
                    tlTongBi.setPosition(rect.w + 2, rect.h / 2);
                widget.layer.addChild(tlTongBi);
            }
                    break;
            default:
                    break;
        }
    }
    
    @Override
    public void clean() {
    	// The factory is cleaned and dropped before the parent cleans up the rest of the view.
    	mHeroPropertyUIFactory.clean();
    	mHeroPropertyUIFactory = null;
        super.clean();
    }

    @Override
    public void eventCallback(EventResult event, Object arg) {
            // Only event 0 is handled: a value of -1 or more comes from layout buttons (21 goes
            // back, 22 draws), and -1 from the confirmation box means confirm.
            if (event.event == 0) {
                    if (event.value > -1) {
                            if (arg == ue) {
                                    switch (event.value) {
                                    case 21:
                                            back();
                                            break;
                                    case 22:
                                            getWealth((byte) 1, false);
                                            break;
                                    default:
                                            break;
                                    }
                            }
                    } else {
                            if (arg == messageBox) {
                                    if (event.value == -1) {
                                            getWealth((byte) 1, true);
                                    }
                            }
                    }
            }
    }

    @Override
    protected void init() {
            super.init();
            // The handler, resources, tips and factory labels exist before the editor is created
            // because UIWidgetInit reads wealthInRes.imgBox03 and the factory's gold and tongBi
            // labels.
            itemHandler = HandlerManage.getItemHandler();
        wealthInRes = new WealthRes(loaderManager);
        tips = Strings.getStringArray(R.array.wealth_tips);
        mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
        mHeroPropertyUIFactory.createGoldLayer();
        mHeroPropertyUIFactory.createTongBiLayer();
        
        ue = UIEditor.create(wealthInRes.ueRes, this);
        ue.setEventCallback(this);
        addChild(ue);
        // mtlGold is built in UIWidgetInit for key 26, so this call depends on that callback
        // having run for the layout created above.
        ue.addChild(mtlGold);
        playerAni1 = AnimiSprite.create(AnimiInfo
                        .create("animi/citysquare/tx_ui_zhaocaijinbao"));
        playerAni1.setPosition(ue.getWidth() / 2.0F, ue.getHeight() / 2.0F);
        playerAni1.setDuration(2);
        playerAni1.setVisible(true);
        ue.addChild(playerAni1);
        // playerAni2 uses the same animation centred at the same point, fixed to action 2 and
        // hidden until a draw.
        playerAni2 = AnimiSprite.create(AnimiInfo
                        .create("animi/citysquare/tx_ui_zhaocaijinbao"));
        playerAni2.setPosition(ue.getWidth() / 2.0F, ue.getHeight() / 2.0F);
        playerAni2.setCurrentAction(2);
        playerAni2.setDuration(2);
        playerAni2.setVisible(false);
        ue.addChild(playerAni2);
        // The screen starts idle, and the option 0 request fills the labels once its reply sets
        // wealthEnable.
        playAnimi(true);
            getWealth((byte) 0, false);
    }

    @Override
    public void update(float dt) {
            super.update(dt);
            // The flag is cleared before handling, so each server reply is processed only once.
            if (itemHandler.wealthEnable) {
                    itemHandler.wealthEnable = false;
                    if (itemHandler.wealthOption == 3) {
                            back();
                    } else {
                    initDate(itemHandler.wealthOption == 0);
            }
            }
            // Ends the draw: once the second animation shows its last frame, the screen returns to
            // idle and new draws are allowed.
            if (playing && playerAni2.isLastFrame()) {
                    playAnimi(true);
            }
    }
}
