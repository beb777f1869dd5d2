package com.genius.core.base.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the framework's network helper.
 */
public class NetUtil {

	/**
	 * 客户端ip，经过代理时取X-Forwarded-For的第一个
	 */
	public static String getIPAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		return StrUtil.isEmpty(ip) ? request.getRemoteAddr() : ip.split(",")[0].trim();
	}
}
