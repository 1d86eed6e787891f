/*
 * Shows a paged room list inside a UI-editor layout. Each request goes through the shared
 * roomHandler after clearing roomHandlerEnable and showing a waiting indicator. update later sees
 * the flag set with roomOption 0 and calls listResume, which rebuilds the scroll grid and page
 * label from the handler. Layout buttons map to paging, search and join calls, and grid taps
 * become join requests by index. The activity is a newhand guide creator from init until clean,
 * serving guide step 2 around the create-room button.
 */
package xyj.game.room;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.data.room.RoomInfo;
import xyj.game.GameController;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.CreateAreanRoomStep;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoomListActivity extends RoomActivity 
	implements IGridCreate, IGuideStepCreate, IGuideStepHandle {
	
	protected TextLable pageLable;
	
	protected int listWidth;
	protected int listHeight;
	protected ScrollGrids roomList;
	protected ArrayList<RoomInfo> roomInfos;
	
	/**
	 * Fills each keyed widget with a stretched box background sized to its rectangle: keys 1 and 7
	 * use imgBox02, key 3 imgBox03 and key 0 imgBox04, while other keys get nothing.
	 */
	@Override
	public void UIWidgetInit(UEWidget w) {
		Rectangle r = w.getRect();
		BoxesLable bgLable;
		
		switch (w.key) {
		case 1:
			bgLable = BoxesLable.create(comRes.imgBox02
				, new RectangleF(0, 0, r.w, r.h));
			w.layer.addChild(bgLable);
			break;
		case 3:
			bgLable = BoxesLable.create(comRes.imgBox03
				, new RectangleF(0, 0, r.w, r.h));
			w.layer.addChild(bgLable);
			break;
		case 0:
			bgLable = BoxesLable.create(comRes.imgBox04
				, new RectangleF(0, 0, r.w, r.h));
			w.layer.addChild(bgLable);
			break;
			
		case 7:
			bgLable = BoxesLable.create(comRes.imgBox02
				, new RectangleF(0, 0, r.w, r.h));
			w.layer.addChild(bgLable);
			break;
		}
	}
	
	@Override
	public void update(float dt) {
		
		// The flag is polled each frame and cleared before acting, so one setting of it triggers
		// one rebuild, and only roomOption 0 leads to listResume.
		if(roomHandler.roomHandlerEnable) {
			roomHandler.roomHandlerEnable = false;
			
			switch (roomHandler.roomOption) {
			case 0:
				listResume();
				break;
			}
		}
	}

	@Override
	protected void init(byte mode) {

		super.init(mode);

		// These keys are set before initDupArena runs below, because the override walks both
		// arrays to toggle widget visibility.
		dupUEKeys = new short[]{5, 27};
		arenaUEKeys = new short[]{24, 30};
		
		ue = UIEditor.create(comRes.ueRes, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width/2 - ue.getSize().width/2
			, size.height/2 - ue.getSize().height/2);
		this.addChild(ue);
		
		pageLable = TextLable.create("1/1", 0xFFFF99);
		pageLable.setBold(true);
		
		Rectangle r = ue.getWidget(4).getRect();
		pageLable.setPosition(r.x + r.w/2, r.y + r.h/2);
		ue.addChild(pageLable);
		
		initDupArena();
		
		// 添加房间列表的滚动层
		listHeight = 144;
		listWidth = 315;
			
		// The grid area is 945 by 432 (three times listWidth and listHeight), placed 16 and 26
		// pixels inside widget 1.
		roomList = ScrollGrids.create(0, 3
			, SizeF.create(listWidth*3, listHeight*3)
			, listHeight
			, RoomListActivity.this);
		roomList.setIEventCallback(this);
		roomList.setPosition(ue.getWidget(1).getRect().x+16
			, ue.getWidget(1).getRect().y+26);
		this.addChild(roomList);
		
		// Starting at page 1 with an emptied list keeps stale rooms from showing before the first
		// reply.
		roomHandler.pageIndex = 1;
		roomHandler.roomInfos.clear();
		reqRoomList(roomHandler.pageIndex);
		
		NewhandGuide.getInstance().addCreater(this);
	}
	
	@Override
	protected void initDupArena() {
		super.initDupArena();
		
		for (int i = 0; i < dupUEKeys.length; i++) {
			UEWidget w = ue.getWidget(dupUEKeys[i]);
			// Duplicate-mode widgets show only when curRoomMode is 2 and arena widgets only when
			// it is 0; any other mode hides both sets.
			w.layer.setVisible(curRoomMode==2);
		}
		
		for (int i = 0; i < arenaUEKeys.length; i++) {
			UEWidget w = ue.getWidget(arenaUEKeys[i]);
			w.layer.setVisible(curRoomMode==0);
		}
	}

	protected void reqRoomList(int page) {
		// Clearing the flag before sending keeps update from rebuilding from the old page until
		// the flag is set again.
		roomHandler.roomHandlerEnable = false;
		// The mode byte is 2 for duplicate lists and 0 otherwise; the last argument is always 0
		// here.
		roomHandler.reqRoomList(isDup?(byte)2:(byte)0
			, page
			, (short)0);
		WaitingShow.show();
	}
	
	protected void listResume() {
		
		// Keeps the handler's list itself, so reqJoinRoom indexes the same entries the grid was
		// sized from.
		roomInfos = roomHandler.roomInfos;
		
		roomList.resumeItems(roomInfos.size());

		// For example, page 2 of 5 displays "2/5".
		pageLable.setText(roomHandler.pageIndex
			+"/"+roomHandler.pageTotalCount);
	}
		
	@Override
	public Node createGrid(int index, int row, int col) {
		
		return null;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
	}
	
	@Override
	public void clean () {
		super.clean();

		NewhandGuide.getInstance().removeCreater(this);
	}

	protected void reqJoinRoom(int index) {

		// Index -1 means no selection and is ignored; the full check comes first, so a room both
		// full and started shows tip 2.
		if (index > -1) {
			RoomInfo roomInfo = roomInfos.get(index); 
			
			if(roomInfo.isFull) {
				MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.room_list_tip_2))
				);
			} else if(roomInfo.isStartGame) {
				MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.room_list_tip_3))
				);
			} else {
				roomHandler.joinHandlerEnable = false;
				roomHandler.reqJoinRoom(roomInfo.id);
				WaitingShow.show();
			}
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
				
		super.eventCallback(result, sender);
		
		if(result.event == 0) {
						
			if(sender == ue) {
				
				// 点击按钮
				switch (result.value) {
				case 17://刷新房间
					refreshRoomCall();
					break;
				case 18://查找房间
					findRoomCall();
					break;
				case 19://快速开始
					quickJoinCall();
					break;
				case 13://下一页
					nextPageCall();
					break;
				case 12://上一页
					prevPageCall();
					break;
				case 16://查找副本
					showDupCall();
					break;
				case 11://退出，之后也请求首页
					back();
				case 6://首页
					fristPageCall();
					break;
				case 20://创建房间
					createRoomCall();
					break;
				case 14://末页
					lastPageCall();
					break;
				}
			} else if(sender == roomList) {
				// The value is a row index into roomInfos and is passed on only when not negative.
				if(result.value > -1) {
					
					reqJoinRoom(result.value);
				}
			}
		}
	}

	@Override
	public void back() {
		GameController.getInstance().
			gotoController((byte) 0);
		
	}
	
	protected void quickJoinCall() {
		
	}
	
	protected void createRoomCall() {
		
	}
	
	protected void showDupCall() {
		
	}
	
	protected void nextPageCall() {
		
		reqRoomList(roomHandler.pageIndex+1);
	}
	
	protected void prevPageCall() {
		
		reqRoomList(roomHandler.pageIndex-1);
	}
	
	protected void lastPageCall() {
		
		reqRoomList(roomHandler.pageTotalCount);
	}

	protected void fristPageCall() {
		
		reqRoomList(1);
	}
	
	protected void findRoomCall() {
		this.show(FindRoomPopbox.create(this.curRoomMode));
	}
	
	protected void refreshRoomCall() {
		reqRoomList(roomHandler.pageIndex);
	}
	
	@Override
	public GuideStep createGuideStep(int id) {
		GuideStep step = null;
		// No step is offered unless isOnStarting is true; only id 2 builds a step, set up with
		// this activity as its handle.
		if(!isOnStarting()) return step;
		switch(id) {
		case 2:
			step = CreateAreanRoomStep.create(getCreateRoomBtn());
			step.setHandle(this);
			break;
		}
		return step;
	}

	public Button getCreateRoomBtn() {
		// Key 20 is also the key the layout reports for the create-room button; the cast throws
		// ClassCastException if that layer is not a Button.
		return (Button)(ue.getWidget(20).layer);
	}
	
	@Override
	public boolean guideHandle(int id) {
		boolean result = false;
		// Step 2 runs the same createRoomCall as the button and reports true; any other id returns
		// false.
		if(id == 2) {
			createRoomCall();
			result = true;
		}
		return result;
	}

	@Override
	public boolean remove(int id) {
		return id == 2;
	}
}
