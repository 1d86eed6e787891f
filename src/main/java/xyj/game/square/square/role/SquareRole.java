/*
 * Gives a square avatar a random wander. update picks a new direction and step count once the hero
 * animation reaches its last frame, then walks one speed step per frame through moving, stopping
 * early when the attached ICheckMove rejects a position. Drawing adds the hero animation facing
 * the walking side, a looping cloud and a name plate tinted for the local hero.
 */
package xyj.game.square.square.role;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.role.HeroData;
import xyj.data.welcome.RoleVo;
import xyj.game.commonui.res.CommonImages;
import xyj.game.resource.roleanimi.FighterAnimi;
import xyj.game.resource.roleanimi.HeroAnimi;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.utils.GameUtils;

public class SquareRole extends Role {
	private ICheckMove checkMove;
	private FighterAnimi mRoleAnimi;
	private AnimiSprite cloudAnimiSp;
	private int dick;
	private RoleVo pv;

	public static SquareRole create(RoleVo pv) {
		SquareRole t = new SquareRole();
		t.init(pv);
		return t;
	}

	@Override
	public boolean checkMove(int mapx, int mapy) {
		// With no checker set, the base rule refuses every move, so the role stays still.
		return checkMove != null ? checkMove.checkMove(mapx, mapy) : super
				.checkMove(mapx, mapy);
	}

	@Override
	public void clean() {
		super.clean();
		mRoleAnimi.destroy();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);

		// The animation is drawn 20 px toward the walking side and flipped for leftward motion; a
		// vertical or zero speed counts as facing right.
		mRoleAnimi.draw(g, screenx + (speedx < 0 ? -20 : 20), screeny, speedx < 0 ? (byte) 0
				: (byte) 1, 0, 0xff);
	}

	public ICheckMove getCheckMove() {
		return checkMove;
	}

	protected void init(RoleVo pv) {
		super.init();
		this.pv = pv;

		cloudAnimiSp = AnimiSprite
				.create(AnimiInfo.create("animi/citysquare/ui_jsyun"));
		cloudAnimiSp.setPosition(0, 10);
		cloudAnimiSp.setDuration(2);
		cloudAnimiSp.start();
		addChild(cloudAnimiSp, 1);

		mRoleAnimi = new HeroAnimi(pv.gender, (byte) 0,
				pv.equip, false);

		Sprite nameSp = Sprite
				.create(CommonImages.getInstance().imgRoleNameBg);
		nameSp.setPosition(0, -123);
		TextLable lable = TextLable.create(pv.name, GFont.create(25,
				pv.id == HeroData.getInstance().id ? 0xffff99
						: 0xffffff));
		lable.setPosition(nameSp.getWidth() / 2f, nameSp.getHeight() / 2f);
		nameSp.addChild(lable);
		addChild(nameSp);
	}

	protected void initMove() {
		// Odd counts try a horizontal speed first and even counts a vertical one; if the random
		// factor is 0, the other axis is tried, and both speeds can still end at 0.
		dick = GameUtils.getRnd(30, 100);
		if (dick % 2 == 1) {
			speedy = 0;
			speedx = GameUtils.getRndAt(-1, 1) * 3;
			if (speedx == 0) {
				speedy = GameUtils.getRndAt(-1, 1) * 2;
			}
		} else {
			speedx = 0;
			speedy = GameUtils.getRndAt(-1, 1) * 2;
			if (speedy == 0) {
				speedx = GameUtils.getRndAt(-1, 1) * 3;
			}
		}
		mRoleAnimi.setFlag((byte) (dick % 2 == 1 ? 0 : 1));
		cloudAnimiSp.setScale(speedx < 0 ? -1 : 1, 1f);
	}

	@Override
	public boolean isCanBreak() {
		// 当动作播完最后一帧时帧可以停顿
		return mRoleAnimi.getPlayer().isLast();
	}

	public void setCheckMove(ICheckMove checkMove) {
		this.checkMove = checkMove;
	}

	@Override
	public void update(float delay) {
		super.update(delay);
		// A blocked move zeroes the countdown, so a new direction is chosen once the animation
		// allows a break.
		if (dick == 0 && isCanBreak()) {
			initMove();
		}
		if (dick > 0) {
			dick--;
			if (!moving()) {
				dick = 0;
			}
		}
		mRoleAnimi.doing();
	}
}
