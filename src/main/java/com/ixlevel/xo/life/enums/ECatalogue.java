/*
 * Lists the catalogues; get returns the value whose ordinal equals the cid, so reordering the
 * values changes every cid.
 */
package com.ixlevel.xo.life.enums;

/**
 * 分类，序号即cid
 */
public enum ECatalogue {
	index, answer, material, major, university, course, design, travel;

	/**
	 * 按cid获取，其他cid为null
	 */
	public static ECatalogue get(Long cid) {
		// The bounds check guards the array index: cid 7 gives travel, while 8 or -1 gives null.
		if (cid == null || cid < 0 || cid >= values().length) {
			return null;
		}
		return values()[cid.intValue()];
	}
}
