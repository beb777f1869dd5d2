/*
 * Calls ArticleHP's static methods against the live database, Redis and memcached, with
 * MongoStandIn serving the MongoDB reads in getRecommendArticle. Each test builds its articles
 * through add(). add() stores an enabled original article with fixed content and then raises its
 * Redis click count; the catalogue is usually a random one from cid(), so rows from other tests
 * stay out. Summaries, weights and ordering are checked against those click counts. Tests that
 * produce hot lists delete the serialized files afterwards.
 */
package com.ixlevel.web.front.life.helper;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.genius.core.base.utils.JsonUtil;
import com.genius.core.cache.utils.MemcacheUtil;
import com.genius.core.mongo.MongoStandIn;
import com.genius.model.base.enums.EStatus;
import com.ixlevel.global.conf.MongoConf;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.server.life.util.ArticleRedisUtil;
import com.ixlevel.xo.life.entity.Article;
import com.ixlevel.xo.life.enums.ECatalogue;
import com.ixlevel.xo.life.rule.LifeFirstArticleRule;
import com.ixlevel.xo.life.service.ArticleSO;
import com.mongodb.client.MongoClients;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.FileSystemUtils;

/**
 * ArticleHP的公开调用，对真实的MariaDB、Redis、memcached，MongoDB用替身
 */
@SpringBootTest
public class ArticleHPTest {

	/**
	 * TEXT's summary comes out as "短文" with the tags stripped. CUT is exactly SysConf.SummarySize
	 * characters long, the longest content kept whole.
	 */
	private static final String TEXT = "<p>短文</p>", CUT = "字".repeat(SysConf.SummarySize);

	@Autowired
	private ArticleSO so;

	@Test
	public void getArticle() {
		// getArticleOne returns the full content, while getArticle finds the same row by oid.
		String uid = add(cid(), 0, null);
		Article article = ArticleHP.getArticleOne(uid);
		assertThat(article.getContent()).isEqualTo(TEXT);
		assertThat(ArticleHP.getArticle(article.getOid()).getUid()).isEqualTo(uid);
	}

	@Test
	public void incrClickCount() {
		String uid = add(cid(), 0, null);
		var request = new MockHttpServletRequest();
		var response = new MockHttpServletResponse();
		// The first call sees no cookie for this uid, so it counts a click and sets a session
		// cookie named by the uid. The second call sends that cookie back and is not counted, so
		// the count stays at 1.
		ArticleHP.incrClickCount(request, response, uid);
		var cookie = response.getCookie(uid);
		assertThat(cookie.getMaxAge()).isNegative();
		request.setCookies(cookie);
		ArticleHP.incrClickCount(request, new MockHttpServletResponse(), uid);
		assertThat(ArticleRedisUtil.getInt(uid, "clickcount")).isEqualTo(1);
	}

	/** 首页列表第二次取自memcached，故不含其后新增的文章 */
	@Test
	public void listings() {
		// The cached index list is reset to empty before the first getFirstArticles call.
		MemcacheUtil.set(new LifeFirstArticleRule(String.valueOf(ECatalogue.index)), new ArrayList<>());
		Long cid = cid();
		String old = add(cid, 0, null), top = add(cid, 1, null);
		// Lists give back a filled-in summary and a blank content; top, with 1 click, comes before
		// old, with 0.
		assertThat(ArticleHP.getFirstArticles(2)).extracting("uid", "summary", "content", "clickcount")
				.containsExactly(tuple(top, "短文", "", 1), tuple(old, "短文", "", 0));
		String late = add(cid, 2, null);
		assertThat(ArticleHP.getFirstArticles(2)).extracting("uid").containsExactly(top, old);
		// These catalogue lists do include late, even though it was added after the index list was
		// first read.
		for (List<Article> list : Arrays.asList(ArticleHP.getOtherArticles(5, cid), ArticleHP.getArticleList(5, cid),
				ArticleHP.getMoreArticle(1, 5, cid))) {
			assertThat(list).extracting("uid", "summary", "content", "clickcount").containsExactlyInAnyOrder(
					tuple(old, "短文", "", 0), tuple(top, "短文", "", 1), tuple(late, "短文", "", 2));
		}
		// Each of these puts late first, with a weight of its clicks times
		// SysConf.ClickcountPercent; for late's 2 clicks that is 2 * ClickcountPercent.
		for (List<Article> list : Arrays.asList(ArticleHP.getOriginalArticle(1, 1), ArticleHP.getFirstMore(0, 1),
				ArticleHP.getOfficial())) {
			assertThat(list.get(0)).extracting("uid", "summary", "content", "weight")
					.containsExactly(late, "短文", "", 2 * SysConf.ClickcountPercent);
		}
		assertThat(ArticleHP.getArticleCount(cid)).isEqualTo(3);
	}

