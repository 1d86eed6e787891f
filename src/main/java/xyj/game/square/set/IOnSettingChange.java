/*
 * Single callback; the kind of setting is passed as a plain int.
 */
package xyj.game.square.set;

/** Told when a setting changes; type is one of the SettingData CHANGE_TYPE_* codes. */
public interface IOnSettingChange {
	void onSettingChange(int type);
}
