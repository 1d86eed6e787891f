/*
 * Battle screen. init(byte) sets the static instance and the battle type and builds the hidden
 * round and task panel plus the shared UIEffets layer. init(int) is then called with step numbers:
 * it builds the map, roles, elements and skills and waits until their downloads finish. Once
 * entered, the view plays background music and starts a WaitingNewRound monitor. Each update loads
 * newly sent skill resources, refreshes the task text and runs the shared Tasks and the monitor.
 * clean stops the sounds, unloads the effects and empties the shared role, element, skill and task
 * singletons.
 */
package game.battle;

import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import game.battle.attack.skill.EquipedSkills;
import game.battle.attack.skill.base.BattleSkills;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.map.BattleMapControl;
import game.battle.monitor.other.PrepareAttackTask;
import game.battle.monitor.waiting.WaitingNewRound;
import game.battle.shape.ElementRelationship;
import game.battle.shape.Shaper;
import game.battle.shape.Shapers;
import game.battle.task.Tasks;
import game.battle.ui.draw.BattleTimeout;
import game.battle.ui.toplayer.UIEffets;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.room.ShaperDao;
import xyj.game.room.BattleOver;
import xyj.game.room.WaitBattleView;
import xyj.game.square.chat.battle.BattleChatRes;
import xyj.game.square.chat.battle.BattleChatView;
import xyj.net.handler.BattleHandler;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.resource.ImagesUtil;
import xyj.service.SoundManager;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;

/**
 * The battle screen: the map with its fighters and elements, the panel, the top effects, and the
 * battle's tasks, which it runs in arrival order on every update. Its chat key opens the battle
 * chat; the back key quits the battle.
 */
public class BattleView extends BattleScene implements IEventCallback {

	/**
	 * Loaded in step 0 and unloaded in clean, so the same ids are always freed that were loaded.
	 */
	private static final int[] EFFECTS = { SoundManager.ID_BATTLE_YOUR_TURN,
			SoundManager.ID_BATTLE_RELEASE_STRENGTH, SoundManager.ID_BATTLE_BOMB_FLY,
			SoundManager.ID_BATTLE_BOMB_NORMAL, SoundManager.ID_BATTLE_ITEM,
			SoundManager.ID_BATTLE_WIND, SoundManager.ID_WEATHER_FIRE,
			SoundManager.ID_BATTLE_WIN, SoundManager.ID_BATTLE_FAIL };

	/**
	 * Cleared by clean only while it is still this view, so an older view's cleanup never clears a
	 * newer battle view.
	 */
	private static BattleView instance;

	/** Hides the fighters and the elements, while a reconnection rebuilds them. */
	public boolean hideRolesAndElements;
	public short wind;
	public short weather;
	public short round;
	public byte turnTime;
	public int currentPlayerId;
	public byte doubleShot;
	public boolean trusteeship;

	protected RoomHandler roomHandler;
	protected BattleMapControl map;
	private PrepareAttackTask powerAttack;
	private WaitingNewRound monitor;
	private BattleTimeout battleTimeout;
	private Layer panel;
	private TextLable roundLable;
	private TextLable taskLable;
	/**
	 * -1 means no background sound is playing; stopSound checks it, so calling it again does
	 * nothing.
	 */
	private int soundId = -1;

	public static BattleView getInstance() {
		return instance;
	}

	public static BattleScene create_2(byte type) {
		BattleView view = new BattleView();
		view.init(type);
		return view;
	}

	/**
	 * Must run before init(int), because step 0 reads the roomHandler and battleType set here. The
	 * panel sits at z 50, under the effects layer at z 100.
	 */
	protected void init(byte type) {
		super.init();
		instance = this;
		battleType = type;
		roomHandler = HandlerManage.getRoomHandler();
		powerAttack = new PrepareAttackTask();
		powerAttack.setRole(HeroRole.getInstance());

		panel = Layer.create();
		roundLable = TextLable.create("", 0xffffff);
		roundLable.setTextSize(25);
		roundLable.setPosition(20, 20);
		panel.addChild(roundLable);
		taskLable = TextLable.create("", 0xf1e199);
		taskLable.setTextSize(22);
		taskLable.setPosition(20, 55);
		panel.addChild(taskLable);
		addChild(panel, 50);
		panel.setVisible(false);

		addChild(UIEffets.getInstance(), 100);
		Debug.d("BattleView.init type = ", type);
	}

