/*
 * Pet recruitment screen: it builds its widgets from an editor layout, asks the pet handler for
 * the pet list, and then polls handler flags in update() to react to each server reply. The list
 * shows one row per reputation tier with up to two pet buttons from the group chosen by the tab;
 * picking a button requests that pet's details, which update() copies into the detail labels and
 * the cost fields. The recruit widget checks the hero's copper, reputation, gold and level against
 * those costs and asks for confirmation, and confirming sends a recruit request. pethashmap, keyed
 * by pet id as a string, records owned pets and decides whether the recruit button is enabled.
 */
package xyj.game.square.pet;

import android.util.Log;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.collections.ArrayList;

import java.util.HashMap;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiSprite;
import xyj.resource.download.DownloadImage;
import xyj.utils.GameUtils;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 *类简要描述 :酒馆
 */
public class PetJiuGuanView extends PetBaseActivity implements IUIWidgetInit, IEventCallback, IListItem, IListItemSelected
{
	
	/**
	 * Its events come back through eventCallback with obj == tabLayer; reply.value 0 or 1 selects
	 * the pet group.
	 */
	private TabLayer tabLayer;	//页签
    private Button zhaomuBtn;
	private String string_Level = Strings.getString(R.string.pet_level);
	private String string_Wan = Strings.getString(R.string.pet_wan);
	private PetJiuGuanRes res;	
    private BarLable barl;
    /**
     * Not read or written anywhere else in the shown code.
     */
    public int nStates = 0;
    public ListView mlistView;
 
    private MessageBox mb;
    //页签的 button keys
    private short[][] petTypeBtnKeys = {{16},{17}};
    /**
     * Set when widget key 4 is built: that layer's size minus 40 horizontally and 20 vertically,
     * so the list fits inside its box at offset (10, 10).
     */
    float f_ListWidth = 0;
    float f_ListHeight = 0;
    
    public int nPetButtonrow = 0;
    private TextLable notOpen;
    public PetTextLables tPetLable;
    //按键list集合
    public ArrayList mButtonSprites;
    // 存放已拥有的宠物
    private HashMap<String, PetListDetail> pethashmap = new HashMap<String, PetListDetail>();
    /**
     * The four nowselect cost fields are copied from the latest detail reply in update() and
     * compared with the hero's stats when recruiting.
     */
    private int nowselectlevel;
    private int nowselectcopper;
    private int nowselectshenwang;
    private int nowselectGold;
    private PetListDetail nowDetal;
    //当前选择的页签
    private int nTypeTable;
    /**
     * Pet id of the button last matched in listItemSelected; recruit checks, requests and the
     * owned-pet lookup all use it.
     */
    private int nowselectid;
    private int newButton;
    /**
     * Starts at -10, which no button index (index * 2 or index * 2 + 1) can equal, so the first
     * selection always requests details.
     */
    private int oldButton = -10;
    private void PetRecruit(int petid){
    	HandlerManage.getPetHandler().reqPetRecruit(petid);
    }
    
    public static Layer create()
    {
    	return create_2();
    }
    
    public static Activity create_2()
    {
    	// The loader's load() builds and initializes the view; loading() reports progress from the
    	// instance load() created.
    	return LoadActivity.create(new ILoading()
        {
    		PetJiuGuanView rv = null;
        
            @Override
            public Activity load()
            {
                rv = new PetJiuGuanView();
                rv.init();
                return rv;
            }
            
            @Override
            public float loading()
            {
                return rv.getLoadProgress();
            }
        });
    }
    
