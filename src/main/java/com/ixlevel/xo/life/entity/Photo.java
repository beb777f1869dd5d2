/*
 * Holds one banner image of a catalogue: its cid, image url and title, as ContentHP loads them by
 * cid.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;

/**
 * 分类的Banner图片
 */
public class Photo extends BaseEntity {

	private Long cid;
	private String url;
	private String title;

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
