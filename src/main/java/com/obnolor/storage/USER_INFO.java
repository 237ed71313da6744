/*
 * Serializable holder for a user's account fields. The password, open id and access token are
 * stored as Tools.encrypt output, and their getters pass them back through Tools.decrypt, so the
 * serialized form holds only the encoded values.
 */
package com.obnolor.storage;

import com.obnolor.util.Tools;

import java.io.Serializable;

public class USER_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * Holds the encoded value. Read it through getPwd, not directly.
	 */
	private String pwd = "";
	private boolean latest = false;
	private int user_type = 0;
	private String open_id = "";
	private String access_token = "";
	private String alias = "";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return Tools.decrypt(pwd);
	}
	public void setPwd(String pwd) {
		this.pwd = Tools.encrypt(pwd);
	}
	
	/**
	 * latest and user_type are plain values that are stored and returned unchanged.
	 */
	public boolean getLatest(){
		return latest;
	}
	
	public void setLatest(boolean is_latest){
		latest = is_latest;
	}
	
	public int getUserType(){
		return this.user_type;
	}
	
	public void setUserType( int type ){
		this.user_type = type;
	}
	
	public String getOpenID(){
		return Tools.decrypt(this.open_id);
	}
	
	public void setOpenID(String id){
		this.open_id = Tools.encrypt(id);
	}
	
	public String getAccessToken(){
		return Tools.decrypt(this.access_token);
	}
	
	public void setAccessToken( String token){
		this.access_token = Tools.encrypt(token);		
	}
	
	public String getAlias(){
		return alias;
	}
	public void setAlias(String alias){
		this.alias = alias;
	}
}
