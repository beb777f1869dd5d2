package com.genius.core.mongo;

import com.ixlevel.global.conf.MongoConf;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for the MongoDB server: an in-memory mongo-java-server on MongoConf.Host:Port.
 */
public class MongoStandIn {

	public static MongoServer start() {
		// Memory only; MongoDB itself keeps data on disk.
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(MongoConf.Host, MongoConf.Port);
		return server;
	}

	public static void main(String[] args) {
		start();
	}
}
