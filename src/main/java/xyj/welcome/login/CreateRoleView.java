/*
 * Screen for creating a character: choose a gender, enter or roll a random name, and send a create
 * request. init builds the background, layout widgets, gender buttons, animations and name box,
 * then selects girl and asks for a random name. Requests go through the shared RoleHandler, and
 * their replies come back as flags on that handler. update checks these flags every frame and
 * clears them. That gives a fixed order: a successful create sends a role login request, and a
 * successful role login switches to the game controller. eventCallback routes button clicks, and
 * back returns to the login view.
 */
package xyj.welcome.login;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.LoginHandler;
import xyj.net.handler.RoleHandler;
import xyj.resource.ImagesUtil;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.welcome.WelcomeController;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.androidUI.CreateRoleNameTextFilter;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class CreateRoleView extends Activity implements IEventCallback {

	/**
	 * One limit serves both checkName's weighted length test and the filter attached to the name
	 * box.
	 */
	private static final int NAME_LENGTH = 10; // 名字的长度
	private EditTextLable accoutEdit; // 名称输入框
	private TextLable createMsgLable; // 提示
	private Button btnGirl;
	private Button btnBoy;
	private ButtonLayer btnLayer;
	private Sprite spSmallGirl;
	private Sprite spSmallBoy;
	/**
	 * Set to -1 in init so that the first selectGender call always counts as a change.
	 */
	private byte gender;// 性别 0 男 1 女

	private UIEditor ue;

	private Image imgGirlBtn1;
	private Image imgBtnBoy1;

	private Image imgBg;

	private RoleHandler createRoleHandler;
	private LoginHandler loginHandler;

	private AnimiSprite animiShazi;
	private AnimiSprite animiNv;
	private AnimiSprite animiNan;

	/**
	 * Returns 2 when the name has any character other than Chinese characters in the given range,
	 * ASCII letters or digits, such as spaces or punctuation. Returns 1 when the name is valid but
	 * its weighted length from clacLength is over NAME_LENGTH. Returns 0 otherwise. For example,
	 * six Chinese characters weigh 12 and give 1.
	 */
	private int checkName(String str){
		Pattern p = Pattern.compile("[\u4e00-\u9fa5A-Za-z0-9]+");
	    Matcher m = p.matcher(str);
	    if (m.matches()) {
	    	int len = clacLength(str);
	    	Debug.i("CreateRoleView  len="+len+" name="+str);
	    	if (len>NAME_LENGTH) {
	    		return 1;
			}
		}else {
			return 2;
		}
		return 0;
	}
	
	/**
	 * Counts each ASCII letter or digit as 1 and each Chinese character as 2, then adds 2 when
	 * there are fewer than three Chinese characters. For example, "ab" gives 2+0+2 = 4, "ab" plus
	 * two Chinese characters gives 2+4+2 = 8, and five Chinese characters give exactly 10, which
	 * is still allowed.
	 */
	private int clacLength(String str) {
		Pattern p1 = Pattern.compile("[A-Za-z0-9]+");
		Matcher m1 = p1.matcher(str);
		StringBuffer sb1 = new StringBuffer();
		while (m1.find()) {
			sb1.append(m1.group());
		}
		
		Pattern p2 = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m2 = p2.matcher(str);
		StringBuffer sbC = new StringBuffer();
		while (m2.find()) {
			sbC.append(m2.group());
		}
		Debug.i("CreateRoleView  sbLetter="+sb1.toString()+" sbC="+sbC.toString());
		int count = sb1.length() + sbC.length() * 2;
		if (sbC.length()<3) {
			count+=2;
		}
		return count;
	}
	
	public static Layer create() {
		return create_2();
	}
	
	public static Activity create_2() {
		return LoadActivity.create(new ILoading(){
			CreateRoleView crl = null;

			@Override
			public Activity load() {
				crl = new CreateRoleView();
				crl.init();
				return crl;
			}

			@Override
			public float loading() {
				// No loading work is done step by step here; progress comes straight from the
				// activity.
				return crl.getLoadProgress();
			}});
	}

	/**
	 * The server's reply arrives through randomNameEnable and is written into the name box by
	 * update. Dice action 1 plays the roll, and update switches it back to 0 after its last frame.
	 */
	private void rollName() {
		createRoleHandler.reqRandomName(gender);
		animiShazi.setCurrentAction(1);
	}

	/**
	 * 
	 * @param result
	 *            0 男 1女
	 */
	private void selectGender(int result) {
		// Does nothing if that gender is already chosen. Otherwise it starts the chosen full-size
		// animation and stops and hides the other one. The chosen small portrait is shown at full
		// scale and in colour, and the other is grayed and shrunk to 0.8. The layout's gender
		// buttons swap their selected state.
		if (result != gender) {
			switch (result) {
			case 0:
				gender = 0;
				animiNan.start();

				animiNv.stop();
				animiNv.setVisible(false);

				spSmallBoy.setGray(false);
				spSmallBoy.setScale(1f, 1f);
				spSmallGirl.setGray(true);
				spSmallGirl.setScale(0.8f, 0.8f);
				((Button) btnBoy).selected(false);
				((Button) btnGirl).unselected();

				break;
			case 1:
				gender = 1;
				animiNv.start();

				animiNan.stop();
				animiNan.setVisible(false);

				spSmallBoy.setGray(true);
				spSmallBoy.setScale(0.8f, 0.8f);
				spSmallGirl.setGray(false);
				spSmallGirl.setScale(1f, 1f);
				((Button) btnGirl).selected(false);
				((Button) btnBoy).unselected();
				break;
			}

		}

	}

	/**
	 * An empty name, a name that is too long, or a name with bad characters each show their own
	 * timed message, and nothing is sent. For a valid name, createEnable is cleared before the
	 * request so that only the reply to it triggers update. The waiting indicator shown here is
	 * cancelled by update.
	 */
	private void startGame() {
		String uName = accoutEdit.getText();

		if (uName == null || uName.equals("")) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.getString(R.string.login_create_error_3), 3L));
		} else {
			int check = checkName(uName);
			switch (check) {
			case 0:
				createRoleHandler.createEnable = false;
				createRoleHandler.reqCreate(loginHandler.userId, uName, gender);
				Debug.i("CreateRoleView.uName=" + uName);
				WaitingShow.show();
				break;
			case 1:
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings.getString(R.string.login_create_error), 3L));
				break;
			case 2:
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings.getString(R.string.login_create_error_2), 3L));
				break;
			}
		}
	}

	@Override
	public void back() {
		WelcomeController.getInstance().setBackgroundVisible(true);
		replace(LoginView.create_2());
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object arg) {

		// Only click events are handled. Button layer values are the ids given to Button.create: 1
		// for the girl area and 2 for the boy area.
		if (result.event == 0) {

			if (arg == btnLayer) {
				switch (result.value) {
				case 1:// girl
					selectGender(1);
					break;
				case 2:// boy
					selectGender(0);
					break;
				default:
					break;
				}
			} else if (arg == ue) {
				// Layout widget values: 13 is the dice, 8 confirms creation and 9 returns to
				// login.
				switch (result.value) {
				case 13: // 扔色子
					rollName();
					break;
				case 8: // 确定
					startGame();
					break;
				case 9:
					back();
					break;
				}
			}
		}

	}

	@Override
	protected void init() {
		super.init();
		imgBg = ImagesUtil.createImage(
				loaderManager, "images/chuangjian/chuangjian_bg.jpg");
		imgGirlBtn1 = ImagesUtil.createImage(
				loaderManager, "images/chuangjian/role_girl_1.png");
		imgBtnBoy1 = ImagesUtil.createImage(
				loaderManager, "images/chuangjian/role_boy_1.png");
		createRoleHandler = HandlerManage.getRoleHandler();
		loginHandler = HandlerManage.getLoginHandler();
		Sprite sprite = Sprite.create(imgBg);
		sprite.setScale(1.25f, 1.25f);
		sprite.setPosition(size.width / 2.0f, size.height / 2.0f);
		addChild(sprite);

		ue = UIEditor.create(loaderManager, "ui/chuangjian");
		ue.setEventCallback(this);
		addChild(ue);

		// Holds the two click areas, each sized to the rectangle of widget 2 or 3 and placed at
		// its centre, while the small portraits are drawn into those widgets' own layers.
		btnLayer = ButtonLayer.create(this);

		Rectangle wRect2 = ue.getWidget(2).getRect();
		spSmallGirl = Sprite.create(imgGirlBtn1);
		spSmallGirl.setPosition(wRect2.w / 2, wRect2.h / 2 - 18);
		ue.getWidget(2).layer.addChild(spSmallGirl);
		Button scgirlBtn = Button.create(1);
		scgirlBtn.setAnchor(96);
		scgirlBtn.setContentSize(wRect2.w, wRect2.h);
		scgirlBtn.setPosition(wRect2.x + wRect2.w / 2, wRect2.y
				+ wRect2.h / 2);

		Rectangle wRect3 = ue.getWidget(3).getRect();
		spSmallBoy = Sprite.create(imgBtnBoy1);
		spSmallBoy.setPosition(wRect3.w / 2, wRect3.h / 2 - 23);
		ue.getWidget(3).layer.addChild(spSmallBoy);
		Button nanBtn = Button.create(2);
		nanBtn.setAnchor(96);
		nanBtn.setContentSize(wRect3.w, wRect3.h);
		nanBtn.setPosition(wRect3.x + wRect3.w / 2, wRect3.y
				+ wRect3.h / 2);


		btnLayer.addButton(scgirlBtn);
		btnLayer.addButton(nanBtn);

		Rectangle wRect4 = ue.getWidget(4).getRect();
		// Both large animations sit at the same point above the centre of widget 4; selectGender
		// decides which one keeps playing.
		animiNv = AnimiSprite.create(AnimiInfo.create("animi/welcome/tx_ui_juesexuanze_female"));
		animiNv.setPosition(wRect4.x + wRect4.w / 2, wRect4.y + wRect4.h
				/ 2 - 55);
		animiNv.setDuration(2);
		animiNv.start();
		this.animiNan = AnimiSprite.create(AnimiInfo.create("animi/welcome/tx_ui_juesexuanze_male"));
		this.animiNan.setPosition(wRect4.x + wRect4.w / 2, wRect4.y
				+ wRect4.h / 2 - 55);
		this.animiNan.setDuration(2);
		this.animiNan.start();

		addChild(btnLayer);
		addChild(animiNv);
		addChild(this.animiNan);
		addChild(spSmallBoy);
		addChild(spSmallGirl);
        
		Rectangle wRect6 = ue.getWidget(6).getRect();
		// The name box is inset 15 px on each side and 8 px down inside widget 6, with a fixed
		// height of 41.
		accoutEdit = EditTextLable.create("",new Rectangle(wRect6.x+15,wRect6.y+8,wRect6.w-30,41),8);
		accoutEdit.setHint(Strings.getString(R.string.create_role_name), 0xBF9A54);
		accoutEdit.setTextColor(0xFFFFFF);
		accoutEdit.setTextSize(30);
		accoutEdit.addTextChangedListener(new CreateRoleNameTextFilter(NAME_LENGTH));
		addChild(accoutEdit);

		createMsgLable = TextLable.create("",2286556);
		createMsgLable.setPosition(accoutEdit.getPosition().x, accoutEdit.getPosition().y+40);
		addChild(createMsgLable);
		
		UEWidget shaiziWidget = ue.getWidget(12);
		Rectangle wRect12 = shaiziWidget.getRect();
		this.animiShazi = AnimiSprite.create(AnimiInfo.create("animi/welcome/tx_ui_shaizi"));
		this.animiShazi.setDuration(2);
		this.animiShazi.setPosition(wRect12.w / 2, wRect12.h / 2);
		this.animiShazi.start();
		shaiziWidget.layer.addChild(animiShazi);
		
		// The layers of widgets 11 and 10 are Buttons; selectGender switches their selected state
		// to match the gender.
		this.btnGirl = (Button)ue.getWidget(11).layer;
		this.btnBoy = (Button)ue.getWidget(10).layer;
		
		// -1 matches no gender, so selectGender(1) runs fully and the screen starts as girl;
		// rollName then asks for a name for that gender.
		this.gender = -1;
		this.selectGender(1);
		this.rollName();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// The edit box has its own pause and resume handling, so both are passed on to it.
		accoutEdit.onPause();
	}

	@Override
	public void onResume() {		
		super.onResume();		
		accoutEdit.onResume();
		WelcomeController.getInstance().setBackgroundVisible(true);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Each reply flag is cleared as soon as it is read, so each reply is handled once. On
		// create success (option 0), roleLoginEnable is cleared before the role login request so
		// that only its reply gets through. On failure (option 1), waiting ends and the server's
		// error text is shown.
		if (createRoleHandler.createEnable) {
			Debug.i("CreateRoleView.创建角色");
			createRoleHandler.createEnable = false;			
			if (createRoleHandler.createOption == 0) {
				Debug.i("CreateRoleView.创建成功");
				createRoleHandler.roleLoginEnable=false;
				Debug.w("角色ID："+createRoleHandler.firstRoleId);
				createRoleHandler.reqRoleLogin(createRoleHandler.firstRoleId);
				Debug.w("请求角色登陆");
					Debug.i("CreateRoleView.id=" + loginHandler.userId);
			} else if (createRoleHandler.createOption == 1) {
				WaitingShow.cancel();
				Debug.i("CreateRoleView.创建失败");
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(createRoleHandler.createError));
			}
		}

		// Fills the name box with the random name the server sent; the user can still edit it.
		if (createRoleHandler.randomNameEnable) {
			createRoleHandler.randomNameEnable = false;
			accoutEdit.setText(createRoleHandler.randomName);
			Debug.i("CreateRoleView.随即名称 randomName="+createRoleHandler.randomName);

		}	
		//角色登陆
		if (createRoleHandler.roleLoginEnable) {
			createRoleHandler.roleLoginEnable=false;
			WaitingShow.cancel();
			if (HandlerManage.getRoleHandler().roleLoginOption==0) {
				WelcomeController.getInstance().gotoGameController((byte)0);
			}else if(HandlerManage.getRoleHandler().roleLoginOption==1){
				MessageBox box = MessageBox.createTip(HandlerManage.getLoginHandler().roleListError + "");
				box.setIEventCallback(this);
				show(box);
			}
		}
		// When the room handler reports a match result of 0, waiting ends and the game controller
		// is started with 4.
		if (HandlerManage.getRoomHandler().matchHandlerEnable) {
			WaitingShow.cancel();
			if (HandlerManage.getRoomHandler().matchOption==0) {
				Debug.w("准备进入新手引导");
				WelcomeController.getInstance().gotoGameController((byte)4);
				
			}
		}
		
		// Switches the dice back to action 0 after the roll started by rollName has played once.
		if(animiShazi.getCurrentAction() ==1 && animiShazi.isLastFrame()){
			animiShazi.setCurrentAction(0);
		}
	}
}
