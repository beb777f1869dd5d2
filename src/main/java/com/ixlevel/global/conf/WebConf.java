package com.ixlevel.global.conf;

/**
 * 页面配置
 */
public class WebConf {

	/** 游客点赞时的名称 */
	public static final String DefaultAnonymousName = "游客";
}
