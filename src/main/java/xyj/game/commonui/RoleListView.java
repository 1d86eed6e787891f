/*
 * Shows a paged, scrollable list of other players drawn from the shared RoleHandler, for friends,
 * guild members or everyone online. setListType clears both lists and requests page 1. Each
 * request clears the handler's ready flag for that list and shows a waiting indicator. update
 * polls the three ready flags every frame and, on success, addRole appends the players of the
 * newest reply, leaving out the hero and, unless showAll is set, offline players. The ListView
 * builds rows through listItem and asks for further pages through downloadMore and downloadOver,
 * while row events are passed on to the outside callback.
 */
package xyj.game.commonui;

import com.solderen.xdw.R;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;

public class RoleListView extends Layer implements IDownloadMore, IEventCallback,IListItem{

	public static final byte LIST_TYPE_FRIEND=1;
	public static final byte LIST_TYPE_GUILD=2;
	public static final byte LIST_TYPE_ALL=3;
	
	/**
	 * 普通状态
	 */
	public static final byte STATE_COMMON=0;
	/**
	 * 邀请战斗状态
	 */
	public static final byte STATE_INVITE_BATTLE=1;
	/**
	 * 邀请结婚
	 */
	public static final byte STATE_WEDDING_PARTY=2;
	
	
	
	/**
	 * One of the STATE_ values; it sets the sort sent with each request and, for
	 * STATE_INVITE_BATTLE, keeps paging at page 1.
	 */
	private byte currentState;
	private boolean loadMore;
	/**
	 * Stays -1 until setListType runs; reqRoleList does nothing for values other than the three
	 * LIST_TYPE_ constants.
	 */
	private byte listType;
	private FriendListRes mRes;
	/**
	 * page and sumPage are overwritten from the handler in addRole, so they follow the server's
	 * reply rather than only the local increment.
	 */
	private int page;
	private int sumPage;
	private ListView mListView;
	private SizeF listSize;
	private boolean showAll;
	private RoleHandler roleHandler;
	private IEventCallback eventCallback;
	private ArrayList<PeopleVo> roles;
	
	
	public static RoleListView create(FriendListRes res, SizeF listSize, byte currentState, 
			boolean showAll){
		RoleListView roleListView=new RoleListView();
		roleListView.init(res, listSize, currentState,showAll);
		return roleListView;
	}
	
	protected void init(FriendListRes res, SizeF listSize, byte currentState, 
			boolean showAll){
		super.init();
		this.mRes=res;
		roleHandler=HandlerManage.getRoleHandler();
		this.listSize=listSize;
		this.showAll=showAll;
		this.currentState=currentState;
		listType=-1;
		page=1;
		roles=new ArrayList<PeopleVo>();
		// The list starts with zero items and learns each new count through resumeItems.
		mListView=ListView.create(this.listSize, 0, this, this);
		mListView.setDownloadMore(this);
		addChild(mListView);
	}
	
	public void setListType(byte type){
		// addRole reads the handler's list by the reply's offset, so both lists are cleared
		// together here.
		roles.clear();
		roleHandler.peopleVoList.clear();
		page=1;
		listType=type;
		mListView.resumeItems(0);
		reqRoleList(type);
	}
	
	private void reqRoleList(byte type){
		// For every list type, only page 1 is ever requested in the invite-battle state.
		switch (type) {
		case LIST_TYPE_ALL: // 全部
			if (page != 1 && currentState == STATE_INVITE_BATTLE) {
				// 邀请对战状态下，不能下页
			} else {
				reqOnlineList(page, currentState);
			}
			break;
		case LIST_TYPE_FRIEND:
			if (page != 1 && currentState == STATE_INVITE_BATTLE) {
				// 邀请对战状态下，不能下页
			} else {
				reqFriendsList(page, currentState);
			}
			break;
		case LIST_TYPE_GUILD:// 本帮
			if (page != 1 && currentState == STATE_INVITE_BATTLE) {
				// 邀请对战状态下，不能下页
			} else {
				reqSociatyList(page, currentState);
			}
			break;
		default:
			break;
		}
	}
	
	public void addRole(){
		this.sumPage=roleHandler.sumPage;
		this.page=roleHandler.pageIndex;
		// The handler's list keeps every page received, so the latest reply is its last count
		// entries; with 20 stored and count 10, indices 10 to 19 are read.
		int beginIndex=roleHandler.peopleVoList.size()-roleHandler.count;
		int endIndex=beginIndex+roleHandler.count;
		ArrayList<PeopleVo>  vos=roleHandler.peopleVoList;
		Debug.i(this, "  addRole  count="+roleHandler.count);
		for(int i=beginIndex;i<endIndex;i++){
			// The hero is never added to the list.
			if(roleHandler.peopleVoList.get(i).id==HeroData.getInstance().id){
				
			}else{
				if(roleHandler.peopleVoList.get(i).online==true || this.showAll){
					roles.add(vos.get(i));
				}
			}
		}
		this.mListView.resumeItems(roles.size());
	}
	
