/*
 * A pre-battle waiting screen that shows each player's figure with a loading percentage, counts
 * down from MAX_COUNT, and drives the battle scene's step-by-step loading once per frame. init
 * reads the static battle_flag and BATTLE_MODE, which setBattleType must set beforehand. It builds
 * either a BattleView or a WorldBossView and places the figures on left and right layers. Each
 * update ticks the timer, advances one loading step, then doStepNormol or doStepWorldBoss
 * refreshes the percentages, reports the local player's progress and switches controllers when
 * loading ends. A network timeout shows a message box whose dismissal returns to the login view.
 */
package xyj.game.room;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;
import com.qq.engine.scene.TextLable;

import game.battle.BattleScene;
import game.battle.BattleView;
import game.battle.boss.WorldBossView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.EquipData;
import xyj.data.role.HeroData;
import xyj.data.room.GamePlayerVo;
import xyj.game.GameController;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.resource.show.RoleShow;
import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.resource.Numbers;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.lable.NumbersLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 等待战斗视图
 */
public class WaitBattleView extends Activity implements IEventCallback,IUpdateCallback,IUIWidgetInit,INetTimeOut{
    /** 常规副本模式 */
    public static final byte FLAG_DUPLICATE = 0;
    /** 竞技模式 */
    public static final byte FLAG_ARENA = 1;
    /** 初见模式 */
    public static final byte FLAG_FIRSTTIME = 2;
    /** 世界BOSS模式 */
    public static final byte FLAG_WORLD_BOSS = 3;
    /** 普通*/
    public static final byte MODE_NORMAL=1;
    /** 32武主*/
    public static final byte MODE_32KO=2;
    /** 试炼塔*/
    public static final byte MODE_TOWER=3;
    /** 群雄挑战*/
    public static final byte MODE_CHELLANGE=4;
    
    /**
     * Read during init and layout, so setBattleType has to run before create for the mode to take
     * effect.
     */
    public static byte BATTLE_MODE=MODE_NORMAL;
    
    private Timer timer;
    /**
     * Starting value of the countdown; updateCallback lowers currentCount by one per tick and
     * stops at zero.
     */
    private static short MAX_COUNT = 60;
    private short currentCount;
    /** 等待倒计时 */
    private NumbersLable countdownLable;
    /**
     * Set in init: roleOffy is 395 (110+285), the y of each figure, and dupOffy is 315 (110+205),
     * the y of the dungeon icon.
     */
    private int roleOffy;
    private int dupOffy;
    /**
     * Width in pixels of each side's layer (510); the figures on a side split it evenly.
     */
    private int width;
    private GamePlayerVo[]leftGpvs,rightGpvs;
    private Node[] leftRoles,rightRoles;
    private Layer leftLayer,rightLayer;
    private WaitBattleRes res;
    private RoomHandler roomHandler;
    /** 显示加载百分比的数字 */
    private NumbersLable[] loadingPer;
    /**
     * step is the loading step returned by battle.init; oldStep is the last step whose progress
     * was applied, so percentages change only when step moves.
     */
    private int step,oldStep;
    private int waitTime =10;
    private UIEditor ue;
    private MultiTextLable tipText;
    private String tips;
    private boolean sendLoadFailure;
    /** 最近一次刷新的时间 */
    private long time;
    /** 是否超时 */
    private boolean isTimeOut;
    /**
     * Holds one of the FLAG_ constants and chooses between a normal battle view and the world boss
     * view.
     */
    public static byte battle_flag = 0;
    /** 战斗场景对象 */
    private BattleScene battle;
    /**
     * Kept so that a second timeout closes the earlier box before showing a new one.
     */
    private MessageBox mb;
    
    /**
     * 检查第一个加载完成的客户端是不是自己
     */
    private boolean checkFristLoadedIsSelf(){
    	// Only the first entry in gamePlayerInfos order that is a type-0 player, online and at 100
    	// percent decides the result; if none matches, the result is false.
    	for(GamePlayerVo g:roomHandler.gamePlayerInfos){
    		if(g.playerType==0&&g.loadPercent>99&&!g.offline){
    			return g.rid==HeroData.getInstance().id;
    		}
    	}
    	return false;
    }
    
