/*
 * Runs two resource passes in a row under one loading bar: first a ResClean, then a ResCopy. Each
 * update advances the current ResList and shows its percent; when a list finishes, step moves on.
 * After the last step, over is set while resList still holds the finished copier, so the next
 * update clears it and calls loadingOk.
 */
package xyj.welcome.login.cleanres;

public class CleanResView extends LoadingView {

	public static LoadingView createView() {
		return create();
	}

	public static CleanResView create() {
		CleanResView view = new CleanResView();
		view.init();
		return view;
	}

	private ResList resList;
	private int step;

	/**
	 * ResList percent runs 0 to 100; times 5, truncated, over 1000 gives 0 to 0.5, so 100 in step
	 * 1 gives 0.5 + 0.5 = 1.0.
	 */
	@Override
	protected float clacPer(float per) {
		// the clean step fills the first half of the bar, the copy step the second
		return (step == 1 ? 0.5f : 0) + (int) (per * (0.5f / 0.1f)) / 1000f;
	}

	@Override
	public void clean() {
		super.clean();
		if (resList != null) {
			resList.deatroy();
			resList = null;
		}
	}

	@Override
	protected void init() {
		super.init();
		step = 0;
		initStep();
	}

	protected void initStep() {
		if (step == 0) {
			resList = new ResClean();
		} else if (step == 1) {
			resList = new ResCopy();
		} else {
			over = true;
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (over && resList != null) {
			resList = null;
			this.loadingOk();
		} else if (resList != null) {
			resList.update(dt);
			this.setPercent(resList.getPercent());
			if (resList.isFinish()) {
				step++;
				this.initStep();
			}
		}
	}
}
