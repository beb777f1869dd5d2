/*
 * Holds one topic comment, reply or like, told apart by type and scoped by the EChannel site
 * channel. fromUser, fromVisitor and isprize are filled in after loading, and compareTo puts newer
 * rows first.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;
import com.ixlevel.xo.common.enums.EChannel;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.entity.Visitor;

/**
 * 话题评论与点赞；回复的data为上一级评论的uid，点赞的touid为被赞的uid
 */
public class Essay extends BaseEntity implements Comparable<Essay> {

	/**
	 * Catalogue id of the topic.
	 */
	private Long cid;
	/**
	 * Author or liker; EssaySO's like deletion matches on this field together with touid.
	 */
	private String fromuseruid;
	private String fromusername;
	private String useruid;
	/**
	 * EssaySO matches likes on this field, whereas Answer keeps the liked uid in fromuid.
	 */
	private String touid;
	private String data;
	private EComment type;
	/**
	 * Site channel, life or finance; it is part of the like filter in EssaySO.
	 */
	private EChannel channel;
	private String content;
	/** 以下不是表的列 */
	private User fromUser;
	/**
	 * Holds the visitor record when the author is not a registered user.
	 */
	private Visitor fromVisitor;
	private boolean isprize;

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public String getFromuseruid() {
		return fromuseruid;
	}

	public void setFromuseruid(String fromuseruid) {
		this.fromuseruid = fromuseruid;
	}

	public String getFromusername() {
		return fromusername;
	}

	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}

	public String getUseruid() {
		return useruid;
	}

	public void setUseruid(String useruid) {
		this.useruid = useruid;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public EComment getType() {
		return type;
	}

	public void setType(EComment type) {
		this.type = type;
	}

	public EChannel getChannel() {
		return channel;
	}

	public void setChannel(EChannel channel) {
		this.channel = channel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getFromUser() {
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public Visitor getFromVisitor() {
		return fromVisitor;
	}

	public void setFromVisitor(Visitor fromVisitor) {
		this.fromVisitor = fromVisitor;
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
	public int compareTo(Essay o) {
		// The argument's time is compared with this one's, so the later createtime sorts first.
		return o.getCreatetime().compareTo(getCreatetime());
	}

}