    public static WaitBattleView create(WaitBattleRes res) {
        WaitBattleView r = new WaitBattleView();
        r.init(res);
        return r;
    }
    
    /**
     * 记录人物的加载进度数字，并以角色id作为标记
     */
    private void createLoading(int i,Node n,int rid){
    	// Tag 10 marks the number label that createPeopleLayer adds; retagging it with the role id
    	// lets updatePer find it by player.
    	loadingPer[i] = (NumbersLable) n.getChildByTag(10);
    	loadingPer[i].setTag(rid);
    }
    
    /**
     * 创建人物布局
     */
    private Node createPeopleLayer(byte gender ,EquipData equip,int fighting,String name,int level,boolean isLeft) {
    	Node n = null;
    	// This writes into the EquipData passed in, so the caller's equipment object loses slot 1
    	// as well.
    	if(level==1){//1级时清空该装备位
    		equip.setEquipKey((byte) 1, "");
    	}
		RoleShow roleShow = RoleShow.create(gender, equip, level); 
		
		Sprite bottom = Sprite.create(res.imgRoleBottom);
		roleShow.addChild(bottom,-1);//底座
		
		Sprite seat = Sprite.create(res.imgRoleSeatBg);//座椅
		seat.setAnchor(66);
		seat.setPositionY(-320+10);
		roleShow.addChild(seat, -2);
		
		roleShow.getHea().setLeft(isLeft);
		roleShow.getmLevelLable().setVisible(false);
		Sprite roleBg= Sprite.create(res.imgRoleBg);//底座
		roleBg.setPosition(0, -bottom.getHeight()/2);
		roleBg.setAnchor(68);
		roleShow.addChild(roleBg,-1);
		TextLable fightLable = TextLable.create(Strings.getStringArray(R.array.user_pro)[7]+":"+fighting, GFont.create(25, 0xff9933));
		fightLable.setPositionY(60);
		fightLable.setBold(true);
		roleShow.addChild(fightLable);//战力
		
		// nw is the width of one cell of the number image; the frame at x = nw*10 is the cell
		// after the ten digits (e.g. x=200 when nw is 20), shown as a separate sprite after the
		// number.
		int nw = res.imgLoadingNum.width;
		Sprite perSpr = Sprite.create(SpriteFrame.create(
				res.imgLoadingNum.img, new RectangleF(nw*10, 0, nw, res.imgLoadingNum.img.getHeight())));
		perSpr.setAnchor(40);
		// Tag 2 lets updatePer move this sprite whenever the number's width changes.
		perSpr.setTag(2);
		NumbersLable lable = Numbers.createNumberLayer(res.imgLoadingNum, 0, 1, 0, 0, 96);
		lable.setTag(10);
		// Shifting the label left by half the suffix width keeps the number and suffix roughly
		// centred on the figure.
		lable.setPosition(-perSpr.getWidth()/2, 116);
		perSpr.setPosition(lable.getWidth()+2, lable.getHeight()/2);
		lable.addChild(perSpr);
		roleShow.addChild(lable);//加载进度
		
		TextLable loadPer = TextLable.create(name, GFont.create(25, 0xf1e199));
		loadPer.setPositionY(-320+40);
		loadPer.setBold(true);
		roleShow.addChild(loadPer);//名字
		
		TextLable levelLable= TextLable.create("Lv."+level, GFont.create(25, 0xf1e199));
		levelLable.setPositionY(-320+70);
		levelLable.setBold(true);
		roleShow.addChild(levelLable);//等级
		n = roleShow;
		return n;
    }
    
