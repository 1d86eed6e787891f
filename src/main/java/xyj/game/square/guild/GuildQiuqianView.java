/*
 * Runs the guild draw-a-lot pop-up, where the player pays one of two ways to draw a lot, watches
 * an animation and sees the lot and its rewards fly into a row of result slots. init builds the
 * layout from a UIEditor, which calls UIWidgetInit to hand back labels, the animation sprite and
 * slot coordinates. A button press goes through eventCallback to operateActivity, which sends the
 * request and starts the animation. update polls flags that SociatyHandler sets and, once the
 * animation reaches its last frame, calls showQian and then move. The button lock `enable` is
 * cleared again by the action sequence's callback or by a handler reply.
 */
package xyj.game.square.guild;

import com.solderen.xdw.R;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.guild.GuildActivityValue;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SociatyHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.utils.styles.Styles;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class GuildQiuqianView extends PopBox  implements IUIWidgetInit ,IEventCallback{
	private GuildRes guildRes;
	private UIEditor ue;
	
	private TextLable tlName;
	private MultiTextLable mtl;
	
	private TextLable tl1;
	private TextLable tl2;
	private TextLable tl3;
	private TextLable tl4;
	private TextLable tl5;
	private TextLable tl6;
	/**
	 * Currency suffixes; only index 3 (the type 1 cost) and index 1 (the type 2 cost) are read
	 * here.
	 */
	private String[] money;
	/**
	 * Reward names, indexed in parallel with guildHandler.qiuqianAward, so entry i labels amount
	 * i.
	 */
	private String[] award;
	
	public static GuildQiuqianView create(GuildRes guildRes,GuildActivityValue activity) {
		GuildQiuqianView ui=new GuildQiuqianView();
		ui.init(guildRes,activity);
		return ui;
	}
	
	/**
	 * Builds the view from the activity data the caller passes in; that object is then updated in
	 * place as draws come back.
	 */
	protected void init(GuildRes guildRes,GuildActivityValue activity) {
		super.init();
		this.guildHandler=HandlerManage.getSociatyHandler();		
		money=Strings.getStringArray(R.array.user_money);
		award=Strings.getStringArray(R.array.guild_qiuqian_award);
		
		this.guildRes=guildRes;
		this.activity=activity;
		// Creating the editor calls UIWidgetInit for each widget, which fills tl1–tl6, tlName,
		// mtl, playerAni, qiuqianBg, position1, position2 and fLength; everything below relies on
		// them being set.
		ue = UIEditor.create(guildRes.ueRes_guild_qiuqian(),this);
		ue.setEventCallback(this);
		ue.setPosition(size.width/2f-ue.getSize().width/2f,size.height/2f-ue.getSize().height/2f);		
		// Result sprites are added to this view rather than to ue, so both slot points get the
		// same centring offset that ue just received.
		position1.x+=size.width/2f-ue.getSize().width/2f;
		position1.y+=size.height/2f-ue.getSize().height/2f;
		position2.x+=size.width/2f-ue.getSize().width/2f;
		position2.y+=size.height/2f-ue.getSize().height/2f;
		addChild(ue);
		
		ue.removeWidget(15);
		ue.removeWidget(16);
		ue.removeWidget(17);
		
		// initData needs the text labels, and initQiandaoResult needs position2 and fLength, so
		// both must run after the editor exists.
		this.initData();
		this.initQiandaoResult();
	}
	
	/**
	 * Writes counts, costs and reputation values into the labels; showQian calls it again after
	 * each draw to show the new counts.
	 */
	private void initData(){
		tl1.setText(Strings.format(R.string.guild_qiuqian_count, activity.qiuqianCountTB));
		// With no draws left, the cost label is emptied rather than showing a price.
		if(activity.qiuqianCountTB==0){
			tl2.setText("");
		}else{
			tl2.setText(activity.qiuqianCostTB+money[3]);
		}
		// If the hero's VIP level is below the required one, tl3 shows the unlock level and tl4
		// keeps the empty text set in UIWidgetInit.
		if(activity.vipOpenLevel>HeroData.getInstance().vipLevel){
			tl3.setText("vip"+Strings.format(R.string.user_level_open,activity.vipOpenLevel));
		}else{
			tl3.setText(Strings.format(R.string.guild_qiuqian_count, activity.qiuqianCountJB));
			if(activity.qiuqianCountJB==0){
				tl4.setText("");
			}else{
				tl4.setText(activity.qiuqianCostJB+money[1]);
			}
		}
		tl5.setText(Strings.format(R.string.guild_shengwang1, activity.shengwang1));
		tl6.setText(Strings.format(R.string.guild_shengwang2, activity.shengwang2));
	}
	
	private GuildActivityValue activity;
	/**
	 * Set by update when the handler reports option 0, and cleared once the animation reaches its
	 * last frame.
	 */
	private boolean playing;
	/**
	 * Horizontal step between result slots: a sixth of the result panel width minus 20.
	 */
	private float fLength;
	/**
	 * Start point of the sprite that flies out in move().
	 */
	private PointF position1;
	/**
	 * Slot cursor: it is moved one fLength right before each result is placed, so it ends on the
	 * latest slot.
	 */
	private PointF position2;
	private Sprite qiuqianBg;
	/**
	 * Holds only the most recently created result sprite; earlier ones stay as children of the
	 * view.
	 */
	private Sprite qiuqianResult;
	private AnimiSprite playerAni;
	/**
	 * Redraws the results already stored in the activity as small sprites, one per slot. For
	 * example, with a panel width of 320, fLength is 50 and the cursor starts at r.x-15, so slots
	 * land at r.x+35, r.x+85 and so on (plus the centring offset).
	 */
	private void initQiandaoResult(){
		for(int i=0;i<activity.qiuqianResult.length;i++){
			// A 0 entry marks the end of the recorded results, so later entries are ignored.
			if(activity.qiuqianResult[i]==0)return;
			qiuqianResult = Sprite.create(guildRes.qiuqianBg);
			position2.x=position2.x+fLength;
			qiuqianResult.setPosition(position2);
			Sprite sprite=getQianSprite(activity.qiuqianResult[i]);
			if(sprite!=null){
				sprite.setPosition(qiuqianResult.getWidth()/2f,qiuqianResult.getHeight()/2f+5);
				qiuqianResult.addChild(sprite);
			}
			qiuqianResult.setScale(0.3f, 0.3f);
			this.addChild(qiuqianResult);
		}
	}
	
	/**
	 * Maps result codes 1–4 to their lot images; any other code gives null, and every caller
	 * checks for null before using it.
	 */
	private Sprite getQianSprite(byte qiuqianResult){
		Sprite sprite=null;
		switch (qiuqianResult) {
		case 1:sprite = Sprite.create(guildRes.qiuqianShang);break;
		case 2:sprite = Sprite.create(guildRes.qiuqianJi);break;
		case 3:sprite = Sprite.create(guildRes.qiuqianPing);break;
		case 4:sprite = Sprite.create(guildRes.qiuqianXia);break;
		}
		return sprite;
	}
	
	/**
	 * 1 or 2, taken from the button pressed; it picks which count and cost pair operateActivity
	 * and showQian use.
	 */
	private byte type;
	/**
	 * Blocks new presses from the moment a request is sent until setButtonEnable runs or the
	 * handler answers with option 1.
	 */
	private boolean enable=true;
	/**
	 * Only event 0 is handled. Non-negative values come from the editor's widgets, and negative
	 * values come from the confirmation box.
	 */
	public void eventCallback(EventResult result, Object sender) {
		if(result.event==0){
			if(result.value>-1){
				if(sender==ue){//UIEditor,通过索引判断
					switch (result.value) {
					case 4:
						back();
						break;
					case 6:
					case 7:	
						if(enable){
							// Widget 6 becomes type 1 and widget 7 becomes type 2.
							type=(byte)(result.value-5);
							this.operateActivity(false);
						}						
						break;					
					}
				}							
			}else{
				if(sender==mb){
					// Only -1 confirms the draw; any other answer just closes the box. mb is
					// cleared either way, so stale answers are ignored.
					if(result.value==-1){
						this.operateActivity(true);
					}
					mb=null;
				}
			}
										
		}
	}
	
	private MessageBox mb;
	/**
	 * Sends a draw request if the chosen type still has draws left. `greater` is true only when
	 * the player has already confirmed the type 2 price, so a type 2 draw without it shows the
	 * query box and stops there.
	 */
	private void operateActivity(boolean greater){
		boolean b=true;
		if(type==1){
			if(activity.qiuqianCountTB<=0){
				b=false;
			}
		}else if(type==2){
			if(activity.qiuqianCountJB<=0){
				b=false;
			}else{
				if(!greater){
					mb=MessageBox.createQuery(Strings.format(R.string.guild_qiuqian_tip,Styles.getColorString(16750899,activity.qiuqianCostJB+money[1])));
					mb.setIEventCallback(this);
					show(mb);
					b=false;
				}
			}			
		}else{
			b=false;
		}
		// Clears the previous lot's name and rewards, then starts the animation that update waits
		// on before showing the result.
		if(b){
			guildHandler.reqOperateActivity(activity.id,type);
			tlName.setText("");
			mtl.setText("");
			qiuqianBg.setVisible(false);
			qiuqianBg.removeAll();
			playerAni.start(false);
			enable=false;
		}		
	}
	/**
	 * Runs as the last step of move()'s action sequence. If the handler flagged hadGotShengwang,
	 * it resets the flag and shows the handler's operateActivityError text as a message, then
	 * unlocks the buttons.
	 */
	public void setButtonEnable(){
		if(guildHandler.hadGotShengwang){
			guildHandler.hadGotShengwang=false;
			MessageManager.getInstance().addMessageItem(new MessageItemString(guildHandler.operateActivityError));
		}
		enable=true;			
	}
	/**
	 * Called by name from the action in move(), as the flight to the slot starts.
	 */
	public void stopAnimi(){
		playerAni.draw(0, 0);
		playerAni.stop();	
	}
	/**
	 * Set once both counts reach 0; onExit then asks the handler to refresh the activity list.
	 */
	private boolean refresh;
	/**
	 * Copies the server's new count and cost for the drawn type into the activity, records the lot
	 * in the first free result slot, and fills the big lot image, name and reward text before
	 * starting the flight.
	 */
	private void showQian(){
		if(type==1){
			activity.qiuqianCountTB=guildHandler.qiuqianCountTB;
			activity.qiuqianCostTB=guildHandler.qiuqianCostTB;
		}else if(type==2){
			activity.qiuqianCountJB=guildHandler.qiuqianCountJB;
			activity.qiuqianCostJB=guildHandler.qiuqianCostJB;
		}
		
		if((activity.qiuqianCountTB+activity.qiuqianCountJB)==0){
			refresh=true;
		}
		
		// If no slot holds 0, count stays 0, so slot 0 receives the new result.
		int count=0;
		for(int i=0;i<activity.qiuqianResult.length ;i++){
			if(activity.qiuqianResult[i]==0){
				count=i;
				break;
			}
		}
		activity.qiuqianResult[count]=guildHandler.qiuqianType;


		this.initData();
		
		qiuqianBg.removeAll();
		Sprite sprite=getQianSprite(guildHandler.qiuqianType);
		if(sprite!=null){
			sprite.setPosition(qiuqianBg.getWidth()/2f,qiuqianBg.getHeight()/2f+5);
			qiuqianBg.addChild(sprite);
			qiuqianBg.setVisible(true);
		}
		
		// Lists only the rewards above 0. For example, amounts {0,5,0,3} give award[1]+"5", then
		// "/m", padding spaces, award[3]+"3".
		StringBuilder sb=new StringBuilder(Strings.getString(R.string.guild_qiuqian_award_got));
		boolean first=true;
		for(int i=0;i<guildHandler.qiuqianAward.length ;i++){
			if(guildHandler.qiuqianAward[i]>0){
				if(first){
					sb.append(award[i]).append(guildHandler.qiuqianAward[i]);
					first=false;
				}else{
					sb.append("/m").append("           ").append(award[i]).append(guildHandler.qiuqianAward[i]);
				}
			}			
		}
		
		tlName.setText(Strings.format(R.string.task_bracket, guildHandler.qiuqianName));
		mtl.setText(sb.toString());
				
		move();	
	}
	/**
	 * Copies the shown lot into a new sprite over qiuqianBg, hides the original and animates the
	 * copy into the next slot.
	 */
	private void move(){
		qiuqianResult = Sprite.create(guildRes.qiuqianBg);
		qiuqianResult.setPosition(position1);
		Sprite sprite=getQianSprite(guildHandler.qiuqianType);
		if(sprite!=null){
			sprite.setPosition(qiuqianResult.getWidth()/2f,qiuqianResult.getHeight()/2f+5);
			qiuqianResult.addChild(sprite);
		}
		this.addChild(qiuqianResult);
				
		qiuqianBg.setVisible(false);
		// Advancing here keeps the cursor in step with initQiandaoResult, so this draw takes the
		// slot after the last one shown.
		position2.x=position2.x+fLength;
		
		MoveTo action1=MoveTo.create(0.8f, position2);
		ScaleTo action2=ScaleTo.create(0.8f, 0.5f, 0.5f);
		CallbackAction action3=CallbackAction.create(this, "stopAnimi");
		DelayAction delay=DelayAction.create_2(0.5f);
		ActionSynchronous sync=ActionSynchronous.create(action1,action2,action3);
		
		ScaleTo action4=ScaleTo.create(0.1f, 0.3f, 0.3f);
		CallbackAction quest4=CallbackAction.create(this, "setButtonEnable");
		
		// Timing: wait 0.5s; over 0.8s move to the slot and scale to 0.5 while stopAnimi is
		// called; shrink to 0.3 in 0.1s; then unlock the buttons. That is about 1.4s in total.
		ActionSequence seq = ActionSequence.create(delay,sync,action4,quest4);
		qiuqianResult.runAction(seq);
	}
	
	
	private SociatyHandler guildHandler;
	/**
	 * Polls the handler each frame. Option 0 means the draw succeeded and the animation should
	 * finish. Option 1 only unlocks the buttons. The flag is reset so each reply is handled once.
	 */
	public void update(float arg0) {
		super.update(arg0);
		if(guildHandler.operateActivityEnable){
			guildHandler.operateActivityEnable=false;
			if(guildHandler.operateActivityOption==0){
				playing=true;
			}else if(guildHandler.operateActivityOption==1){
				enable=true;
			}
		}
		// The result is applied only when the animation reaches its last frame, and then only if
		// the handler's activityId is 2.
		if(playing){//强制等动画播完后再显示结果
			if(playerAni.isLastFrame()){
				playing=false;
				if(guildHandler.activityId==2){
					showQian();
				}
			}
		}
	}
	
	/**
	 * Called by UIEditor.create for each widget key, to decorate that widget or keep a reference
	 * to it.
	 */
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r=widget.getRect();		
		switch (widget.key) {
		case 8:{
			BarLable bl=BarLable.create(guildRes.imgBox11, r.w);
			widget.layer.addChild(bl);
			break;
		}
		case 24:{
			BarLable bl=BarLable.create(guildRes.imgBox11, r.w);
			widget.layer.addChild(bl);
			break;
		}
		case 0:{
			BoxesLable bl=BoxesLable.create(guildRes.imgBox04, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl);
			break;
		}
		case 5:{
			BoxesLable bl=BoxesLable.create(guildRes.imgBox05, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl);
			break;
		}		
		case 1:{
			BoxesLable bl=BoxesLable.create(guildRes.imgBox02, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl);
			break;
		}		
		case 3:{
			BoxesLable bl=BoxesLable.create(guildRes.imgBox03, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl);
			break;
		}		
			
		case 2:
			BoxesLable bl=BoxesLable.create(guildRes.imgBox03, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl);
			
			// The draw animation lives in widget 2's layer; operateActivity starts it, and update
			// waits for its last frame.
			playerAni = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_chouqian"));
			playerAni.setDuration(2);
			playerAni.setPosition(100,135);
			playerAni.setVisible(true);
			widget.layer.addChild(playerAni);
			
			qiuqianBg = Sprite.create(this.guildRes.qiuqianBg);
			qiuqianBg.setVisible(false);
			qiuqianBg.setPosition(292,148);
			
			widget.layer.addChild(qiuqianBg);
			// This is the same point as qiuqianBg, given in the editor's coordinates and shifted
			// into the view's by init, so the flying copy in move() starts over it.
			position1=PointF.create(r.x+292, r.y+148);
			
			break;
		case 18:
			tl1=(TextLable)widget.layer;
			tl1.setText("");
			break;
		case 20:
			tl2=(TextLable)widget.layer;
			tl2.setText("");
			break;
		case 19:
			tl3=(TextLable)widget.layer;
			tl3.setText("");
			break;
		case 21:
			tl4=(TextLable)widget.layer;
			tl4.setText("");
			break;
		case 22:
			tl5=(TextLable)widget.layer;
			tl5.setText("");
			break;
		case 23:
			tl6=(TextLable)widget.layer;
			tl6.setText("");
			break;
		case 25:{			
			BoxesLable bl2=BoxesLable.create(this.guildRes.imgBox05, new RectangleF(0,0,r.w,r.h));
			widget.layer.addChild(bl2);
			
			this.tlName=TextLable.create("", GFont.create(25,3394611));
			this.tlName.setAnchor(0x0A);
			this.tlName.setPosition(10,3);
			widget.layer.addChild(this.tlName);
			
			this.mtl = MultiTextLable.create("",0,r.w-10,GFont.create(25,15851929));
			this.mtl.setPosition(10,this.tlName.getHeight()+3);
			widget.layer.addChild(this.mtl);	
			
			// Splits the panel into six slots. Starting half a step left of the first slot means
			// the first advance lands on slot 1's centre.
			fLength=(r.w-20)/6;
			this.position2=PointF.create(r.x-fLength/2+10,r.y+r.h-20);
			break;
		}
		
		}
	}

	public void clean() {
		super.clean();
	}

	
	/**
	 * Raises the handler's activity-list flag with option 0 before leaving, only when this view
	 * used up both counts.
	 */
	public void onExit() {
		if(refresh){
			guildHandler.activityListEnable=true;
			guildHandler.activityListOption=0;
		}
		super.onExit();
	}
	
}
