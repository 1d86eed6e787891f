/*
 * Keeps one lazily created instance whose public tipVos list only grows as tips are added.
 * addTipVo compares a new tip only against entries not yet handled, so a handled tip no longer
 * blocks an equal new one. handleAll marks every entry as handled but removes none of them.
 */
package xyj.data.role;

import java.util.ArrayList;

/**
 * The queue of hero tips waiting to be shown in the bottom box.
 */
public class RoleTipVos {
	private static RoleTipVos instance;

	public ArrayList<RoleTipVo> tipVos = new ArrayList<RoleTipVo>();

	private RoleTipVos() {
	}

	public static RoleTipVos getInstance() {
		if (instance == null) {
			instance = new RoleTipVos();
		}
		return instance;
	}

	/**
	 * A tip equal in type and text to one still waiting is not queued twice.
	 */
	public void addTipVo(RoleTipVo tipVo) {
		for (RoleTipVo vo : tipVos) {
			if (!vo.handled && vo.tipType == tipVo.tipType
					&& (vo.msg == null ? tipVo.msg == null : vo.msg.equals(tipVo.msg))) {
				return;
			}
		}
		tipVos.add(tipVo);
	}

	/**
	 * 全部标记为已处理
	 */
	public void handleAll() {
		for (RoleTipVo vo : tipVos) {
			vo.handled = true;
		}
	}
}