	/** getArticleHot第二次读回文件，故不含其后新增的文章 */
	@Test
	public void hotArticles() {
		Long cid = cid();
		String a = add(cid, 0, null), b = add(cid, 2, null), c = add(cid, 1, null);
		// Ordered by clicks: b (2), c (1), a (0); a size of 2 keeps b and c.
		assertThat(ArticleHP.getHotArticles(2, cid)).extracting("uid").containsExactly(b, c);
		assertThat(ArticleHP.getArticleHot(1, 5, cid)).extracting("uid").containsExactly(b, c, a);
		add(cid, 3, null);
		assertThat(ArticleHP.getArticleHot(1, 5, cid)).extracting("uid").containsExactly(b, c, a);
		// Removes the directory this catalogue's hot list was serialized into, so it is not reused
		// later.
		deleteHot(cid);
	}

	@Test
	public void getRecommendArticle() {
		// The client connects to MongoConf's host and port, where MongoStandIn listens.
		// shutdownNow sits in finally so it also runs when an assertion fails.
		var server = MongoStandIn.start();
		try (var client = MongoClients.create("mongodb://" + MongoConf.Host + ":" + MongoConf.Port)) {
			Long cid = cid();
			String a = add(cid, 0, null), b = add(cid, 0, null), c = add(cid, 0, null);
			// A's recommendations come from one document that maps its uid to b and c; b has no
			// document, so its list is empty.
			client.getDatabase(MongoConf.DBbase).getCollection(MongoConf.Collection)
					.insertOne(new Document("uid", a).append("uids", Arrays.asList(b, c)));
			assertThat(ArticleHP.getRecommendArticle(a)).extracting("uid").containsExactlyInAnyOrder(b, c);
			assertThat(ArticleHP.getRecommendArticle(b)).isEmpty();
		} finally {
			server.shutdownNow();
		}
	}

	@Test
	public void travel() {
		// The travel catalogue id is ECatalogue.travel's ordinal. It is fixed rather than random,
		// so its rows and hot file are cleared first.
		Long cid = (long) ECatalogue.travel.ordinal();
		so.delete(Map.of("cid", cid));
		deleteHot(cid);
		var list = new ArrayList<String>();
		// Each place splits into a two-character province and a city name after it. Clicks run 6,
		// 5, 4, 3, 2 as the list grows.
		for (String place : "云南大理 云南大理 云南丽江 云南昆明 四川成都".split(" ")) {
			list.add(add(cid, 6 - list.size(), "{\"country\":\"中国\",\"province\":\"" + place.substring(0, 2) + "\",\"name\":\""
					+ place.substring(2) + "\"}"));
		}
		// A foreign article with no province counts toward world but not toward china.
		add(cid, 0, "{\"country\":\"日本\",\"name\":\"东京\"}");
		var model = new HashMap<String, Object>();
		ArticleHP.OrganizedCity(model, cid);
		// Yunnan holds 4 of the 5 Chinese articles, which gives maxChina 4; China has 5 of the 6
		// in world, which gives maxWorld 5.
		assertThat(byName(model.get("china"))).isEqualTo(Map.of("云南", 4, "四川", 1));
		assertThat(byName(model.get("world"))).isEqualTo(Map.of("中国", 5, "日本", 1));
		assertThat((List<?>) byName(model.get("travelList")).get("云南")).extracting("city")
				.containsExactlyInAnyOrder("大理", "大理", "丽江", "昆明");
		// The order of hotplace follows the click counts, from 6 down to 2.
		assertThat(model).containsEntry("hotplace", Arrays.asList("大理", "大理", "丽江", "昆明", "成都"))
				.containsEntry("maxChina", 4).containsEntry("maxWorld", 5);
		String none = add(cid, 0, null);
		add(cid, 0, "{\"country\":\"日本\"}");
		// An article with no origin still gets 5 related articles.
		assertThat(ArticleHP.getRelatePlaceArticle(ArticleHP.getArticleOne(none))).hasSize(5);
		// For the first Dali article, only the other Dali article is related.
		assertThat(ArticleHP.getRelatePlaceArticle(ArticleHP.getArticleOne(list.get(0)))).extracting("uid", "placename")
				.containsExactly(tuple(list.get(1), "大理"));
		// The province filter for 四川 returns only the 成都 article.
		assertThat(ArticleHP.getProvinceArticle(1, 5, "四川")).extracting("uid").containsExactly(list.get(4));
	}

