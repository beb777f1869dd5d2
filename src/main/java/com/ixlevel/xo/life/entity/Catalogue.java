/*
 * Holds one catalogue row: its cid, its parent catalogue id pcid and its name.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;

/**
 * 分类
 */
public class Catalogue extends BaseEntity {

	private Long cid;
	/**
	 * Primitive, so an absent parent reads as 0 rather than null.
	 */
	private long pcid;
	private String name;

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public long getPcid() {
		return pcid;
	}

	public void setPcid(long pcid) {
		this.pcid = pcid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
