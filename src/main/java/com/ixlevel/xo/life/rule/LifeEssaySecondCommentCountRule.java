/*
 * Cache rule for a topic's second-level comment count, keyed life:essay:second: plus the topic
 * uid.
 */
package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 话题二级评论数
 */
public class LifeEssaySecondCommentCountRule extends Rule {

	public LifeEssaySecondCommentCountRule(String uid) {
		super("life:essay:second:" + uid, 0);
	}
}