	/**
	 * 请求帮会成员
	 * @param pageIndex
	 * @param state
	 */
	private void reqSociatyList(int pageIndex,byte state){
		// The flag is cleared before sending, so update reacts only to the reply that follows.
		roleHandler.selfSociatyListEnable=false;
		// The state is sent as the sort value, except that wedding-party sends 0 here and in
		// reqOnlineList but 1 in reqFriendsList; for example STATE_INVITE_BATTLE sends sort 1.
		byte sort=state;
		if(state==STATE_WEDDING_PARTY){
			sort=0;
		}
		roleHandler.reqSelfScoiatyList(pageIndex, sort);
		WaitingShow.show();
	}
	
	/**
	 * 请求好友列表
	 * @param pageIndex
	 * @param state
	 */
	private void reqFriendsList(int pageIndex,byte state){
		roleHandler.friendsListEnable=false;
		byte sort=state;
		if(state==STATE_WEDDING_PARTY){
			sort=1;
		}
		roleHandler.reqFriendsList(pageIndex, sort);
		WaitingShow.show();
	}
	
	/**
	 * 请求在线列表
	 * @param pageIndex
	 * @param state
	 */
	private void reqOnlineList(int pageIndex,byte state){
		roleHandler.serverListEnable=false;
		byte sort=state;
		if(state==STATE_WEDDING_PARTY){
			sort=0;
		}
		roleHandler.reqServerList(pageIndex, sort);
		WaitingShow.show();
	}
	
	public void setEventCallback(IEventCallback eventCallback){
		this.eventCallback=eventCallback;
	}
	
	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 coming from the list view is forwarded, with this view as the source.
		if (result.event == 0) {
			if (source == mListView) {
				if (eventCallback != null) {
					eventCallback.eventCallback(result, this);
				}
			}
		}
	}

	@Override
	public void downloadMore() {
		// Does nothing once every page is loaded or in the invite-battle state. loadMore stays
		// false until update sees a reply, so downloadOver reports the load as still running.
		if (page < sumPage && currentState != STATE_INVITE_BATTLE) {
			page++;
			reqRoleList(listType);
			loadMore = false;
		}
	}
	
	@Override
	public boolean downloadOver() {
		return loadMore;
	}

	
	public IEventCallback getEventCallback() {
		return eventCallback;
	}
	

	
	public PeopleVo getRole(int index){
		// Returns null for an index past the loaded players.
		if(index<roles.size()){
			return roles.get(index);
		}
		return null;
	}
	
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Each list has its own ready flag, checked independently; clearing it first means a reply
		// is handled once.
		if(roleHandler.friendsListEnable){
			WaitingShow.cancel();
			roleHandler.friendsListEnable=false;
			if(roleHandler.friendsListOption==0){
				addRole();
			}else{
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roleHandler.friendsListError));
			}
			// loadMore is set on failure too, so downloadOver ends the pending load even when no
			// rows arrive.
			loadMore = true;
		}
		if(roleHandler.selfSociatyListEnable){
			WaitingShow.cancel();
			roleHandler.selfSociatyListEnable = false;
			if(roleHandler.selfSociatyListOption == 0){
				addRole();
			}else{
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roleHandler.selfSociatyListString));
			}
			
			loadMore = true;
		}
		
		if(roleHandler.serverListEnable){
			WaitingShow.cancel();
			roleHandler.serverListEnable = false;
			if(roleHandler.serverListOption == 0){
				addRole();
			}else{
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roleHandler.serverListError));
			}
			loadMore = true;
		}
	}

	@Override
	public Node listItem(int index) {
		if(index<roles.size()){
			PeopleVo pVo=roles.get(index);
			if(pVo!=null){
				ButtonSprite buttonSprite=ButtonSprite.create(mRes.imgBtn1,mRes.imgBtn2,index);
				// Every label is centred vertically in the button and added twice, once to the
				// normal image and once to the selected image, at x 85, 175 and 335.
				float posY = buttonSprite.getHeight() / 2.0F;
				
				TextLable textLable=TextLable.create("Lv."+pVo.level, GFont.create(27 ,0x894b08));
				textLable.setPosition(85, posY);
				buttonSprite.getNormal().addChild(textLable);
				textLable=TextLable.create("Lv."+pVo.level, GFont.create(27 ,0x894b08));
				textLable.setPosition(85, posY);
				buttonSprite.getSelect().addChild(textLable);
				
				String[] userGenders = Strings.getStringArray(R.array.user_gender);
				// Gender 0 takes the first entry of the gender array and any other value takes the
				// second.
				textLable=TextLable.create(pVo.gender==0?userGenders[0]:userGenders[1], GFont.create(27, 0xf1e199));
				textLable.setPosition(175, posY);
				buttonSprite.getNormal().addChild(textLable);
				textLable=TextLable.create(pVo.gender==0?userGenders[0]:userGenders[1], GFont.create(27, 0x894b08));
				textLable.setPosition(175, posY);
				buttonSprite.getSelect().addChild(textLable);
				
				textLable=TextLable.create(pVo.name, GFont.create(27, 0xf1e199));
				textLable.setPosition(335, posY);
				buttonSprite.getNormal().addChild(textLable);
				textLable=TextLable.create(pVo.name, GFont.create(27, 0x894b08));
				textLable.setPosition(335, posY);
				buttonSprite.getSelect().addChild(textLable);
				
				return buttonSprite;
			}
		}
		// Returns null for an index past the end or a null entry.
		return null;
	}
}
