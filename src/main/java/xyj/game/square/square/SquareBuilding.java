/*
 * Builds the town square as 15 stacked scrolling layers, one per SquareRes.imgSquareBuildings
 * entry, so SquareRes.load must run before create. Each layer's UIEditor is wrapped in an SqLayer.
 * A SquareCamera calls move(), which shifts every layer and every role by the scroll offset.
 * Button taps on building layers become view ids through getBulidingCallback and go to ViewJump.
 * Building locks and tints follow SystemOpenManager, and the graphics quality setting decides
 * which layers are visible. Player roles are rebuilt from RoomHandler's list whenever its
 * showHandlerEnable flag is raised.
 */
package xyj.game.square.square;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.action.ease.EaseSineIn;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ColorTo;
import com.qq.engine.action.interval.ScaleBy;
import com.qq.engine.drawing.Color;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.set.SettingData;
import xyj.data.welcome.RoleVo;
import xyj.game.square.set.IOnSettingChange;
import xyj.game.square.square.camera.ICamera;
import xyj.game.square.square.camera.SquareCamera;
import xyj.game.square.square.layer.SqLayer;
import xyj.game.square.square.role.ICheckMove;
import xyj.game.square.square.role.SquareRole;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.utils.GameUtils;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.ButtonWidget;

public class SquareBuilding extends Layer implements ICamera, IEventCallback, IOnSettingChange, ICheckMove {
		
	/**
	 * These ids are the view ids passed to ViewJump and SystemOpenManager, and each one is also
	 * listed in BUILDING_POSITION_INDEX.
	 */
	public static final byte BUILDING_ARENA = 1;          //擂台op_02
	public static final byte BUILDING_SMITHY = 2;         //锻造强化op_03
	public static final byte BUILDING_AUCTIONHOUSE = 41;  //拍卖行op_42
	public static final byte BUILDING_DUP = 37;           //神罚之地op_38
	public static final byte BUILDING_GUILD = 13;         //仙族op_14
	public static final byte BUILDING_LEADERBOARD = 19;   //排行op_20
	public static final byte BUILDING_LIANYAODIAN = 29;   //唯一npcop_30
	public static final byte BUILDING_SHOP = 32;          //远古幻境op_33
	public static final byte BUILDING_TTOWER = 14;        //苦境op_15
	public static final byte BUILDING_MATCH = 42;		  //武斗场
	
