/*
 * Boots the whole Spring context against the live servers and checks that catalogue data and Redis
 * are both reachable.
 */
package com.ixlevel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixlevel.web.front.life.helper.IndexHP;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class LifeApplicationTest {

	@Autowired
	private StringRedisTemplate redis;

	/**
	 * 启动后连上数据库（含初始分类）和Redis
	 */
	@Test
	void startsAgainstTheServers() {
		// Catalogue 7 must already be seeded with this name, so an empty database fails here.
		assertEquals("旅游", IndexHP.getOneCatalogue(7L).getName());
		// Opens a raw Redis connection; PING returns PONG only when the server answers.
		assertEquals("PONG", redis.getConnectionFactory().getConnection().ping());
	}
}
