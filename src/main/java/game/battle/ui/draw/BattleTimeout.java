/*
 * Shows the battle's timeout dialog. On creation it silences sounds, stops the roles and the power
 * attack, and closes the network only if the local player timed out. Cancelling tears down roles
 * and tasks, then goes to login or to a controller chosen by battle type. gotoPve rebuilds roles
 * and shapers from a packet, and doingPve is then polled through download and setup stages, with
 * step carrying progress between polls.
 */
package game.battle.ui.draw;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import game.battle.BattleView;
import game.battle.attack.skill.EquipedSkills;
import game.battle.attack.skill.base.BattleSkills;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.map.BattleMapControl;
import game.battle.monitor.waiting.WaitingNewRound;
import game.battle.shape.Shaper;
import game.battle.shape.Shapers;
import game.battle.task.Tasks;
import game.battle.ui.toplayer.UIEffets;

import java.util.ArrayList;

import xyj.data.room.GamePlayerVo;
import xyj.data.room.ShaperDao;
import xyj.game.GameController;
import xyj.net.NetSystem;
import xyj.service.SoundManager;
import xyj.window.TimeoutActivity;

/**
 * 玩家网络断开连接提示类
 */
public class BattleTimeout extends TimeoutActivity{

	// 自己是否超时了
	private boolean meTimeout;
	/**
	 * Stage counter for doingPve. Each poll advances at most one stage, and stages 0, 2 and 3 hold
	 * until every role or shaper reports downloaded.
	 */
	private int step;

	/**
	 * init must run before use, since it calls super.init and records the timeout flag.
	 */
	public static BattleTimeout create(BattleView battle, boolean meTimeout) {
		BattleTimeout bt = new BattleTimeout();
		bt.init(battle, meTimeout);
		return bt;
	}

	protected void init(BattleView battle, boolean meTimeout) {
		super.init();
		this.meTimeout = meTimeout;
		//停止音效
		SoundManager.getInstance().stopEffect(SoundManager.ID_TIMEOUT_URGE);
		SoundManager.getInstance().stopEffect(SoundManager.ID_BATTLE_PRESS_STRENGTH);

		BattleRoles.getInstance().stop();
		battle.stopSound();
		if (battle.getPowerAttack() != null) {
			battle.getPowerAttack().stop();
		}
		// Only the local player's own timeout drops the connection; when another player times out,
		// the connection stays open.
		if (meTimeout) {
			NetSystem.close();
		}
		Debug.d("GameTimeout.....");
	}
	
	@Override
	protected void doCancel() {

		Debug.w("GameOver.game timeout and resume room");
		BattleRoles.getInstance().destroy();
		Tasks.getInstance().clear();

		destroy();

		// If this player timed out, init already closed the connection, so the game returns to
		// login. Otherwise battleType 1 selects controller 2 and any other value selects
		// controller 3.
		if (meTimeout) {
			GameController.getInstance().returnLoginView();
		} else {
			if(BattleMapControl.battleType == 1){
				GameController.getInstance().gotoController((byte) 2);
			}else{
				GameController.getInstance().gotoController((byte) 3);
			}
		
		}
	}

	@Override
	protected void gotoCitySquare() {
		GameController.getInstance().gotoController((byte) 0);
	}
	@Override
	protected void gotoPve(Packet packet) {
		BattleRoles.getInstance().destroy();
		Shapers.getInstance().clear();
		EquipedSkills.getInstance().initSelected();

		ArrayList<GamePlayerVo> players = new ArrayList<GamePlayerVo>();
		// The packet holds a byte count of players, each decoded as a GamePlayerVo, then a byte
		// count of shapers, each a ShaperDao. The reads must stay in this order.
		byte size = packet.decodeByte();
		for (int i = 0; i < size; i++) {
			GamePlayerVo vo = new GamePlayerVo(packet);
			players.add(vo);
		}
		BattleRoles.getInstance().initRoles(players, BattleView.getInstance().getMap());

		size = packet.decodeByte();
		for (int i = 0; i < size; i++) {
			ShaperDao shaperData = new ShaperDao(packet);
			Shaper shaper = Shaper.createShaper(shaperData);
			Shapers.getInstance().add(shaper);
		}
		
		// Roles and elements stay hidden until doingPve stage 5 clears this flag after everything
		// has loaded.
		BattleView.getInstance().hideRolesAndElements = true;
	}
	
	
	@Override
	protected void retryConnect() {
		// Pending tasks are dropped before the reconnect attempt starts.
		Tasks.getInstance().clear();
		super.retryConnect();
	}
	
	@Override
	protected boolean doingPve() {
		boolean done = false;
		// If even one role animation is still downloading, stage 0 returns false and step stays at
		// 0, so the next poll checks again.
		if(step == 0) {
			for(BattleFighter brole : BattleRoles.getInstance().getRoles()) {
				if(!brole.getRoleAnimi().isDownloaded()) {
					return done;
				}
			}
			step++;
		} else if(step == 1) {
			// This stage runs once all animations are present. It inits them and starts each
			// role's own download, which stage 2 then waits on.
			for(BattleFighter brole : BattleRoles.getInstance().getRoles()) {
				brole.getRoleAnimi().init();
				brole.initDownload();
			}
			BattleRoles.getInstance().setInit(true);
			step++;
		} else if(step == 2) {
			for(BattleFighter brole : BattleRoles.getInstance().getRoles()) {
				if(!brole.isDownloaded()) {
					return done;
				}
			}
			step++;
		} else if(step == 3) {
			for(Shaper shaper : Shapers.getInstance().getShapers()) {
				if(!shaper.isDownloaded()) {
					return done;
				}
			}
			step++;
		} else if(step == 4) {
			for(Shaper shaper : Shapers.getInstance().getShapers()) {
				shaper.init();
			}
			step++;
		} else if(step == 5) {
			// Resets battle state: the power attack is rebound to the hero, skills are cleared, a
			// WaitingNewRound monitor is installed, effects are removed, and elements and sound
			// come back.
			BattleView battle = BattleView.getInstance();
			battle.getPowerAttack().setRole(HeroRole.getInstance());
			BattleSkills.getInstance().clear();
			battle.setMonitor(new WaitingNewRound(battle));
			battle.getPowerAttack().init();
			UIEffets.getInstance().destroySpecialEffects();
			UIEffets.getInstance().destroyTopEffects();
			battle.setShowPanel(false);
			battle.hideRolesAndElements = false;
			battle.startSound();
			step ++;
		} else {
			// At the earliest this is reached on the seventh poll (stages 0 to 5 take six), so the
			// caller gets true only on the poll after stage 5.
			done = true;
		}
		return done;
	}
}
