package com.genius.core.cache.utils;

import com.genius.core.cache.rule.Rule;
import com.genius.server.base.helper.BaseHP;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Stand-in for the framework's Redis counters, through Spring's StringRedisTemplate.
 */
public class RedisUtil {

	/**
	 * 计数加一
	 * @param rule
	 * @return 新的值
	 */
	public static long incr(Rule rule) {
		return expire(rule, redis().opsForValue().increment(rule.getKey()));
	}

	/**
	 * 计数减一
	 * @param rule
	 * @return 新的值
	 */
	public static long decr(Rule rule) {
		return expire(rule, redis().opsForValue().decrement(rule.getKey()));
	}

	/**
	 * 读取计数，没有时为0
	 * @param rule
	 * @return
	 */
	public static long get(Rule rule) {
		String value = redis().opsForValue().get(rule.getKey());
		return value == null ? 0 : Long.parseLong(value);
	}

	private static long expire(Rule rule, Long value) {
		if (rule.getExpire() > 0) {
			redis().expire(rule.getKey(), rule.getExpire(), TimeUnit.SECONDS);
		}
		return value;
	}

	private static StringRedisTemplate redis() {
		return BaseHP.spring.getBean(StringRedisTemplate.class);
	}
}
