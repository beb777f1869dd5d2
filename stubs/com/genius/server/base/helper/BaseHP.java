package com.genius.server.base.helper;

import com.genius.model.base.entity.Pager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the framework's helper base: the bean that hands the Spring context to the
 * static helpers, and the query maps they fill.
 */
@Component
public class BaseHP implements ApplicationContextAware {

	public static ApplicationContext spring;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		spring = context;
	}

	/**
	 * 新的查询条件
	 * @return
	 */
	public static Map<String, Object> getParamMap() {
		return new HashMap<String, Object>();
	}

	/**
	 * 带分页的查询条件
	 * @param pager
	 * @return
	 */
	public static Map<String, Object> getParamMap(Pager pager) {
		Map<String, Object> map = getParamMap();
		map.put("pager", pager);
		return map;
	}

	protected static void logException(Logger log, Exception e) {
		log.error(e.getMessage(), e);
	}
}
