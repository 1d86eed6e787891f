/*
 * Holds the player's saved client settings in one lazily created shared instance, read from and
 * written back to ResSetting as a fixed sequence of encoded fields. readSetting decodes the stored
 * stream and pushes the values into SoundManager and Devices. If decoding throws, it falls back to
 * defaults and rewrites the store. save copies edited values from another SettingData, notifies
 * the registered IOnSettingChange only when quality differs, reapplies sound and vibration, then
 * persists. The field order in writeSetting must match the decode order in readSetting.
 */
package xyj.data.set;

import com.qq.engine.net.StreamIO;

import xyj.game.square.set.IOnSettingChange;
import xyj.resource.ResSetting;
import xyj.service.Devices;
import xyj.service.SoundManager;

/**
 * 设置
 */
public class SettingData {
	/**
	 * Change code passed to the listener from save when the incoming quality differs from the
	 * current one.
	 */
	public static final byte	CHANGE_TYPE_QUALITY	= 0x01;
	public static final byte	MAX_VOLUME			= 100;
	public byte					quality;
	public boolean				shockOpen;
	public boolean				musicOpen;
	public boolean				picDownload;
	public byte					bgMusicVolume;
	public byte					gameMusicVolume;
	private static SettingData	instance;
	private IOnSettingChange	mOnSettingChange;
	public boolean				isSetQuality;

	public static SettingData getInstance() {
		if (instance == null) {
			instance = new SettingData();
		}
		return instance;
	}

	public byte getBgMusicVolume() {
		return bgMusicVolume;
	}

	public byte getGameMusicVolume() {
		return gameMusicVolume;
	}

	public IOnSettingChange getOnSettingChange() {
		return mOnSettingChange;
	}

	public boolean isMusicOpen() {
		return musicOpen;
	}

	/**
	 * The seven decode calls follow the order in which writeSetting enters the fields; the setters
	 * run afterwards so SoundManager receives the loaded music switch and volumes.
	 */
	public void readSetting() {
		StreamIO stream = ResSetting.getInstance().readSetting();
		try {
			musicOpen = stream.decodeBoolean();
			shockOpen = stream.decodeBoolean();
			picDownload = stream.decodeBoolean();
			quality = stream.decodeByte();
			byte bgVolume = stream.decodeByte();
			byte gameVolume = stream.decodeByte();
			isSetQuality = stream.decodeBoolean();

			setMusicOpen(musicOpen);
			setBgMusicVolume(bgVolume);
			setGameMusicVolume(gameVolume);
		} catch (RuntimeException e) {
			e.printStackTrace();
			musicOpen = true;
			shockOpen = true;
			picDownload = true;
			setMusicOpen(musicOpen);
			setBgMusicVolume((byte) 50);
			setGameMusicVolume((byte) 50);
			isSetQuality = true;
			quality = 30;
			writeSetting();
		}
		SoundManager.getInstance().setEffectEnable(musicOpen);
		Devices.getInstance().setShakeEnable(shockOpen);
	}

	/**
	 * Only a quality change triggers the listener; musicOpen is not taken from data, so the effect
	 * switch is reapplied from this object's current value.
	 */
	public void save(SettingData data) {
		if (data == null) {
			return;
		}
		if (quality != data.quality) {
			quality = data.quality;
			if (mOnSettingChange != null) {
				mOnSettingChange.onSettingChange(CHANGE_TYPE_QUALITY);
			}
		}
		shockOpen = data.shockOpen;
		picDownload = data.picDownload;
		setBgMusicVolume(data.bgMusicVolume);
		setGameMusicVolume(data.gameMusicVolume);

		SoundManager.getInstance().setEffectEnable(musicOpen);
		SoundManager.getInstance().updateVolume();
		Devices.getInstance().setShakeEnable(shockOpen);

		writeSetting();
	}

	public void setBgMusicVolume(byte bgMusicVolume) {
		this.bgMusicVolume = bgMusicVolume;
		SoundManager.getInstance().setMusicVolume(bgMusicVolume);
		SoundManager.getInstance().updateVolume();
	}

	public void setGameMusicVolume(byte gameMusicVolume) {
		this.gameMusicVolume = gameMusicVolume;
		SoundManager.getInstance().setEffectVolume(gameMusicVolume);
	}

	/**
	 * Besides storing the flag, starts or stops the current sound immediately.
	 */
	public void setMusicOpen(boolean musicOpen) {
		this.musicOpen = musicOpen;
		SoundManager.getInstance().setOpen(musicOpen);
		if (musicOpen) {
			SoundManager.getInstance().playCurrSound();
		} else {
			SoundManager.getInstance().stopCurrSound();
		}
	}

	public void setOnSettingChange(IOnSettingChange onSettingChange) {
		this.mOnSettingChange = onSettingChange;
	}

	public void writeSetting() {
		StreamIO stream = new StreamIO();

		stream.enter(musicOpen);
		stream.enter(shockOpen);
		stream.enter(picDownload);
		stream.enter(quality);
		stream.enter(bgMusicVolume);
		stream.enter(gameMusicVolume);
		stream.enter(isSetQuality);
		ResSetting.getInstance().writeSetting(stream);
	}
}
