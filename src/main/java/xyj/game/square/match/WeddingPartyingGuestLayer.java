/*
 * Builds a side panel that lists the wedding's guests and lets the host invite more. create() runs
 * init(), which makes the list view and loads the UI editor layout; UIWidgetInit then decorates
 * each widget by key and places the list inside widget 8. Button 5 slides the panel out or back.
 * Button 6 opens a role picker, and picking a role sends an invite request. Each frame, update()
 * checks flags on the shared WeddingHandler and reloads the rows from the handler's guest list.
 */
package xyj.game.square.match;

import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.match.Guest;
import xyj.game.commonui.RoleListPopBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 婚宴赴宴界面
 * 
 */
public class WeddingPartyingGuestLayer extends Layer implements IUIWidgetInit,IEventCallback,IListItem {
	private WeddingPartyingView weddingPartyingView;
	private WeddingHandler weddingHandler;
	
	private UIEditor ue;
	
	public ArrayList<Guest> weddingGuestList;
	
	private ListView listView;
	
	/**
	 * True while the panel is slid 322 px to the left; hint() and pop() check it so that each
	 * direction's slide starts only once.
	 */
	private boolean hint;
	private ButtonSprite hintButton;
	
	private RoleListPopBox mRoleListPopBox;
	
	public static WeddingPartyingGuestLayer create(WeddingPartyingView weddingPartyingView){
		WeddingPartyingGuestLayer layer = new WeddingPartyingGuestLayer();
		layer.init(weddingPartyingView);
		return layer;
	}
	
	protected void init(WeddingPartyingView weddingPartyingView){
		super.init();
		
		this.weddingPartyingView = weddingPartyingView;
		
		weddingHandler = HandlerManage.getWeddingHandler();
		
		weddingGuestList = new ArrayList<Guest>();
		
		// The list must exist before UIWidgetInit reaches key 8, which adds it into that widget's
		// layer.
		listView = ListView.create(SizeF.create(255, 350), 0, this, this);
		listView.setPosition(10, 10);
		listView.setBarVisible(false);
		
		ue = UIEditor.create(this.weddingPartyingView.matchRes.ueRes_weddingPartyLayer(), this);
		ue.setEventCallback(this);
		addChild(ue);
		
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		// Keys 0, 3 and 8 get box backgrounds sized to the widget's own rect, so they stretch with
		// the layout. Key 5 is kept as the slide toggle. Keys 6 and 7 are shown only when isMySelf
		// is true.
		switch (widget.key) {
		case 0:{
			BoxesLable boxlable = BoxesLable.create(this.weddingPartyingView.matchRes.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxlable);
		} break;
		case 3:
			BoxesLable boxlable = BoxesLable.create(this.weddingPartyingView.matchRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxlable);
			break;
		case 5:
			// hint() and pop() call setTransRot on this button, so they depend on widget 5 having
			// been initialised first.
			hintButton = (ButtonSprite)widget.layer;
			break;
		case 6:
		case 7:
			widget.layer.setVisible(this.weddingPartyingView.isMySelf);
			break;
		case 8:
			BoxesLable boxlable2 = BoxesLable.create(this.weddingPartyingView.matchRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxlable2);
			widget.layer.addChild(listView);
			break;

		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 with a non-negative value is handled. The source tells editor button
		// presses apart from choices made in the role picker.
		if(result.event == 0){
			if(result.value > -1){
				if(source == ue){
					switch (result.value) {
					case 5:hintOrPop();break;
					case 6:request();break; // 添加宾客
					default:
						break;
					}
				}else if(source == mRoleListPopBox)
				{
					// The event value is used as the index of the chosen role in the picker, and a
					// request is sent only when a role comes back.
					PeopleVo p = mRoleListPopBox.getRole(result.value);
					if(p != null)
					{
						weddingHandler.reqWeddingInvateGuest(p.id);
					}
				}
			}
		}
	}
	
	/**
	 * 请求
	 */
	private void request()
	{
		// A new picker is created on every press and replaces the field, so the source check in
		// eventCallback matches the most recent picker.
		mRoleListPopBox = RoleListPopBox.create((byte) 2,false, this);
		weddingPartyingView.show(mRoleListPopBox);
	}
	
	private void hintOrPop(){
		if(hint){
			pop();
		}else{
			hint();
		}
	}
	
	public void hint() {
		if (!hint) {
			hint = true;
			// Moves the layer to x = -322 over 0.3 s with an ease-out rate of 1.6; pop() moves it
			// back to x = 0 and resets the button's transform from 2 to 0.
			runAction(EaseOut.create(MoveTo.create(0.3f,PointF.create(-322, 0)), 1.6f));
			hintButton.setTransRot(2);
		}
	}

	public void pop() {
		if (hint) {
			hint = false;
			runAction(EaseOut.create(MoveTo.create(0.3f,PointF.create(0, 0)), 1.6f));
			hintButton.setTransRot(0);
		}
	}

	@Override
	public Node listItem(int index) {
		// Each row's height is the sprite's height plus 8 px of spacing, with the sprite centred
		// in the row. A guest who is present gets a bright name colour; anyone else gets grey.
		Layer layer = new Layer();
		Sprite sprite = Sprite.create(weddingPartyingView.matchRes.imgGuestItem);
		layer.setContentSize(sprite.getWidth(), sprite.getHeight()+8);
		sprite.setPosition(layer.getWidth()/2,layer.getHeight()/2);
		Guest guest = weddingGuestList.get(index);
		TextLable lable_info = TextLable.create(guest.name
				, GFont.create(25, guest.isPresent?0xf1e199:0x999999));
		lable_info.setAnchor(96);
		lable_info.setPosition(sprite.getWidth()/2,sprite.getHeight()/2);
		sprite.addChild(lable_info);
		layer.addChild(sprite);
		return layer;
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Only options 2 and 3 trigger a reload. The flag is cleared afterwards, so each handler
		// update refreshes the list once rather than on every frame.
		if(weddingHandler.weddingPartyingEnable 
				&& (weddingHandler.weddingPartyingOption == 2
				|| weddingHandler.weddingPartyingOption == 3)){
			updateGuestList();
			weddingHandler.weddingPartyingEnable = false;
		}
		
		// The invite flag is only cleared here; no other action is taken on it.
		if(weddingHandler.weddingInvateGuestEnable){
			weddingHandler.weddingInvateGuestEnable = false;
		}
	}

	public void updateGuestList() {
		// The handler's list object is adopted as it is. resumeItems(size) makes the list view
		// rebuild its rows through listItem(index) for indices 0 to size-1.
		weddingGuestList = weddingHandler.weddingGuestList;
		listView.resumeItems(weddingGuestList.size());
	}
}
