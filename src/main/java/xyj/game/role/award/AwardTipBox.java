/*
 * Runs the award pop-up with two tabs, the JL list (tab 0) and the ZS list (tab 1), both read from
 * the AwardArray singleton. init loads resources and builds both list views, the UI-editor layout
 * and the tab layer, then asks AwardHandler for the lists. The editor's widget callbacks place the
 * backgrounds, the container, the second-tab button and the alert anchors. Each frame,
 * update(float) polls the handler's enable flags, clears them and refreshes the lists when a list
 * or claim reply has arrived. Clicks return through eventCallback, which switches tabs, opens a
 * detail box or starts a claim; a confirmation MessageBox answers through the same callback.
 */
package xyj.game.role.award;

import com.solderen.xdw.R;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.data.award.AwardArray;
import xyj.data.award.AwardSystemValue;
import xyj.data.award.AwardTiliValue;
import xyj.data.award.AwardValue;
import xyj.data.role.HeroData;
import xyj.game.commonui.DownloadImageLable;
import xyj.net.handler.AwardHandler;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollLayer;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 奖励提示框
 *
 */
public class AwardTipBox extends PopBox implements IUIWidgetInit,IDownloadMore{

	/**
	 * Indices 0 to 3 are used: 0 is a row label in the JL list, 1 and 2 are the footer texts (2 is
	 * a format filled with canGetCountZS), and 3 is the message for an item that cannot be
	 * claimed.
	 */
	private String[] tips;
	
	private AwardRes awardRes;
	
	private MessageBox mb;
	
	private UIEditor ue;
	
	/**
	 * layer is the key-7 widget container that holds the background, both lists and the footer
	 * labels. tiliButton is the key-5 widget layer, which stays grayed until the ZS tab is open.
	 */
	private Node layer,tiliButton;
	
	private short[][] tabkeys;
	private TabLayer tabLayer;
	
	private Rectangle rectBg;
	private BoxesLable blBg;
	private int flag;							///页面标记，0-奖励，非0-体力
	
	/**
	 * Filled by the widgets with keys 9 and 10; each alert animation is drawn 16 pixels right of
	 * and below its point.
	 */
	private PointF[] pointAnimi;
	private AnimiSprite[] animiTip;
	
	/**
	 * index and type name the item a claim refers to. They are kept in fields so the MessageBox
	 * confirmation can re-run getAward on the same item.
	 */
	private int index;
	
	/**
	 * Both references are re-read from AwardArray on each update(boolean), so the row builders
	 * always index the latest lists.
	 */
	private ArrayList<AwardSystemValue> awardListJL;
	private ArrayList<AwardTiliValue> awardListZS;
	
	private byte type;						///奖励类型
	
	private ListView listViewJL,listViewZS;
	/**
	 * showCount is how many JL rows are shown; it grows by 8 per page and is capped at the list
	 * size. showMore is what downloadOver reports and is false while a page is pending.
	 */
	private int showCount;
	private boolean showMore;
	
	private AwardHandler awardHandler; 
	