	@Override
	public int init(int step) {
		// Steps without a case, such as 4 to 9, only advance. A waiting case returns step
		// unchanged, so the same step runs again on the next call.
		switch (step) {
		case 0:
			map = BattleMapControl.create(battleType, roomHandler.gameMapResNames);
			addChild(map, 0);
			BattleRes.battleChatRes = new BattleChatRes(loaderManager);
			// The button layer reports presses to this view's eventCallback.
			ButtonLayer keys = ButtonLayer.create(this);
			ImagePacker chat = ImagesUtil.createImagePacker(loaderManager, "images/battle_chat/battle_chat");
			Button chatKey = ButtonSprite.create(chat.getImage("bchat_btn_open_01.png"), chat.getImage("bchat_btn_open_02.png"), 0);
			chatKey.setPosition(1140, 20);
			TextLable word = TextLable.create("Chat", 0xffffff);
			word.setPosition(chatKey.getWidth() / 2, chatKey.getHeight() / 2);
			chatKey.addChild(word);
			keys.addButton(chatKey);
			addChild(keys, 60);
			for (int id : EFFECTS) {
				SoundManager.getInstance().loadEffect(id);
			}
			break;
		case 1:
			// Old roles are destroyed first, so a reload doesn't keep fighters from an earlier
			// battle.
			BattleRoles.getInstance().destroy();
			BattleRoles.getInstance().initRoles(roomHandler.gamePlayerInfos, map);
			break;
		case 2:
			Shapers.getInstance().clear();
			for (ShaperDao dao : roomHandler.gameElements) {
				Shapers.getInstance().add(Shaper.createShaper(dao));
			}
			break;
		case 3:
			EquipedSkills.getInstance().initSelected();
			BattleSkills.getInstance().clear();
			break;
		case 10:
			// Waits until every role's animation is downloaded, then initialises all of them and
			// marks the roles as initialised. That flag lets fighters added later initialise
			// themselves in BattleFighter.update.
			for (BattleFighter f : BattleRoles.getInstance().getRoles()) {
				if (!f.getRoleAnimi().isDownloaded()) {
					return step;
				}
			}
			for (BattleFighter f : BattleRoles.getInstance().getRoles()) {
				f.getRoleAnimi().init();
				f.initDownload();
			}
			BattleRoles.getInstance().setInit(true);
			break;
		case 15:
			for (BattleFighter f : BattleRoles.getInstance().getRoles()) {
				// isDownloaded also switches each fighter to ready, so after this step every
				// fighter is drawn.
				if (!f.isDownloaded()) {
					return step;
				}
			}
			break;
		case 20:
			for (Shaper shaper : Shapers.getInstance().getShapers()) {
				if (!shaper.isDownloaded()) {
					return step;
				}
			}
			for (Shaper shaper : Shapers.getInstance().getShapers()) {
				shaper.init();
			}
			break;
		case 25:
			if (!map.isDownloaded()) {
				return step;
			}
			map.initBg();
			break;
		case 30:
			// Loading is held here while getLoadProgress is below 1, so the camera is placed only
			// once everything is loaded.
			if (getLoadProgress() < 1) {
				return step;
			}
			initCamera();
			break;
		}
		// For example, step 39 gives 40 and step 40 stays 40, so STEP_MAX is returned for good
		// once it is reached.
		return step < STEP_MAX ? step + 1 : STEP_MAX;
	}

	private void initCamera() {
		// The server's first camera point is used when there is one; otherwise the camera goes to
		// the hero, and with no hero fighter it stays where it is.
		if (roomHandler.gameCameraCount > 0) {
			map.setCamera(roomHandler.gameCameraX[0], roomHandler.gameCameraY[0]);
		} else {
			BattleFighter hero = HeroRole.getInstance().getFighter();
			if (hero != null) {
				map.setCamera(hero.getPositionX(), hero.getPositionY());
			}
		}
	}

	public BattleMapControl getMap() {
		return map;
	}

	public PrepareAttackTask getPowerAttack() {
		return powerAttack;
	}

