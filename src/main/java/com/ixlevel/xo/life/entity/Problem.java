/*
 * Holds one question row plus display data filled in after loading: clickcount from Redis for
 * ProblemHP's hot list, and the asker as a User or, failing that, a Visitor.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;
import com.ixlevel.xo.life.enums.EState;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.entity.Visitor;

/**
 * 问题
 */
public class Problem extends BaseEntity {

	private String title;
	private String content;
	private Long cid;
	private String cataloguename;
	/**
	 * Uid of the asker; ProblemHP.organizedUser tries it as a user uid first, then as a visitor
	 * uid.
	 */
	private String useruid;
	private String username;
	/**
	 * Member flag, matched against the ismember parameter of ProblemHP's list queries; SysConf
	 * defines 1 for member and 0 for not.
	 */
	private int ismember;
	/**
	 * Workflow state, taken from EState.
	 */
	private EState state;
	/** 以下不是表的列 */
	private boolean isprize;
	/**
	 * A long, set from the Redis counter in ProblemHP's hot list, which sorts on it in descending
	 * order.
	 */
	private long clickcount;
	private User user;
	/**
	 * organizedUser sets this only when no user matched useruid.
	 */
	private Visitor visitor;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public String getCataloguename() {
		return cataloguename;
	}

	public void setCataloguename(String cataloguename) {
		this.cataloguename = cataloguename;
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

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	public EState getState() {
		return state;
	}

	public void setState(EState state) {
		this.state = state;
	}

	public boolean getIsprize() {
		return isprize;
	}

	public void setIsprize(boolean isprize) {
		this.isprize = isprize;
	}

	public long getClickcount() {
		return clickcount;
	}

	public void setClickcount(long clickcount) {
		this.clickcount = clickcount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Visitor getVisitor() {
		return visitor;
	}

	public void setVisitor(Visitor visitor) {
		this.visitor = visitor;
	}
}
