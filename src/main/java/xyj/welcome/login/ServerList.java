/*
 * Shows the first server group held by the login handler as a scrolling list and, when a row is
 * tapped, reconnects to that server and asks it for its role list. Requests and replies are linked
 * by flags on the login, role and room handlers: reqLogin clears a flag before sending, and update
 * polls it each frame, clears it once set, and moves on to role creation, the game or a message.
 * init must run before update, because it fetches the handlers and builds the list and UI.
 */
package xyj.welcome.login;

import com.solderen.xdw.R;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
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
import xyj.service.channel.ChannelServer;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.server.ServerRes;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.MessItem;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 服务器列表
 * */
public class ServerList extends Activity implements IUIWidgetInit, IEventCallback {
	public static Layer create() {
		return create_2();
	}
	/**
	 * Wraps the screen in a LoadActivity; load() constructs and initializes the instance, and
	 * loading() reports that same instance's progress.
	 */
	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			ServerList lv = null;
			
			@Override
			public Activity load() {
				lv = new ServerList();
				lv.init();
				return lv;
			}
			
			@Override
			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}
	/** 服务器列表控件 */
	private ListView serverList;
	/** 服务器列表数据，从LoginHandler获取 */
	private ServerListVo serverListVo;
	private ServerRes serverRes;
	
	/**
	 * 获取对应服务器状态对应的索引值
	 * */
	private int getStateIndex(int state)
	{
		// Maps a server state to the index used in both icon arrays: state 0 gives 3, 1 gives 2, 2
		// gives 1, and any other state falls through to 0.
		int index = 0;
		switch (state) {
		case 0:/** 维护 */
			index = 3;
			break;
		case 1:
			index = 2;
			break;
		case 2:
			index = 1;
			break;
		}
		return index;
	}
	/** 版本过低的提示框 */
	private MessageBox verSionBox;
	private LoginHandler loginHandler;
	private RoleHandler roleHandler;
	
	private UIEditor ue;
	/** 返回登录界面 */
	@Override
	public void back() {
		replace(LoginView.create_2());
	}
	
	/**
	 * 请求登录
	 * */
	private void reqLogin(int position) {
		// -1 means no row was chosen, so only the tip message is shown.
		if (position != -1) {
			ServerVo vo = serverListVo.serverVos.get(position);
			// 进入不同的服务器 close
			if (vo.state != 0) {
				// For a server not in state 0, the current connection is dropped and a direct one
				// opened to host:port, and the id, name and address are stored in XConfig;
				// roleListEnable is cleared before the request so update reacts only to this
				// reply.
				NetSystem.close();
				NetSystem.openDirect(vo.getHost() + ":" + vo.port, false);
				XConfig.current_server_id = vo.serverID;
				XConfig.current_server_name = vo.name;
				XConfig.curr_ip_port = vo.getHost() + ":" + vo.port;
				Debug.i("serverList.ip=" + vo.getHost() + ":" + vo.port);
				loginHandler.roleListEnable = false;
				loginHandler.reqRoleList(loginHandler.userId, loginHandler.loginToken);
				WaitingShow.show();
			} else {
				// 维护中的服务器，请求关服信息
				NetSystem.close();
				// State 0 servers are not joined: the default address is opened only to fetch
				// their closed-server info.
				NetSystem.getGameConn().openDirect(XConfig.DEFAULT_IP, false);
				loginHandler.closeServerEnable = false;
				loginHandler.reqCloseServerInfo(vo.serverID);
				WaitingShow.show();
			}
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.login_servertip1)));
		}
	}
	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Called for the editor's widgets while ue is built; widget 4 hosts the server list, which
		// is why init creates serverList before the editor.
		switch(widget.key){
		case 4:
			widget.layer.addChild(serverList);
			break;
		case 11:
		case 12:
			widget.layer.setVisible(false);
			break;
		}
	}
	@Override
	public void clean() {
		super.clean();
		//底下加载的都应该释放回来
		serverRes.recycle();
	}
	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled; the source tells a tapped row (value is its index), the version
		// box, or an editor button apart.
		if(result.event == 0){
			if(source == serverList){
				// 点击区列表条目
				reqLogin(result.value);
			}else if(source == verSionBox){
				// The box is destroyed and the field nulled so a later reply can open a new one; a
				// message appears only when updateLinkStr is empty.
				verSionBox.destroy();
				verSionBox = null;
				if(!loginHandler.updateLinkStr.equals("")){
				}else{
					MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.login_link_failure)));
				}
			}else if(source == ue){				
				// Button value 1 returns to the login view and 12 opens the channel's SDK user
				// center.
				switch (result.value) {
				case 1:
					// 切换到登陆页面 
					this.back();
					break;
				case 12:
					// 打开SDK用户中心界面
					ChannelServer.channel.openSDKUserCenterView();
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
		serverRes = new ServerRes(this.loaderManager);
		int serverListID = 0;
		// Only the first entry of serverListVos is listed.
		serverListVo = loginHandler.serverListVos.get(serverListID);
		serverList = ListView.create(SizeF.create(453f, 255f),
				0, new IListItem() {	
			@Override
			public Node listItem(int index) {
				// Builds one 453-wide row whose height is the button height plus 4; it reads
				// serverListVo and serverRes, so both must be set before resumeItems.
				Layer child = new Layer();
				ServerVo vo = serverListVo.serverVos.get(index);
				ButtonSprite sprite = ButtonSprite.create(serverRes.imgServerListNormal,
						serverRes.imgServerListSelect, index);
				child.setContentSize(453f, sprite.getHeight() + 4f);
				sprite.setAnchor(96);
				// x is the row width minus half the button width, e.g. a 400-wide button gives 453
				// - 200 = 253; y is half the row height.
				sprite.setPosition(child.getWidth() - sprite.getWidth() / 2f, child.getHeight() / 2f);
				child.addChild(sprite);
				
				TextLable lable = TextLable.create(vo.name, GFont.create(27, 0x8C481A));
				lable.setStroke(false);
				lable.setBold(true);
				lable.setPosition(sprite.getSize().width / 2f, sprite.getSize().height / 2f);
				sprite.addChild(lable);
				
				// Both icons use the same getStateIndex result, so the two arrays must be ordered
				// alike; state 0 rows are grayed.
				Sprite stateIcon = Sprite.create(serverRes.imgServerBtnIcos[getStateIndex(vo.state)]);
				stateIcon.setPosition(20f, sprite.getHeight() / 2f);
				child.addChild(stateIcon);
				
				Sprite textIcon = Sprite.create(serverRes.imgServerTxtIcos[getStateIndex(vo.state)]);
				textIcon.setPosition(85f, sprite.getHeight() / 2f);
				child.addChild(textIcon);
				if (vo.state == 0) {//维护
					child.setGray(true);
				}
				return child;
			}
		}, this);

		serverList.setPosition(20.0f, 5.0f);

		// 隐藏滚动条
		serverList.setHasScrollBar(false);
		
		ue = UIEditor.create(serverRes.UEPacker, this);
		ue.setEventCallback(this);
		addChild(ue);
				
		// Creates one row per ServerVo in the first group; an empty group gives an empty list.
		serverList.resumeItems(serverListVo.serverVos.size());
		
		WelcomeController.getInstance().setBackgroundVisible(true);
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// 区列表按钮被点点击后，请求角色列表，
		// 预期结果：loginHandler.roleListEnable
		// ==true;
		if (loginHandler.roleListEnable) {
			// Each role-list reply is handled once. Option 0 with exactly one role logs it in;
			// with any other count nothing more happens here and the waiting indicator stays.
			// Option 1 opens role creation, 2 shows a query box with roleListError, anything else
			// shows that error.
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


		// Role login reply: option 0 enters the game with mode 0, 1 shows roleLoginError, and 2 is
		// only logged, leaving the room check below to proceed.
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
		// A match reply with option 0 after a role login of option 2 enters the game with mode 4.
		if(HandlerManage.getRoomHandler().matchHandlerEnable){
			WaitingShow.cancel();
			if(HandlerManage.getRoomHandler().matchOption==0){
				if(roleHandler.roleLoginOption==2){
					WelcomeController.getInstance().gotoGameController(
							(byte) 4);
				}
			}
		}

		// The closed-server reply only ends the waiting indicator and resets its flag.
		if (loginHandler.closeServerEnable) {
			WaitingShow.cancel();
			loginHandler.closeServerEnable = false;
		}
	}
}
