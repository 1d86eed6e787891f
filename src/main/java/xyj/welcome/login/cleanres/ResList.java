/*
 * Base stepper over ResLoader.RES_IDS without its first entry. currentRes starts at -1, and the
 * constructor's initCurrentRes moves it to the first id. Subclass overrides run there, before the
 * subclass constructor body. update calls resDoing until currentRes passes the last id, then resOk
 * once, which sets finish.
 */
package xyj.welcome.login.cleanres;

import xyj.resource.ResLoader;

public class ResList {

	protected byte[] resIDs;

	protected int currentRes;

	protected int currentFile;

	protected boolean finish;

	public ResList() {
		resIDs = new byte[ResLoader.RES_IDS.length - 1];
		for (int i = 1; i < ResLoader.RES_IDS.length; i++) {
			resIDs[i - 1] = ResLoader.RES_IDS[i];
		}
		currentRes = -1;
		this.initCurrentRes();

	}

	public void deatroy() {
	}

	protected float getPercent() {
		return 0;
	}

	public boolean isFinish() {
		return this.finish;
	}

	protected void initCurrentRes() {
	}

	protected void resDoing() {
	}

	protected void resOk() {
		this.finish = true;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public void update(float dt) {
		if (finish) {
			return;
		}
		if (currentRes == resIDs.length) {
			this.resOk();
		} else {
			this.resDoing();
		}
	}
}
