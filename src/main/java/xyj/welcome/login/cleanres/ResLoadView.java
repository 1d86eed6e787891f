/*
 * Loading screen that prepares shared game data one step per update. It stays hidden until its own
 * UI animations load. It then loads sounds, image packs, strings and chat expressions, and
 * reconnects the network when checkOpened allows it. It starts LoadingRes and CommonImages and
 * waits for both. Finally it sets VersionCheck.isLoadRes and calls loadingOk.
 */
package xyj.welcome.login.cleanres;

import xyj.config.XConfig;
import xyj.data.welcome.TipsData;
import xyj.game.commonui.ReadyImagePackerDatas;
import xyj.game.commonui.res.CommonImages;
import xyj.game.commonui.res.CommonStrings;
import xyj.game.square.chat.expression.ChatExpression;
import xyj.net.NetSystem;
import xyj.service.SoundManager;
import xyj.welcome.LoadingRes;
import xyj.welcome.login.VersionCheck;

public class ResLoadView extends LoadingView {

	private int step, oldStep;

	public static LoadingView createView() {
		return create();
	}

	public static ResLoadView create() {
		ResLoadView view = new ResLoadView();
		view.init();
		return view;
	}

	@Override
	protected void init() {
		super.init();
		oldStep = -1;
		step = 0;
		this.setVisible(false);
	}

	@Override
	public void update(float dt) {
		// The bar changes only when step changes: step / 15, capped at 15 and truncated to
		// hundredths, so step 7 gives 0.46.
		if (oldStep != step) {
			oldStep = step;
			float per = (int) (((step > 15 ? 15 : step) / 15.0f) * 100) / 100.0f;
			this.setPercent(per);
		}
		// LoadingView holds progress at 0.2 until its animations load, so this waits for them.
		if (step == 0) {
			if (this.getLoadProgress() >= 1.0f) {
				step++;
				this.setVisible(true);
			}
		} else if (step == 1) {
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_CLICK_NORMAL);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_CLICK_SPECIAL);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_BATTLE_ITEM);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_MESSAGE_BOX_POP);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_MESSAGE_BOX_OK);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_MESSAGE_BOX_CANCEL);
			step++;
		} else if (step == 2) {
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_EVENT_CLOSE_BOX);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_BUILDING_OPEN);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_EVENT_INVITE);
			SoundManager.getInstance().loadEffect(
					SoundManager.ID_EVENT_WARN);
			ReadyImagePackerDatas.load();
			step++;
		} else if (step == 3) {
			CommonStrings.load();
			step++;

		} else if (step == 4) {
			step++;

		} else if (step == 5) {
			ChatExpression.getInstance().read();
			step++;

		} else if (step == 6) {
			if (NetSystem.checkOpened(XConfig.DEFAULT_IP)) {
				NetSystem.close();
				NetSystem.openDirect(XConfig.DEFAULT_IP, false);
				TipsData.reqTips();
			}
			step++;
		} else if (step > 6 && step < 10) {
			LoadingRes.load();
			step++;
		} else if (step == 10) {
			CommonImages.load();
			step++;
		} else if (step == 11) {
			// This step and the next hold until their loaders report full progress.
			if (CommonImages.getInstance().getLoadProgress() >= 1.0f) {
				step++;
			}
		} else if (step == 12) {
			if (LoadingRes.getInstance().getLoadProgress() >= 1.0f) {
				step++;
			}
		} else if (step < 16) {
			step++;
		} else if (step == 16) {
			// Raising step to 17 first means no branch matches later, so loadingOk runs once.
			step++;
			VersionCheck.isLoadRes = true;
			this.loadingOk();
		}
	}
}
