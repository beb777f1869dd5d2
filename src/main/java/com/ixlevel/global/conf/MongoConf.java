/*
 * Holds the fixed connection settings and collection name of the MongoDB store that keeps article
 * recommendation documents.
 */
package com.ixlevel.global.conf;

/**
 * 推荐文章所在的MongoDB
 */
public class MongoConf {

	public static final String Host = "127.0.0.1";
	public static final int Port = 27017;
	public static final String DBbase = "ixlevel";
	public static final String Collection = "recommend";
}