    /**
     * 创建宠物按钮
     * @param pData
     * @param nIdx
     * @return
     */
    private ButtonSprite createPetButton(PetListVo pData, int nIdx)
    {
    	// nIdx is the button's flag: row index * 2 for the left pet and + 1 for the right, so row
    	// 2 gives 4 and 5.
    	final ButtonSprite mButton = ButtonSprite.create(res.img_ptbutton_normal, res.img_ptbutton_selected, nIdx);
    	float f_height = mButton.getHeight();
    	// Two copies of the name are made, one for the normal state and one for the selected
    	// state, each in its own color, so the label follows the button state.
    	TextLable tName = TextLable.create(pData.strname, 0xf1e199);
    	tName.setTextSize(25);
    	tName.setAnchor(10);
    	tName.setPosition(96, f_height / 2 - 2 - tName.getHeight());
    	mButton.getNormal().addChild(tName);
    	TextLable tName1 = TextLable.create(pData.strname, 0x894b08);
    	tName1.setTextSize(25);
    	tName1.setAnchor(10);
    	tName1.setPosition(96, f_height / 2 - 2 - tName1.getHeight());
    	mButton.getSelect().addChild(tName1);
    	// The icon file name is the pet's stricon plus "_icon1.png"; updatePetDetail uses the
    	// "_icon2.png" form of the same base for the large icon.
    	DownloadImageLable mImg = DownloadImageLable.create(new DownloadImage((byte) 19, pData.stricon + "_icon1.png"));
    	mImg.setPosition(50, f_height / 2);
    	mButton.addChild(mImg);
    	Sprite mSpGet;
    	// Owned pets get the "have" marker and are recorded in pethashmap here, so the recruit
    	// check sees them even before any recruit reply arrives.
    	if(HandlerManage.getPetHandler().isOwnerPet(pData.npetid))
    	{
    		mSpGet = Sprite.create(res.img_haveget);
    		mSpGet.setAnchor(10);
    		mSpGet.setPosition(96, f_height / 2 + 3);
    	
    		String strName = "" + pData.npetid;
    		if(!pethashmap.containsKey(strName)){
    			// Stores whatever nowDetal holds when the row is built, which may be another pet's
    			// detail or null; only the key matters to later lookups.
    			pethashmap.put(strName, nowDetal);
    		}
    	
    	}else{
    		mSpGet = Sprite.create(res.img_clickget);
    		mSpGet.setAnchor(10);
    		mSpGet.setPosition(96, f_height / 2 + 10);
    		mSpGet.setAnchorPointForPosition(true);
    	}
    	Debug.d("PetRecruitView|createPetButton", " now create ButtonSprite:" + nIdx);
    	mButton.addChild(mSpGet);
    	// Each button is registered with its flag and data so listItemSelected can map a flag back
    	// to a pet id; initLayerPetListBtn clears these entries before the list is rebuilt.
    	MbsList mbs = new MbsList();
    	mbs.nBtn = mButton;
    	mbs.nIdx = nIdx;
    	mbs.pData = pData;
    	mButtonSprites.addElement(mbs);
    	return mButton;
    }
    
