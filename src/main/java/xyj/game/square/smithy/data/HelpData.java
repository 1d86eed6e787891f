/*
 * Loads the smithy help texts from Android string-array resources into static title and content
 * fields. Each of the seven arrays is handled the same way: element 0 becomes the title and the
 * remaining elements are joined into one content string. The fields stay null until init has run,
 * so init must be called before any of them is read.
 */
package xyj.game.square.smithy.data;

import com.solderen.xdw.R;

import xyj.resource.Strings;

public class HelpData {
	public static String appHelpContent;
	public static String appHelpTitle;
	public static String changeHelpContent;
	public static String changeHelpTitle;
	public static String inlayHelpContent;
	public static String inlayHelpTitle;
	public static String strengthHelpContent;
	public static String strengthHelpTitle;
	public static String melHelpContent;
	public static String melHelpTitle;
	public static String shieldHelpContent;
	public static String shieldHelpTitle;
    /**登录奖励*/
	public static String loginHelpContent;
	public static String loginHelpTitle;
	
    /**
     * Every array needs at least one element, because help[0] is read without a check. An array
     * holding only a title leaves the content as an empty string. Calling init again rebuilds all
     * fourteen fields from the resources.
     */
    public static void init(){
    	String[] help=Strings.getStringArray(R.array.smithy_strength_help);
    	strengthHelpTitle=new StringBuffer().append(help[0]).toString();
    	StringBuffer sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		// The "/m" marker follows every line, including the last. For the array {"T","a","b"}
    		// the title is "T" and the content is "a/mb/m".
    		sb.append("/m");
    	}
    	strengthHelpContent = sb.toString();
    	
    	StringBuffer inlayTitle = new StringBuffer();
    	help = Strings.getStringArray(R.array.smithy_inlay_help);
    	inlayHelpTitle = inlayTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	inlayHelpContent = sb.toString();
    	
    	StringBuffer changeTitle = new StringBuffer();
    	help=Strings.getStringArray(R.array.smithy_change_help);
    	changeHelpTitle=changeTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	changeHelpContent = sb.toString();
    	
    	StringBuffer melTitle = new StringBuffer();
    	help=Strings.getStringArray(R.array.smithy_melting_help);
    	melHelpTitle=melTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	melHelpContent = sb.toString();
    	
    	StringBuffer appTitle = new StringBuffer();
    	help=Strings.getStringArray(R.array.smithy_append_help);
    	appHelpTitle = appTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	appHelpContent = sb.toString();
    	
    	StringBuffer shieldTitle = new StringBuffer();
    	help=Strings.getStringArray(R.array.smithy_shield_help);
    	shieldHelpTitle = shieldTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	shieldHelpContent = sb.toString();
    	
    	StringBuffer loginTitle = new StringBuffer();
    	help=Strings.getStringArray(R.array.smithy_loginAward_help);
    	loginHelpTitle = loginTitle.append(help[0]).toString();
    	sb = new StringBuffer();
    	for(int i=1;i<help.length;i++){
    		sb.append(help[i]);
    		sb.append("/m");
    	}
    	loginHelpContent = sb.toString();
    	
    	
    	
    }	
}
