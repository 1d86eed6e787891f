/*
 * Base class for fighter animation state. It holds a state flag, an animation actor, and pause and
 * pet-visibility switches. Each tick, doing advances the actor unless paused. draw delegates to
 * the actor, turning orientation 0 into its boolean argument. Subclasses supply setFlag, the
 * mapping from flags to actor actions in getRealAction, isDownloaded, init and destroy. Subclasses
 * must assign the actor before doing, draw, setInvoke or the copy and duration helpers are used.
 */
package xyj.game.resource.roleanimi;

import com.qq.engine.graphics.Graphics;

import xyj.resource.animi.AnimiActor;

public abstract class FighterAnimi {
	
	static public final byte FLAG_WAIT = 0, FLAG_WAIT1 = 1,FLAG_WALK = 2;
	
	static public final byte FLAG_HURT = 3, FLAG_MOVE_ATTACK = 4;
	
	static public final byte FLAG_MISS = 5, FLAG_DEAD = 6;
	
	static public final byte FLAG_ATTACK_CLOSE = 7, FLAG_ATTACK_LONG = 8;
	
	static public final byte FLAG_EXPAND_1 = 9, FLAG_EXPAND_2 = 10,FLAG_EXPAND_3 = 11,FLAG_EXPAND_4 = 12;
	//当需要播放另一个动画时可以直接调用类自身的setInvoke(byte action)方法
	
	static public final byte FLAG_INVOKE = 127;
	
	
	/**
	 * Starts at -1, outside every FLAG value, so the first setFlag with any real flag counts as a
	 * change.
	 */
	protected byte flag = -1; // 角色的状态
	
	protected AnimiActor player;
	
	protected boolean petShow = true; //是否显示宠物

	protected boolean pause; // 停止播放动画
	
	public void alterAction() {}
	
	public void setWaitControlToServer(boolean server) {}

	public abstract void init();
	
	public void setActionFlag(int action, byte idx) {}
	
	public void setActionIndex(byte idx){}
	
	public abstract void destroy();
	
	public void doing() {
		if(!pause) {
			// Only FLAG_WAIT and FLAG_WALK call next(true); every other flag, including FLAG_WAIT1
			// and FLAG_INVOKE, calls next(false).
			switch(flag){
			case FLAG_WAIT:
				player.next(true);
				break;
			case FLAG_WALK:
				player.next(true);
				break;
			default:
				player.next(false);
				break;
			}
		}
	}
	
	public void draw(Graphics g, int dx, int dy, byte orientation, int angle, int alpha) {
		draw(g, player, dx, dy, orientation, angle, alpha);
	}
	
	public void draw(Graphics g, AnimiActor animiPlayer, int dx, int dy, byte orientation, int angle, int alpha) {
		animiPlayer.draw(g, dx, dy, orientation == 0, angle, alpha);
	}
	
    public byte getFlag() {
        return flag;
    }
	
	public abstract int getRealAction(byte action);
	
	/**
	 * The action goes straight to the actor without getRealAction. Setting the flag to FLAG_INVOKE
	 * means a later setFlag back to the previous state is seen as a change and is applied again.
	 */
	public void setInvoke(byte action){
		flag = FLAG_INVOKE;
		player.setCurrentAction(action);
		setDuration();
	}

	protected void setDuration() {
		player.setDuration(1);
	}
	
	public abstract boolean isDownloaded();
	
	public boolean isDoubleWait() {
        return true;
    }

    /**
     * The copy's action comes from the subclass mapping, and its scale is copied from the
     * original. For example, FLAG_WALK on a hero gives action 3.
     */
    public AnimiActor getAnimiPlayerCopy(byte action) {
		AnimiActor p = player.getCopy();
		p.setCurrentAction(getRealAction(action));
		p.setScale(player.getScale());
		return p;
	}
	
	public int getCountdownAttackFrame() {
		return 1; 
	}
	
	public AnimiActor getPlayer() {
		return player;
	}
	
	public void setPause(boolean stop) {
		pause = stop;
	}
	
	public void showPet(boolean show){
		petShow = show;
	}
	
	public abstract void setFlag(byte flag);
	
	public int getDuration() {
	    return player.getDuration();
	}
}