    @Override
    public void UIWidgetInit(UEWidget uew)
    {
    	Rectangle rect = uew.getRect();
    	// Each key is a widget id from the editor layout: some get a framed background, some are
    	// wired to fields, and labels are cleared to "0" or "" until server data arrives.
    	switch(uew.key)
    	{
    	case 0:
    	{
    		BoxesLable b = BoxesLable.create(res.imgBox01, new RectangleF(0, 0, rect.w, rect.h));
    		uew.layer.addChild(b);
    		break;
    	}
    	case 2:
    	{
    		BoxesLable b = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
    		uew.layer.addChild(b);
    		break;
    	}
       	case 3:
    	{
    		BoxesLable b = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
    		uew.layer.addChild(b);
    		break;
    	}
    	case 4:
    	{
    		BoxesLable b = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
    		uew.layer.addChild(b);
    		f_ListWidth = uew.layer.getWidth() - 40;
    		f_ListHeight = uew.layer.getHeight() - 20;
    		// This view supplies both the rows (listItem) and the selection handling
    		// (listItemSelected).
    		mlistView = ListView.create(SizeF.create(f_ListWidth, f_ListHeight), 0, this, this);
    		mlistView.setPosition(10, 10);
    		mlistView.setBarVisible(false);
            mlistView.setListItemSelected(this);
            mlistView.openKeepSelectState(0);
    		uew.layer.addChild(mlistView);
    		// The "not open" label is centered in the box and hidden; nothing in the shown code
    		// makes it visible.
    		notOpen = TextLable.create(Strings.getString(R.string.version_tip2), GFont.create(30, 0xf1e199));
    		notOpen.setPosition(rect.w / 2, rect.h / 2);
    		notOpen.setVisible(false);
    		uew.layer.addChild(notOpen);
    		break;
    	}
    	case 5:
    	{
    		BoxesLable b = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
    		uew.layer.addChild(b);
    		// The center of this widget's rect becomes the position where updatePetDetail places
    		// the large pet icon.
    		tPetLable.petIconPosition =  PointF.create(rect.x + rect.w / 2, rect.y + rect.h / 2);
    		break;
    	}
    	case 16:
    	{
    		TextLable shengwangs = TextLable.create(
    				Strings.getString(R.string.pet_tip17)+HeroData.getInstance().shengwang, 
    				GFont.create(27, 0xf1e199));
    		shengwangs.setPosition(40, rect.h / 2 - 2);
    		shengwangs.setAnchor(40);
    		// Kept so update() can rewrite the reputation text whenever a new pet list arrives.
    		tPetLable.txtLableShengwang = shengwangs;
    		uew.layer.addChild(shengwangs);
    		break;
    	}
    	case 17:
    	{
    		uew.layer.setVisible(false);
    		break;
    	}
    	case 18:
    	{
    		// The recruit button; updatePetDetail enables or grays it according to pethashmap.
    		zhaomuBtn = (Button) uew.layer;
    		break;
    	}
    	case 34:
    	{
    		TextLable lblPetHp = (TextLable)uew.layer;
    		lblPetHp.setText("0");
    		tPetLable.txtLableHp = lblPetHp;
    		break;
    	}
    	case 35:
    	{
    		TextLable lblPetDex = (TextLable)uew.layer;
    		lblPetDex.setText("0");
    		tPetLable.txtLableDex = lblPetDex;
    		break;
    	}
    	case 36:
    	{
    		TextLable lblPetAt = (TextLable)uew.layer;
    		lblPetAt.setText("0");
    		tPetLable.txtLableAt = lblPetAt;
    		break;
    	}
    	case 37:
    	{
    		TextLable lblPetDef = (TextLable)uew.layer;
    		lblPetDef.setText("0");
    		tPetLable.txtLableDef = lblPetDef;
    		break;
    	}
    	case 38:
    	{
    		TextLable lblPetLk = (TextLable)uew.layer;
    		lblPetLk.setText("0");
    		tPetLable.txtLableLk = lblPetLk;
    		break;
    	}
    	case 42:
    	{
    		TextLable lblPetCallCoin = (TextLable)uew.layer;
    		lblPetCallCoin.setText("0");
    		tPetLable.txtLableCallCoin = lblPetCallCoin;
    		break;
    	}
    	case 43:
    	{
    		TextLable lblPetSW = (TextLable)uew.layer;
    		lblPetSW.setText("0");
    		tPetLable.txtLableSW = lblPetSW;
    		break;
    	}
    	case 44:
    	{
    		TextLable lblPetCallYB = (TextLable)uew.layer;
    		lblPetCallYB.setText("0");
    		tPetLable.txtLableCallYB = lblPetCallYB;
    		break;
    	}
    	case 45:
    	{
    		TextLable lblPetJJ1 = (TextLable)uew.layer;
    		lblPetJJ1.setText("");
    		tPetLable.txtLableJJ1 = lblPetJJ1;
    		break;
    	}
    	case 46:
    	{
    		TextLable lblPetName = (TextLable)uew.layer;
    		lblPetName.setText("");
    		tPetLable.txtLableName = lblPetName;
    		break;
    	}
    	case 47:
    	{
    		TextLable lblPetJH = (TextLable)uew.layer;
    		lblPetJH.setText("");
    		tPetLable.txtLableJH = lblPetJH;
    		break;
    	}
    	case 25:
    	{
    		TextLable lblHeroYB = (TextLable)uew.layer;
    		lblHeroYB.setText("0");
    		tPetLable.txtLableYuanBao = lblHeroYB;
    		break;
    	}
    	case 26:
    	{
    		TextLable lblHeroCoin = (TextLable)uew.layer;
    		lblHeroCoin.setText("0");
    		tPetLable.txtLableCoin = lblHeroCoin;
    		break;
    	}
    	case 27:
    	{
    		TextLable lblPetJJ2 = (TextLable)uew.layer;
    		lblPetJJ2.setText("");
    		tPetLable.txtLableJJ2 = lblPetJJ2;
    		break;
    	}
    	case 54:
    	{
    		BarLable bar = BarLable.create(res.imgBar, rect.w);
    		uew.layer.addChild(bar);
    		break;
    	}
    	default:
    		break;
    	}
    }
    
