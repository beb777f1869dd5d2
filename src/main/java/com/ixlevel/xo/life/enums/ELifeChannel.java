/*
 * Lists the channels of question comments and likes, with lookup by exact name that returns null
 * when none matches.
 */
package com.ixlevel.xo.life.enums;

/**
 * 问题频道：问题的回答、问题的点赞、回答的点赞
 */
public enum ELifeChannel {
	problemcomments, problempraise, answerpraise;

	/**
	 * 按名称获取，没有时为null
	 */
	public static ELifeChannel get(String name) {
		for (ELifeChannel channel : values()) {
			if (channel.name().equals(name)) {
				return channel;
			}
		}
		return null;
	}
}
