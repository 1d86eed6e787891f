/*
 * Shows a popup listing each result in the podium handler's zhanBaoList for the pairing held in a
 * BattleNode, with the two role names and a score across the top. create stores the node, the
 * round-number strings and the handler, then the base init builds the frame and calls
 * initContentLayer. initContentLayer lays out the header and list and ends with initData, which
 * sizes the list and fills in the score. The ListView pulls rows from listItem, which reads the
 * same list and node fields, and the bottom button callback closes the popup.
 */
package xyj.game.role.competition.ko32;

import com.solderen.xdw.R;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.competition.BattleNode;
import xyj.data.competition.BattleResult;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.role.competition.popbox.CompetitionPopBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class CompetitionZhanbaoPopbox extends CompetitionPopBox implements IListItem{

	/**
	 * Score label between the two names; it stays empty until initData finds at least one result.
	 */
	private TextLable vs;
	private ListView mListView;
	private BattleNode battleNode;
	/**
	 * Round labels indexed by result position in listItem, so this array needs at least as many
	 * entries as zhanBaoList has results.
	 */
	private String[] num;
	private PodiumHandler podiumHandler;
	
	public static CompetitionZhanbaoPopbox create(BattleNode battleNode){
		CompetitionZhanbaoPopbox box = new CompetitionZhanbaoPopbox();
		box.init(battleNode);
		return box;
	}
	
	/**
	 * A winId of 0 counts as waiting, a winId matching battleNode1's role id counts as a left win,
	 * and every other nonzero winId counts as a right win; for winIds [A, 0, B], with A the left
	 * role's id, the label reads "1 : 1".
	 */
	private void initData() {
		this.mListView.resumeItems(podiumHandler.zhanBaoList.size());
		if(podiumHandler.zhanBaoList.size() > 0){
			
			int waittingNum = 0;
			int winNum = 0;
			for(BattleResult b : podiumHandler.zhanBaoList){
				if(b.winId == 0){
					++waittingNum;
				}else {
					if(b.winId == this.battleNode.battleNode1.role.id){
						++winNum;
					}
				}
			}
			
			this.vs.setText(winNum + " : " + (podiumHandler.zhanBaoList.size() - winNum - waittingNum));
		}
	}

	@Override
	protected void bottomBtnCallback(int btn) {
		super.bottomBtnCallback(btn);
			// Closes whichever bottom button id arrives.
			this.closeBox();
	}
	
	protected void init(BattleNode battleNode) {
		this.title = Sprite.create(CompetitionCommonRes.imgTitleZhanbao);
		// initContentLayer runs inside super.init() and needs these fields
		this.battleNode = battleNode;
		this.num = Strings.getStringArray(R.array.compet_battle_num);
		this.podiumHandler = HandlerManage.getPodiumHandler();
		super.init();
	}
	
	@Override
	protected void initBottomBtn() {
		super.initBottomBtn();
		Sprite s = Sprite.create(CompetitionCommonRes.imgBtnTextGuangbi);
		s.setPosition(super.button1.getWidth() / 2.0F, super.button1.getHeight() / 2.0F);
		this.button1.addChild(s);
	}
	
	@Override
	protected void initContentLayer() {
		super.initContentLayer();
		int listWidth = (int) (contentLayer.getWidth() - 10);
		
		//2P框
		Sprite s = Sprite.create(CompetitionCommonRes.imgDikuang);
		// The header sits at half its own height plus 2, and the names and score share that y at a
		// quarter, a half and three quarters of the width.
		s.setPosition(this.contentLayer.getWidth() / 2.0F, s.getHeight() / 2.0F + 2);
		this.contentLayer.addChild(s);
		
		//左对象名称
		TextLable name1 = TextLable.create(this.battleNode.battleNode1.role.name, GFont.create(25, 0xFF9933));
		name1.setPosition(this.contentLayer.getWidth() / 4.0F, s.getHeight() / 2.0F + 2);
		name1.setBold(true);
		this.contentLayer.addChild(name1);
		
		this.vs = TextLable.create("", GFont.create(30, 0xFFFF99));
		this.vs.setPosition(this.contentLayer.getWidth() / 2.0F, s.getHeight() / 2.0F + 2);
		this.vs.setBold(true);
		this.contentLayer.addChild(this.vs);
		
		//右对象名称
		TextLable name2 = TextLable.create(this.battleNode.battleNode2.role.name, GFont.create(25, 0xFF9933));
		name2.setPosition(this.contentLayer.getWidth() * 3.0F / 4.0F, s.getHeight() / 2.0F + 2);
		name2.setBold(true);
		this.contentLayer.addChild(name2);

		//listView
		this.mListView = ListView.create(
				SizeF.create(listWidth, contentLayer.getHeight() - 10.0F - s.getHeight()),
				0,
				this,
				null);
		
		// Placed just under the header; its height is the content height minus the header and a 10
		// unit margin, so it fits the content layer.
		mListView.setAnchor(66);
		mListView.setPosition(this.contentLayer.getWidth() / 2.0F, s.getHeight() + 2.0F);
		mListView.setHasScrollBar(false);
		contentLayer.addChild(mListView);
		
		this.initData();
	}
	
	@Override
	public Node listItem(int position) {
		Sprite s = Sprite.create(CompetitionCommonRes.imgDikuang3);
		Layer l = Layer.create();
		l.setContentSize(contentLayer.getWidth() - 10.0F, s.getHeight() + 8.0F);
		s.setPosition(l.getWidth() / 2.0F, l.getHeight() / 2.0F);
		l.addChild(s);
		
		BattleResult battleResult = podiumHandler.zhanBaoList.get(position);
		
		// num[position] supplies the round label, so a position beyond num's length throws.
		TextLable title = TextLable.create(Strings.format(R.string.compet_battle_ju, new Object[]{num[position]}), GFont.create(25, 0xFFFF99));
		title.setPosition(80.0F, s.getHeight() / 2.0F);
		s.addChild(title);
		
		TextLable name = TextLable.create(
				battleResult.winId == this.battleNode.battleNode1.role.id?this.battleNode.battleNode1.role.name:this.battleNode.battleNode2.role.name,
						GFont.create(25, 0xFFFF99));
		
		// A winId of 0 marks a pending game, and any other winId that is not the left role's id
		// shows the right role's name along with the victory sprite.
		if(battleResult.winId == 0){
			name.setText(Strings.getString(R.string.compet_battle_waitting));
		}else {
			name.setText(
					battleResult.winId == this.battleNode.battleNode1.role.id?this.battleNode.battleNode1.role.name:this.battleNode.battleNode2.role.name);
			Sprite sz = Sprite.create(CompetitionCommonRes.imgTextShengli);
			sz.setPosition(430.0F, s.getHeight() / 2.0F);
			s.addChild(sz);
		}
		name.setPosition(s.getWidth() / 2.0F, s.getHeight() / 2.0F);
		s.addChild(name);
		
		return l;
	}
}
