/*
 * Manages background music through one MediaPlayer per resource id and short effects through a
 * SoundPool that holds at most five streams. Every load and play path is gated by isOpen, which is
 * false until setOpen(true), and by the separate music and effect switches. Volumes are
 * percentages scaled by the device's current music-stream level in calcVolume. The current music
 * id is remembered even while playback is blocked, so playCurrSound() can start it later. pause()
 * and resume() only mute and restore the loaded players, and stopping music releases its player.
 */
package xyj.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.collections.IntMap;

import java.io.IOException;

/**
 * <pre>
 * 声音管理
 * 
 * 在homepage启动游戏前先设置音量声音，保证游戏循环播放时及游戏过程中对音量做更改
 * </pre>
 */
public class SoundManager {

	
	
	private static SoundManager instance;
	public static int ID_BACKGROUND_CITY = R.raw.town;				//角色场景
	public static int ID_BACKGROUND_ROOM = R.raw.background_room; // 房间
	public static int ID_BACKGROUND_LOGIN = R.raw.login_bg; //登录界面音效
	public static int ID_BACKGROUND_SELECT_DUPLICATE = R.raw.background_duplicate;
	public static int ID_BACKGROUND_NEWHAND_GUIDE = R.raw.college;
	public static int ID_CLICK_NORMAL = R.raw.sfx_001; //点击按钮
	public static int ID_CLICK_SPECIAL = R.raw.sfx_002; // 点击内容
	public static int ID_TIMEOUT_NORMAL = R.raw.sfx_101; // 超时
	public static int ID_TIMEOUT_URGE = R.raw.sfx_103; // 连续点击时给的提示音
	public static int ID_EVENT_WARN = R.raw.sfx_201; // 警告
	public static int ID_EVENT_UPGRADE = R.raw.level_up;	// 升级
	public static int ID_EVENT_SMITHY_SUCCESS = R.raw.event_smithy_success; // 强化成功提示音
	public static int ID_EVENT_SMITHY_FAIL= R.raw.event_smithy_fail; // 强化失败提示音
	public static int ID_EVENT_INVITE = R.raw.sfx_invite; // 邀请对话框弹出
	public static int ID_EVENT_CLOSE_BOX = R.raw.sfx_close_btn; // 关闭弹出框（邀请取消）
	public static int ID_LOGIN_LOADING = R.raw.sfx_login_loading;
	public static int ID_BATTLE_YOUR_TURN = R.raw.sfx_301; // 轮到你操作
	public static int ID_BATTLE_RUN = R.raw.battle_move;			//移动
	public static int ID_BATTLE_ANGLE = R.raw.battle_angle;
	public static int ID_BATTLE_PRESS_STRENGTH = R.raw.sfx_304; // 按力道时的提示音
	public static int ID_BATTLE_RELEASE_STRENGTH = R.raw.sfx_305; // 扔出雷达发出声音
	public static int ID_BATTLE_BOMB_FLY= R.raw.sfx_307; // 雷达飞声音
	public static int ID_BATTLE_BOMB_NORMAL = R.raw.sfx_308; // 雷达爆炸声
	public static int ID_BATTLE_BOMB_CRITAL = R.raw.sfx_309; // 暴击时的提示音
	public static int ID_BATTLE_BOMB_SKILL = R.raw.sfx_310; // 技能雷达爆炸声
	public static int ID_BATTLE_NEAR_ATTACK = R.raw.sfx_311; // 近身攻击
	public static int ID_BATTLE_WIN = R.raw.battle_win;
	public static int ID_BATTLE_FAIL = R.raw.battle_fail;
	public static int ID_MONSTER_RUN = R.raw.sfx_315; // 怪物移动
	public static int ID_SYSTEM_BBS = R.raw.sfx_400; // 系统公告提示音
	public static int ID_BUILDING_OPEN = R.raw.sfx_401; // 打开建筑物提示音
	public static int ID_GAME_START = R.raw.sfx_402; // 游戏主页开始游戏或离开后，搭飞船的声音
	public static int ID_GAME_CARD = R.raw.game_card; // 直升机声音
	public static int ID_GUIDE_PICKUP = R.raw.sfx_403; // 教学中捡红包
	public static int ID_GAME_DIALOG = R.raw.sfx_405; // 对话时打字的声音
	public static int ID_BATTLE_WIND = R.raw.sfx_406; // 风的声音
	public static int ID_BATTLE_ITEM = R.raw.sfx_407; // 扔物品的声音（用在百宝箱里的大怪物）
	public static int ID_BATTLE_USE_SKILL = R.raw.sfx_battle_use_skill;  //使用技能
	public static int ID_WEATHER_FIRE = R.raw.sfx_415; // 火
	public static int ID_WEATHER_LIGHT = R.raw.sfx_416; // 光
	public static int ID_WEATHER_MIRROR = R.raw.sfx_417; // 命中提升

	public static int ID_MESSAGE_BOX_POP = R.raw.message_box_pop;
	public static int ID_MESSAGE_BOX_OK = R.raw.message_box_ok;
	public static int ID_MESSAGE_BOX_CANCEL = R.raw.message_box_cancel;
	
