/*
 * A fighter becomes drawable in two stages. First its animation is initialised, either during
 * BattleView's loading or in update once the roles are initialised. Then isDownloaded sets ready
 * once the files are in, switching to the wait action and showing death if needed. Until then
 * setAction is ignored and nothing is drawn. Hurt, heal, death and rebirth keep the GamePlayerVo's
 * hp in step with the server's value and float numbers over the head; states and buffs are kept as
 * byte lists without duplicates.
 */
package game.battle.fighter;

import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.drawing.PointF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import game.battle.fighter.dialog.ChatDialog;

import java.util.ArrayList;

import xyj.data.room.GamePlayerVo;
import xyj.game.resource.roleanimi.FighterAnimi;
import xyj.game.resource.roleanimi.HeroAnimi;
import xyj.game.resource.roleanimi.MonsterAnimi;

/**
 * A role on the battle map, built from its GamePlayerVo: players and androids are drawn with a
 * HeroAnimi, the other types with a MonsterAnimi. Its position is the role's foot point on the map.
 */
public class BattleFighter extends Node {

	protected GamePlayerVo player;
	protected FighterAnimi animi;
	/** The animation has been initialised. */
	private boolean animiInit;
	/** The animation is initialised and downloaded, so it is played and drawn. */
	private boolean ready;
	private boolean dead;
	private ChatDialog dialog;
	private ArrayList<Byte> states = new ArrayList<Byte>();
	private ArrayList<Byte> buffs = new ArrayList<Byte>();

	public static BattleFighter create(GamePlayerVo vo) {
		BattleFighter fighter = new BattleFighter();
		fighter.init(vo);
		return fighter;
	}

	protected void init(GamePlayerVo vo) {
		super.init();
		player = vo;
		setContentSize(vo.width, vo.height);
		setPosition(vo.x, vo.y);
		setVisible(!vo.hide);
		if (vo.playerType == GamePlayerVo.TYPE_PLAYER || vo.playerType == GamePlayerVo.TYPE_ANDROID) {
			animi = new HeroAnimi(vo.gender, FighterAnimi.FLAG_WAIT, vo.equip, vo.throwOrFire);
		} else {
			animi = new MonsterAnimi(vo);
		}
		// A role with hpMax 0 never starts dead: hp 0 with hpMax 0 gives false, and hp 0 with
		// hpMax 100 gives true.
		dead = vo.hp <= 0 && vo.hpMax > 0;
	}

	public int getID() {
		return player.rid;
	}

	public GamePlayerVo getPlayer() {
		return player;
	}

	public FighterAnimi getRoleAnimi() {
		return animi;
	}

	/**
	 * Called once the animation is initialised: the fighter waits for it to be downloaded before
	 * it plays and draws it.
	 */
	public void initDownload() {
		animiInit = true;
		ready = false;
	}

	public boolean isDownloaded() {
		// ready becomes true only here, once after each initDownload, so the wait action and the
		// dead look are applied a single time.
		if (!ready && animiInit && animi.isDownloaded()) {
			ready = true;
			animi.setFlag(FighterAnimi.FLAG_WAIT);
			if (dead) {
				showDead();
			}
		}
		return ready;
	}

	public void setAction(byte flag) {
		if (ready) {
			animi.setFlag(flag);
		}
	}

	public void addDialog(ChatDialog chatDialog) {
		if (dialog != null) {
			// Only one dialog is shown; the previous one is removed before the new one is added.
			dialog.removeSelf();
		}
		dialog = chatDialog;
		addChild(chatDialog, 10);
	}

	public void moveTo(short x, short y) {
		player.x = x;
		player.y = y;
		setPosition(x, y);
	}

	public void setHp(int hp) {
		// Clamped at 0: a server value of -30 is stored as 0.
		player.hp = Math.max(hp, 0);
	}

	/**
	 * Takes damage: the hp left is the server's, the number floats over the head.
	 */
	public void hurt(int damage, int hp) {
		setHp(hp);
		showNumber("-" + damage, 0xff3300);
		// A dead fighter keeps its dead look instead of playing the hurt action.
		if (!dead) {
			setAction(FighterAnimi.FLAG_HURT);
		}
	}

	public void addHp(int addHp, int hp) {
		setHp(hp);
		showNumber("+" + addHp, 0x33ff33);
	}

	public void showNumber(String text, int color) {
		TextLable lable = TextLable.create(text, color);
		lable.setTextSize(28);
		lable.setBold(true);
		// Centres the number horizontally and places it 20 above the head. It moves up by 40 over
		// a duration of 1, then removes itself.
		lable.setPosition(-lable.getWidth() / 2, -getHeight() - 20);
		addChild(lable, 20);
		lable.runAction(ActionSequence.create(MoveBy.create_2(1, PointF.create(0, -40)),
				CallbackAction.create(lable, "removeSelf")));
	}

	public boolean isDead() {
		return dead;
	}

	public void dead() {
		dead = true;
		player.hp = 0;
		showDead();
	}

	/** A hero's animation has no dead action (HeroAnimi.getRealAction): a dead hero is hidden. */
	private void showDead() {
		if (animi.getRealAction(FighterAnimi.FLAG_DEAD) < 0) {
			setVisible(false);
		} else {
			setAction(FighterAnimi.FLAG_DEAD);
		}
	}

	public void reborn(int hp) {
		dead = false;
		setHp(hp);
		setVisible(true);
		setAction(FighterAnimi.FLAG_WAIT);
	}

	public void setState(byte state, boolean add) {
		setFlag(states, state, add);
	}

	public void setBuff(byte buff, boolean add) {
		setFlag(buffs, buff, add);
	}

	private void setFlag(ArrayList<Byte> list, byte value, boolean add) {
		if (add) {
			if (!list.contains(value)) {
				list.add(value);
			}
		} else {
			// Byte.valueOf makes this call remove(Object), which removes the value. A plain byte
			// would widen to int and call remove(int), which removes by index.
			list.remove(Byte.valueOf(value));
		}
	}

	/**
	 * Stops the fighter where it is: its actions and its animation.
	 */
	public void stop() {
		stopAllAction();
		animi.setPause(true);
	}

	public void destroy() {
		removeSelf();
		animi.destroy();
	}

	@Override
	public void update(float dt) {
		// Picks up fighters whose animation wasn't initialised during loading, once BattleRoles is
		// initialised and the files are downloaded.
		if (!animiInit && BattleRoles.getInstance().isInit() && animi.isDownloaded()) {
			animi.init();
			initDownload();
		}
		if (isDownloaded()) {
			animi.doing();
			byte flag = animi.getFlag();
			// Any action other than wait, walk or dead returns to wait when the animation's player
			// reports isLast.
			if (flag != FighterAnimi.FLAG_WAIT && flag != FighterAnimi.FLAG_WALK
					&& flag != FighterAnimi.FLAG_DEAD && animi.getPlayer().isLast()) {
				animi.setFlag(FighterAnimi.FLAG_WAIT);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (ready) {
			// Drawn at the node's origin, facing player.direct, with the node's alpha.
			animi.draw(g, 0, 0, player.direct, 0, alpha);
		}
	}
}
