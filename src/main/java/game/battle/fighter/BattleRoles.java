/*
 * Keeps the running battle's fighters in one lazily created singleton, building each fighter from
 * a GamePlayerVo and placing it on the battle map's role layer. initRoles must receive the map
 * before it adds the server's list, so that the first fighters are placed; add is also used on its
 * own for roles that join later. Every add or remove rebuilds rolesArray, and battle tasks look
 * fighters up by id through get. destroy tears everything down and clears the init flag for the
 * next battle.
 */
package game.battle.fighter;

import com.qq.engine.utils.Debug;

import game.battle.map.BattleMapControl;

import java.util.ArrayList;

import xyj.data.room.GamePlayerVo;

/**
 * The fighters of the running battle, in the order the server listed them.
 */
public class BattleRoles {
	/**
	 * Created on the first getInstance call and never replaced, so the same list carries over from
	 * one battle to the next unless destroy empties it.
	 */
	private static BattleRoles instance;
	private ArrayList<BattleFighter> roles = new ArrayList<BattleFighter>();
	/**
	 * Array copy of roles that getRoles hands out; a fresh array is built on each change, so an
	 * array a caller already holds keeps its old contents.
	 */
	private BattleFighter[] rolesArray = new BattleFighter[0];
	private BattleMapControl map;
	/** The fighters' animations are initialised; fighters that arrive later initialise their own. */
	private boolean init;

	public static BattleRoles getInstance() {
		if (instance == null) {
			instance = new BattleRoles();
		}
		return instance;
	}

	public void initRoles(ArrayList<GamePlayerVo> players, BattleMapControl map) {
		this.map = map;
		for (GamePlayerVo vo : players) {
			add(vo);
		}
		Debug.d("BattleRoles.initRoles count = ", roles.size());
	}

	/**
	 * When no map has been set yet, the fighter is only listed and never reaches a map layer.
	 */
	public BattleFighter add(GamePlayerVo vo) {
		BattleFighter fighter = BattleFighter.create(vo);
		roles.add(fighter);
		rolesArray = roles.toArray(new BattleFighter[roles.size()]);
		if (map != null) {
			map.addRole(fighter);
		}
		return fighter;
	}

	/**
	 * An unknown id does nothing; a known fighter is unlisted first and then destroyed.
	 */
	public void remove(int id) {
		BattleFighter fighter = get(id);
		if (fighter != null) {
			roles.remove(fighter);
			rolesArray = roles.toArray(new BattleFighter[roles.size()]);
			fighter.destroy();
		}
	}

	/**
	 * Linear search in list order that returns the first fighter with a matching id, or null when
	 * none matches.
	 */
	public BattleFighter get(int id) {
		for (BattleFighter fighter : roles) {
			if (fighter.getID() == id) {
				return fighter;
			}
		}
		return null;
	}

	public BattleFighter[] getRoles() {
		return rolesArray;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public void stop() {
		for (BattleFighter fighter : roles) {
			fighter.stop();
		}
	}

	/**
	 * Only roles, rolesArray and init are reset; the map field is kept.
	 */
	public void destroy() {
		for (BattleFighter fighter : roles) {
			fighter.destroy();
		}
		roles.clear();
		rolesArray = new BattleFighter[0];
		init = false;
	}
}
