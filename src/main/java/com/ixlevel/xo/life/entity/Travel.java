/*
 * Holds one article's entry on the travel map: its place split into country, province and city,
 * with its title, catalogue id and oid. It is a plain value and has no base entity fields.
 */
package com.ixlevel.xo.life.entity;


/**
 * 旅游地图上的一篇文章
 */
public class Travel {

	private String country;
	private String province;
	private String city;
	private String title;
	private Long cid;
	private int oid;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}
}