    /**
     * 常规战斗步骤
     */
    private void doStepNormol(){
		boolean flag = true;
		// Counts every type-0 entry, offline ones included.
		int alivePlayer=0;
		for(GamePlayerVo gpv:roomHandler.gamePlayerInfos){
			if(gpv.playerType==0){
				alivePlayer++;
			}
		}
		if(time==0){
			time=System.currentTimeMillis();
		}
		time=System.currentTimeMillis();
		// Progress is pushed only when step has advanced, or when it has just changed to STEP_MAX.
		if(oldStep<step || (oldStep!=step && step==BattleScene.STEP_MAX)){
			flag = true;
		}else{
			flag =false;
		}
		for(GamePlayerVo v:roomHandler.gamePlayerInfos){
			// Integer division floors; e.g. with a STEP_MAX of 40 and step 13, progress is 1300/40
			// = 32.
			int progress = step*100/BattleView.STEP_MAX;
			if(v.rid == HeroData.getInstance().id && flag){
				v.loadPercent = (byte)progress;
				oldStep = step;
				// In a room with a single type-0 player, only the final 100 percent is sent to the
				// server.
				if(alivePlayer>1 || v.loadPercent>99){
					HandlerManage.getBattleHandler().reqLoadPercent(v.loadPercent);
				}
			}else if(v.playerType == -1 && flag){
				v.loadPercent = (byte)progress;
			}
			// Runs for every entry each frame; updatePer skips labels whose value has not changed.
			updatePer(v.rid,v.loadPercent);
		}
		// Requires at least two countdown ticks from the start value of 60 before the battle can
		// be entered.
		if(currentCount<58){
					boolean over=true;
					for(GamePlayerVo g:roomHandler.gamePlayerInfos){
						if(g.playerType==0&&!g.offline&&g.loadPercent<100){
							over=false;
							break;
						}
					}
				// 所有在线玩家加载完成后进入战斗，隐藏掉线玩家
				if (over && !isTimeOut) {
					for(BattleFighter f:BattleRoles.getInstance().getRoles()){
						if(f.getPlayer()!=null&&f.getPlayer().offline){
							f.setVisible(false);
						}
					}
					GameController.getInstance().gotoController((byte) 1);
				}
		}
    }
    
    /**
     * 世界boss加载
     */
    private void doStepWorldBoss(){
		// The world boss path uses a fixed 41 steps; e.g. step 20 gives 2000/41 = 48 percent.
		if(oldStep!=step && step<=41){
			oldStep = step;
			int progress = step*100/41;
			updatePer(HeroData.getInstance().id,progress);
		}
		if(step == BattleScene.STEP_MAX){
			GameController.getInstance().gotoController((byte) 1);
			// Pushes step past STEP_MAX right after the switch to the battle controller.
			step++;
		}
    }
    
    /**
     * 世界boss加载
     */
    private void loadBossLoading(){
		// Only the hero is shown, on the left, with a single loading label; the right side gets
		// only the dungeon icon.
		battle = WorldBossView.create_2(battle_flag);
    	leftRoles = new Node[1];
		loadingPer = new NumbersLable[leftRoles.length];
		HeroData hero = HeroData.getInstance();
		leftRoles[0] = createPeopleLayer(hero.gender,hero.equip,hero.fighting,hero.name,hero.level,true);
		leftRoles[0].setPosition(width/2, roleOffy);
		leftLayer.addChild(leftRoles[0]);
		createLoading(0, leftRoles[0],hero.id);
		
		
		Sprite dupSpr = Sprite.create(res.imgDupIcon);
		dupSpr.setPosition(width/2, dupOffy);
		rightLayer.addChild(dupSpr);
    }
    
    private void loadRes(){
		// battle.init takes the current step and returns the next one; clamping keeps step at most
		// STEP_MAX, so the normal progress tops out at 100.
		step = battle.init(step);
		step = Math.min(step,BattleScene.STEP_MAX);
    }
    
    
    
    public static void setBattleType(byte type,byte flag){
		battle_flag = type;
		BATTLE_MODE=flag;
	}
	
	private void updatePer(int rid,int progress){
		// Labels are matched by their rid tag. The tag-2 suffix is moved to stay 2 pixels right of
		// the number as its digit count changes.
		for (int i = 0; i < loadingPer.length; i++) {
			if(loadingPer[i].getTag()==rid && loadingPer[i].getNum()!=progress){
				loadingPer[i].setNum(progress);
				Node n = loadingPer[i].getChildByTag(2);
				if(n!=null)
				n.setPositionX(loadingPer[i].getWidth()+2);
			}
		}
	}
	
	public void clean(){
		super.clean();
		res.recycle();
		// The battle scene is cleaned and dropped here only after a timeout.
		if(isTimeOut){
			battle.clean();
			battle=null;
		}
	}

