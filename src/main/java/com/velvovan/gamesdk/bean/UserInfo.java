/*
 * Plain mutable holder for a uid, an int timeatamp and a postUrl. The no-argument constructor
 * leaves them as null, 0 and null until the setters fill them in.
 */
package com.velvovan.gamesdk.bean;

public class UserInfo {
	
	private String uid;
	private int timeatamp ;
	private String postUrl;
	public UserInfo ( ){
		
	}
	public UserInfo(String uid, int timeatamp, String postUrl) {
		this.uid = uid;
		this.timeatamp = timeatamp;
		this.postUrl = postUrl;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getTimeatamp() {
		return timeatamp;
	}
	public void setTimeatamp(int timeatamp) {
		this.timeatamp = timeatamp;
	}
	public String getPostUrl() {
		return postUrl;
	}
	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

}
