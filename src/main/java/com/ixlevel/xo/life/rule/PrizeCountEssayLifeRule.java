/*
 * Cache rule for a topic's like count, keyed life:essay:prize: plus the topic uid.
 */
package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 话题点赞数
 */
public class PrizeCountEssayLifeRule extends Rule {

	public PrizeCountEssayLifeRule(String uid) {
		super("life:essay:prize:" + uid, 0);
	}
}
