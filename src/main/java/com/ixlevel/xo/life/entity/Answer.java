/*
 * Holds one row of the answer table, which stores answers, replies and likes alike, told apart by
 * type and channel. fromUser, fromVisitorName, fromVisitorAvatar and isprize are filled in by
 * helpers after loading, and compareTo orders rows newest first.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.enums.ELifeChannel;
import com.ixlevel.xo.user.entity.User;

/**
 * 问题的回答、回复与点赞；点赞时fromuid为被赞的uid
 */
public class Answer extends BaseEntity implements Comparable<Answer> {

	/**
	 * For answers this is the question uid; for likes it is the liked uid.
	 */
	private String fromuid;
	/**
	 * Uid of the author or liker; it may be a visitor's uid rather than a user's, which is why
	 * AnswerHP.organized falls back to VisitorSO.
	 */
	private String fromuseruid;
	private int fromuseroid;
	private String fromusername;
	private String touseruid;
	private int touseroid;
	private String tousername;
	private String touid;
	/**
	 * praise marks a like, major the main answer and comment an ordinary answer; queries in
	 * AnswerHP and AnswerSO filter on it.
	 */
	private EComment type;
	/**
	 * Separates likes of questions from likes of answers; AnswerSO's like lookup and deletion
	 * include it in the filter.
	 */
	private ELifeChannel channel;
	/**
	 * An int flag kept apart from type; AnswerHP.getMajor finds the major answer by type major,
	 * not by this field.
	 */
	private int ismajor;
	private String cataloguename;
	private String title;
	private String content;
	/** 上一级回复的uid */
	private String data;
	/** 以下不是表的列 */
	private User fromUser;
	private String fromVisitorName;
	private String fromVisitorAvatar;
	private boolean isprize;

	public String getFromuid() {
		return fromuid;
	}

	public void setFromuid(String fromuid) {
		this.fromuid = fromuid;
	}

	public String getFromuseruid() {
		return fromuseruid;
	}

	public void setFromuseruid(String fromuseruid) {
		this.fromuseruid = fromuseruid;
	}

	public int getFromuseroid() {
		return fromuseroid;
	}

	public void setFromuseroid(int fromuseroid) {
		this.fromuseroid = fromuseroid;
	}

	public String getFromusername() {
		return fromusername;
	}

	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}

	public String getTouseruid() {
		return touseruid;
	}

	public void setTouseruid(String touseruid) {
		this.touseruid = touseruid;
	}

	public int getTouseroid() {
		return touseroid;
	}

	public void setTouseroid(int touseroid) {
		this.touseroid = touseroid;
	}

	public String getTousername() {
		return tousername;
	}

	public void setTousername(String tousername) {
		this.tousername = tousername;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	public EComment getType() {
		return type;
	}

	public void setType(EComment type) {
		this.type = type;
	}

	public ELifeChannel getChannel() {
		return channel;
	}

	public void setChannel(ELifeChannel channel) {
		this.channel = channel;
	}

	public int getIsmajor() {
		return ismajor;
	}

	public void setIsmajor(int ismajor) {
		this.ismajor = ismajor;
	}

	public String getCataloguename() {
		return cataloguename;
	}

	public void setCataloguename(String cataloguename) {
		this.cataloguename = cataloguename;
	}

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public User getFromUser() {
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public String getFromVisitorName() {
		return fromVisitorName;
	}

	public void setFromVisitorName(String fromVisitorName) {
		this.fromVisitorName = fromVisitorName;
	}

	public String getFromVisitorAvatar() {
		return fromVisitorAvatar;
	}

	public void setFromVisitorAvatar(String fromVisitorAvatar) {
		this.fromVisitorAvatar = fromVisitorAvatar;
	}

	public boolean getIsprize() {
		return isprize;
	}

	public void setIsprize(boolean isprize) {
		this.isprize = isprize;
	}

	/**
	 * 新的在前
	 */
	@Override
	public int compareTo(Answer o) {
		// The argument's time is compared with this one's, so the later createtime sorts first: an
		// answer from noon comes before one from nine.
		return o.getCreatetime().compareTo(getCreatetime());
	}

}