    @Override
    public void clean() 
    {
    	// Resources are recycled after the parent clean-up; the menu open flag is reset to -1 when
    	// this screen goes away.
    	super.clean();
    	MenuBtns.setCurrentOpenFlag(-1);
        res.recycle();
    }
    
    @Override
    public void eventCallback(EventResult reply, Object obj)
    {
    	// Only event 0 is handled: from the layout (widget presses), from the current message box,
    	// or from the tab layer.
    	if(reply.event == 0)
    	{
    		if(obj == ue)
    		{
    			switch(reply.value)
    			{
    			case 19:
    				back();
					break;
    			case 18:
    			{
    				// No detail reply has arrived yet, so there are no costs to check; the press
    				// does nothing.
    				if(nowDetal == null)
    				{
    					break;
    				}
    				// Checks run in a fixed order (copper, reputation, gold, level), and only the
    				// first unmet one is reported.
    				if(stHeroCopper < nowselectcopper)
    				{
    					mb = MessageBox.createTip(Strings.getString(R.string.pet_nocopper));
    				}
    				else if(stHeroShenwang < nowselectshenwang)
    				{
    					mb = MessageBox.createTip(Strings.getString(R.string.pet_noshenwang));
    				}
    				else if(stHeroGold < nowselectGold)
    				{
    					mb = MessageBox.createTip(Strings.getString(R.string.pet_nogold));
    				}
    				else if(stHeroLevel < nowselectlevel)
    				{
    					mb = MessageBox.createTip(Strings.format(R.string.pet_levelnoEnough, new Object[] {"" + nowselectlevel}));
    				}
    				else
    				{
    					String strName = "" + nowselectid;
    					if(!pethashmap.containsKey(strName)){
    						// Only this query box registers the view as its callback; tip boxes do
    						// not, so the obj == mb branch reacts to the confirmation dialog.
    						mb = MessageBox.createQuery(Strings.getString(R.string.pet_questRecruitOK));
        					
        					mb.setIEventCallback(this);
    					}else{
    						mb = MessageBox.createTip(Strings.getString(R.string.pet_allreadyRecruited));
    					}
    					
    				}
    				
			        show(mb); 
    				break;
    			}
    			default:
    				break;
    			}
    		}
    		else if(obj == mb)
    		{
    			Debug.w("MessageBox.createQuery ,call back run ========....");
    			String strName = "" + nowselectid;
    			// Ownership is checked again on confirmation, so a pet recorded as owned meanwhile
    			// is not requested twice.
    			if(!pethashmap.containsKey(strName)){
    				//请求招募
    				PetRecruit(nowselectid);
    			}
    			Debug.w("PetRecruitView.eventCallback ,call pet!: " + nowselectid);
    		}else if(obj == tabLayer){
    			// Pressing the tab that is already active returns early, so the list is not
    			// rebuilt for nothing.
    			if(nTypeTable == 0 && reply.value == 0)
    			{
    				return;
    			}else if(nTypeTable == 1 && reply.value == 1){
    				return;
    			}
    			if(reply.value == 0){
    				nTypeTable = 0;
    				initLayerPetListBtn();
    				Debug.w("PetRecruitView.eventCallback ,call YMJ!!");
    			}else if(reply.value == 1){
    				nTypeTable = 1;
    				initLayerPetListBtn();
    				Debug.w("PetRecruitView.eventCallback ,call XJ!!");
    			}
    		}
    	}
    }
    
