package com.genius.core.cache.utils;

import com.genius.core.cache.rule.Rule;
import com.genius.server.base.helper.BaseHP;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

/**
 * Stand-in for the framework's memcached cache (spymemcached); the servers come from the
 * setting memcached.servers.
 */
public class MemcacheUtil {

	private static MemcachedClient client;

	@SuppressWarnings("unchecked")
	public static <T> T get(Rule rule) {
		return (T) client().get(rule.getKey());
	}

	public static void set(Rule rule, Object value) {
		client().set(rule.getKey(), rule.getExpire(), value);
	}

	private static synchronized MemcachedClient client() {
		if (client == null) {
			try {
				client = new MemcachedClient(AddrUtil.getAddresses(
						BaseHP.spring.getEnvironment().getProperty("memcached.servers")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return client;
	}
}
