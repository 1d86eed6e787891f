/*
 * A pop-up built from the "ui/pet_chuancheng" layout that shows a source pet's stats beside a
 * chosen target pet's resulting stats, and sends the request once the player confirms. init loads
 * resources, creates the UIEditor with this view as its widget initializer, and then reads the
 * source pet from the pet handler. UIWidgetInit binds widgets by key into tPetTraditionLable, and
 * those labels must exist before init refreshes them. update polls the handler's
 * bPetTraditionSelPid flag to pick up a target pet chosen in PetSelectToChuanChengView.
 * isGoldChuanChen is shared by the display code, the selection view (through bselectDagou) and the
 * request tag.
 */
package xyj.game.square.pet;

import android.util.Log;

import com.solderen.xdw.R;
import com.qq.engine.action.ease.EaseBackOut;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.commonui.res.CommonStrings;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class PetChuanChengView extends PopBox implements IUIWidgetInit{

	/**
	 * Images used to frame layout widgets; created in init before the UIEditor so UIWidgetInit can
	 * use them.
	 */
	private PetChuanChengRes petTraditionRes;
    public UIEditor ue;
    /**
     * Holds every label and sprite bound in UIWidgetInit; the update methods write into these
     * references.
     */
    private PetChuanChengLables tPetTraditionLable = new PetChuanChengLables();
    
    private TextLable tlChuanChengLable;
    private TextLable tlChuanChengLable2;
    
    /**
     * Selects which set of target stats is shown (the nGold* fields when true) and becomes the
     * request tag 1 or 0.
     */
    private boolean isGoldChuanChen;
    
    /**
     * Returns the loading activity from create_2 as a Layer.
     */
    public static Layer create(){
    	return create_2();
    }
    
    public static Activity create_2()
    {
    	// The loader reports a fixed progress of 1f and, in load, builds and initializes the view
    	// in one step.
    	return LoadActivity.create(new ILoading() {
			
			@Override
			public float loading() {
				return 1f;
			}
			
			@Override
			public Activity load() {
				PetChuanChengView pv = new PetChuanChengView();
				pv.init();
				return pv;
			}
		});
    }
    
    
    /**
     * Keeps the two mode labels mutually exclusive: exactly one of tlChuanChengLable and
     * tlChuanChengLable2 is visible, and the Dagou sprite follows the flag.
     */
    private void setBselectDagou(boolean b){
    	isGoldChuanChen = b;
        tlChuanChengLable.setVisible(!b);
        tlChuanChengLable2.setVisible(b);
    	tPetTraditionLable.spLableDagou.setVisible(b);
    }
    
    /**
     * Requires mPetTraditionSelPid to be non-null. Each shown value is a mode-specific base plus
     * the pet's Src value; for example, nGoldAttack 30 and nAttackSrc 12 show "42" in gold mode,
     * while nAttack 20 shows "32" otherwise.
     */
    private void updateDstPetPro(){
    	if(isGoldChuanChen)
    	{
    		tPetTraditionLable.txtLableAtDst.setText(""+(mPetTraditionSelPid.nGoldAttack+mPetTraditionSelPid.nAttackSrc));
    		tPetTraditionLable.txtLableDfDst.setText(""+(mPetTraditionSelPid.nGoldDefense+mPetTraditionSelPid.nDefenseSrc));
    		tPetTraditionLable.txtLableDxDst.setText(""+(mPetTraditionSelPid.nGoldAgility+mPetTraditionSelPid.nAgilitySrc));
    		tPetTraditionLable.txtLableLkDst.setText(""+(mPetTraditionSelPid.nGoldLuck+mPetTraditionSelPid.nLuckSrc));
    		tPetTraditionLable.txtLableXueXian2.setText(""+mPetTraditionSelPid.goldJinhuaname);
    	}else
    	{
    		tPetTraditionLable.txtLableAtDst.setText(""+(mPetTraditionSelPid.nAttack+mPetTraditionSelPid.nAttackSrc));
    		tPetTraditionLable.txtLableDfDst.setText(""+(mPetTraditionSelPid.nDefense+mPetTraditionSelPid.nDefenseSrc));
    		tPetTraditionLable.txtLableDxDst.setText(""+(mPetTraditionSelPid.nAgility+mPetTraditionSelPid.nAgilitySrc));
    		tPetTraditionLable.txtLableLkDst.setText(""+(mPetTraditionSelPid.nLuck+mPetTraditionSelPid.nLuckSrc));
    		tPetTraditionLable.txtLableXueXian2.setText(""+mPetTraditionSelPid.Jinhuaname);
    	}
    }
    
    /**
     * Fills the source side from mPetTraditionSrc, summing base and Src per stat in the same way
     * as the target side.
     */
    private void updateTraditionView()
    {
    	tPetTraditionLable.txtLableAt.setText(""+(mPetTraditionSrc.nAttack+mPetTraditionSrc.nAttackSrc));
    	tPetTraditionLable.txtLabledf.setText(""+(mPetTraditionSrc.nDefense+mPetTraditionSrc.nDefenseSrc));
    	tPetTraditionLable.txtLabledx.setText(""+(mPetTraditionSrc.nAgility+mPetTraditionSrc.nAgilitySrc));
    	tPetTraditionLable.txtLablelk.setText(""+(mPetTraditionSrc.nLuck+mPetTraditionSrc.nLuckSrc));
    	// Both the normal and the selected label of the button get the same name, so the text
    	// stays the same when the button is pressed.
    	for (int i = 0; i < 2; i++) {
    		tPetTraditionLable.txtLableName[i].setText(mPetTraditionSrc.Name);
    		tPetTraditionLable.txtLableName[i].setPositionX(152);
    		tPetTraditionLable.txtLableName[i].setAnchor(96);
		}
    	tPetTraditionLable.txtLableXueXian.setText(mPetTraditionSrc.Jinhuaname);
    	// The cost text is the nJinBi number followed by the shared jinbi suffix string.
    	tPetTraditionLable.txtLableJinBi.setText(mPetTraditionSrc.nJinBi+CommonStrings.jinbiText);
    	
    	DownloadImageLable downImage = DownloadImageLable
		.create(new DownloadImage((byte) 19, mPetTraditionSrc.strIcon
				+"_icon1.png"));
    	
    	// The icon sits at x 48 and is centred vertically on the button.
    	downImage.setPosition(48, PetButtonSrcName.getHeight() / 2);
    	// Tag 10 lets removeChildByTag drop the previous icon first, so repeated refreshes replace
    	// the icon instead of stacking copies.
    	downImage.setTag(10);
		downImage.setScale(0.95f, 0.95f);
    	PetButtonSrcName.removeChildByTag(10);
    	PetButtonSrcName.addChild(downImage);
    }
    
	@Override
	public void UIWidgetInit(UEWidget widget) {
		final Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0:
		{
			final BoxesLable bl = BoxesLable.create(this.petTraditionRes.imgBox04, new RectangleF(0, 0,
					rect.w, rect.h));
			widget.layer.addChild(bl);
		}
			break;
			
		case 1:
		{
			final BoxesLable bl = BoxesLable.create(this.petTraditionRes.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h));
			widget.layer.addChild(bl);
		}
			break;
			
		case 3:
		{
			BarLable barTitle = BarLable.create(this.petTraditionRes.imgBar,rect.w);
			widget.layer.addChild(barTitle);
		}
			break;
		// Keys 5 and 6 both get the imgBox03 frame.
		case 5:{
			final BoxesLable bl = BoxesLable.create(petTraditionRes.imgBox03, new RectangleF(0, 0,
					rect.w, rect.h));
			widget.layer.addChild(bl);
		}
		break;
		case 6:
		{
			BoxesLable bl = BoxesLable.create(petTraditionRes.imgBox03,new RectangleF(0,0,rect.w,rect.h));
			widget.layer.addChild(bl);
		}
			break;
		case 7:
		{
			// The widget layer is used as a Button; the source icon is later attached to it under
			// tag 10.
			PetButtonSrcName = widget.layer;
			Button btn = (Button)PetButtonSrcName;
			// The normal and selected states get separate labels in different colours; index 0
			// holds the normal label and index 1 the selected label in txtLableName.
			TextLable pushLable = TextLable.create("", 0x00FFFF99);
			pushLable.setTextSize(25);
			pushLable.setPosition(150, rect.h/2);
			btn.getNormal().addChild(pushLable);
			TextLable selectLable = TextLable.create("", 0x00894B08);
			selectLable.setTextSize(25);
			selectLable.setPosition(150, rect.h/2);
			btn.getSelect().addChild(selectLable);
			tPetTraditionLable.txtLableName = new TextLable[2];
			tPetTraditionLable.txtLableName[0] = pushLable;
			tPetTraditionLable.txtLableName[1] = selectLable;
		}
		break;
		case 8:
		{
			// Target pet button, kept so update can attach its icon under tag 11.
			PetButtonSrcNameDst = widget.layer;
			Button btn = (Button)PetButtonSrcNameDst;
			TextLable pushLable = TextLable.create(Strings.getString(R.string.pet_tip11), GFont.create(25, 0x00FFFF99));
			pushLable.setAnchor(48);
			// Placed 20 units in from the right edge of the widget and centred vertically.
			pushLable.setPosition(rect.w-20, rect.h/2);
			btn.getNormal().addChild(pushLable);
			TextLable selectLable = TextLable.create(Strings.getString(R.string.pet_tip11), GFont.create(25, 0x00894B08));
			selectLable.setAnchor(48);
			selectLable.setPosition(rect.w-20, rect.h/2);
			btn.getSelect().addChild(selectLable);
			tPetTraditionLable.txtLableNamedst = new TextLable[2];
			tPetTraditionLable.txtLableNamedst[0] = pushLable;
			tPetTraditionLable.txtLableNamedst[1] = selectLable;
		}
		break;
		case 15:
			// sprite is declared here, and since all cases share one switch scope, keys 32 to 39
			// reuse this variable after assigning it.
			Sprite sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableDagou = sprite;
	        break;
		case 18:
			// Widget 18 is the non-gold mode label; init places tlChuanChengLable2 at this
			// widget's rect so the two labels overlap.
			this.tlChuanChengLable = (TextLable)widget.layer;
			break;
	        
		case 32:
		{
			// Keys 32 to 35 are source attack, defense, agility and luck; each gets a bold,
			// centred, size 25 label that updateTraditionView fills.
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableAt = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLableAt = jinbitow;
		}
			break;
		case 33:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLabledf = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLabledf = jinbitow;
		}
			break;
		case 34:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLabledx = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLabledx = jinbitow;
		}
			break;
		case 35:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLablelk = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLablelk = jinbitow;
		}
			break;
		case 36:
		{
			// Keys 36 to 39 hold the target stats in the same order, filled by updateDstPetPro.
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableAtDst = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLableAtDst = jinbitow;
		}
			break;
		case 37:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableDfDst = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLableDfDst = jinbitow;
		}
			break;
		case 38:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableDxDst = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLableDxDst = jinbitow;
		}
			break;
		case 39:
		{
			sprite = (Sprite) widget.layer;
	        tPetTraditionLable.spLableLkDst = sprite;
	        TextLable jinbitow = TextLable.create("",
					0x00f1e199);
			jinbitow.setText("");
			jinbitow.setBold(true);
			jinbitow.setStroke(false);
			jinbitow.setPosition(rect.w / 2, rect.h / 2);
			jinbitow.setTextSize(25);
			sprite.addChild(jinbitow);
			tPetTraditionLable.txtLableLkDst = jinbitow;
		}
			break;
		case 53: 
		{
			// Keys 53 to 55 are existing text widgets, cleared and bolded here, then filled with
			// the source and target Jinhuaname values and the cost.
			TextLable textLable = (TextLable)widget.layer;
			textLable.setText("");
			textLable.setBold(true);
			tPetTraditionLable.txtLableXueXian = textLable;
		}
		break;
		case 54: 
		{
			TextLable textLable = (TextLable)widget.layer;
			textLable.setText("");
			textLable.setBold(true);
			tPetTraditionLable.txtLableXueXian2 = textLable;
		}
		break;
		case 55:
		{
			TextLable textLable = (TextLable)widget.layer;
			textLable.setText("");
			textLable.setBold(true);
			tPetTraditionLable.txtLableJinBi = textLable;
		}
		break;

		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (result.event == 0) {
			if (sender == this.ue) {
				switch (result.value) {
				case 8://选择传承对象
				{
					// The selection view reads bselectDagou, so the current mode must be stored
					// before it is created.
					HandlerManage.getPetHandler().bselectDagou = isGoldChuanChen;
					Activity act = PetSelectToChuanChengView.create_2();
					// Starts at the right screen edge and slides to x 775 over 0.2 seconds with a
					// back-out ease.
					act.setPosition(size.width, 95);
					MoveTo mt = MoveTo.create(0.2f, PointF.create(775, 95));
	                EaseBackOut easeout = EaseBackOut.create(mt);
					act.runAction(easeout);
					show(act);
				}
					break;
				case 10://返回
					back();
					break;
				case 11://传承按钮
					// nNowSelid is reset to 0 in init, so confirmation is only possible after a
					// target pet has been picked.
					if(HandlerManage.getPetHandler().nNowSelid>0)
					{
						mb = MessageBox.createQuery(Strings.getString(R.string.pet_tip12));
						mb.setIEventCallback(this);
						show(mb);
						Log.d(" PetTraditionView eventCallback:", "now select  Tradition pet is :"+HandlerManage.getPetHandler().nowSelectpid);
					}
					else
					{
						
						MessageManager.getInstance().addMessageItem( new MessageItemString( Strings.getString(R.string.pet_tip15)));
					}
					break;
				case 14://切换金币传承
				{
					// Toggling with no target selected only switches the labels, because
					// updateDstPetPro would dereference a null mPetTraditionSelPid.
					setBselectDagou(!isGoldChuanChen);
					if(mPetTraditionSelPid!=null)
					{
						updateDstPetPro();
					}
				}
				break;
				}
			}
			// A kind-0 event from the confirmation box sends the request with nNowSelid and the
			// mode tag, then closes the view.
			if(sender == this.mb){
				Log.d(" PetTraditionView eventCallback:", "now start Tradition  !!!!");
				byte tag = isGoldChuanChen?(byte)1:(byte)0;
				int nowPid = HandlerManage.getPetHandler().nNowSelid;
				HandlerManage.getPetHandler().reqPetTradition(nowPid, tag);
				this.back();
			}
		}
	}
	private MessageBox mb;

	private PetChuanChengSrcVo mPetTraditionSrc;
	private PetChuanChengSelPidVo mPetTraditionSelPid;
	private Node PetButtonSrcName;
	private Node PetButtonSrcNameDst;
	private int nowGoldAdd;
	@Override
	protected void init(){
		// The steps below rely on this order: resources must exist before the UIEditor initializes
		// its widgets, and the widgets must exist before the labels are read.
		super.init();
		petTraditionRes = new PetChuanChengRes(this.loaderManager);
		this.ue = UIEditor.create(this.loaderManager, "ui/pet_chuancheng",this);
		this.ue.setEventCallback(this);
		// Centres the layout within the view's size.
		this.ue.setPosition(size.width/2f-this.ue.getSize().width/2f, size.height/2f-this.ue.getSize().height/2f);
		this.addChild(this.ue);
		
		tlChuanChengLable2 = TextLable.create(Strings.getString(R.string.pet_tip20), GFont.create(24, 0xffffff));
		tlChuanChengLable2.setAnchor(10);
		// Reuses widget 18's position so the gold-mode label overlaps the other mode label.
		UEWidget widget = this.ue.getWidget(18);
		tlChuanChengLable2.setPosition(widget.getRect().x, widget.getRect().y);
		tlChuanChengLable2.setBold(false);
		this.ue.addChild(tlChuanChengLable2);
		tlChuanChengLable2.setVisible(false);
		// Starts in non-gold mode and hides the Dagou sprite.
		setBselectDagou(false);
		// Clears any earlier target selection so the confirm button cannot act on a stale id.
		HandlerManage.getPetHandler().nNowSelid = 0;
		mPetTraditionSrc = HandlerManage.getPetHandler().getpPetTraditionSrc();
		updateTraditionView();
	}

	
	@Override
	public void update(float dt) {
		
		if(HandlerManage.getPetHandler().bPetTraditionSelPid)
		{
			HandlerManage.getPetHandler().bPetTraditionSelPid = false;
			mPetTraditionSelPid = HandlerManage.getPetHandler().getpPetTraditionSelPid();
			updateDstPetPro();
			 for (int i = 0; i < 2; i++) {
				 // Both button states get the target name, as with the source button.
				 tPetTraditionLable.txtLableNamedst[i].setText(""+mPetTraditionSelPid.strPetName);
				 tPetTraditionLable.txtLableNamedst[i].setPositionX(150);
				 tPetTraditionLable.txtLableNamedst[i].setAnchor(96);
			 }
			 DownloadImageLable downImage = DownloadImageLable
				.create(new DownloadImage((byte) 19, mPetTraditionSelPid.strIcon
						+"_icon1.png"));
	        downImage.setPosition(48, PetButtonSrcNameDst.getHeight() / 2);
	        // Tag 11 keeps the target icon apart from the source icon's tag 10, and lets
	        // removeChildByTag replace the previous target icon.
	        downImage.setTag(11);
	        downImage.setScale(0.95f, 0.95f);
	        PetButtonSrcNameDst.removeChildByTag(11);
	        PetButtonSrcNameDst.addChild(downImage);
		}

	}
	
}
