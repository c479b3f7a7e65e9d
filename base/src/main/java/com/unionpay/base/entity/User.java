/*
 * Holds the signed-in user's login fields, session, profile text and two flags for remembering the
 * login and signing in automatically. It is a plain mutable object with no checks on any value.
 */
package com.unionpay.base.entity;

/**
 * 登录用户
 */
public class User {

	private String loginName;
	/**
	 * Password kept as the string it was set with.
	 */
	private String loginPwd;
	private String loginPid;
	private String userId;
	/**
	 * Session value held as given.
	 */
	private String session;
	private String realName;
	private String email;
	private String shareMessage;
	/**
	 * Read through getCommet.
	 */
	private String commet;
	/**
	 * Both flags are false until set.
	 */
	private boolean remember;
	private boolean auto;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getLoginPid() {
		return loginPid;
	}

	public void setLoginPid(String loginPid) {
		this.loginPid = loginPid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getShareMessage() {
		return shareMessage;
	}

	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}

	public String getCommet() {
		return commet;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
}
