/*
 * Base analytics hook whose event methods do nothing. Only the login and registration methods do
 * work: each builds a "region_channel_uid" user id and then calls setAccountType(). The
 * constructor stores the newest object in a static field, and getInstance() returns null until an
 * object has been constructed.
 */
package xyj.service;

import xyj.region.Region;
import xyj.service.channel.ChannelServer;

/**
 * <p>
 * 统计服务
 * </p>
 */
public class TalkingDataServerBase {
    protected static TalkingDataServerBase instance;

    public TalkingDataServerBase(){
        // Each construction overwrites the static field, so getInstance() returns the most
        // recently constructed object.
        instance = this;
    }

    public static TalkingDataServerBase getInstance(){
        return instance;
    }
    public void init(){
        // do nothing
    }
    protected void setAccountType(){
        // do nothing
    }


    /**
     * Null until loginSuccess or registerSuccess runs.
     */
    protected String uid;
    public void loginSuccess(int uid) {
        StringBuffer userId = new StringBuffer();
        // Joins region, channel id and account id with underscores; for example, region 2, channel
        // 5 and uid 1001 give "2_5_1001".
        userId.append(Region.CURRENT_REGION).append("_");
        userId.append(ChannelServer.channel.channelID).append("_");//渠道信息
        userId.append(uid);
        this.uid =  userId.toString();
        setAccountType();
    }
    public void registerSuccess(int uid) {
        StringBuffer userId = new StringBuffer();
        userId.append(Region.CURRENT_REGION).append("_");
        userId.append(ChannelServer.channel.channelID).append("_");	//渠道信息
        userId.append(uid);
        this.uid =  userId.toString();
        // after register.setLevelId(1)
        setLevel(1);
        setAccountType();
    }
    protected void setLevel(int level){
        // do nothing
    }
    /**
     * Payment and progress hooks are empty here; calling them has no effect.
     */
    public void onChargeRequest(String orderId, String iapId, double currencyAmount,
                                String currencyType, double virtualCurrencyAmount){
        // do nothing
    }

    public void onChargeSuccess(String orderId){
        // do nothing
    }

    public void resChargeSuccess(int yuanbao, String orderId) {
        // do nothing
    }

    public void loginGameServerSuccess(){
        // do nothing
    }
    public void onPause(){
        // do nothing
    }
    public void onResume(){
        // do nothing
    }

    public void upgrade(){
        // do nothing
    }

    public void onBeginDup(String dupName) {
        // do nothing
    }

    public void onFailedDup(String dupName, String cause) {
        // do nothing
    }

    public void onCompletedDup(String dupName) {
        // do nothing
    }

    public void onBeginTask(String taskName){
    	// do nothing
    }
    
    public void onFailedTask(String taskName, String cause){
    	// do nothing
    }
    
    public void onCompletedTask(String taskName){
    	// do nothing
    }
    
}