	/** 长于SummarySize的截断并加......，不长的整段保留 */
	@Test
	public void summaryCut() {
		// a is one character over SummarySize, while b is exactly at it.
		Article a = new Article(), b = new Article();
		a.setContent(CUT + "字");
		b.setContent(CUT);
		assertThat(ArticleHP.setSummary(a).getSummary()).isEqualTo(CUT + "......");
		assertThat(ArticleHP.setSummary(b).getSummary()).isEqualTo(CUT);
	}

	/** 权重高的在前；页从1起，末页截短，超出末页为空 */
	@Test
	public void hotOrderAndPages() {
		Long cid = cid();
		var uids = new ArrayList<String>();
		// Clicks run 7 down to 1, so uids is already in weight order.
		for (int clicks = 7; clicks > 0; clicks--) {
			uids.add(add(cid, clicks, null));
		}
		// Page 1 holds 5 articles, page 2 the last 2, and page 3 is empty.
		assertThat(ArticleHP.getArticleHot(1, 5, cid)).extracting("uid").isEqualTo(uids.subList(0, 5));
		assertThat(ArticleHP.getArticleHot(2, 5, cid)).extracting("uid").isEqualTo(uids.subList(5, 7));
		assertThat(ArticleHP.getArticleHot(3, 5, cid)).isEmpty();
		deleteHot(cid);
	}

	private static Long cid() {
		// A random catalogue of 1000 or more, so each test queries only its own rows.
		return 1000 + (long) (Math.random() * 1e9);
	}

	/** 新文章的uid，在Redis中点击clicks次 */
	private String add(Long cid, int clicks, String origin) {
		Article a = new Article();
		a.setCid(cid);
		a.setContent(TEXT);
		a.setOrigin(origin);
		a.setType(EStatus.enable);
		a.setIsoriginal(EStatus.enable);
		// so.add assigns the uid returned below.
		so.add(a);
		// Clicks go into Redis through ArticleRedisUtil only, never into the stored row.
		for (int i = 0; i < clicks; i++) {
			ArticleRedisUtil.incr(a.getUid(), "clickcount");
		}
		return a.getUid();
	}

	private static void deleteHot(Long cid) {
		// A catalogue's hot list is serialized under SerialBasePath + "article" + cid, e.g.
		// article1234 for cid 1234.
		FileSystemUtils.deleteRecursively(new File(SysConf.SerialBasePath + "article" + cid));
	}

	/** [{name, value}]的JSON按name取value */
	@SuppressWarnings("unchecked")
	private static Map<Object, Object> byName(Object json) {
		// Turns [{"name":"云南","value":4}] into {云南=4}; a repeated name would make toMap throw
		// IllegalStateException.
		List<Map<?, ?>> list = JsonUtil.fromJson((String) json, List.class);
		return list.stream().collect(Collectors.toMap(m -> m.get("name"), m -> m.get("value")));
	}
}
