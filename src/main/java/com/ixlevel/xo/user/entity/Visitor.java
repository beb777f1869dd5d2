/*
 * Guest record: a plain bean on BaseEntity holding a nickname, an avatar, a login IP, and the uid
 * and name of a linked user. Every field starts null, and each accessor only reads or writes its
 * field.
 */
package com.ixlevel.xo.user.entity;

import com.genius.model.base.entity.BaseEntity;

/**
 * 游客
 */
public class Visitor extends BaseEntity {

	private String nickname;
	private String avatar;
	private String loginip;
	/**
	 * EssayHPTest shows getNickVisitor filling this with the uid of the user from the "user"
	 * cookie.
	 */
	private String useruid;
	private String username;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLoginip() {
		return loginip;
	}

	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}

	public String getUseruid() {
		return useruid;
	}

	public void setUseruid(String useruid) {
		this.useruid = useruid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
