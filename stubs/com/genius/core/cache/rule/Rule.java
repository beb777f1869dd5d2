package com.genius.core.cache.rule;

/**
 * Stand-in for the framework's cache rule: a key and its expiry in seconds (0 keeps it).
 */
public class Rule {

	private final String key;
	private final int expire;

	public Rule(String key, int expire) {
		this.key = key;
		this.expire = expire;
	}

	public String getKey() {
		return key;
	}

	public int getExpire() {
		return expire;
	}
}