	/**
	 * Each entry is one layer, indexed 0 to 14 like BUILDING_AUTO_SPEED_X, BUILDING_ORDER and
	 * BUILDING_PERFORMANCE; the length of this array sets the layer count here and in SquareRes.
	 */
	public static final byte[] BUILDING_SPEED_X = {1, 2, 2, 3, 5, 4, 4, 
			                        1, 1, 1, 1, 5, 5, 5, 5};
	/**
	 * Besides feeding SqLayer, the last entry (1.2) sets how wide the roles' walking area is in
	 * init.
	 */
	private static final float[] BUILDING_AUTO_SPEED_X = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
		                                       0.5f, 0.5f, 1.5f, 1.5f, 0.8f, 0.8f, 1.2f, 1.2f,};
	
	/**
	 * Layers draw at z 2 to 16, below the camera at 100 and below roles at 200, or 201 for the
	 * hero.
	 */
	private static final byte[] BUILDING_ORDER = {2, 4, 6, 8, 10, 12, 16, 
		                                       4,4,8,8,12,12,16,16,};// 角色的zorder在 200-400之间，建筑的zorder在1-100之间
	/**
	 * For example, BUILDING_DUP sits at position 9, which gives {6, 2, 5}: widget 2 of layer 6 is
	 * the building and widget 5 is its lock.
	 */
	private static final byte[][] BUILDING_POSITION = {{2, 0, 3},
		                                   {2, 1, 4},
		                                   {2, 2, 5},
		                                   {4, 0, 5},
										   {4, 1, 6},
										   {4, 2, 4},
										   {4, 3, 7},
										   {6, 0, 4},
										   {6, 1, 3},
										   {6, 2, 5},
										   };// 第一个数表示 第几层，第二个数表示第几个建筑，第三个数表示对应的上锁物
	
	/**
	 * The position of an id in this array selects its row in BUILDING_POSITION, so the two arrays
	 * must keep the same order.
	 */
	private static final int[] BUILDING_POSITION_INDEX = {BUILDING_LEADERBOARD, BUILDING_TTOWER, BUILDING_MATCH,
														   BUILDING_SHOP, BUILDING_GUILD, BUILDING_AUCTIONHOUSE,
														   BUILDING_LIANYAODIAN, BUILDING_ARENA, BUILDING_SMITHY, BUILDING_DUP};
	
	/**
	 * A layer is shown only when the quality setting is at least its entry; at quality 20, layers
	 * 1, 7 and 8 (threshold 30) are hidden.
	 */
	private static final int[] BUILDING_PERFORMANCE = {10, 30, 10,10,10,10,10,30,30,20,20,20,20,20,20,};
	
	private static final int SQUARE_WIDTH = 1920;
	private static final int SQUARE_HEIGHT = 720;
	private static final int SQUARE_CAMERA_WIDTH = Screen.GAME_W;
	private static final int SQUARE_CAMERA_HEIGHT = Screen.GAME_H;
	
	/**
	 * It is static, so the last scroll offset outlives this layer and a newly created square
	 * reopens at the same spot; the initial value centres the camera on the 1920-wide square.
	 */
	public static int lastestOffx = (SQUARE_CAMERA_WIDTH - SQUARE_WIDTH) / 2;
	
	private SquareCamera camera;
	private SqLayer[] builders;
	private UIEditor[] uiEditors;
	private ArrayList<SquareRole> roles;
	/**
	 * Worked out in init from the widest scrolling layer, and used by checkMove and addRoles.
	 */
	private int roleSquareWidth; // 角色可移动区域的宽度
	private RoomHandler roomHandler;
	
	public static SquareBuilding create(IEventCallback callback) {
		SquareBuilding squareBuilding = new SquareBuilding();
		squareBuilding.init(callback);
		return squareBuilding;
	}
	
	/**
	 * Editors must exist before SqLayer wraps them and before initBuliding looks up widgets in
	 * them; the callback argument is not stored.
	 */
	protected void init(IEventCallback callback) {
		super.init();
		
		roomHandler = HandlerManage.getRoomHandler();
		SettingData.getInstance().setOnSettingChange(this);
		
		builders = new SqLayer[BUILDING_SPEED_X.length];
		
		uiEditors = new UIEditor[BUILDING_SPEED_X.length];
		for(int i = 0;i < builders.length;i++){
			System.currentTimeMillis();
			uiEditors[i] = createUe(i);
			uiEditors[i].setEventCallback(this);
			if(uiEditors[i].getBtnLayer()!=null){
				uiEditors[i].getBtnLayer().setSwallowsTouches(true); //点击到按钮层时 消耗掉事件
			}
			
			 // Each layer gets its own speed pair and z order, so that they scroll and stack in
			 // the table's order.
			 builders[i] = SqLayer.create(BUILDING_SPEED_X[i], uiEditors[i],BUILDING_AUTO_SPEED_X[i]);
			 builders[i].setZOrder(BUILDING_ORDER[i]);
			 addChild(builders[i]);
		}
	
		// This is the camera width plus 0.2 of the scrollable slack; with a 960-wide camera it
		// gives 960 * 0.2 + 960 = 1152.
		roleSquareWidth = (int) ((SQUARE_WIDTH - SQUARE_CAMERA_WIDTH) * (BUILDING_AUTO_SPEED_X[BUILDING_AUTO_SPEED_X.length-1] - 1.0f) + SQUARE_CAMERA_WIDTH);
		
		camera = SquareCamera.create(SQUARE_CAMERA_WIDTH, SQUARE_CAMERA_HEIGHT, SQUARE_WIDTH, SQUARE_HEIGHT);
		camera.setCamera(this);
		addChild(camera,100);//要保证层最高
	
		initBuliding();//初始化建筑物
		updateByPerformance();
		// The offset is negated because lastestOffx holds the offset that setCamrea received,
		// which has the opposite sign to the scroll position.
		camera.initScrollPosition(-lastestOffx,0f);
	}
	

	/**
	 * Adds the effect animation on the DUP building, then re-anchors each building, greys out the
	 * locked ones and shows their lock widget.
	 */
	private void initBuliding(){
		// 显示建筑中的锁 和 设置建筑物的锚点。
		Node bulidingsq37 = this.getBuliding(BUILDING_DUP); 
		AnimiSprite animiBg = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_fazhen"));
		
		animiBg.setPosition(146, 69);
		animiBg.setDuration(2);//设置持续时间，否则会一直持续
		animiBg.start();
		bulidingsq37.addChild(animiBg);
		for(int i = 0;i < BUILDING_POSITION_INDEX.length;i++){
			int index = BUILDING_POSITION_INDEX[i];
			
			Node node = getBuliding(index);
			
			float px = node.getPositionX();
			float py = node.getPositionY();
			// The node is moved by half its width and height before its anchor is changed.
			node.setPosition(px + node.getWidth()/2.0f, py + node.getHeight()/2.0f);
			node.setAnchor(96);	

			boolean isOpen = SystemOpenManager.getInstance().checkOpen(index, false);
			
			// Open buildings are drawn at full colour and locked ones at half brightness;
			// openBuliding later fades a locked one up to white.
			if(isOpen){
				node.setColor(new Color(1.f,1.f,1.f,1));
			}else{
				node.setColor(new Color(0.5f,0.5f,0.5f,1));
			}
			getBulidingLock(index).setVisible(!isOpen);
		}
	}
	
	/**
	 * Only floors 0 to 14 are handled; any other floor gives null.
	 */
	private UIEditor createUe(int floor){
		UIEditor ue = UIEditor.create(SquareRes.imgSquareBuildings[floor]);
		switch (floor) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 10:
		case 12:
		case 14:
			break;
		case 7://cloud_bottom1
			// Odd cloud layers 7, 9, 11 and 13 are shifted left by their own width, so each one
			// sits beside the even layer that loads the same cloud image.
			ue.setPosition(-ue.width, 0);
			break;
		case 9://cloud_mid2
			ue.setPosition(-ue.width, 0);
			break;
		case 11://cloud_mid3
			ue.setPosition(-ue.width, 0);
			break;
		case 13://cloud_mid4
			ue.setPosition(-ue.width, 0);
			break;
		default:
			return null;
		}
		return ue;
	}
	
    /**
     * The editor's index and the widget type together choose the view: for example, type 2 on
     * editor 6 gives BUILDING_DUP. Unknown editors count as index 0, and unmatched pairs give 0.
     */
    private int getBulidingCallback(Object obj,int type){
    	int index = 0;
    	for(int i = 0;i < uiEditors.length;i++){
    		if(obj == uiEditors[i]){
    			index = i;
    			break;
    		}
    	}
    	
    	int view = 0;
    	switch (index) {
		case 2:
			if(type == 0){
				view = BUILDING_LEADERBOARD;
			}else if(type == 1){
				view = BUILDING_TTOWER;
			}else if(type == 2){
				view = BUILDING_MATCH;
			}
			break;
		case 4:
			if(type == 0){
				view = BUILDING_SHOP;
			}else if(type == 1){
				view = BUILDING_GUILD;
			}else if(type == 2){
				view = BUILDING_AUCTIONHOUSE;
			}else if(type == 3){//唯一的npc
				view = BUILDING_LIANYAODIAN;
			}
			break;
		case 6:
			if(type == 0){
				view = BUILDING_ARENA;
			}else if(type == 1){
				view = BUILDING_SMITHY;
			}else if(type == 2){
				view = BUILDING_DUP;
			}
			break;
		default:
			break;
		}
    	return view;
    }
    
    /**
     * Widget 2 of layer 6 is the DUP building in BUILDING_POSITION; the widget is cast to a button
     * so the newcomer guide can point at it.
     */
    public Button getDupBtn(){
    	return (ButtonSprite)((ButtonWidget)uiEditors[6].getWidget(2)).layer;
    }
    
    public Button getArenaBtn(){
    	return (ButtonSprite)((ButtonWidget)uiEditors[6].getWidget(0)).layer;
    }
    
	/**
	 * Called once for each newly opened system; unknown ids give a null node and no effect.
	 */
	public void openBuliding(int viewID){
		Node node = getBuliding(viewID);
		if(node != null){
			node.stopAllAction();
			IntervalAction scaleBy = EaseSineIn.create(ScaleBy.create_2(0.5f,0.3f,0.3f));

			// The node fades to white, then grows and shrinks back through the reverse of the same
			// eased scale step; stopAllAction first keeps an earlier animation from running over
			// this one.
			node.runAction(ActionSequence.create(ColorTo.create(0.5f,new Color(1.f,1.f,1.f,1.f)),scaleBy,scaleBy.reverse()));
			SoundManager.getInstance().playEffect(SoundManager.ID_BUILDING_OPEN);
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object host) {
		// Only event 0 means a building button was tapped, and its value is the button's type
		// within its layer.
		if(result.event == 0){
            int view = getBulidingCallback(host,result.value);
            ViewJump.getInstance().jumpView(view);
		}
	}


	@Override
	public void onSettingChange(int version) {
		// Only setting change version 1 triggers a refresh of layer visibility.
		if(version == 1){
			updateByPerformance();
		}
	}

	private void updateByPerformance(){
		
		int quality = SettingData.getInstance().quality;
		for(int i = 0;i < uiEditors.length;i++){
			uiEditors[i].setVisible(quality >= BUILDING_PERFORMANCE[i]);
		}
	}
	@Override
	public void clean() {
		super.clean();
		SettingData.getInstance().setOnSettingChange(null);
		uiEditors = null;
		builders = null;
		roles = null;
	}
	
	@Override
	public void move(float dx, float dy) {
		setCamrea(dx, dy);
	}
	
	/**
	 * Buildings receive the full offset, but roles move at half the horizontal rate; an offX of
	 * -300 moves roles by -150.
	 */
	public void setCamrea(float offX, float offY){
		lastestOffx = (int)offX;
		for(int i = 0;i < builders.length;i++){
			builders[i].camera(offX,offY);
		}
		if(roles != null){
			for(SquareRole role : roles){
				role.camera((int)(offX * 0.5f), (int)offY);
			}
		}
	}
	
	public Node getBuliding(int bulidingIndex){
		Node item = null;
		
		int index = getBulidingPositionIndex(bulidingIndex);
		if(index >= 0){
			int row = BUILDING_POSITION[index][0];//第几层
			int col = BUILDING_POSITION[index][1];//第几个建筑
			// Row 0 is never looked up, and all rows in the table are 2, 4 or 6.
			if(row < uiEditors.length && row > 0){
				item = uiEditors[row].getWidget(col).layer;
			}
		}
		return item;
	}
	
	public Node getBulidingLock(int bulidingIndex){
		Node item = null;
		
		int index = getBulidingPositionIndex(bulidingIndex);
		if(index >= 0){
			int row = BUILDING_POSITION[index][0];//第几层
			int col = BUILDING_POSITION[index][2];//对应的上锁物
			if(row < uiEditors.length && row > 0){
				item = uiEditors[row].getWidget(col).layer;
			}
		}
		return item;
	}
	/**
	 * Does a linear search over the ten ids and gives -1 for any id that is not in the table.
	 */
	private int getBulidingPositionIndex(int building){
		for(int i = 0;i < BUILDING_POSITION_INDEX.length;i++){
			if(BUILDING_POSITION_INDEX[i] == building){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public boolean checkMove(float x, float y) {
		// A role may move only inside a strip whose bounds are strict: x must lie 50 inside each
		// end of the walking width, and y must lie between 520 and 650.
		return x > 50 && x < roleSquareWidth-50 && y > 520 && y < 650;
	}
	
    /**
     * Removes every earlier role from the scene before creating new ones, so a repeated update
     * never leaves duplicates behind.
     */
    private void addRoles(){
		Debug.i(this.getClass().getSimpleName(), "  addRoles");
    	if(roles == null){
    		roles = new ArrayList<SquareRole>();
    	}
    	for(SquareRole role : roles){
    		role.removeSelf();
    	}
    	roles.clear();
    	
		for(RoleVo role :roomHandler.roleVoList) {
			SquareRole squareRole = SquareRole.create(role);
			int x = GameUtils.getRnd(50, roleSquareWidth - 50);
			int y = GameUtils.getRnd(520, 650);
			
			squareRole.setCheckMove(this);
			squareRole.setMapXY(x,y);
			
			roles.add(squareRole);
			// The hero is added at z 201 so that it draws above the other players at 200.
			addChild(squareRole, role.id == HeroData.getInstance().id ? 201 : 200);
		}
    }
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// The handler raises this flag when it has a new role list; resetting it here means each
		// list is built only once.
		if(roomHandler.showHandlerEnable){
			roomHandler.showHandlerEnable = false;
			addRoles();
		}
	}

}
