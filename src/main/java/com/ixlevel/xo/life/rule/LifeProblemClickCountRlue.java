package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 问题点击量
 */
public class LifeProblemClickCountRlue extends Rule {

	public LifeProblemClickCountRlue(String uid) {
		super("life:problem:click:" + uid, 0);
	}
}
