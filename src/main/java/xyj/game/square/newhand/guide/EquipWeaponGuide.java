/*
 * Sets the inherited key, step count and step table, then points curStep at the first entry; the
 * key used is GUIDE_TYPE_EQUIP_CLOTH.
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * Three-step equip guide: open bag, select the first weapon, equip it.
 */
public class EquipWeaponGuide extends Guide{

	public EquipWeaponGuide(){
		key = GUIDE_TYPE_EQUIP_CLOTH;
		maxStep = 3;
		index = 0;
		steps = new int[maxStep];

		steps[0] = GuideStep.GUIDE_STEP_OPEN_BAG;
		steps[1] = GuideStep.GUIDE_STEP_SELECT_WEAPON;
		steps[2] = GuideStep.GUIDE_STEP_EQUIP_WEAPON;

		curStep = steps[index];
	}
}
