/*
 * Shows a pet cultivation panel and drives its exchange with the pet handler. init builds the
 * animation and UI layout, then sends a view request. update checks the handler's result flags on
 * every frame and fills the labels from the view data. Confirming through the query box sends the
 * use request and plays action 0 with nNowSatus at 1. When that action reaches its last frame,
 * update switches back to the idle action and requests fresh view data. A use result with option 0
 * writes the new name text and HP into the handler's PetMainDetail; any other option shows its
 * message in a tip box.
 */
package xyj.game.square.pet;

import android.util.Log;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.res.CommonStrings;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.Activity;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class PetXiuXianView extends PetBaseActivity implements IUIWidgetInit, IEventCallback
{
    /**
     * Loaded in init; supplies the layout and the box image for widget key 0.
     */
    private PetXiuXianRes res;
    
    /**
     * Last view data read from the handler; replaced each time a view response arrives.
     */
    private PetXiuXianVo mPFV;
    /**
     * Holds the text labels captured in UIWidgetInit, which updatePetFurnaceView writes into.
     */
    private PetXiuXianViewLables tPetFurnaceLable = new PetXiuXianViewLables();
    
    /**
     * The message box shown most recently; eventCallback recognises its events by identity, so
     * reassigning it changes which box is matched.
     */
    private MessageBox mb;
    private AnimiSprite animiSprite;
    /**
     * Set to true by updatePetFurnaceView when byHave is 1; once set, this code never clears it.
     */
    private boolean bHaveTop;
    /**
     * Set to true when nShenShi is below nBean; checked before the query box is offered.
     */
    private boolean bNotEnoughShenShi;
    /**
     * Only the value 1 is read, in update; 0 and 2 are written but never tested.
     */
    private int nNowSatus;//0,正在等待服务器数据，1，动作进行中，2，动作结束
    
    /**
     * Returns the same object as create_2, typed as a Layer.
     */
    public static Layer create()
    {
        return create_2();
    }

    public static Activity create_2()
    {
        PetXiuXianView layer = new PetXiuXianView();
        layer.init();
        return layer;
    }
    
    /**
     * Fills the four labels and latches the two flags; for example, nShenShi 150 with nBean 200
     * sets bNotEnoughShenShi.
     */
    private void updatePetFurnaceView(PetXiuXianVo fViewVo)
    {
    	// These label fields are assigned only in UIWidgetInit for keys 14, 7, 16 and 12, so those
    	// widgets must exist before view data arrives.
    	tPetFurnaceLable.txtLableHp.setText(""+fViewVo.nHpAdd);
    	tPetFurnaceLable.txtLableStone.setText(""+fViewVo.nShenShi+CommonStrings.shengshiText);
    	tPetFurnaceLable.txtLableLeftStone.setText(""+fViewVo.nBean+CommonStrings.shengshiText);
    	tPetFurnaceLable.txtLableCurJJ.setText(fViewVo.strCurrentLevel);
    	
    	//记录，是否已经到顶
    	if ( fViewVo.byHave == 1 ) bHaveTop = true;
    	
    	//判断神识是否满足修炼条件
    	if ( fViewVo.nShenShi < fViewVo.nBean ) bNotEnoughShenShi = true;
    }

    /**
     * Decorates or captures widgets by key; keys not listed are left unchanged.
     */
    @Override
    public void UIWidgetInit(UEWidget w)
    {
        Rectangle rect = w.getRect();
        switch (w.key)
        {
            case 0:
            {
                // Box background stretched to the widget's own width and height.
                BoxesLable layer = BoxesLable.create(res.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
                w.layer.addChild(layer);
                break;
            }
            case 3:
            {
            	// Clears the widget's children and places the shared animation sprite at local
            	// position (111, 77); animiSprite must already exist.
            	Sprite layer = (Sprite) w.layer;
            	layer.removeAll();
            	layer.addChild(animiSprite);
            	animiSprite.setPosition(111, 77);
                break;
            }
            
            case 7:
            {
            	//玩家身上神石总数
            	TextLable layer = (TextLable)w.layer;
            	// The placeholder text stays until the first view response is applied.
            	layer.setText("0");
            	tPetFurnaceLable.txtLableStone = layer;
            	break;
            }
            case 12:
            {
            	//玩家当前境界描述
            	TextLable layer = (TextLable)w.layer;
            	layer.setText("0");
            	tPetFurnaceLable.txtLableCurJJ = layer;
            	break;
            }
            case 14:
            {
            	//预计提升气血
            	TextLable layer = (TextLable)w.layer;
            	layer.setText("0");
            	tPetFurnaceLable.txtLableHp = layer;
            	break;
            }
            case 16:
            {
            	//用于修炼的神石总数
            	TextLable layer = (TextLable)w.layer;
            	layer.setText("200");
            	tPetFurnaceLable.txtLableLeftStone = layer;
            	break;
            }
            default:
                break;
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender)
    {
        // Only event 0 is handled; events from the layout and from the box are told apart by
        // sender.
        if (result.event == 0)
        {
            if (sender == ue)
            {
                switch (result.value)
                {
                    case 1:
                        back();
                        break;

                    // The shen shi check comes before the top check, so if both flags are set only
                    // pet_tip22 is shown.
                    case 9:
                    {
                    	//判断神识是否满足修炼条件
                    	if ( bNotEnoughShenShi )
                        {
                        	MessageManager.getInstance().addMessageItem(
                            		new MessageItemString(Strings.getString(R.string.pet_tip22)));
                            break;
                        }
                    	
                    	//判断是否已经能力到顶
                    	if ( bHaveTop ) 
                        {
                        	MessageManager.getInstance().addMessageItem(
                            		new MessageItemString(Strings.getString(R.string.pet_tip23)));
                            break;
                        }

                    	// The callback is pointed here so the box's answer comes back through the
                    	// sender == mb branch.
                    	mb = MessageBox.createQuery(Strings.getString(R.string.pet_tip24));
                        mb.setIEventCallback(this);
                        show(mb);
                        break;
                    }
                }
            }
            if (sender == mb)
            {
            	Log.d(" PetFurnaceView eventCallback:", "start FurnaceUse");
            	//开始炼炉
            	HandlerManage.getPetHandler().reqPetFurnaceUse();
            	// Plays action 0; update watches for its last frame while nNowSatus is 1.
            	animiSprite.start(false);
            	animiSprite.setCurrentAction(0);
            	nNowSatus = 1;
            }
        }
    }
    
    @Override
    protected void init()
    {
    	super.init();

    	//新建动画精灵对象
    	animiSprite = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_xiuxianlu"));
    	// Starts in the idle action until a use is confirmed.
    	animiSprite.setCurrentAction(1);	//0:is going;1:to be free
    	animiSprite.start();

        // animiSprite is created before the layout because widget key 3 attaches it during
        // UIWidgetInit.
        res = new PetXiuXianRes(loaderManager);
        ue = UIEditor.create(res.ueRes, this);
        ue.setEventCallback(this);
        // Centres the layout; for example, width 800 with a layout 400 wide gives x = 400 - 200 =
        // 200.
        ue.setPosition(size.width / 2.0f - ue.getSize().width / 2.0f, size.height / 2.0f - ue.getSize().height / 2.0f);
        addChild(ue);

    	// The response is applied later by update through the bPetFurnaceView flag.
    	HandlerManage.getPetHandler().reqPetFurnaceView();
    	nNowSatus = 0;
    }

    
    @Override
    public void update(float dt)
    {
        super.update(dt);
        
    	//处理服务器返回数据
    	if ( HandlerManage.getPetHandler().bPetFurnaceView )//全部详情
        {
    		// The flag is cleared before the data is read, so each response is applied once.
    		HandlerManage.getPetHandler().bPetFurnaceView = false;
    		mPFV = HandlerManage.getPetHandler().getpPetFurnaceViewList();
    		if ( mPFV != null ) updatePetFurnaceView(mPFV);
        }
    	
    	//判断动画是否播放完毕
    	if ( nNowSatus == 1)
    	{
	    	// Once the use animation ends, the code returns to idle and reloads the view so the
	    	// labels and flags show post-use values.
	    	if ( animiSprite.isLastFrame() )
	    	{
	    		animiSprite.setCurrentAction(1);//0:is going;1:to be free
	    		animiSprite.start();
	    		
	    		HandlerManage.getPetHandler().reqPetFurnaceView();
	    		nNowSatus = 2;
	    	}
    	}
    	
		//处理修炼结果
        if(HandlerManage.getPetHandler().bPetFurnaceUse)//状态
        {
        	// Cleared first so each use result is handled once.
        	HandlerManage.getPetHandler().bPetFurnaceUse = false;
        	PetXiuXianUseVo pFuse = HandlerManage.getPetHandler().getpPetFurnaceUse();
        	// Option 0 is the success path; any other value is shown as an error tip.
        	if ( pFuse.option == 0 )
        	{
        		//更新灵兽服务器数据
        		PetMainDetail pmd = HandlerManage.getPetHandler().getPmd();
        		
        		//由于返回的就是完整字符串，就不在前面加上 xxx:XXX。
        		pmd.strpetName = pFuse.nowJinjie;
        		pmd.nHp= pFuse.nowHP;
        		// Raises the handler's flag so that whatever reads bNeedUpdatePmdHP can pick up
        		// the new HP.
        		HandlerManage.getPetHandler().bNeedUpdatePmdHP = true;
        	}
        	else//提示错误
        	{
        		// Reuses mb for the tip, replacing the reference to the query box.
        		mb = MessageBox.createTip(pFuse.strMsg);
	    		show(mb);
        	}
        }
    }
}
