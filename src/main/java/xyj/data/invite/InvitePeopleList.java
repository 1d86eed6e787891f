/*
 * Keeps pending invite items in a lazily created singleton; doing() ticks each item and drops
 * those whose over flag is set, and isExist() checks by inviteId.
 */
package xyj.data.invite;

import java.util.ArrayList;

public class InvitePeopleList {
	private static InvitePeopleList instance;
	public static InvitePeopleList getInstace(){
		if(instance == null){
			instance = new InvitePeopleList();
		}
		return instance;
	}
	
	private ArrayList<InviteItem> list = new ArrayList<InviteItem>();
	public void add(InviteItem item){
		list.add(item);
	}
	
	public void doing(){
		for(int i=0;i<list.size();i++){
			list.get(i).doing();
			if(list.get(i).over == true){
				list.remove(i);
			}
		}
	}
	
	public void get(int index){
		if(index>-1 && index < list.size()){
			list.get(index);
		}
	}
	
	/**
	 * Scans the list in order; returns false on an empty list or when no item's inviteId matches.
	 */
	public boolean isExist(int playerId){
		boolean isHadInvite = false;
		for(int i=0;i<list.size();i++){
			if(list.get(i).inviteId == playerId){
				isHadInvite = true;
				break;
			}
		}
		return isHadInvite;
	}
}
