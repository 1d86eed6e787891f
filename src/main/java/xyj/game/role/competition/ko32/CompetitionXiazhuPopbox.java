/*
 * Shows a betting popup for one match: two role portraits on either side of a looping VS
 * animation, with bottom buttons to back either role. If CompetData already records a bet, the
 * buttons collapse to a single close button and a label marks the chosen side. A button press
 * stores its flag and sends the request; update waits for the handler's reply flag and, on
 * success, records the choice in CompetData and switches to the same collapsed layout.
 */
package xyj.game.role.competition.ko32;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.competition.BattleNode;
import xyj.data.competition.CompetData;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.role.competition.popbox.CompetitionPopBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;

/**
 * 下注弹出框
 */
public class CompetitionXiazhuPopbox extends CompetitionPopBox {
	private AnimiSprite vsAnimation;
	/**
	 * Tag on the button labels, so initXiazhu can remove button1's label before adding the close
	 * text.
	 */
	private final int TAG = 1;
	private RolePortrait rolePortrait1;
	private RolePortrait rolePortrait2;
	private BattleNode battleNode;
	private TextLable textXiazhu;
	private PodiumHandler podiumHandler;
	/**
	 * Flag of the last pressed button, kept so update knows which role the reply is for.
	 */
	private int callbackFlag;
	
	public static CompetitionXiazhuPopbox create(BattleNode battleNode) {
		CompetitionXiazhuPopbox curSelf = new CompetitionXiazhuPopbox();
		curSelf.init(battleNode);
		return curSelf;
	}

	/**
	 * battleNode and title are set before super.init() so they are already in place for anything
	 * it calls; the portraits are built from battleNode.
	 */
	protected void init(BattleNode battleNode) {
		title = Sprite.create(CompetitionCommonRes.imgTitleXiazhu);
		this.battleNode = battleNode;
		super.init();

		podiumHandler = HandlerManage.getPodiumHandler();
	}

	@Override
	protected void initBottomBtn() {
		super.initBottomBtn();
		if (CompetData.getInstance().hasXiazhu) {
			initXiazhu();
		} else {
			// No bet yet: two buttons at a quarter and three quarters of the width, both with the
			// same support text, one for each role.
			button1.setPositionX(contentLayer.getWidth() / 4f);
			Sprite textSuc = Sprite.create(CompetitionCommonRes.imgBtnTextZhichi);
			textSuc.setPosition(button1.getWidth() / 2f, button1.getHeight() / 2f);
			textSuc.setTag(TAG);
			button1.addChild(textSuc);

			button2.setPositionX(contentLayer.getWidth() * 3 / 4f);
			Sprite textCancel = Sprite.create(CompetitionCommonRes.imgBtnTextZhichi);
			textCancel.setPosition(button2.getWidth() / 2f, button2.getHeight() / 2f);
			textCancel.setTag(TAG);
			button2.addChild(textCancel);
			button2.setVisible(true);
		}
	}

	@Override
	protected void initContentLayer() {
		super.initContentLayer();
		vsAnimation = AnimiSprite.create(AnimiInfo.create("animi/room/tx_ui_vsfire"));
		vsAnimation.setDuration(3);
		vsAnimation.setPosition(contentLayer.getWidth() / 2, contentLayer.getHeight() / 2);
		vsAnimation.start(true);
		contentLayer.addChild(vsAnimation);

		rolePortrait1 = RolePortrait.create(battleNode.battleNode1.role.gender, battleNode.battleNode1.role.equipData,
				battleNode.battleNode1.role.name, battleNode.battleNode1.role.fight, battleNode.battleNode1.role.winRate);
		rolePortrait2 = RolePortrait.create(battleNode.battleNode2.role.gender, battleNode.battleNode2.role.equipData,
				battleNode.battleNode2.role.name, battleNode.battleNode2.role.fight, battleNode.battleNode2.role.winRate);
		// Portraits sit 30 pixels outside the quarter points; initXiazhu uses the same offsets to
		// put its label over the chosen role.
		rolePortrait1.setPosition(contentLayer.getWidth() / 4f - 30, contentLayer.getHeight() / 2);
		rolePortrait2.setPosition(contentLayer.getWidth() * 3 / 4f + 30, contentLayer.getHeight() / 2);
		rolePortrait1.setAnchor(96);
		rolePortrait2.setAnchor(96);
		contentLayer.addChild(rolePortrait1);
		contentLayer.addChild(rolePortrait2);

	}

	/**
	 * Runs from initBottomBtn or after a successful reply: it strips button1's tagged label,
	 * centres button1 with the close text and hides button2.
	 */
	private void initXiazhu() {
		button1.removeChildByTag(TAG);
		button1.setPositionX(contentLayer.getWidth() / 2f);
		Sprite textSuc = Sprite.create(CompetitionCommonRes.imgBtnTextGuangbi);
		textSuc.setPosition(button1.getWidth() / 2f, button1.getHeight() / 2f);
		button1.addChild(textSuc);
		button2.setVisible(false);

		textXiazhu = TextLable.create(Strings.getString(R.string.compet_yi_zhichi), GFont.create(27, 0xFFFFCC));
		textXiazhu.setBold(true);
		textXiazhu.setAnchor(96);
		// The label is added only when xiazhuId matches one of the two roles; otherwise no side is
		// marked.
		if (CompetData.getInstance().xiazhuId == battleNode.battleNode1.role.id) {
			textXiazhu.setPosition(size.width / 4f - 30, button1.getPositionY() - 10 + 14);
			addChild(textXiazhu);
		} else if (CompetData.getInstance().xiazhuId == battleNode.battleNode2.role.id) {
			textXiazhu.setPosition(size.width * 3 / 4f + 30, button1.getPositionY() - 10 + 14);
			addChild(textXiazhu);
		}
	}

	@Override
	protected void bottomBtnCallback(int callbackFlag) {
		super.bottomBtnCallback(callbackFlag);
		this.callbackFlag  = callbackFlag;
		// Flag 4 backs the first role and 6 the second; other flags send nothing, and unlike the
		// other popups this one is not closed here.
		if (callbackFlag == 4) {
			podiumHandler.reqCompetXiazhu(battleNode.battleNode1.role.id);
		} else if (callbackFlag == 6) {
			podiumHandler.reqCompetXiazhu(battleNode.battleNode2.role.id);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (podiumHandler.competXiazhuEnable) {
			podiumHandler.competXiazhuEnable = false;
			// Option 0 is treated as success; any other value only clears the flag and leaves the
			// buttons as they were.
			if (podiumHandler.competXiazhuOption == 0) {
				CompetData.getInstance().hasXiazhu = true;
				if (callbackFlag == 4) {
					CompetData.getInstance().xiazhuId = battleNode.battleNode1.role.id;
				} else if (callbackFlag == 6) {
					CompetData.getInstance().xiazhuId= battleNode.battleNode2.role.id;
				}
				initXiazhu();
			}
		}
	}
}