	public void setMonitor(WaitingNewRound monitor) {
		this.monitor = monitor;
	}

	public void setShowPanel(boolean show) {
		panel.setVisible(show);
	}

	public void setRound(short round) {
		this.round = round;
		roundLable.setText(String.valueOf(round));
	}

	/**
	 * Shows the timeout view for this battle; while one is showing, a new timeout goes to it.
	 */
	public void initTimeout(boolean meTimeout) {
		// An open timeout view receives the new timeout; a new view is created only while the
		// scene has a controller to show it in.
		if (battleTimeout != null) {
			battleTimeout.timeOut();
		} else if (controller != null) {
			battleTimeout = BattleTimeout.create(this, meTimeout);
			show(battleTimeout, false);
		}
	}

	public void setBattleTimeout(BattleTimeout battleTimeout) {
		this.battleTimeout = battleTimeout;
	}

	public void startSound() {
		if (WaitBattleView.BATTLE_MODE == WaitBattleView.MODE_TOWER) {
			soundId = SoundManager.IDS_BACKGROUND_TOWER_IN;
		} else {
			int[] ids = SoundManager.IDS_BACKGROUND_BATTLE;
			// Math.abs keeps a negative map id in range: with 3 ids, map id 7 or -7 picks index 1.
			soundId = ids[Math.abs(roomHandler.mapId) % ids.length];
		}
		SoundManager.getInstance().loadSound(soundId);
		SoundManager.getInstance().playSound(soundId, true);
	}

	public void stopSound() {
		if (soundId != -1) {
			SoundManager.getInstance().stopSound(soundId);
			soundId = -1;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		startSound();
		setMonitor(new WaitingNewRound(this));
		// battleMeg stays true until clean resets it.
		HandlerManage.getAttachHandler().battleMeg = true;
	}

	@Override
	public void eventCallback(EventResult result, Object caller) {
		// Opens the chat view only when none is open, so repeated presses don't stack chat views.
		if (result.event == 0 && !BattleChatView.isOpen) {
			show(BattleChatView.create_2());
		}
	}

	/** The back key quits the battle, as the battle's own quit does. */
	@Override
	public void back() {
		BattleOver.battleOver(battleType, true);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		BattleHandler battleHandler = HandlerManage.getBattleHandler();
		// The flag is cleared before loading, so each batch the handler sends is loaded once.
		if (battleHandler.skillResEnable) {
			battleHandler.skillResEnable = false;
			BattleSkills.getInstance().load(battleHandler.skillRes);
		}
		if (map != null) {
			// Applied on every update, so a change to hideRolesAndElements shows on the next
			// frame.
			map.setRolesVisible(!hideRolesAndElements);
		}
		// Set only when the text changed, so the label isn't rewritten every frame.
		if (roomHandler.gameTask != null && !roomHandler.gameTask.equals(taskLable.getText())) {
			taskLable.setText(roomHandler.gameTask);
		}
		Tasks.getInstance().doing(this, dt);
		if (monitor != null) {
			monitor.update(dt);
		}
	}

	@Override
	public void clean() {
		super.clean();
		stopSound();
		// This effect is stopped here but is not in EFFECTS, so it is not unloaded.
		SoundManager.getInstance().stopEffect(SoundManager.ID_BATTLE_PRESS_STRENGTH);
		for (int id : EFFECTS) {
			SoundManager.getInstance().unloadEffect(id);
		}
		// The shared singletons outlive the view; each is emptied here so the next battle doesn't
		// start with this battle's tasks, roles, elements or skills.
		Tasks.getInstance().clear();
		BattleRoles.getInstance().destroy();
		Shapers.getInstance().clear();
		BattleSkills.getInstance().clear();
		ElementRelationship.getInstance().clear();
		UIEffets.getInstance().destroySpecialEffects();
		UIEffets.getInstance().destroyTopEffects();
		UIEffets.getInstance().removeSelf(false);
		if (BattleRes.battleChatRes != null) {
			BattleRes.battleChatRes.recycle();
			BattleRes.battleChatRes = null;
		}
		battleTimeout = null;
		monitor = null;
		HandlerManage.getAttachHandler().battleMeg = false;
		if (instance == this) {
			instance = null;
		}
	}
}