	/**
	 * Builds JL row key. The icon button carries event value key*2 and the claim button key*2+1,
	 * so eventCallback can tell them apart by parity; row 3, for example, sends 6 for the detail
	 * view and 7 for a claim.
	 */
	IListItem listItemJL = new IListItem(){

		@Override
		public Node listItem(int key) {
			//背景
			Layer layer = new Layer();
			
			// canGet decides the background image, the text colours, and whether the row ends in a
			// claim button or the status image.
			AwardSystemValue item = awardListJL.get(key);
			
			Sprite bg;
			if(item.canGet){
				bg = Sprite.create(awardRes.itemBg01);
			}else{
				bg = Sprite.create(awardRes.itemBg02);
			}
			
			layer.setContentSize(bg.getWidth(), bg.getHeight());
			
			//图片
			DownloadImageLable di = DownloadImageLable.create(item.di);
			di.setAnchor(40);
			di.setPosition(13, bg.getHeight()/2);
			bg.addChild(di);

			//按钮
			Button btn = Button.create(key*2);
			btn.setContentSize(94, 94);
			btn.setAnchor(40);
			btn.setPosition(13, bg.getHeight()/2);
			layer.addChild(btn,5);
			
			//标题
			MultiTextLable title = MultiTextLable.create(item.title, 2000);
			title.setTextSize(25);
			title.setTextColor(item.canGet?0x8B482A:0xFF3C3C);
			title.setAnchor(40);
			title.setPosition(0, title.getHeight()/2);
			title.setTextBold(true);
			// Title and condition each sit in a 300-wide auto-scrolling layer whose touch content
			// is the text width plus 20, so text wider than the row scrolls sideways by itself.
			ScrollLayer sl = ScrollLayer.create(SizeF.create(300, title.getHeight()), 1);
			sl.setTouchContentSize(SizeF.create(title.getWidth()+20, title.getHeight()));
			sl.setAnchor(40);
			sl.setPosition(120,25);
			sl.setScrollAuto(true);
			sl.setScrollAutoSpeedX(1.5f);
			sl.addScrollChild(title);
			bg.addChild(sl);
			
			//完成条件
			MultiTextLable cdt = MultiTextLable.create(item.condition, 2000);
			cdt.setTextSize(25);
			cdt.setTextColor(item.canGet?0x564B55:0xDFDFDF);
			cdt.setAnchor(40);
			cdt.setPosition(0, cdt.getHeight()/2);
			cdt.setTextBold(true);
			ScrollLayer sl2 = ScrollLayer.create(SizeF.create(300, cdt.getHeight()), 1);
			sl2.setTouchContentSize(SizeF.create(cdt.getWidth()+20, cdt.getHeight()));
			sl2.setAnchor(40);
			sl2.setPosition(120,60);
			sl2.setScrollAuto(true);
			sl2.setScrollAutoSpeedX(1.5f);
			sl2.addScrollChild(cdt);
			bg.addChild(sl2);
			
			TextLable lable = TextLable.create(tips[0], GFont.create(25, item.canGet?0x8B482A:0xFF3C3C));
			lable.setAnchor(40);
			lable.setPosition(120,95);
			lable.setStroke(false);
			lable.setBold(true);
			bg.addChild(lable);
			
			//完成度
			TextLable percent = TextLable.create(item.exp1+"/"+item.exp2, GFont.create(25, 0xF1E199));
			percent.setAnchor(96);
			percent.setPosition(270 , 95);
			percent.setStroke(false);
			percent.setBold(true);
			bg.addChild(percent);
			
			if(item.canGet){
				//领取按钮
				ButtonSprite confirm = awardRes.getButton01(key*2+1);
				confirm.setAnchor(96);
				confirm.setPosition(bg.getWidth()-confirm.getWidth()+30, bg.getHeight()/2);
				layer.addChild(confirm,5);
			}else{
				Sprite sprite = Sprite.create(awardRes.tiping);
				sprite.setAnchor(96);
				sprite.setPosition(bg.getWidth()-sprite.getWidth()+30, bg.getHeight()/2);
				layer.addChild(sprite, 5);
			}
		
			// The background is centred in a layer sized exactly to it, so the row occupies just
			// the image's area.
			bg.setPosition(bg.getWidth()/2, bg.getHeight()/2);
			layer.addChild(bg);
			
			return layer;
		}
	};
	
