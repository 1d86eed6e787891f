/*
 * Holds one lazily created instance of each network handler and registers them all with NetSystem.
 * Each getter builds its handler on first use with a fixed type number and returns that same
 * object afterwards. Screens that call a getter therefore share state with the network layer.
 * registerHandler goes through the getters, which creates any handler not yet built before passing
 * it on.
 */
package xyj.net.handler;

import xyj.net.NetSystem;

public class HandlerManage {
	/**
	 * Each field stays null until its getter runs, and nothing in this class resets it, so an
	 * instance lasts for the rest of the program.
	 */
	private static LoginHandler loginHandler;
	private static RoleHandler roleHandler;
	private static TaskHandler taskHandler;
	private static SkillHandler skillHandler;
	private static RoomHandler roomHandler;
	private static BattleHandler battleHandler;
	private static ItemHandler itemHandler;
	private static AttachHandler attachHandler;
	private static SociatyHandler sociatyHandler;
	private static PveHandler pveHandler;
	private static MailHandler mailHandler;
	private static FameHallHandler fameHallHandler;
	private static AuctionHandler auctionHandler;
	private static ElementHandler elementHandler;
	private static PodiumHandler podiumHandler;
	private static PayHandler payHandler;
	private static InvitedFriHandler invitedHandler;
	private static AvatarHandler avatarHandler;
	private static WeddingHandler weddingHandler;
	private static PetHandler petHandler;
	private static TowerHandler towerHandler;
	private static AwardHandler awardHandler;

	public static void destroyBattleHandler() {

	}

	/**
	 * Type 10 is passed to the handler's constructor. Each getter passes its own number: the set
	 * runs from 0 to 25 with 12, 13, 15 and 17 not used here, and no two getters share one.
	 */
	public static AttachHandler getAttachHandler() {

		if (attachHandler == null) {
			attachHandler = new AttachHandler(10);
		}

		return attachHandler;
	}

	/**
	 * Same create-once pattern as the other getters, with type 9.
	 */
	public static AuctionHandler getAuctionHandler() {

		if (auctionHandler == null) {
			auctionHandler = new AuctionHandler(9);
		}

		return auctionHandler;
	}

	public static AvatarHandler getAvatarHandler() {

		if (avatarHandler == null) {
			avatarHandler = new AvatarHandler(20);
		}

		return avatarHandler;
	}

	public static AwardHandler getAwardHandler() {

		if (awardHandler == null) {
			awardHandler = new AwardHandler(25);
		}

		return awardHandler;
	}

	public static BattleHandler getBattleHandler() {

		if (battleHandler == null) {
			battleHandler = new BattleHandler(5);
		}

		return battleHandler;
	}

	public static ElementHandler getElementHandler() {

		if (elementHandler == null) {
			elementHandler = new ElementHandler(14);
		}

		return elementHandler;
	}

	/**
	 * Type 16; FameHallHandler forwards this number to Handler through super.
	 */
	public static FameHallHandler getFameHallHandler() {

		if (fameHallHandler == null) {
			fameHallHandler = new FameHallHandler(16);
		}

		return fameHallHandler;
	}

	public static InvitedFriHandler getInvitedHandler() {

		if (invitedHandler == null) {
			invitedHandler = new InvitedFriHandler(19);
		}

		return invitedHandler;
	}

	public static ItemHandler getItemHandler() {

		if (itemHandler == null) {
			itemHandler = new ItemHandler(8);
		}

		return itemHandler;
	}

	/**
	 * Type 0; this is the first handler registered.
	 */
	public static LoginHandler getLoginHandler() {
		if (loginHandler == null)
			loginHandler = new LoginHandler(0);
		return loginHandler;
	}

	public static MailHandler getMailHandler() {

		if (mailHandler == null) {
			mailHandler = new MailHandler(4);
		}

		return mailHandler;
	}

	public static PayHandler getPayHandler() {

		if (payHandler == null) {
			payHandler = new PayHandler(24);
		}

		return payHandler;
	}

	public static PetHandler getPetHandler() {

		if (petHandler == null) {
			petHandler = new PetHandler(22);
		}

		return petHandler;
	}

	public static PodiumHandler getPodiumHandler() {

		if (podiumHandler == null) {
			podiumHandler = new PodiumHandler(18);
		}

		return podiumHandler;
	}

	public static PveHandler getPveHandler() {

		if (pveHandler == null) {
			pveHandler = new PveHandler(6);
		}

		return pveHandler;
	}

	/**
	 * Type 1, created on first call like the rest.
	 */
	public static RoleHandler getRoleHandler() {
		if (roleHandler == null)
			roleHandler = new RoleHandler(1);
		return roleHandler;
	}

	public static RoomHandler getRoomHandler() {

		if (roomHandler == null) {
			roomHandler = new RoomHandler(3);
		}

		return roomHandler;
	}

	public static SkillHandler getSkillHandler() {

		if (skillHandler == null) {
			skillHandler = new SkillHandler(7);
		}

		return skillHandler;
	}

	public static SociatyHandler getSociatyHandler() {

		if (sociatyHandler == null) {
			sociatyHandler = new SociatyHandler(11);
		}

		return sociatyHandler;
	}

	/**
	 * Type 2, created on first call like the rest.
	 */
	public static TaskHandler getTaskHandler() {
		if (taskHandler == null)
			taskHandler = new TaskHandler(2);
		return taskHandler;
	}

	public static TowerHandler getTowerHandler() {

		if (towerHandler == null) {
			towerHandler = new TowerHandler(23);
		}

		return towerHandler;
	}

	public static WeddingHandler getWeddingHandler() {

		if (weddingHandler == null) {
			weddingHandler = new WeddingHandler(21);
		}

		return weddingHandler;
	}

	/**
	 * Registers the 22 handlers in a fixed order, one call per getter. Because each getter returns
	 * its cached instance, the registered object is the same one that later getter calls hand out.
	 * A handler with a new getter reaches NetSystem through this method only if a call is added
	 * here.
	 */
	public static void registerHandler() {
		NetSystem.registerHandler(getLoginHandler());
		NetSystem.registerHandler(getRoleHandler());
		NetSystem.registerHandler(getTaskHandler());
		NetSystem.registerHandler(getSkillHandler());
		NetSystem.registerHandler(getRoomHandler());
		NetSystem.registerHandler(getBattleHandler());
		NetSystem.registerHandler(getItemHandler());
		NetSystem.registerHandler(getAttachHandler());
		NetSystem.registerHandler(getSociatyHandler());
		NetSystem.registerHandler(getPveHandler());
		NetSystem.registerHandler(getMailHandler());
		NetSystem.registerHandler(getFameHallHandler());
		NetSystem.registerHandler(getAuctionHandler());
		NetSystem.registerHandler(getElementHandler());
		NetSystem.registerHandler(getPodiumHandler());
		NetSystem.registerHandler(getPayHandler());
		NetSystem.registerHandler(getInvitedHandler());
		NetSystem.registerHandler(getAvatarHandler());
		NetSystem.registerHandler(getWeddingHandler());
		NetSystem.registerHandler(getPetHandler());
		// Tower (type 23) and award (type 25) are the last two registered.
		NetSystem.registerHandler(getTowerHandler());
		NetSystem.registerHandler(getAwardHandler());
	}

}
