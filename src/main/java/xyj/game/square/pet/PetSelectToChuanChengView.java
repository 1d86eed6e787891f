/*
 * Pop-up that lists the player's pets so one can be chosen as the target of a tradition transfer.
 * init loads images, builds the editor layout and asks the pet handler for the list in mode 1 for
 * the current pet. update polls a handler flag each frame; when the reply has arrived it copies
 * the list and its count and refreshes the ListView, which then calls listItem per row. A tap on
 * an eligible row stores the pet id in the handler, sends the selection request and closes the
 * box.
 */
package xyj.game.square.pet;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.collections.ArrayList;

import xyj.common.EventResult;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 宠物传承
 *
 */
public class PetSelectToChuanChengView  extends PopBox  implements IUIWidgetInit,IListItem{

	public UIEditor ue;
	private PetSelectToChuanChengViewRes res;
	
	public static Layer create() {
		// Returns the same object as create_2, only typed as Layer.
		return create_2();
	}
	
	public static Activity create_2() {
		// The constructor does no setup, so init must run before the view is returned.
		PetSelectToChuanChengView selt = new PetSelectToChuanChengView();
		selt.init();
		return selt;
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
        Rectangle rect = widget.getRect();
		// Key 0 gets a plain framed background; key 1 gets a frame plus the list view. Both read
		// images from res, so res must be loaded before this runs.
		switch (widget.key) {
		case 0:
			BoxesLable bLable = BoxesLable.create(res.imgBox04,new RectangleF(0,0,rect.w, rect.h));
			widget.layer.addChild(bLable);
			break;
		case 1:
			bLable = BoxesLable.create(res.imgBox02,new RectangleF(0,0,rect.w, rect.h));
			widget.layer.addChild(bLable);
			// The list is 50 narrower and 20 shorter than its widget and offset by 10,10, e.g. a
			// 400x300 widget gives a 350x280 list.
			mlistView = ListView.create(SizeF.create(rect.w - 50, rect.h -20), 0, this, this);
			mlistView.setPosition(10, 10);
			widget.layer.addChild(mlistView);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object src) {

		// Only event 0 is handled; from the editor, value 3 closes the box, and from the list,
		// value is the tapped row index.
		if (result.event == 0) {
			if (src == ue) {
				switch (result.value) {
				case 3:
					closeBox();
					
					break;
				default:
					break;
				}
			}else if(src == mlistView){
				// The index is bounds-checked against the loaded list and bnowFlags must be set,
				// so taps are ignored until update has filled the list.
				if (result.value > -1 && result.value < mPetArrayList.size() && bnowFlags){
					PetListVo petListVo = (PetListVo) mPetArrayList.elementAt(result.value);
					
					/**当前出战和已传承的宠物不能再传承*/
					if(petListVo.byCanTradition == 0 && HandlerManage.getPetHandler().getPmd().nNowId != petListVo.npetid) {
						
						//保存选中的宠物id
						HandlerManage.getPetHandler().nowSelectpid = petListVo.npetid + "";
						HandlerManage.getPetHandler().nNowSelid = petListVo.npetid;
						
						HandlerManage.getPetHandler().reqPetTraditionSelPid(petListVo.npetid);//宠物传承已经选择
						
						closeBox();
					}

				}
			}
		}
	}
	
	
	//连接网络
	@Override
	protected void init() {
		// Runs once from create_2; loaderManager used below comes from the parent class.
		super.init();
		
		res = new PetSelectToChuanChengViewRes(loaderManager);
		
		ue = UIEditor.create (res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		
		// The box takes the editor layout's size, so the layout file sets the pop-up's dimensions.
		setContentSize(ue.getSize());
		
		PetMainDetail pMainDetail = HandlerManage.getPetHandler().getPmd();
		// Mode byte 1 with the current pet id; the reply is picked up later in update, not here.
		HandlerManage.getPetHandler().reqPetSwitchList(pMainDetail.nNowId, (byte) 1);
	}
	
	
	private PetSwitchVo mPetSwitchList;
	
	/**
	 * Set only after the first list reply has been applied; eventCallback checks it before reading
	 * mPetArrayList.
	 */
	private boolean bnowFlags;//列表是否已加载
	/** 宠物的列表*/
	private ArrayList mPetArrayList;
	
	public ListView mlistView;
	
	private void initLayerPetListBtn(){
		// nNumber sets how many rows the list asks for; listItem indexes mPetArrayList with each
		// row, so nNumber must not exceed that list's size.
		mlistView.resumeItems(mPetSwitchList.nNumber);
		
		bnowFlags = true;
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// The flag lives on the shared pet handler; clearing it straight away means each reply is
		// applied once, on the first frame after it arrives.
		if(HandlerManage.getPetHandler().bPetPetSwitchList){
			HandlerManage.getPetHandler().bPetPetSwitchList  = false;
			mPetSwitchList  = HandlerManage.getPetHandler().getpPetSwitchList();
			mPetArrayList = HandlerManage.getPetHandler().getpPetSwitchAyList();
			initLayerPetListBtn();
		}
	}
	
	private PetListVo findPet(String listFlagStr,ArrayList ptAy){
		int petSize = ptAy.size();
		for(int i = 0; i < petSize;i++){
			ArrayList petListStrAy = (ArrayList)ptAy.elementAt(i);

			int listSize = petListStrAy.size();
			for(int j = 0; j < listSize;j++){
				PetListVo ptVo = (PetListVo)petListStrAy.elementAt(j);
				String petNameStr = ptVo.npetid + "";
				if(petNameStr.equals(listFlagStr)){
					return ptVo;
				}
			}
		}
		
		return null;
	}
	
	private PetListVo getDatafromRes(String listFlagStr){
		PetListVo petListVo = null;
		
		petListVo = findPet(listFlagStr,HandlerManage.getPetHandler().getPtAyYmjList());
		if(petListVo == null){
			petListVo = findPet(listFlagStr,HandlerManage.getPetHandler().getPtAyXjList());
			if(petListVo == null){
				petListVo = null;
			}
		}
		
		return petListVo;
	}
		
	private Node createPetButton(PetListVo ptButtonVo,int tag){
		
		Layer layer = Layer.create();
		// The row is 6 taller than the button image and the button sits at y 3, leaving a 3-pixel
		// gap above and below.
		layer.setContentSize(res.img_ptbutton_normal.getWidth(), res.img_ptbutton_normal.getHeight()+6);
		
		ButtonSprite btn = ButtonSprite.create(res.img_ptbutton_normal, res.img_ptbutton_selected, tag);
		btn.setPositionY(3);
		
		// Each text is built twice, once in the normal colour for the normal state and once in the
		// darker colour for the selected state, so both states show name and level.
		TextLable nameTxt = TextLable.create("", 0xF1E199);
		nameTxt.setText(ptButtonVo.strname);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(68);
		// The name sits 3 above the button's vertical centre and the level text 3 below it.
		nameTxt.setPosition(80, btn.getHeight()/2-3);
		
		btn.getNormal().addChild(nameTxt);

		// 选中文字
		nameTxt = TextLable.create("", 0x894B08);
		nameTxt.setText(ptButtonVo.strname);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(68);
		nameTxt.setPosition(80, btn.getHeight()/2-3);

		btn.getSelect().addChild(nameTxt);
		
		nameTxt = TextLable.create("", 0xF1E199);
		nameTxt.setText(Strings.getString(R.string.pet_level) +  ptButtonVo.npetlevel );
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(66);
		nameTxt.setPosition(80, btn.getHeight()/2+3);
		
		btn.getNormal().addChild(nameTxt);

		// 选中文字
		nameTxt = TextLable.create("", 0x894B08);
		nameTxt.setText(Strings.getString(R.string.pet_level) +  ptButtonVo.npetlevel );
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(66);
		nameTxt.setPosition(80, btn.getHeight()/2+3);
		
		btn.getSelect().addChild(nameTxt);
		
		//按钮
		boolean bOk  = false;
		// A row is selectable only when the pet has not been used for tradition (byCanTradition 0)
		// and is not the current pet.
		if(ptButtonVo.byCanTradition == 0 && HandlerManage.getPetHandler().getPmd().nNowId != ptButtonVo.npetid) bOk = true;
		Sprite spswitchLable = Sprite.create(res.imgSwitch01);
		spswitchLable.setPosition(235, layer.getHeight()/2);
		// Non-selectable rows get a greyed button image and the "not possible" label instead of
		// the "choose" label.
		spswitchLable.setGray(!bOk);
		btn.addChild(spswitchLable);
		
		//可选或不可传承的标签
		Sprite spQiehuanLable = Sprite.create(bOk? res.imgXuanze:res.imgBukechuancheng);
		spQiehuanLable.setPosition(235, layer.getHeight()/2);
		btn.addChild(spQiehuanLable);
		
		layer.addChild(btn);

		// Disabling the button is what stops presses on ineligible rows; the check in
		// eventCallback repeats the rule.
		btn.setEnabled(bOk);
		
		return layer;
	}
	
	@Override
	public Node listItem(int index){
		// Called by the list view for each row index; the index is also passed as the button tag.
		PetListVo ptButtonVo = (PetListVo) mPetArrayList.elementAt(index);
		return createPetButton(ptButtonVo,index);
	}
	
	
}
