package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 问题评论数
 */
public class LifeProblemCommentCountRlue extends Rule {

	public LifeProblemCommentCountRlue(String uid) {
		super("life:problem:comment:" + uid, 0);
	}
}