    @Override
	protected void init()
    {
    	super.init();
    	MenuBtns.setOpening(29, true);
    	// res and tPetLable are created before UIEditor.create receives this as its widget
    	// initializer, because UIWidgetInit reads both.
    	res = new PetJiuGuanRes(loaderManager);
    	tPetLable = new PetTextLables();
    	mButtonSprites = new ArrayList();
    	ue = UIEditor.create(res.ueRes, this);
        ue.setEventCallback(this);
        // Centers the layout on screen; for example, a screen width of 960 and a layout width of
        // 800 give x = 480 - 400 = 80.
        ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, 
                       size.height / 2.0F - ue.getSize().height / 2.0F);
        addChild(ue);
        //请求宠物列表
        HandlerManage.getPetHandler().reqPetList();
        stHeroLevel = HeroData.getInstance().level;
        Debug.w("PetRecruitView init(): "+stHeroLevel);
    }
    
	@Override
	public Node listItem(int index)
	{
		int type = 0;
		
		// Reads SHENGWANGS at index + 1 as well, so the table must hold at least one more entry
		// than the number of rows.
		int needShengwang = PetListVo.SHENGWANGS[index];
		int needShengwang1 = PetListVo.SHENGWANGS[index + 1];
		int nowShengwang = HeroData.getInstance().shengwang;
		// A row whose threshold the hero has not passed (reputation equal to or below it) is drawn
		// gray: with a threshold of 100, a hero at 100 gets the gray row.
		if(nowShengwang <= needShengwang)
		{
			type = 1;
		}
		
		PetListVo osData = getDatafromRes(index, nTypeTable);
		if(osData == null)
		{
			// With no first pet in this tier the row is not built at all.
			return null;
		}
		Sprite bg = Sprite.create(type == 0 ? res.imgListBg : res.imgListBgGray);
		bg.setAnchor(10);
		ButtonSprite mbs = createPetButton(osData, index * 2);
		mbs.setColor(type == 0 ? Color.WHITE : Color.GRAY);
		bg.addChild(mbs);
		// Both buttons share the same vertical offset that centers them in the row background; x
		// is 159 for the left one and 423 for the right one.
		float FH = bg.getHeight() / 2 - mbs.getHeight() / 2;
		mbs.setPosition(159, FH);
		osData = getSecondfromRes(index, nTypeTable);
		if(osData != null)
		{
			mbs = createPetButton(osData, index * 2 + 1);
			mbs.setPosition(423, FH);
			mbs.setColor(type == 0 ? Color.WHITE : Color.GRAY);
			bg.addChild(mbs);
		}
		
		Sprite spShenWang = Sprite.create(res.imgShenWangs[index]);
		spShenWang.setPosition(102, bg.getHeight() / 2);
		spShenWang.setColor(type == 0 ? Color.WHITE : Color.GRAY);
		bg.addChild(spShenWang);
		
		// The animated marker appears only on the row whose range contains the hero's reputation:
		// with thresholds 100 and 200, reputation 150 marks this row and 250 does not.
		if(nowShengwang > needShengwang && nowShengwang <= needShengwang1)
		{
			AnimiSprite new_imgPetSelect = AnimiSprite.create(res.animiPetSelect);
			new_imgPetSelect.setDuration(2);
			new_imgPetSelect.start();
			new_imgPetSelect.setPosition(26, 48);
			bg.addChild(new_imgPetSelect);
		}
		return bg;
	}

	@Override
	public Button listItemSelected(int btnFlag)
	{
		Log.d("PetRecruitView","now btnFlag:" + btnFlag);
		// Selection is a linear scan over every registered button: the one whose flag matches is
		// selected and all others are cleared.
		newButton = btnFlag;
		boolean isNeedRequest = false;
        if(newButton == oldButton)
        {
	        isNeedRequest = false;
	        Debug.d("PetRecruitView","new btnFlag == old btnFlag!!!! return!!!");
	    }else{
	        isNeedRequest = true;
	    }
        //设置所有按钮的选中状态，清理所有按钮的选中效果
        int nSize = mButtonSprites.size();
        for(int i=0;i<nSize;i++){
        	MbsList mbl_t = (MbsList)mButtonSprites.elementAt(i);
        	if(mbl_t.nIdx == btnFlag){
        		//设定按钮选中状态
        		mbl_t.nBtn.selected(false);
        		nowselectid = mbl_t.pData.npetid;
        		//请求详细
        		if(isNeedRequest){
        			getPet(mbl_t.pData.npetid);
        			Debug.d("PetRecruitView","getPet:" + mbl_t.pData.npetid);
        			oldButton = newButton;
        		}
        		
        	}else{
        		//其他按钮都未选中
        		mbl_t.nBtn.unselected();
        	}
        }
		return null;
	}
	
	private PetListVo getDatafromRes(int index, int type)
	{
		PetListVo osData = null;
		ArrayList ay = null;
		// type follows nTypeTable; the handler returns the pets of row index for that group, and
		// the first one fills the left slot.
		if(type == 0)
		{
			ay = HandlerManage.getPetHandler().getYmjAy(index);
		}
		else if(type == 1)
		{
			ay = HandlerManage.getPetHandler().getXjAy(index);
		}
		if(ay != null)
		{
			if(ay.size() > 0)
			{
				osData = (PetListVo) ay.elementAt(0);
			}
		}
		return osData;
	}
	
	private PetListVo getSecondfromRes(int index, int type)
	{
		PetListVo osData = null;
		ArrayList ay = null;
		if(type == 0)
		{
			ay = HandlerManage.getPetHandler().getYmjAy(index);
		}
		else if(type == 1)
		{
			ay = HandlerManage.getPetHandler().getXjAy(index);
		}
		if(ay != null)
		{
			// The second pet, if the row has one, fills the right slot.
			if(ay.size() > 0 && ay.size() > 1)
			{
				osData = (PetListVo) ay.elementAt(1);
			}
		}
		return osData;
	}
	
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with setOpening(29, true) in init.
        MenuBtns.setOpening(29, false);
    }
    
    private void getPet(int nidx)
    {
    	Debug.w("start get pet!");
    	// The answer arrives asynchronously; update() picks it up through the bNewPetDetail flag.
    	HandlerManage.getPetHandler().reqPetRecruitPetDetail(nidx);
    	Debug.w("end get pet!");
    }
    
    //初始化listview
    private void initLayerPetListBtn(){
    	//重置
        mButtonSprites.removeAllElements();
        // The button registry is emptied first because the rebuild calls listItem again, which
        // appends new entries; stale entries would otherwise point at removed buttons.
        mlistView.resumeItems(5);
    }
    
    private void updatePetDetail(PetListDetail pd)
    {
    	tPetLable.txtLableHp.setText("" + pd.nHp);
    	tPetLable.txtLableAt.setText("" + pd.nAttack);
    	tPetLable.txtLableDef.setText("" + pd.nDefense);
    	tPetLable.txtLableDex.setText("" + pd.nAgility);
    	tPetLable.txtLableLk.setText("" + pd.nLuck);
    	tPetLable.txtLableCallCoin.setText("" + pd.nCoin);
    	tPetLable.txtLableSW.setText("" + pd.nShengwang);
    	tPetLable.txtLableCallYB.setText("" + pd.nCash);
    	if(pd.strPetName != null)
    	tPetLable.txtLableName.setText(pd.strPetName);
    	if(pd.levelName != null)
    	{
    		tPetLable.txtLableJH.setText(pd.levelName);
    	}
    	Debug.w("Pet's icon  is:" + pd.strIcon);
    	
    	// The large icon is tagged 10 and any older child with that tag is removed first, so only
    	// one detail icon is ever shown.
    	DownloadImageLable mImg = DownloadImageLable.create(new DownloadImage((byte) 19, pd.strIcon + "_icon2.png"));
    	mImg.setPosition(tPetLable.petIconPosition);
    	mImg.setTag(10);
    	ue.removeChildByTag(10);
    	ue.addChild(mImg);
    	
    	Debug.i(this.getClass().getSimpleName(), " updatePetDetail  nowselectid=", nowselectid);
    	// The recruit button is enabled only when the selected pet id is not in pethashmap; the
    	// button and widget 22 are grayed together when it is.
    	boolean bState = pethashmap.containsKey(nowselectid + "") ? false : true;
    	zhaomuBtn.setEnabled(bState);
    	zhaomuBtn.setColor(bState ? Color.WHITE : Color.GRAY);
    	ue.getWidget(22).layer.setColor(bState ? Color.WHITE : Color.GRAY);
    }
    
    @Override
    public void update(float t)
    {
    	super.update(t);
    	//收到服务器返回的宠物详细信息
    	if(HandlerManage.getPetHandler().bNewPetDetail){
    		//重置标示
    		HandlerManage.getPetHandler().bNewPetDetail = false;
    		
    		nowDetal = HandlerManage.getPetHandler().getPld();
    		
    		//更新文本
    		updatePetDetail(nowDetal);
    		// The costs are cached so the recruit check can compare them with the hero's stats
    		// without another request.
    		nowselectlevel = nowDetal.nNeedLevel;
    		nowselectcopper = nowDetal.nCoin;
    		nowselectshenwang = nowDetal.nShengwang;
    		nowselectGold = nowDetal.nCash;
    		Debug.w("get the pet nNeedLevel is " + nowselectlevel);
    	}
    	
    	//收到宠物列表
    	if(HandlerManage.getPetHandler().bPetList){
    		//重置标示
    		HandlerManage.getPetHandler().bPetList = false;
    		
    		//初始化listview
    		initLayerPetListBtn();
    		// Wealth labels are refreshed each time a new pet list arrives, for example after a
    		// recruit has spent copper or gold.
    		tPetLable.txtLableCoin.setText(GameUtils.getWealthString(HeroData.getInstance().copper));
			tPetLable.txtLableYuanBao.setText(GameUtils.getWealthString(HeroData.getInstance().gold));
			tPetLable.txtLableShengwang.setText(Strings.getString(R.string.pet_tip17)+HeroData.getInstance().shengwang);
    		Debug.w("...get the petlist is OK!!!");
    	}
    	
    	//收到宠物招募信息
    	if(HandlerManage.getPetHandler().bPetRecruit)
    	{
    		//重置标示
    		HandlerManage.getPetHandler().bPetRecruit = false;
    		
    		mb = MessageBox.createTip(HandlerManage.getPetHandler().getNowRetPetResult());
    		show(mb);
    		// Result option 0 records the selected pet as owned; other results only show the
    		// message.
    		if(HandlerManage.getPetHandler().getNewRetbyOption() == 0)
    		{
    			String strName = "" + nowselectid;
    			if(!pethashmap.containsKey(strName))
    			{
    				//添加
    				pethashmap.put(strName, nowDetal);
    			}
    		}
    		//更新按钮处理
    		updatePetDetail(nowDetal);
    		
    		// Asking for the list again makes the next update() rebuild the rows, so the new pet
    		// shows its "have" marker.
    		HandlerManage.getPetHandler().reqPetList();
    		
    		Debug.w("...PetRecruit is OK!!!:" + HandlerManage.getPetHandler().getNowRetPetResult());
    		
    		if(HandlerManage.getPetHandler().getPmd() == null)
    		{
    			// The main pet detail is requested only when the handler holds none.
    			HandlerManage.getPetHandler().reqPetMainDetail(nowselectid);
    		}
    	}
    }
}
