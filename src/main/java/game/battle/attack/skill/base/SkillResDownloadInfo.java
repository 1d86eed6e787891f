/*
 * One skill's animation name and up to four image names; unused slots stay null, and BattleSkills
 * skips them.
 */
package game.battle.attack.skill.base;

/**
 * The resources of one skill animation: its animation name and the images it draws with.
 */
public class SkillResDownloadInfo {
	/** Most images one skill animation uses. */
	private static final int MAX_PNG = 4;

	public String aniName;
	public String[] pngNames = new String[MAX_PNG];
}