	/**
	 * Builds ZS row key. It has no detail button, and its claim button, added only when canGet is
	 * true, sends the row index itself as its event value.
	 */
	IListItem listItemZS = new IListItem(){

		@Override
		public Node listItem(int key) {
			//背景
			Layer layer = new Layer();
			
			AwardTiliValue item = awardListZS.get(key);
			
			Sprite bg;
			if(item.canGet){
				bg = Sprite.create(awardRes.itemBg03);
			}else{
				bg = Sprite.create(awardRes.itemBg04);
			}
			
			layer.setContentSize(bg.getWidth(), bg.getHeight());
			
			//图片
			DownloadImageLable di = DownloadImageLable.create(item.di);
			di.setAnchor(40);
			di.setPosition(17, bg.getHeight()/2);
			bg.addChild(di);

			////边框
			Sprite sprite = Sprite.create(awardRes.iconBound);
			// The frame image is placed at x 59, over the downloaded image at x 17.
			sprite.setPosition(59, bg.getHeight()/2);
			bg.addChild(sprite);
			
			//标题
			TextLable title = TextLable.create(item.title, GFont.create(25, item.canGet?0xFFF7B3:0xF8D186));
			title.setAnchor(96);
			title.setPosition(235,28);
			title.setStroke(false);
			title.setBold(true);
			bg.addChild(title);
			
			//获取条件
			TextLable condition = TextLable.create(item.condition, GFont.create(25, item.canGet?0x564B55:0xDFDFDF));
			condition.setAnchor(40);
			condition.setPosition(0,condition.getHeight()/2);
			condition.setStroke(false);
			condition.setBold(true);
			ScrollLayer sl = ScrollLayer.create(SizeF.create(300, condition.getHeight()), 1);
			sl.setTouchContentSize(SizeF.create(condition.getWidth()+20, condition.getHeight()));
			sl.setAnchor(40);
			sl.setPosition(130,65);
			sl.setScrollAuto(true);
			sl.setScrollAutoSpeedX(1.5f);
			sl.addScrollChild(condition);
			bg.addChild(sl);

			//详情
			TextLable dt = TextLable.create(item.detail, GFont.create(25, item.canGet?0x8B482A:0xFF3C3C));
			dt.setAnchor(40);
			dt.setPosition(130,93);
			dt.setStroke(false);
			dt.setBold(true);
			bg.addChild(dt);
			
			if(item.canGet){
				//领取按钮
				ButtonSprite confirm = awardRes.getButton(key);
				confirm.setAnchor(96);
				confirm.setPosition(bg.getWidth()-confirm.getWidth()+25, bg.getHeight()/2);
				layer.addChild(confirm,5);
			}
		
			bg.setPosition(bg.getWidth()/2, bg.getHeight()/2);
			layer.addChild(bg);
			
			return layer;
		}
	};
	
	private TextLable tl1,tl2;
	
	//----------------------------------------------------------------------------------------------------------私有函数
	private void checkTip(){
		animiTip[0].setVisible(AwardArray.hasAwardJL);
		animiTip[1].setVisible(AwardArray.hasAwardZS);
	}
	
	/**
	 * Switches the visible tab. The old background is removed by tag -77, the same tag set in the
	 * key-7 callback, so only one background exists at a time. Any tab other than 0 gets a
	 * background 30 pixels shorter to free the strip where tl1 and tl2 sit at rectBg.h-15; with
	 * rectBg.h of 450 the background is 420 tall and the labels sit at y 435.
	 */
	private void hangeBlBgSize(int key){
		flag = key;
		
		layer.removeChildByTag(-77);
		blBg = BoxesLable.create(awardRes.imgBox03, new RectangleF(0, 0, rectBg.w, rectBg.h-(key==0?0:30)));
		blBg.setTag(-77);
		layer.addChild(blBg,-1);
		
		listViewJL.setVisible(key==0);
		listViewZS.setVisible(key!=0);
		
		tl1.setVisible(key!=0);
		tl2.setVisible(key!=0);
		tl1.setText(tips[1]);
		tl2.setText(String.format(tips[2], AwardArray.getInstance().canGetCountZS));
	}
	
	/**
	 * 显示详情
	 * @param t 字段，0-奖励，1-体力
	 * @param key 列表索引
	 */
	private void showDetail(byte t,int key){
		AwardValue item = null;
		if(t==0){
			item = awardListJL.get(key);
		}else if(t==1){
			item = awardListZS.get(key);
		}
		
		if(item!=null){
			show(AwardDetailTipBox.create(t,item.detail));
		}
	}
	
	//开始领取模式
	private void getAward(boolean confirm){
		AwardValue value = null;
		if(type == 0){
			value = awardListJL.get(index);
		}else if(type == 1){
			value = awardListZS.get(index);
		}
			
		if(value!=null){
			if(value.canGet){
				if(type == 1 && !confirm){
					if(HeroData.getInstance().tili>=HeroData.getInstance().tiliMax){
						mb = MessageBox.createTip(Strings.getString(R.string.trustee_tip14));
					}else{
						// The percentage uses integer division: tili 30 and tiliMax 120 give
						// 3000/120 = 25.
						mb = MessageBox.createQuery(Strings.format(R.string.trustee_tip13,
								HeroData.getInstance().tili,
								HeroData.getInstance()
								.tili*100/HeroData.getInstance().tiliMax));
					}
					// The answer arrives in eventCallback with obj equal to mb, which is how it is
					// routed back here.
					mb.setIEventCallback(this);
					show(mb);
				}else{
					awardHandler.reqGetAward(type, value.id);
				}
			}else{
				MessageManager.getInstance().addMessageItem(new MessageItemString(tips[3]));
			}
		}
	}
	
