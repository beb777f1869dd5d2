/*
 * Cache rule for a question's comment count, keyed life:problem:comment: plus the question uid.
 */
package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 问题评论数
 */
public class LifeProblemCommentCountRule extends Rule {

	public LifeProblemCommentCountRule(String uid) {
		super("life:problem:comment:" + uid, 0);
	}
}
