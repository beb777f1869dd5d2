/*
 * Looks up the recommended article uids for one article in MongoDB, reusing one client per host
 * and port across calls.
 */
package com.ixlevel.server.common.helper;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.Filters;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.Document;

/**
 * 相关推荐：推荐算法为每篇文章写一个文档 {uid: 文章uid, uids: [推荐的文章uid]}
 */
public class RecommendHP {

	/** 每个地址一个客户端，各次调用共用 */
	private static final Map<String, MongoClient> clients = new ConcurrentHashMap<String, MongoClient>();

	/**
	 * @return 推荐的文章uid，没有文档时为null
	 */
	public static List<String> getUids(String host, int port, String database, String collection,
			String uid) {
		// computeIfAbsent creates a client only on the first call for an address, so later calls
		// share it and its connection pool; clients are never closed here.
		MongoClient client = clients.computeIfAbsent("mongodb://" + host + ":" + port, MongoClients::create);
		Document document = client.getDatabase(database).getCollection(collection)
				.find(Filters.eq("uid", uid)).first();
		// A missing document gives null, not an empty list, so callers must check; otherwise the
		// uids array is read as strings.
		return document == null ? null : document.getList("uids", String.class);
	}
}
