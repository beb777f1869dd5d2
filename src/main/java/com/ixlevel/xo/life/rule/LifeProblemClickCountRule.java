/*
 * Cache rule for a question's click count, keyed life:problem:click: plus the uid; ProblemHP reads
 * it.
 */
package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 问题点击量
 */
public class LifeProblemClickCountRule extends Rule {

	public LifeProblemClickCountRule(String uid) {
		super("life:problem:click:" + uid, 0);
	}
}