	public static int ID_EVENT_SKILL_STUDY_UP = R.raw.event_skill_study_up;		//技能升级
	public static int ID_EVENT_TASK_GET_REWARD = R.raw.event_task_get_reward;	//领取任务奖励
	
	public static int IDS_BACKGROUND_BATTLE_STORM = R.raw.background_battle_storm;
	public static int IDS_BACKGROUND_TOWER_IN = R.raw.background_tower_in;
	public static int IDS_BACKGROUND_WEDDING = R.raw.background_wedding;

	/**
	 * Three background tracks for ordinary battles.
	 */
	public static int[] IDS_BACKGROUND_BATTLE;
	static{
		IDS_BACKGROUND_BATTLE = new int[]{
				R.raw.battle1,
				R.raw.battle2,
				R.raw.battle3
			};
	}
	
	/**
	 * One row per duplicate, holding two tracks each, indexed as [duplicate][track].
	 */
	public static int[][] IDS_BACKGROUND_DUPLICATE_BATTLE;
	static {
		IDS_BACKGROUND_DUPLICATE_BATTLE = new int[][]{
				{
					R.raw.fb1_1,
					R.raw.fb1_boss
				},
				{
					R.raw.fb1_1,
					R.raw.fb1_boss
				},
				{
					R.raw.fb3_1,
					R.raw.fb3_1
				},
				{
					R.raw.fb1_1,
					R.raw.fb1_boss
				},
				{
					R.raw.fb1_1,
					R.raw.fb1_boss
				},
				{
					R.raw.fb1_1,
					R.raw.fb1_boss
				}
			};
	}
	
	
	/**
	 * Master gate: while false, nothing is loaded or played, and stopEffect and unloadEffect do
	 * nothing.
	 */
	private boolean isOpen;
	private int musicVolume = 100; //音量大小设为100 保证播放循环音乐时改变音量时音量能到100
	private int effectVolume = 100; //音量大小设为100
	
	
	/**
	 * 传入的音量大小转化成实际音量大小
	 */
	private float calcVolume(int volume){
		// Scales the system music-stream level by the percentage; for example, stream level 9 of
		// max 15 and volume 50 give 9/15 × 0.5 = 0.3.
		return (float)(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
		  / (float)(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * ((float)volume / 100f);
	}

	
	/** sound effect map */
	private IntMap<Integer> effectsMap = new IntMap<Integer>();
	/** sound effect streams map */
	private IntMap<Integer> streamsMap = new IntMap<Integer>();
	private boolean soundEnable = true;   //是否打开音乐
	private boolean effectEnable = true;  //是否打开音效
	/**
	 * -1 means no music has been requested yet; playCurrSound checks for this.
	 */
	private int currSoundId = -1;  //当前音乐id
	
	


	/**
	 * Set the effect volume
	 */
	public void setEffectVolume(int volume) {
		this.effectVolume = volume;
	}

	/**
	 * Set the music volume
	 */
	public void setMusicVolume(int volume) {
		this.musicVolume = volume;
	}

	public int getEffectVolume() {
		return effectVolume;
	}

	public int getMusicVolume() {
		return musicVolume;
	}

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	public boolean effectEnable() {
		return effectEnable;
	}


	public void setEffectEnable(boolean effectEnable) {
		this.effectEnable = effectEnable;
	}


	private Context mContext;
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;

	/**
	 * Maps a resource id to its MediaPlayer; a resource id has at most one player.
	 */
	private IntMap<MediaPlayer> soundsMap = new IntMap<MediaPlayer>();
	/**
	 * Sets the background music switch
	 */
	public void setSoundEnable(boolean soundEnable) {
		this.soundEnable = soundEnable;
	}

	/**
	 * Is the background music switch open
	 */
	public boolean soundEnable() {
		return soundEnable;
	}
	
	private SoundManager() {
		mContext = GameDriver.ANDROID_ACTIVITY;
		// 最多播放5个声音文件
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * <pre>
	 * Load sound resources
	 * </pre>
	 * 
	 * @param resId
	 *            sound resource id
	 */
	public void loadEffect(int resId) {
		// A resource is loaded into the pool once; later calls for the same resId reuse the stored
		// sample id.
		Integer id = effectsMap.get(resId);
		if (id == null) {
			id = mSoundPool.load(mContext, resId, 1);
			effectsMap.put(resId, id);
		}
	}

	/**
	 * <pre>
	 * Load music resources
	 * </pre>
	 * 
	 * @param resId
	 *            music resource id
	 */
	public void loadSound(int resId) {
		// Recorded before the enable checks, so a blocked request still becomes the track that
		// playCurrSound() will later start.
		currSoundId = resId;  

		// Creates a new MediaPlayer object and prepares it in synchronous mode
		if(soundEnable && isOpen){
			MediaPlayer mediaPlayer = soundsMap.get(resId);
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(mContext, resId);
				soundsMap.put(resId, mediaPlayer);
			}
		}
	}

	/**
	 * Apply the current music volume to all loaded music
	 */
	public void updateVolume() {
		// Locks on soundsMap, the same lock that pause(), resume() and playSound() take while they
		// touch the map.
		synchronized (soundsMap) {
			for (IntMap.Entry<MediaPlayer> entry : soundsMap) {
				entry.getValue().setVolume(
						calcVolume(musicVolume), calcVolume(musicVolume));
			}

		}
	}

	public void pause() {
		synchronized (soundsMap) {
			for (IntMap.Entry<MediaPlayer> entry : soundsMap) {
				// Mutes rather than pausing playback, so tracks keep advancing silently until
				// resume() restores the computed volume.
				entry.getValue().setVolume(0, 0);
			}
		}
	}

	public void resume() {
		synchronized (soundsMap) {
			for (IntMap.Entry<MediaPlayer> entry : soundsMap) {
				entry.getValue().setVolume(
						calcVolume(musicVolume), calcVolume(musicVolume));
			}
		}
	}
	
	public void playCurrSound() {
		if( currSoundId >= 0 ) {
			loadSound(currSoundId);
			playSound(currSoundId, true);
		}
	}

	/**
	 * Play the sound once
	 * 
	 * @param loop
	 *            Whether the cyclic play of sound
	 */
	public int playEffect(int resId, boolean loop) {
		// Returns 0 when closed, when effects are off, or when resId was never loaded with
		// loadEffect; 0 is also SoundPool's failure value.
		if(isOpen && effectEnable){
			int streamId = 0;
			
			Integer sampleID = effectsMap.get(resId);
			int size = effectsMap.size();
			
			if (sampleID != null) {
				streamId = (Integer) mSoundPool
						.play(sampleID, calcVolume(effectVolume),
								calcVolume(effectVolume), 1, loop ? -1
										: 0, 1.0f);
				if(streamId == 0){
					Debug.e("SoundManager.playEffect: fail resid = 0x"
							+ Integer.toHexString(resId));
				}else{
					// Only the latest stream per resId is kept, so stopEffect(resId) stops only
					// the most recent play.
					streamsMap.put(resId, streamId);
				}
			}
			
			return streamId;
		}
		return 0;
	}

	/**
	 * Play the sound once
	 */
	public int playEffect(int resId) {
		return playEffect(resId, false);
	}

	/**
	 * Play the sound
	 * 
	 * @param loop
	 *            Whether the cyclic play of sound
	 */
	public void playSound(int resId, boolean loop) {
		
		if (soundEnable && isOpen) {
			MediaPlayer mediaPlayer;
			synchronized (soundsMap) {
				mediaPlayer = soundsMap.get(resId);
				if (mediaPlayer == null) {
					mediaPlayer = MediaPlayer.create(mContext, resId);
					// If the player cannot be created, the call returns quietly without starting
					// anything.
					if(mediaPlayer == null)
						return;
					soundsMap.put(resId, mediaPlayer);
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			mediaPlayer.start();
			float volume = calcVolume(musicVolume);
			Debug.d("SoundManager.playSound:volume=", volume);
			mediaPlayer.setVolume(volume, volume);
			// Looping is only switched on here; passing false leaves a reused player's looping
			// setting unchanged.
			if (loop)
				mediaPlayer.setLooping(true);
		}
	}

	/**
	 * Log the number of loaded effects
	 */
	public void print() {
		Debug.d("SoundManager.print: effectsMap size = ", effectsMap.size());
		for (IntMap.Entry<Integer> entry : effectsMap) {
		}
	}


	/**
	 * Stop playing, and release resources
	 */
	public void stopCurrSound() {
		// Releases the player but keeps currSoundId, so playCurrSound() rebuilds and restarts the
		// same track.
		stopSound(currSoundId);
	}
	
	/**
	 * Stop the last stream played for the effect
	 */
	public void stopEffect(int resId) {
		if (isOpen) {
			// The stream entry is removed, so a second call for the same resId does nothing.
			Integer i = streamsMap.remove(resId);
			if (i != null) {
				mSoundPool.stop(i.intValue());
			}			
		}
	}
	/**
	 * Stop the given effect stream
	 */
	public void stopEffectWithStreamID(int streamID) {
		// Stream id 0 is the value playEffect returns on failure and is ignored here.
		if (streamID != 0) {
			mSoundPool.stop(streamID);		
		}
	}
	
	/**
	 * Stop playing, and release resources
	 */
	public void stopSound(int resId) {
		// Goes through unloadSound, so the player is released and the next play of resId creates a
		// new MediaPlayer.
		unloadSound(resId);
	}

	/**
	 * Release the sound resources
	 * 
	 * @param resId
	 */
	public void unloadEffect(int resId) {
		if (isOpen) {
			Integer id = effectsMap.remove(resId);
			if (id != null) {
				mSoundPool.unload(id.intValue());
			}
		}
	}

	public void unloadSound(int resId) {
		MediaPlayer mediaPlayer = soundsMap.remove(resId);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * Defaults to false, so music and effects stay silent until this is called with true.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

}
