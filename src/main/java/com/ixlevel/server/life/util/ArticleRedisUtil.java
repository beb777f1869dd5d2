/*
 * Keeps each article's counters as fields of one Redis hash, keyed by life:article: plus the uid,
 * through the Spring StringRedisTemplate bean. Values are stored as strings, so set converts them
 * and getInt parses them back, and getWeight combines the counts with per-field ratios.
 */
package com.ixlevel.server.life.util;

import com.genius.server.base.helper.BaseHP;

import java.util.HashMap;
import java.util.Map;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 文章计数，每篇文章在Redis中一个hash
 */
public class ArticleRedisUtil {

	private static final String KEY = "life:article:";

	public static long incr(String uid, String field) {
		// HINCRBY creates the hash and the field at 0 if they are absent, so the first call
		// returns 1.
		return hash().increment(KEY + uid, field, 1);
	}

	/**
	 * 是否已有计数
	 */
	public static boolean isInit(String uid) {
		// Any field present counts as initialized; an absent key has size 0.
		return hash().size(KEY + uid) > 0;
	}

	public static int getInt(String uid, String field) {
		String value = hash().get(KEY + uid, field);
		// An absent field counts as 0; a non-numeric value makes parseInt throw
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}

	public static boolean set(String uid, Map<String, Object> map) {
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			values.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// Only the given fields are added or overwritten; other fields already in the hash remain.
		hash().putAll(KEY + uid, values);
		return true;
	}

	/**
	 * 各计数乘以其比例之和
	 */
	public static Float getWeight(String uid, Map<String, Float> percents) {
		float weight = 0;
		for (Map.Entry<String, Float> entry : percents.entrySet()) {
			// Example: ratios {clickcount: 0.1, prizecount: 0.3} with counts 20 and 5 give 2 + 1.5
			// = 3.5.
			weight += getInt(uid, entry.getKey()) * entry.getValue();
		}
		return weight;
	}

	private static HashOperations<String, String, String> hash() {
		// The bean is fetched on every call, so this class holds no state of its own.
		return BaseHP.spring.getBean(StringRedisTemplate.class).opsForHash();
	}
}
