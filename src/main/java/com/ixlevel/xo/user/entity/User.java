/*
 * Holds one user row: login name, display name and member flag, plus name and logincount, which
 * are not stored in the table. BaseUserHP returns instances of it for the cookie uid.
 */
package com.ixlevel.xo.user.entity;

import com.genius.model.base.entity.BaseEntity;

/**
 * 用户
 */
public class User extends BaseEntity {

	private String username;
	/**
	 * A display name kept separate from the login username.
	 */
	private String showname;
	/** 是否会员 */
	private boolean isUser;
	/** 以下不是表的列 */
	private String name;
	private int logincount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public boolean getIsUser() {
		return isUser;
	}

	public void setIsUser(boolean isUser) {
		this.isUser = isUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLogincount() {
		return logincount;
	}

	public void setLogincount(int logincount) {
		this.logincount = logincount;
	}
}
