/*
 * Text watcher that limits a role name by weighted length. After each edit it walks the text,
 * drops any character outside the Chinese range and ASCII letters and digits, and weighs each kept
 * one through clacLength.
 */
package xyj.window.androidUI;

import android.service.picPick.AndroidEditable;
import android.service.picPick.AndroidTextWatcher;

import com.qq.engine.utils.Debug;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateRoleNameTextFilter extends AndroidTextWatcher {

	private int maxLength;

	public CreateRoleNameTextFilter(int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	
	/**
	 * Weighs a string as one per ASCII letter or digit plus two per character in the Chinese
	 * range, and nothing for anything else, so "a中" weighs 3.
	 */
	private int clacLength(String content){
		String regEx="[A-Za-z0-9]+";
		Pattern p = Pattern.compile(regEx);
		Matcher  m = p.matcher(content);
	    StringBuffer sbLetter = new StringBuffer();  
	    while (m.find())
	    {  
	    	sbLetter.append(m.group());  
	    }  
	    
	    String regExC = "[\u4e00-\u9fa5]+";
        Pattern pC = Pattern.compile(regExC);
        Matcher mC = pC.matcher(content);
        StringBuffer sbC = new StringBuffer();  
	    while (mC.find())
	    {  
	    	sbC.append(mC.group());  
	    } 
		
	    Debug.i("CreateRoleView "+" sbLetter=" + sbLetter.toString() + " sbC=" + sbC.toString());
	    
	    return sbLetter.length() + sbC.length() * 2 ;
	}
	
	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void changed(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterChanged(AndroidEditable s) {
		int countAll = 0;
		boolean hasC = false;
		for (int i = 0; i < s.e.length(); i++) {
			char c = s.e.charAt(i);
			String content = c + "";
			String regEx="[\u4e00-\u9fa5A-Za-z0-9]+";
	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(content);
	        if(!m.find()){
	        	s.e.delete(i, i + 1);
	        	i--;
	        	continue;
	        }
	        
		    int length = clacLength(content);
		    
		    int max = maxLength;
		    // Once a letter or digit has been kept, later characters must fit under maxLength
		    // minus 3. With maxLength 6, "a中中" keeps "a中" (weight 3) and drops the second 中, since
		    // 5 exceeds 3.
		    if(hasC) {
		    	max = maxLength - 3;
		    }
		    if(length == 1){
		    	hasC = true;
		    }
		    if(countAll + length > max) {
		    	s.e.delete(i, i + 1);
		    	i--;
		    	// A dropped character resets the flag, so the next character is checked against
		    	// the full maxLength again.
		    	hasC = false;
		    }else{
		    	countAll += length;	
		    }
		}
	}

}
