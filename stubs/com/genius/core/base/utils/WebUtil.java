package com.genius.core.base.utils;

import org.springframework.web.util.HtmlUtils;

/**
 * Stand-in for the framework's web text helper.
 */
public class WebUtil {

	/**
	 * 转义html，防止XSS
	 */
	public static String clearXSS(String html) {
		return html == null ? null : HtmlUtils.htmlEscape(html);
	}

	/**
	 * 去掉html标签
	 */
	public static StringBuffer clearHtmlTag(String html) {
		return new StringBuffer(html.replaceAll("<[^>]*>", ""));
	}
}
