/*
 * Cache rule for a catalogue's top article list on the home page, keyed by catalogue name.
 */
package com.ixlevel.xo.life.rule;

import com.genius.core.cache.rule.Rule;

/**
 * 首页头部文章列表
 */
public class LifeFirstArticleRule extends Rule {

	public LifeFirstArticleRule(String catalogue) {
		super("life:article:first:" + catalogue, 600);
	}
}
