/*
 * Shows the startup logos and then hands control to the activity chosen by VersionCheck. onEnter
 * builds the hidden logo sprite and animation only when the channel has a company logo. update
 * then advances a stage counter each frame: wait for loading, fade the logo, start the animation
 * via logo1Over, then fade it after its last frame and switch screens in logo2Over. Without a
 * company logo, the screen is left on the first update.
 */
package xyj.welcome;

import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.FadeOut;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.view.Screen;

import xyj.game.commonui.res.CommonImages;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.channel.ChannelServer;
import xyj.utils.Imei;
import xyj.welcome.login.VersionCheck;
import xyj.window.Activity;
import xyj.window.control.lable.MaskLable;

public class Splash extends Activity {
	private Image imgLogoLeDu;
	private Sprite logoLeDuSp;
	private AnimiSprite animiSprite;
	/**
	 * Stage counter driven by update. Each stage runs once, because the counter is raised as soon
	 * as that stage acts.
	 */
	private int dick;

	public static Layer create() {
		return createSplash();
	}

	public static Splash createSplash() {
		Splash splash = new Splash();
		splash.init();
		return splash;
	}

	@Override
	public void back() {
	}

	@Override
	public void init() {
		super.init();
		WelcomeController.isLogin = true;
		CommonImages.loadCommons();
	}

	public void logo1Over() {
		logoLeDuSp.setVisible(false);
		animiSprite.setVisible(true);
		animiSprite.start(false);
	}

	public void logo2Over() {
		WelcomeController.getInstance().replace(VersionCheck.getNextActivity(), false);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		setContentSize(Screen.GAME_W, Screen.GAME_H);
		if (ChannelServer.channel.isHasCompany()) {
			addChild(MaskLable.create(0, 0, size.width, size.height, 0x0));
			imgLogoLeDu = ImagesUtil.createImage(loaderManager, "images/logo_ledu.png");
			logoLeDuSp = Sprite.create(imgLogoLeDu);
			logoLeDuSp.setPosition(width / 2.0F, height / 2.0F);
			logoLeDuSp.setVisible(false);
			addChild(logoLeDuSp);

			animiSprite = AnimiSprite.create(AnimiInfo.create("animi/welcome/logo"));
			animiSprite.setPosition(size.width / 2.0F, size.height / 2.0F);
			animiSprite.setDuration(2);
			animiSprite.setVisible(false);
			addChild(animiSprite);
			// The whole layer stays hidden until the logo image has finished loading, so nothing
			// is shown half-loaded.
			setVisible(false);
		}
	}

	@Override
	public void update(float delta) {
		// 判断是否有公司logo
		if (!ChannelServer.channel.isHasCompany()) {
			if (dick == 0) {
				WelcomeController.getInstance().replace(VersionCheck.getNextActivity(), false);
				dick ++;
			}
		} else {
			if (dick == 0) {	// 等待文件加载完成后开始logo
				if (getLoadProgress() >= 1) {
					dick++;
					logoLeDuSp.setVisible(true);
					// The logo stays for 1 second and fades over 1 second, then logo1Over swaps it
					// for the animation.
					logoLeDuSp.runAction(ActionSequence.create(DelayAction.create(1f),
							FadeOut.create(1f), CallbackAction.create(this, "logo1Over")));
					this.setVisible(true);
				} else {
					return;
				}
			} else if (dick == 1) {
				// Runs once, in the frame after the logo starts.
				new Imei("", (byte)3);
				dick++;
			}else if (dick == 2 && animiSprite.isLastFrame()) { // logo动画播放完后
				dick++;
				animiSprite.runAction(ActionSequence.create(
						DelayAction.create(0.5f), FadeOut.create(0.5f),
						CallbackAction.create(this, "logo2Over")));
			}
		}
	}
}
