/*
 * Shows a closable popup listing the player's own supports. Content setup lays out a header strip,
 * a list view and a summary strip, then asks the podium handler for the data. Each frame, update
 * checks the handler's ready flag; when it is set, update clears it, takes the handler's list,
 * resizes the list view and writes a total line. The list view builds each row through listItem,
 * which reads that same list and the three string arrays loaded in init.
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

import xyj.data.competition.BattleSupport;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.role.competition.popbox.CompetitionPopBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

/**
 * 我的支持弹出框
 */
public class CompetitionMyZhichiPopbox extends CompetitionPopBox implements IListItem {
	/**
	 * Assigned only in update from the handler's list, so it stays null until the first reply;
	 * listItem and update both read it.
	 */
	private ArrayList<BattleSupport> battleSupportList;
	private ListView mListView;
	private TextLable textMyZhichi;
	/**
	 * Row labels: succeedFail is indexed by winOrLose, changci by changci minus one and rank by
	 * rankType; all three are loaded only after super.init() returns.
	 */
	private String[] succeedFail;
	private String[] changci;
	private String[] rank;
	private PodiumHandler podiumHandler;

	public static CompetitionMyZhichiPopbox create() {
		CompetitionMyZhichiPopbox curSelf = new CompetitionMyZhichiPopbox();
		curSelf.init();
		return curSelf;
	}

	public static CompetitionPopBox createPopBox() {
		return create();
	}

	@Override
	protected void bottomBtnCallback(int callbackFlag) {
		super.bottomBtnCallback(callbackFlag);
		// The bottom button closes the popup once the base handling has run.
		closeBox();
	}

	@Override
	protected void init() {
		// The title sprite and the handler are set before super.init(), so they already exist while
		// the base initialisation runs (its content asks for the supports).
		title = Sprite.create(CompetitionCommonRes.imgTitleZhichi);
		podiumHandler = HandlerManage.getPodiumHandler();
		super.init();

		succeedFail = Strings.getStringArray(R.array.compet_succeed_fail);
		changci = Strings.getStringArray(R.array.compet_changci);
		rank = Strings.getStringArray(R.array.compet_rank);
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
		int listWidth = (int) (contentLayer.getWidth() - 10);
		// 底框
		Sprite dikuang = Sprite.create(CompetitionCommonRes.imgDikuang);
		dikuang.setPosition(contentLayer.getWidth() / 2, dikuang.getHeight() / 2 + 2);
		contentLayer.addChild(dikuang);
		// 场次
		Sprite textChangci = Sprite.create(CompetitionCommonRes.imgTextChangci);
		textChangci.setPosition(contentLayer.getWidth() / 4f - 60, dikuang.getHeight() / 2 + 2);
		contentLayer.addChild(textChangci);
		// 支持详情
		Sprite textZhichi = Sprite.create(CompetitionCommonRes.imgTextZhichixiangqing);
		textZhichi.setPosition(contentLayer.getWidth() * 3 / 4f - 20, dikuang.getHeight() / 2 + 2);
		contentLayer.addChild(textZhichi);
		
		// 列表
		mListView = ListView.create(SizeF.create(listWidth, contentLayer.getHeight() - 10 - dikuang.getHeight()),
				0, this, null);
		mListView.setAnchor(66);
		mListView.setPosition(contentLayer.getWidth() / 2, dikuang.getHeight() + 2);
		mListView.setHasScrollBar(false);
		contentLayer.addChild(mListView);

		// 我的支持
		Sprite dikuang2 = Sprite.create(CompetitionCommonRes.imgDikuang2);
		// The summary strip is placed past the content layer's full height, beyond the list area;
		// its label starts empty and is filled in by update.
		dikuang2.setPosition(contentLayer.getWidth() / 2, contentLayer.getHeight() + 3f + dikuang2.getHeight() / 2);
		
		// 字符串 
		textMyZhichi = TextLable.create("", GFont.create(25, 0xFFFF99));
		textMyZhichi.setPosition(dikuang2.getWidth() / 2, dikuang2.getHeight() / 2);
		dikuang2.addChild(textMyZhichi);
		contentLayer.addChild(dikuang2);

		// Only sends the request; the reply is picked up in update, not here.
		podiumHandler.reqCompetMySupport();
	}

	@Override
	public Node listItem(int index) {
		Layer item = Layer.create();
		item.setContentSize(contentLayer.getWidth() - 10, 35);

		// The index comes from the list view, whose item count is set from this list's size in
		// update.
		BattleSupport bs = battleSupportList.get(index);

		// changci is 1-based here: a value of 1 picks changci[0].
		TextLable textRank = TextLable
				.create(rank[bs.rankType] + changci[bs.changci - 1], GFont.create(25, 0xFFFF99));
		textRank.setPosition(40, item.getHeight() / 2);
		textRank.setAnchor(40);
		item.addChild(textRank);

		// A positive amount gets the money_wan suffix, so 5 becomes 5 followed by that string;
		// zero or less is passed as the plain number.
		TextLable textSupport = TextLable.create(
				Strings.format(R.string.compet_mysupport_item, bs.name, succeedFail[bs.winOrLose],
						bs.moneyTongBi > 0 ? bs.moneyTongBi + Strings.getString(R.string.money_wan) : bs.moneyTongBi),
				GFont.create(25, 0xFFFF99));
		textSupport.setPosition(230, item.getHeight() / 2);
		textSupport.setAnchor(40);
		item.addChild(textSupport);

		return item;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The flag is cleared before use so each reply is applied once; later frames skip this
		// block until the handler sets it again.
		if (podiumHandler.competMySupportEnable) {
			podiumHandler.competMySupportEnable = false;
			battleSupportList = podiumHandler.battleSupportList;
			mListView.resumeItems(battleSupportList.size());

			if (battleSupportList.size() > 0) {
				// Sums moneyTongBi in an int: supports of 3 and 2 give 5, shown with the money_wan
				// suffix, while all-zero amounts show a plain 0.
				int myzhichi = 0;
				for (BattleSupport bs : battleSupportList) {
					myzhichi += bs.moneyTongBi;
				}
				textMyZhichi.setText(Strings.format(R.string.compet_mysupport_desc, battleSupportList.size(),
						myzhichi > 0 ? myzhichi + Strings.getString(R.string.money_wan) : myzhichi));
			} else {
				// With no supports the summary line is blanked.
				textMyZhichi.setText("");
			}
		}
	}
}
