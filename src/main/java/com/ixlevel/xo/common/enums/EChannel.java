/*
 * Names the site channels and looks one up by exact name, returning null when none matches.
 */
package com.ixlevel.xo.common.enums;

/**
 * 频道
 */
public enum EChannel {
	life, finance;

	/**
	 * 按名称获取，没有时为null
	 */
	public static EChannel get(String name) {
		for (EChannel channel : values()) {
			if (channel.name().equals(name)) {
				return channel;
			}
		}
		return null;
	}
}
