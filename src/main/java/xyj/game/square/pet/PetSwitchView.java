/*
 * Pop-up that lists the player's pets so the shown pet can be switched. init loads images, centres
 * the editor layout and asks the pet handler for the list in mode 0. update polls a handler flag
 * each frame and, once the reply is in, copies the list and count and refreshes the ListView,
 * which builds one row per index through listItem. Tapping any loaded row requests that pet's main
 * detail and leaves the pop-up; unlike the tradition pop-up, every row can be chosen.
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
 * 宠物切换
 *
 */
public class PetSwitchView  extends PopBox  implements IUIWidgetInit,IListItem{

	public UIEditor ue;
	private PetSwitchRes res;
	
	private PetSwitchVo mPetSwitchList;
	
	/** 宠物的列表*/
	private ArrayList mPetArrayList;
	
	public ListView mlistView;
	
	public static Layer create() {
		// Returns the same object as create_2, only typed as Layer.
		return create_2();
	}
	
	public static Activity create_2() {
		// The constructor does no setup, so init must run before the view is returned.
		PetSwitchView selt = new PetSwitchView();
		selt.init();
		return selt;
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
        Rectangle rect = widget.getRect();
		// Key 0 gets a plain framed background; key 1 gets a frame plus the list view, which reads
		// res images, so res must be loaded first.
		switch (widget.key) {
		case 0:
			BoxesLable bLable = BoxesLable.create(res.imgBox04,new RectangleF(0,0,rect.w, rect.h));
			widget.layer.addChild(bLable);
			break;
		case 1:
			bLable = BoxesLable.create(res.imgBox02,new RectangleF(0,0,rect.w, rect.h));
			widget.layer.addChild(bLable);
			// The list is 50 narrower and 20 shorter than its widget and offset by 10,10.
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

		// Only event 0 is handled; from the editor, value 3 leaves the pop-up, and from the list,
		// value is the tapped row index.
		if (result.event == 0) {
			if (src == ue) {
				switch (result.value) {
				case 3:
					back();
					break;
				default:
					break;
				}
			}
			
			if(src == mlistView){
				// The index is bounds-checked and bnowFlags must be set, so taps before the first
				// list reply are ignored.
				if (result.value > -1 && result.value < mPetArrayList.size() && bnowFlags){
					PetListVo petListVo = (PetListVo) mPetArrayList.elementAt(result.value);
					
					// No eligibility check here: any listed pet, including the current one,
					// triggers a detail request before leaving.
					HandlerManage.getPetHandler().reqPetMainDetail(petListVo.npetid);
					
					back();
				}
				
			} 
		}
	}
	
	
	//连接网络
	@Override
	protected void init() {
		super.init();
		
		res = new PetSwitchRes(loaderManager);
		
		ue = UIEditor.create (res.ueRes, this);
		ue.setEventCallback(this);
		
		// Centres the layout in the available size, e.g. width 800 and layout width 600 give x =
		// 400 - 300 = 100.
		ue.setPosition(size.width/2.0F-ue.getSize().width/2.0F, size.height/2.0F-ue.getSize().height/2.0F);
		addChild(ue);
		
		PetMainDetail pMainDetail = HandlerManage.getPetHandler().getPmd();
		
		int petId = 0;
		// With no pet detail loaded yet, 0 is sent as the current pet id.
		if(pMainDetail != null) petId = pMainDetail.nNowId;
		// Mode byte 0 with the current id; the reply is applied later in update.
		HandlerManage.getPetHandler().reqPetSwitchList(petId, (byte) 0);
	}
	
	/**
	 * Set only after the first list reply has been applied; eventCallback checks it before reading
	 * mPetArrayList.
	 */
	private boolean bnowFlags;//列表是否已加载
	@Override
	public void update(float dt) {
		super.update(dt);
		
		if(HandlerManage.getPetHandler().bPetPetSwitchList){
			// The flag is shared on the pet handler; clearing it at once means each reply is
			// applied only on the first frame after it arrives.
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
	
	private void initLayerPetListBtn(){
		// nNumber sets the row count; listItem indexes mPetArrayList with each row, so nNumber
		// must not exceed that list's size.
		mlistView.resumeItems(mPetSwitchList.nNumber);
		
		bnowFlags = true;
	}
	
	private Node createPetButton(PetListVo ptButtonVo,int tag){
		
		Layer layer = Layer.create();
		// The row is 6 taller than the button image and the button sits at y 3, leaving a 3-pixel
		// gap above and below.
		layer.setContentSize(res.img_ptbutton_normal.getWidth(), res.img_ptbutton_normal.getHeight()+6);
		
		ButtonSprite btn = ButtonSprite.create(res.img_ptbutton_normal, res.img_ptbutton_selected, tag);
		btn.setPositionY(3);
		
		// Name and level texts are each built twice, in the normal colour and in the darker
		// selected colour, so both button states show them; the name sits 3 above the centre and
		// the level 3 below.
		TextLable nameTxt = TextLable.create(ptButtonVo.strname, 0xFFCC67);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(68);
		nameTxt.setPosition(80, btn.getHeight()/2-3);
		
		btn.getNormal().addChild(nameTxt);

		// 选中文字
		nameTxt = TextLable.create(ptButtonVo.strname, 0x894B08);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(68);
		nameTxt.setPosition(80, btn.getHeight()/2-3);

		btn.getSelect().addChild(nameTxt);
		
		nameTxt = TextLable.create(Strings.getString(R.string.pet_level) +  ptButtonVo.npetlevel , 0xFFCC67);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(66);
		nameTxt.setPosition(80, btn.getHeight()/2+3);
		
		btn.getNormal().addChild(nameTxt);

		// 选中文字
		nameTxt = TextLable.create(Strings.getString(R.string.pet_level) +  ptButtonVo.npetlevel , 0x894B08);
		nameTxt.setTextSize(25);
		nameTxt.setAnchor(66);
		nameTxt.setPosition(80, btn.getHeight()/2+3);
		
		btn.getSelect().addChild(nameTxt);
		
		//按钮
		Sprite spswitchLable = Sprite.create(res.imgSwitch01);
		spswitchLable.setPosition(235, layer.getHeight()/2);
		btn.addChild(spswitchLable);
		
		//qiehuan
		Sprite spQiehuanLable = Sprite.create(res.imgQiehuan);
		spQiehuanLable.setPosition(235, layer.getHeight()/2);
		btn.addChild(spQiehuanLable);
		
		layer.addChild(btn);
		
		return layer;
	}
	
	@Override
	public Node listItem(int index){
		// Called by the list view for each row index; the index is also passed as the button tag.
		PetListVo ptButtonVo = (PetListVo) mPetArrayList.elementAt(index);
		return createPetButton(ptButtonVo,index);
	}
	
	
}
