/*
 * A large button shows the last server entered, and a ServersSelecterLayer overlay lists the
 * servers of the first group. Choosing the button or a row ends in reqLogin(ServerVo), which
 * reconnects and sends a role-list or closed-server request; update polls the handler flags each
 * frame, as ServerList does. The editor's widget callback fills btnServer, tlNanme and spNew while
 * ue is created in init, and init uses them right after.
 */
package xyj.welcome.login;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.welcome.ServerListVo;
import xyj.data.welcome.ServerVo;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.LoginHandler;
import xyj.net.handler.RoleHandler;
import xyj.resource.Strings;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.server.ServerViewRes;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.MessItem;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 新的服务器列表界面
 * */
public class ServerView extends Activity implements IUIWidgetInit, IEventCallback{
	
	public static Layer create() {
		return create_2();
	}
	public static Activity create_2() {
		// load() constructs and initializes the screen; loading() reports that instance's
		// progress.
		return LoadActivity.create(new ILoading() {
			ServerView lv = null;
			@Override
			public Activity load() {
				lv = new ServerView();
				lv.init();
				return lv;
			}
			
			@Override
			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}

	/** 版本过低的提示框 */
	private MessageBox verSionBox;
	private LoginHandler loginHandler;
	private RoleHandler roleHandler;
	private ServerViewRes serverViewRes;
	
	private UIEditor ue;
	/** 当前服务器的区名称 */
	private TextLable tlNanme;
	/** 服务器列表数据，从LoginHandler获取 */
	private ServerListVo serverListVo;
	/** 进入上一次进入的按钮 */
	private ButtonSprite btnServer;
	/** 选取服务器界面 */
	private ServersSelecterLayer serversSelecterLayer;
	/**
	 * spNew marks a new server beside the last-server button; spHot is the widget 6 sprite, kept
	 * fully transparent.
	 */
	private Sprite spNew;
	private Sprite spHot;
	
	/**
	 * 请求登录
	 * */
	private void reqLogin(int position) {
		// -1 means nothing was picked and only a tip appears. The overlay closes only for servers
		// not in state 0; a state 0 pick leaves it open while the closed-server info is fetched.
		if (position != -1) {
			ServerVo vo = serverListVo.serverVos.get(position);
			// 进入不同的服务器 close
			if (vo.state != 0) {
				serversSelecterLayer.hide();
			}
			reqLogin(vo);
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.login_servertip1)));
		}
	}
	/**
	 * 请求登录
	 * */
	private void reqLogin(ServerVo vo) {
		// A null vo does nothing, which covers button 4 when there is no last server.
		if (vo != null) {
			// 进入不同的服务器 close
			if (vo.state != 0) {
				// Reconnects straight to host:port, stores id, name and address in XConfig, clears
				// roleListEnable so update reacts only to this reply, then requests the roles.
				NetSystem.close();
				NetSystem.openDirect(vo.getHost() + ":" + vo.port, false);
				XConfig.current_server_id = vo.serverID;
				XConfig.current_server_name = vo.name;
				XConfig.curr_ip_port = vo.getHost() + ":" + vo.port;
				Debug.i("serverList.ip=" + vo.getHost() + ":" + vo.port);
				loginHandler.roleListEnable = false;
				loginHandler.reqRoleList(loginHandler.userId,
						loginHandler.loginToken);
				WaitingShow.show();
			} else {
				// 维护中的服务器，请求关服信息
				NetSystem.close();
				// State 0: only the default address is opened, to ask for closed-server info
				// instead of roles.
				NetSystem.getGameConn().openDirect(XConfig.DEFAULT_IP, false);
				loginHandler.closeServerEnable = false;
				loginHandler.reqCloseServerInfo(vo.serverID);
				WaitingShow.show();
			}
		}
	}
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch(widget.key){
		case 4:
			// Widget 4 is the last-server button; a bold size 40 label is added at the centre of
			// its rect and filled in by init.
			btnServer = (ButtonSprite)widget.layer;
			tlNanme = TextLable.create("", GFont.create(40,0x8C481A));
			tlNanme.setBold(true);
			tlNanme.setAnchor(96);
			tlNanme.setPosition(rect.w/2, rect.h/2);
			btnServer.addChild(tlNanme);
			break;
		case 5:
			// Widget 5 gets a bar image sized to its width.
			BarLable labBoxBar = BarLable.create(serverViewRes.imgBoxBar01,rect.w);
			widget.layer.addChild(labBoxBar);
			break;
		case 6:
			spHot = (Sprite)widget.layer;
			spHot.setAlpha(0);
			spNew = Sprite.create(serverViewRes.imgIconNew);
			// spNew sits right of the widget centre: e.g. rect x 100, w 200 and a 40-wide icon
			// give 100 + 100 + 20 - 10 = 210. It is created hidden and added to the screen in
			// init.
			spNew.setPosition(rect.x+rect.w/2+spNew.getWidth()/2f-10,
					rect.y+rect.h/2+2);
			spNew.setVisible(false);
			break;
		case 7:
		case 8:
			widget.layer.setVisible(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void back() {
		// Back first closes an open overlay; only when it is hidden does it leave for the login
		// view.
		if(serversSelecterLayer.isVisible()){
			serversSelecterLayer.hide();
		}else{
			replace(LoginView.create_2());
		}
	}
	
	@Override
	public void clean() {
		super.clean();
		serverViewRes.recycle();
	}
	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled: the overlay sends a row index, the version box its answer, and
		// editor buttons 10 (back), 4 (last server) and 9 (open overlay).
		if(result.event == 0){
			if(source == serversSelecterLayer){
				reqLogin(result.value);
			}else if(source == verSionBox){
				verSionBox.destroy();
				verSionBox = null;
				// The box is destroyed and nulled; a message shows only when updateLinkStr is
				// empty.
				if(!loginHandler.updateLinkStr.equals("")){
					
				}else{
					MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.login_link_failure)));
				}
			}else if(source == ue){	
				switch (result.value) {
				case 10:
					this.back();
					break;
				case 4:
					reqLogin(serversSelecterLayer.lastServer);
					break;
				case 9:
					serversSelecterLayer.show();
					break;
				}
			}
		}
	}
	@Override
	protected void init() {
		super.init();
		NetSystem.close();
		loginHandler = HandlerManage.getLoginHandler();
		roleHandler = HandlerManage.getRoleHandler();
		serverViewRes = new ServerViewRes(this.loaderManager);
		// Only the first server group is used.
		serverListVo = loginHandler.serverListVos.get(0);
		
		ue = UIEditor.create(serverViewRes.UEServer1, this);
		ue.setEventCallback(this);
		addChild(ue);
		
		// The overlay uses the same resources, reports picks to this screen and supplies
		// lastServer.
		serversSelecterLayer = new ServersSelecterLayer(serverViewRes);
		serversSelecterLayer.setiEventCallback(this);
		addChild(serversSelecterLayer);
		
		// spNew is created in UIWidgetInit while the editor is built, so it can only be added
		// after UIEditor.create.
		addChild(spNew);
		// With no last server the name stays empty and spNew hidden; otherwise state 0 grays
		// button and icon, and lable 2 shows the new icon.
		if (serversSelecterLayer.lastServer != null) {
			tlNanme.setText(serversSelecterLayer.lastServer.name);
			btnServer.setGray(serversSelecterLayer.lastServer.state == 0);
			spNew.setGray(serversSelecterLayer.lastServer.state == 0);
			spNew.setVisible(serversSelecterLayer.lastServer.lable == 2 ? true
					: false);
		}
		WelcomeController.getInstance().setBackgroundVisible(true);
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// 区列表按钮被点点击后，请求角色列表，
		// 预期结果：loginHandler.roleListEnable
		// ==true;
		if (loginHandler.roleListEnable) {
			// Each role-list reply is handled once: one role logs in at once, option 1 opens role
			// creation, 2 asks about updating, others show the error.
			loginHandler.roleListEnable = false;
			Debug.w("loginHandler.roleListOption:" + loginHandler.roleListOption);
			if (loginHandler.roleListOption == 0) {
				Debug.i("ServerListView.roleCount = " + loginHandler.roleVoList.size());
				// 数量为1 自动登陆 直接请求登录
				if (loginHandler.roleCount == 1) {
					roleHandler.roleLoginEnable = false;
					roleHandler.reqRoleLogin(loginHandler.roleVoList.get(0).id);
				}
			} else if (loginHandler.roleListOption == 1) {
				//新角色
				WaitingShow.cancel();
				replace(CreateRoleView.create_2());
			} else if (loginHandler.roleListOption == 2) {
				/**升级**/
				WaitingShow.cancel();
				verSionBox = MessageBox.createQuery(loginHandler.roleListError);
				verSionBox.setIEventCallback(this);
				show(verSionBox);
			} else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(
						new MessItem(loginHandler.roleListError + ""));
			}
		}

		// Role login option 0 enters the game, 1 shows the error, and 2 waits for the room
		// handler's match reply, which enters mode 4.
		if (roleHandler.roleLoginEnable) {

			roleHandler.roleLoginEnable = false;
			WaitingShow.cancel();
			if (roleHandler.roleLoginOption == 0) {
				WelcomeController.getInstance().gotoGameController(
						(byte) 0);
			} else if (roleHandler.roleLoginOption == 1) {
				// roleLoginOption ：1=讯息窗口，错误讯息:roleLoginError
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roleHandler.roleLoginError));
			} else if (roleHandler.roleLoginOption == 2) {
				Debug.w("从服务器列表进入状态2");
			}
		}
		if(HandlerManage.getRoomHandler().matchHandlerEnable){
			WaitingShow.cancel();
			if(HandlerManage.getRoomHandler().matchOption==0){
				if(roleHandler.roleLoginOption==2){
					WelcomeController.getInstance().gotoGameController(
							(byte) 4);
				}
			}
		}

		// The closed-server reply only ends the waiting indicator.
		if (loginHandler.closeServerEnable) {
			WaitingShow.cancel();
			loginHandler.closeServerEnable = false;
		}
	}
}
