package com.genius.core.base.utils;

import java.util.Map;

/**
 * Stand-in for the framework's bean-to-map helper; the group name selects nothing here.
 */
public class MapsUtil {

	@SuppressWarnings("unchecked")
	public static Map<String, Object> toMap(Object bean, String group) {
		return JsonUtil.MAPPER.convertValue(bean, Map.class);
	}
}