	/**
	 * With is true (after a claim), only the visible tab is refreshed, keeping its current row
	 * count clamped to the new size. With is false, a page of 8 more JL rows is added, both lists
	 * and the footer are refreshed, and showMore goes back to true. For example, 20 items with
	 * showCount 16 gives 24, which is clamped to 20.
	 */
	private void update(boolean is){
		awardListJL = AwardArray.getInstance().awardListJL;
		awardListZS = AwardArray.getInstance().awardListZS;
		
		if(is){
			if(flag==0){
				// The clamp matters when a claim has shortened the list below the shown count.
				if(showCount >awardListJL.size()) showCount=awardListJL.size();
				listViewJL.resumeItems(showCount);
			}else{
				listViewZS.resumeItems(awardListZS.size());
				tl1.setText(tips[1]);
				tl2.setText(String.format(tips[2], AwardArray.getInstance().canGetCountZS));
			}
		}else{
			showCount+=8;
			if(showCount >awardListJL.size()) showCount=awardListJL.size();
			listViewJL.resumeItems(showCount);
			listViewZS.resumeItems(awardListZS.size());
			showMore = true;
			tl1.setText(tips[1]);
			tl2.setText(String.format(tips[2], AwardArray.getInstance().canGetCountZS));
		}
	}

	//----------------------------------------------------------------------------------------------------------接口函数
	public static Layer create(){
		return create_2();
	}
	
	public static AwardTipBox create_2(){
		AwardTipBox item = new AwardTipBox();
		item.init();
		return item;
	}

