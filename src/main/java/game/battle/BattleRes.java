package game.battle;

import xyj.game.square.chat.battle.BattleChatRes;

/**
 * Resources of the running battle, loaded by the battle view and released when it ends.
 */
public class BattleRes {

	/** Battle chat resources; BattleChatView uses them in battle mode. */
	public static BattleChatRes battleChatRes;
}
