package com.genius.server.base.controller;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;

/**
 * Stand-in for the framework's controller base.
 */
public class BaseController {

	/**
	 * 404页面
	 */
	protected String response404(HttpServletResponse response) {
		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		return "404";
	}

	/**
	 * 以JSON返回，group在这里不做筛选
	 */
	protected <T> ResponseEntity<T> json(T body, String group) {
		return ResponseEntity.ok(body);
	}
}
