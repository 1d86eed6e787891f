/*
 * Keeps eight property descriptions that show a title, any active bonus with its remaining time,
 * and an intro text. The constructor loads titles and intros from string resources. parse() then
 * applies the server's per-property bonus values and rebuilds each display string. reqPro() and
 * the two flags let callers send the request only when no data has arrived and none is pending;
 * clean() resets those flags.
 */
package xyj.data.role;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.resource.Strings;
import xyj.utils.GameUtils;

public class RolePropertyIntros {
	private static RolePropertyIntros instance;
	public ProIntro[] intros;
	private String[] pros;
	private String[] proIntros;
	
	/**
	 * The first showString loop runs before title and intro are set; the second loop rebuilds each
	 * string once they are filled.
	 */
	public RolePropertyIntros() {
		intros = new ProIntro[8];
		for (int i = 0; i < intros.length; i++) {
			intros[i] = new ProIntro();
			intros[i].showString();
		}
		
		pros = Strings.getStringArray(R.array.user_pro);
		proIntros = Strings.getStringArray(R.array.user_pro_intro);
		// Arrays shorter than eight leave the later entries without a title or intro; longer
		// arrays are cut to eight.
		for (int i = 0; i < intros.length; i++) {
			if(i< pros.length){
				intros[i].title = "<COL=0xff0000|[" + pros[i] + "]>";
			}
			if(i< proIntros.length){
				intros[i].intro = "<COL=0xffffff|[" + proIntros[i] + "]>";
			}
			
		}
		
		for (int i = 0; i < intros.length; i++) {
			intros[i].showString();
		}
	}
	
	public static RolePropertyIntros getInstance() {
		if(instance == null)
			instance = new RolePropertyIntros();
		
		return instance;
	}
	
	//清除
	public void clean(){
		// Only resets the request flags; the parsed bonus values stay until the next parse.
		isReq = false;
		isReqing = false;
	}
	
	//解析包内容
	public void parse(Packet packet){
		// The entry count comes from the packet option byte. Each entry is a key byte, then the
		// bonus value as an int and the remaining time as an int, read by ProIntro.update.
		byte count = packet.getOption();
		byte pro;
		Debug.i("RolePropertyIntros count=" + count);
		for (int i = 0; i < count; i++) {
			pro = packet.decodeByte();
			Debug.i("RolePropertyIntros key=" + pro);
			// The key is used directly as an array index, so a key outside 0..7 throws.
			intros[pro].update(packet);
		}
		
		isReq = true;
		isReqing = false;
	}
	
	/**
	 * isReq means data has arrived; isReqing means a request is outstanding.
	 */
	private boolean isReq;
	private boolean isReqing;
	//请求属性介绍
	public boolean reqPro(){
		// The local isReq is only the return value; the field isReq is left unchanged, while the
		// field isReqing is set, so a second call returns false until parse or clean.
		boolean isReq = false;
		//历史没有数据
		if ((!this.isReq) && (!this.isReqing)) {
			isReq = true;
			isReqing = true;
		}
		
		return isReq;
	}
	
	//属性介绍组合
    public class ProIntro {
    	public String title;
    	//剩余属性加成时间
    	public int solutionTime;
    	//属性加成值
    	public int solutionAdd;
    	public String intro;
    	public String showString;
    	
    	//更新数据
    	public void update(Packet packet){
    		// Reads the bonus first, then the time, matching the order parse expects.
    		solutionAdd = packet.decodeInt();
    		solutionTime = packet.decodeInt();
    		Debug.i("RolePropertyIntros solutionAdd=" + solutionAdd, ", solutionTime = ", solutionTime);
    		showString();
    	}
    	
    	//组合其文字显示
    	public void showString(){
    		// Builds title, bonus line and intro joined with the "/m" separator, and caches the
    		// result in the showString field.
    		StringBuffer sb = new StringBuffer();
    		//属性标题
    		sb.append(title);
    		//属性加成
    		sb.append("/m" + Strings.getString(R.string.solution) + "  +" + solutionAdd);
    		// The remaining time is shown only for a positive bonus: in hours when GameUtils gives
    		// at least one hour, otherwise in minutes.
    		if (solutionAdd > 0) {
    			//剩余时间			
    			int hour = GameUtils.getHoursBySecond(solutionTime);
    			if (hour > 0) {
    				sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + hour + Strings.getString(R.string.hours) + ">");
    			} else {
    				int time = GameUtils.getMinutesBySecond(solutionTime);
    				sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + time + Strings.getString(R.string.minutes) + ">");
				}
    		}
    		//属性介绍
    		sb.append("/m" + intro);
    		
    		showString = sb.toString();
    	}
    }
}
