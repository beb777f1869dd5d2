package com.genius.model.base.entity;

import com.genius.model.base.enums.EStatus;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Stand-in for the framework's entity base: the columns every table has.
 */
public class BaseEntity implements Serializable {

	private String uid;
	private int oid;
	private EStatus status;
	private DateTime createtime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public EStatus getStatus() {
		return status;
	}

	public void setStatus(EStatus status) {
		this.status = status;
	}

	public DateTime getCreatetime() {
		return createtime;
	}

	public void setCreatetime(DateTime createtime) {
		this.createtime = createtime;
	}
}