	//----------------------------------------------------------------------------------------------------------继承函数
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch(widget.key){
		case 0:
			Image boxImg = awardRes.imgBox04;
			BoxesLable box2 = BoxesLable.create(boxImg, new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(box2);
			break;
		case 1:
			Image boxImg2 = awardRes.imgBox02;
			BoxesLable box3 = BoxesLable.create(boxImg2, new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(box3);
			break;
		case 5:	
			tiliButton = widget.layer;
			// Grayed from the start; update(float) ungrays it once a list reply reports isOpenZS.
			tiliButton.setGray(true);
			break;
		case 7:	
			layer = widget.layer;
			rectBg = widget.getRect();
			blBg = BoxesLable.create(awardRes.imgBox03, new RectangleF(0, 0, rectBg.w, rectBg.h));
			blBg.setTag(-77);
			layer.addChild(blBg,-1);
			
			// Both lists share the container; hangeBlBgSize toggles which one is visible.
			layer.addChild(listViewJL);
			layer.addChild(listViewZS);
			
			tl1 = TextLable.create("", GFont.create(25, 0xF1E199));
			tl2 = TextLable.create("", GFont.create(25, 0xF1E199));
			
			
			tl1.setVisible(false);
			tl2.setVisible(false);
	
			tl1.setStroke(false);
			tl2.setStroke(false);
			
			tl1.setBold(true);
			tl2.setBold(true);
			
			tl1.setAnchor(40);
			tl2.setAnchor(48);
			// The footer labels start hidden, sit 15 pixels above the bottom and 5 pixels in from
			// the left and right edges, and are shown only off tab 0.
			tl1.setPosition(5,rectBg.h-15);
			tl2.setPosition(rectBg.w-5,rectBg.h-15);
			
			layer.addChild(tl1);
			layer.addChild(tl2);
			break;
		case 9:
			pointAnimi[0] = PointF.create(r.x, r.y);
			break;
		case 10:
			pointAnimi[1] = PointF.create(r.x, r.y);
			break;
		}
	}
	
	@Override
	public void downloadMore() {
		if(showCount < awardListJL.size()){
			showMore = false;
			update(false);
		}
	}

	@Override
	public boolean downloadOver() {
		return showMore;
	}

	@Override
	public void eventCallback(EventResult r, Object obj) {
		if(r.event==0){
			if(r.value>-1){
				if(obj == ue){
					if(r.value == 6){
						back();///返回
					}
				}else if(obj == tabLayer){
					// Tab 1 stays locked until isOpenZS: the selection is forced back to 0, a
					// message with openLevelZS is shown, and the method returns before any tab
					// switch.
					if(r.value==1 && !AwardArray.getInstance().isOpenZS){
						tabLayer.setSelectBtn(0);
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings.format(R.string.user_level_open,AwardArray.getInstance().openLevelZS)));
						
						return;
					}
					hangeBlBgSize(r.value);
				}else if(obj == listViewJL){
					// Decodes the parity scheme from listItemJL: even values open the detail box
					// and odd values claim row value/2.
					int key = r.value/2 ;
					if(r.value%2 == 0){
						showDetail((byte)0,key);	
					}else{
						this.type = (byte)0;
						this.index = key;
						getAward(false);
					}
				}else if(obj == listViewZS){
					this.type = (byte)1;
					this.index = r.value;
					getAward(false);
				}
			}else{
				if(obj==mb){
					
					if(r.value == -1){
						getAward(true);
					}
					mb = null;
				}
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------------------重写函数
	@Override
	protected void init(){
		super.init();
		awardHandler = HandlerManage.getAwardHandler();
		awardRes = new AwardRes(loaderManager);
		tips = Strings.getStringArray(R.array.award_tips);
		
		// Both lists are created before the UI editor so they exist when the key-7 widget callback
		// adds them. Only the JL list gets the download-more hook; the ZS list always shows every
		// row.
		listViewJL= ListView.create(SizeF.create(576, 430), 0, listItemJL, this);
		listViewJL.setHasScrollBar(false);
		listViewJL.setIEventCallback(this);
		listViewJL.setDownloadMore(this);
		listViewJL.setPosition(8,8);
		
		listViewZS= ListView.create(SizeF.create(576, 400), 0, listItemZS, this);
		listViewZS.setHasScrollBar(false);
		listViewZS.setIEventCallback(this);
		listViewZS.setPosition(8,8);
		listViewZS.setVisible(false);
		
		pointAnimi = new PointF[2];
		
		ue = UIEditor.create(awardRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		
		// Widget 4 forms the first tab and widget 5, the same one grayed in the key-5 callback,
		// forms the second.
		tabkeys = new short[][]{new short[]{4},new short[]{5}};
		tabLayer = ue.getTabLayer(tabkeys, this);
		
		addChild(tabLayer);
		
		animiTip = new AnimiSprite[2];
		for(int i=0;i<animiTip.length;i++){
			animiTip[i] = AnimiSprite.create(AnimiInfo
					.create("animi/citysquare/tx_ui_gantanhaofudong"));
			// This reads pointAnimi, which only the key-9 and key-10 widget callbacks fill, so
			// both widgets must have been processed by this point.
			animiTip[i].setPosition(pointAnimi[i].x+16, pointAnimi[i].y+16);
			animiTip[i].setDuration(3);
			animiTip[i].start(true);
			animiTip[i].setVisible(false);
			addChild(animiTip[i]);
		}
		
		// The flag is cleared before the request so update(float) reacts only to this reply.
		awardHandler.awardListEnable = false;
		awardHandler.reqAwardList();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		checkTip();
		
		if(awardHandler.awardListEnable){
			awardHandler.awardListEnable = false;
			
			this.showMore = false;
			showCount=0;
			if(awardHandler.awardListOption==0){
				tiliButton.setGray(!AwardArray.getInstance().isOpenZS);
				update(false);
			}
		}
	
		if(awardHandler.getAwardEnable){
			awardHandler.getAwardEnable = false;
	
			// Claim replies with option 0 or 2 always refresh, option 3 refreshes only when
			// getAwardSucceed is set, and any other option is ignored.
			if(awardHandler.getAwardOption == 0||awardHandler.getAwardOption == 2){
				update(true);
			}else if(awardHandler.getAwardOption == 3){
				if(awardHandler.getAwardSucceed){
					update(true);
				}
			}
		}
	}

}
