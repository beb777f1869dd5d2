/*
 * Starts the Spring Boot application, scanning components in both the com.ixlevel and com.genius
 * packages; Spring's Mongo auto-configuration is excluded, and RecommendHP builds its own clients
 * instead.
 */
package com.ixlevel.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;

/**
 * 生活频道
 */
@SpringBootApplication(scanBasePackages = { "com.ixlevel", "com.genius" }, exclude = MongoAutoConfiguration.class)
public class LifeApplication {

	public static void main(String[] args) {
		SpringApplication.run(LifeApplication.class, args);
	}
}
