/*
 * Collects system-wide constants: page sizes, member flags, summary length, the ratios used to
 * weigh hot articles, and the relative paths of file caches.
 */
package com.ixlevel.global.conf;

/**
 * 系统配置
 */
public class SysConf {

	/** 问题列表每页条数 */
	public static final int DesignProblemSize = 10;
	/** 加载更多每次条数 */
	public static final int LoadSize = 10;
	/** 回答每页条数 */
	public static final int GetCommentsSize = 10;
	/** 会员问题 */
	public static final int ismember = 1;
	public static final int notmember = 0;
	/** 摘要字数 */
	public static final int SummarySize = 100;
	/** 热门文章权重中各计数的比例 */
	public static final Float ClickcountPercent = 0.1f;
	public static final Float CollectcountPercent = 0.3f;
	public static final Float CommentscountPercent = 0.3f;
	public static final Float PrizecountPercent = 0.3f;
	/** 热门地点数 */
	public static final int HotArticleSize = 5;
	/** 缓存文件目录，相对运行目录 */
	public static final String SerialBasePath = "serial/";
	/**
	 * These names are appended after a per-item directory, so they start with a slash; AnswerHP
	 * ends its hot-answer cache path with SerialEssayPath.
	 */
	public static final String SerialTravelPath = "/travel.json";
	public static final String SerialEssayPath = "/hot.json";
	/** 随机昵称池 */
	public static final String SerialUserVisitorPath = "user/visitors.json";
}
