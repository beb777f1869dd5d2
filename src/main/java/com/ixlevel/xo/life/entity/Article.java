/*
 * Holds one article row with its counters, plus placename and weight, which are not stored in the
 * table. Articles sort by weight, highest first, with a missing weight counted as 0.
 */
package com.ixlevel.xo.life.entity;

import com.genius.model.base.entity.BaseEntity;
import com.genius.model.base.enums.EStatus;

/**
 * 文章；旅游文章的origin为地点的JSON（country、province、name）
 */
public class Article extends BaseEntity implements Comparable<Article> {

	private String title;
	private String content;
	private String summary;
	/**
	 * Catalogue id; ECatalogue maps cids 0 to 7 to its values.
	 */
	private Long cid;
	private EStatus type;
	private EStatus isoriginal;
	private int istop;
	private String origin;
	/**
	 * There are four counts, and SysConf defines a ratio for each when hot articles are weighed.
	 */
	private int clickcount;
	private int collectcount;
	private int commentscount;
	private int prizecount;
	/** 以下不是表的列 */
	private String placename;
	/**
	 * Boxed so that it can be absent; compareTo treats null as 0.
	 */
	private Float weight;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public EStatus getType() {
		return type;
	}

	public void setType(EStatus type) {
		this.type = type;
	}

	public EStatus getIsoriginal() {
		return isoriginal;
	}

	public void setIsoriginal(EStatus isoriginal) {
		this.isoriginal = isoriginal;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getClickcount() {
		return clickcount;
	}

	public void setClickcount(int clickcount) {
		this.clickcount = clickcount;
	}

	public int getCollectcount() {
		return collectcount;
	}

	public void setCollectcount(int collectcount) {
		this.collectcount = collectcount;
	}

	public int getCommentscount() {
		return commentscount;
	}

	public void setCommentscount(int commentscount) {
		this.commentscount = commentscount;
	}

	public int getPrizecount() {
		return prizecount;
	}

	public void setPrizecount(int prizecount) {
		this.prizecount = prizecount;
	}

	public String getPlacename() {
		return placename;
	}

	public void setPlacename(String placename) {
		this.placename = placename;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	/**
	 * 权重高的在前
	 */
	@Override
	public int compareTo(Article o) {
		// The arguments are reversed for descending order: weights 3.5 and 2 put the 3.5 article
		// first. Null on either side counts as 0, so an unweighted article sorts together with
		// zero-weight ones.
		return Float.compare(o.weight == null ? 0 : o.weight, weight == null ? 0 : weight);
	}

}
