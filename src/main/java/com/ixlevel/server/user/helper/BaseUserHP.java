/*
 * Resolves the current user from the uid held in the request's "user" cookie, and loads users by
 * uid through the UserSO bean.
 */
package com.ixlevel.server.user.helper;

import com.genius.core.base.utils.CookieUtil;
import com.genius.core.base.utils.StrUtil;
import com.genius.server.base.helper.BaseHP;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.service.UserSO;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for sign-in, which is not rebuilt here: the signed-in user is the one whose uid the
 * cookie "user" holds.
 */
public class BaseUserHP extends BaseHP {

	/**
	 * 当前登录用户，未登录或用户不存在时为null
	 */
	public static User getCurrUser(HttpServletRequest request) {
		String uid = CookieUtil.get(request, "user");
		// A missing or empty cookie skips the lookup and yields null; otherwise the result is
		// whatever UserSO.get returns for that uid.
		return StrUtil.isEmpty(uid) ? null : get(uid);
	}

	public static User get(String uid) {
		return spring.getBean(UserSO.class).get(uid);
	}
}