	/* (non-Javadoc)
	 * @see xyj.window.uieditor.IUIWidgetInit#UIWidgetInit(xyj.window.uieditor.widget.UEWidget)
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect;
		rect = widget.getRect();
		// Keys come from the UI layout resource; 12 and 13 are opposite toggles, so only one of
		// the two shows depending on whether this is arena mode.
		switch (widget.key) {
		case 0:
			BoxesLable bg = BoxesLable.create(res.imgBox04, new RectangleF(0,0,rect.w,rect.h));
			widget.layer.addChild(bg);
			break;
		case 1:
			bg = BoxesLable.create(res.imgBox02, new RectangleF(0,0,rect.w,rect.h));
			widget.layer.addChild(bg);
			break;
		case 2:
			Sprite loading = Sprite.create(res.imgLoadingIcon);
			loading.setPosition(rect.w/2,rect.h/2);
			widget.layer.addChild(loading);
			break;
		case 4:
			// updateCallback writes to this label, so the key-4 widget must be created before the
			// timer's first tick.
			countdownLable = Numbers.createNumberLayer(res.imgWaitNum, currentCount, 2, rect.w/2, rect.h/2, 96);
			widget.layer.addChild(countdownLable);
			break;
		case 5:
			tipText =MultiTextLable.create(tips, rect.w-30);
			tipText.setTextSize(25);
			tipText.setPosition(5,10);
			tipText.setTextColor(0xff9933);
			widget.layer.addChild(tipText);
			break;
		case 9:
			bg = BoxesLable.create(res.imgBox02, new RectangleF(0,0,rect.w,rect.h));
			widget.layer.addChild(bg);
			break;
		case 12:
			widget.layer.setVisible(battle_flag==FLAG_ARENA);
			break;
		case 13:
			widget.layer.setVisible(battle_flag!=FLAG_ARENA);
			break;
		}
	}
	
	@Override
	public boolean timeOut() {
		// Setting isTimeOut stops doStepNormol from entering the battle and makes clean release
		// the scene.
		isTimeOut=true;
		if(mb!=null){
			mb.back();
		}
		mb = MessageBox.createTip(NetSystem.getTimeDesc());
		mb.setIEventCallback(this);
		show(mb);
		return true;
	}

    public void init(WaitBattleRes res) {
		super.init();
		this.res = res;
		roomHandler = HandlerManage.getRoomHandler();
		currentCount = MAX_COUNT;
		step = 0;
		width = 510;
		roleOffy = 110+285;
		dupOffy = 110+205;
		timer = Timer.create(this, 1);
		tips ="1:"+roomHandler.mapIntro+"/m2:"+roomHandler.gameTip;
		
		// In tower mode a full-screen background is scaled to the screen size and added beneath
		// the UI.
		if(battle_flag==FLAG_DUPLICATE && BATTLE_MODE==MODE_TOWER){
			res.spTowerInBg.setScale(size.width/res.spTowerInBg.getWidth(), size.height/res.spTowerInBg.getHeight());
			res.spTowerInBg.setPosition(size.width/2, size.height/2);
			addChild(res.spTowerInBg);
		}
		
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);

		leftLayer = Layer.create();
		leftLayer.setPositionX(20);
		rightLayer = Layer.create();
		rightLayer.setPositionX(size.width-width-20);
		
		// 创建双方人物
		if(battle_flag != FLAG_WORLD_BOSS){
			battle = BattleView.create_2(battle_flag);
			leftRoles = new Node[3];
			leftGpvs = new GamePlayerVo[3];
			rightRoles = new Node[3];
			rightGpvs = new GamePlayerVo[3];
			int l_length=0,r_length=0;
			// Only entries with equipment and a type of 0 or -1 get a figure; in arena mode
			// entries with mapID above 20 go on the right, all others on the left.
			for(GamePlayerVo gpv:roomHandler.gamePlayerInfos){
				
				if(gpv.equip!=null && (gpv.playerType == 0 || gpv.playerType==-1)){
					if(gpv.mapID>20 && battle_flag==FLAG_ARENA){
						rightRoles[r_length]= createPeopleLayer(gpv.gender,gpv.equip,gpv.fighting,gpv.name,gpv.level,false);
						rightGpvs[r_length] =gpv;
						r_length++;
					}else{
						leftRoles[l_length]	= createPeopleLayer(gpv.gender,gpv.equip,gpv.fighting,gpv.name,gpv.level,true);
						leftGpvs[l_length] = gpv;
						l_length++;
					}
				}
			}
			loadingPer = new NumbersLable[l_length+r_length];
			// e.g. with three left roles, divide is 510/3 = 170 and the centres fall at 85, 255
			// and 425; the right side reuses the same spacing.
			int divide = width/l_length;
			for (int i = 0; i < l_length; i++) {
				leftRoles[i].setPosition(divide*i+divide/2, roleOffy);
				// The z-order l_length-i draws earlier figures above later ones.
				leftLayer.addChild(leftRoles[i],l_length-i);
				createLoading(i, leftRoles[i],leftGpvs[i].rid);
			}
			for (int i = 0; i < r_length; i++) {
				rightRoles[i].setPosition(divide*i+divide/2, roleOffy);
				rightLayer.addChild(rightRoles[i]);
				// Right-side labels are stored after all left-side ones in loadingPer.
				createLoading(i+l_length, rightRoles[i],rightGpvs[i].rid);
			}
			// First-time mode shows the dungeon icon; duplicate mode shows the tower icon or the
			// room's downloaded land icon; arena shows nothing here.
			if(battle_flag == WaitBattleView.FLAG_FIRSTTIME  ){
				Sprite dupSpr = Sprite.create(res.imgDupIcon);
				dupSpr.setPosition(width/2, dupOffy);
				rightLayer.addChild(dupSpr);
			}else if(battle_flag == WaitBattleView.FLAG_DUPLICATE ){
				if(BATTLE_MODE==MODE_TOWER){
					Sprite dupSpr = Sprite.create(res.imgTowerInIcon);
					dupSpr.setPosition(width/2, dupOffy);
					rightLayer.addChild(dupSpr);
				}else{
					DownloadImageLable dupSpr = DownloadImageLable.create(roomHandler.joinRoom.land.getDownloadIcon(0));
					dupSpr.setPosition(width/2, dupOffy);
					rightLayer.addChild(dupSpr);
				}
			}
		}else{
			loadBossLoading();
		}
		
		addChild(leftLayer);
		addChild(rightLayer);
		sendLoadFailure = false;
    }
    
	@Override
	public void onEnter() {
		super.onEnter();
		// Registers for network timeouts while this screen is entered; onExit removes the
		// registration.
		NetSystem.registerNetTimeOut(this);
		BattleOver.battleInit();
	}
	
	@Override
	public void onExit() {
		super.onExit();
		NetSystem.registerNetTimeOut(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void update(float dt) {
		// Order per frame: countdown tick, one loading step, then progress and entry checks.
		timer.update(dt);
		loadRes();
		if(battle_flag==FLAG_WORLD_BOSS){
			doStepWorldBoss();
		}else{
			doStepNormol();
		}
	}

	/* (non-Javadoc)
	 * @see com.qq.engine.action.IUpdateCallback#updateCallback(float)
	 */
	@Override
	public void updateCallback(float delta) {
		// The countdown stops at zero, and the label is refreshed on every tick.
		if(currentCount>0){
			currentCount--;
		}
		countdownLable.setNum(currentCount);
	}

	/* (non-Javadoc)
	 * @see xyj.common.IEventCallback#eventCallback(xyj.common.EventResult, java.lang.Object)
	 */
	@Override
	public void eventCallback(EventResult res, Object target) {
		// Event 0 from the layout does nothing for values 0 to 2; any other event from the timeout
		// box sends the player back to login.
		if(res.event == 0){
			if(target==ue){
				switch (res.value) {
				case 0:{
				}	break;
				case 1:{
				}	break;
				case 2:{
				}	break;
				}
			}
		}else{
			if(target==mb){
				GameController.getInstance().returnLoginView();
				mb=null;
			}
		}
	}

	/**
	 * Empty, so the back action has no effect on this screen.
	 */
	@Override
	public void back() {
	}
	

}
