/*
 * Shows a closable popup ranking players by value. Content setup draws a header strip with two
 * column captions and a list view, then asks the podium handler for the ranking. update applies
 * the reply once the handler's ready flag is set, and the list view builds rows through listItem
 * from roleValueList.
 */
package xyj.game.role.competition.ko32;

import com.solderen.xdw.R;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.data.competition.ComRole;
import xyj.data.competition.CompetData;
import xyj.data.competition.RoleValue;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.role.competition.popbox.CompetitionPopBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

/**
 * 身价排名弹出框
 */
public class CompetitionShenjiaRankPopbox extends CompetitionPopBox implements IListItem {
	/**
	 * Public, but assigned only from the handler in update, so it is null until the first reply.
	 */
	public ArrayList<RoleValue> roleValueList;
	private ListView mListView;
	private PodiumHandler podiumHandler;

	public static CompetitionShenjiaRankPopbox create() {
		CompetitionShenjiaRankPopbox curSelf = new CompetitionShenjiaRankPopbox();
		curSelf.init();
		return curSelf;
	}

	public static CompetitionPopBox createPopBox() {
		return create();
	}

	@Override
	protected void bottomBtnCallback(int callbackFlag) {
		super.bottomBtnCallback(callbackFlag);
		closeBox();
	}

	@Override
	protected void init() {
		title = Sprite.create(CompetitionCommonRes.imgTitleShenjia);
		podiumHandler = HandlerManage.getPodiumHandler();
		super.init();
	}

	@Override
	protected void initBottomBtn() {
		super.initBottomBtn();
		Sprite textSuc = Sprite.create(CompetitionCommonRes.imgBtnTextGuangbi);
		textSuc.setPosition(button1.getWidth() / 2f, button1.getHeight() / 2f);
		button1.addChild(textSuc);
	}

	@Override
	protected void initContentLayer() {
		super.initContentLayer();
		
		// This local named title shadows the inherited title field; the column captions are its
		// children, so their positions are relative to the strip.
		Sprite title = Sprite.create(CompetitionCommonRes.imgDikuang);
		title.setPosition(contentLayer.getWidth() / 2, title.getHeight() / 2 + 2);
		contentLayer.addChild(title);
		
		Sprite textWanjia = Sprite.create(CompetitionCommonRes.imgTextWanjia);
		textWanjia.setPosition(title.getWidth() / 4f - 40, title.getHeight() / 2);
		title.addChild(textWanjia);
		
		Sprite textShenjia = Sprite.create(CompetitionCommonRes.imgTextShenjia);
		textShenjia.setPosition(title.getWidth() * 3 / 4f + 40, title.getHeight() / 2);
		title.addChild(textShenjia);
		
		// 列表
		mListView = ListView.create(SizeF.create(contentLayer.getWidth() - 10, contentLayer.getHeight() - 10 - title.getHeight()),
				0, this, null);
		mListView.setAnchor(66);
		mListView.setPosition(contentLayer.getWidth() / 2, title.getHeight() + 2);
		mListView.setHasScrollBar(false);
		contentLayer.addChild(mListView);

		// The ranking arrives later and is applied in update.
		podiumHandler.reqCompetValueRank();
	}

	@Override
	public Node listItem(int index) {
		// Each row is a background sprite centred in a layer 8 pixels taller than it, leaving 4
		// pixels above and below.
		Sprite item = Sprite.create(CompetitionCommonRes.imgDikuang3);
		Layer layer = Layer.create();
		layer.setContentSize(contentLayer.getWidth() - 10, item.getHeight() + 8);
		
		item.setPosition(layer.getWidth() / 2, layer.getHeight() / 2);
		layer.addChild(item);

		RoleValue v = roleValueList.get(index);
		// The role is looked up by id with key 0 first, and with key 1 only when that lookup
		// returns null.
		ComRole r = CompetData.getInstance().getComRole((byte) 0, v.id);
		if(r == null){
			r = CompetData.getInstance().getComRole((byte) 1, v.id);
		}
		TextLable textPlayer = TextLable.create(r.name, GFont.create(25, 0xFFFF99));
		textPlayer.setAnchor(40);
		textPlayer.setPosition(layer.getWidth() / 4f - 25, layer.getHeight() / 2);
		layer.addChild(textPlayer);
		
		// The value is shown as the number followed by the compet_yi string, so 12 becomes 12 plus
		// that suffix.
		TextLable textShenjia = TextLable.create(v.value + Strings.getString(R.string.compet_yi), GFont.create(25, 0xFFFF99));
		textShenjia.setAnchor(48);
		textShenjia.setPosition(layer.getWidth() * 3 / 4f + 25, layer.getHeight() / 2);
		layer.addChild(textShenjia);

		return layer;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Clearing the flag first makes each reply apply once; the list reference is taken as is
		// from the handler.
		if (podiumHandler.competValueRankEnable) {
			podiumHandler.competValueRankEnable = false;
			roleValueList = podiumHandler.roleValueList;
			mListView.resumeItems(roleValueList.size());
		}
	}
}
