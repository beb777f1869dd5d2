/*
 * Loads life-section articles through a lazily fetched ArticleSO and gets them ready for pages.
 * Most list methods build a parameter map, optionally paged, add filters such as `type`=enable and
 * `cid`, and query the service. They then pass the result to initArticleList, which overlays Redis
 * counters and weight, sets a summary and blanks the body. Hot lists are sorted with COMPARATOR
 * after the counters are loaded, so their order reflects the Redis values. Travel methods parse
 * each article's `origin` JSON to group and count places by province and country and put the
 * results into a view model.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.core.base.utils.CookieUtil;
import com.genius.core.base.utils.JsonUtil;
import com.genius.core.base.utils.StrUtil;
import com.genius.core.base.utils.WebUtil;
import com.genius.core.cache.rule.Rule;
import com.genius.core.cache.utils.MemcacheUtil;
import com.genius.core.serial.utils.SerialUtil;
import com.genius.model.base.entity.Pager;
import com.genius.model.base.enums.EStatus;
import com.genius.server.base.helper.BaseHP;
import com.ixlevel.global.conf.MongoConf;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.server.common.helper.RecommendHP;
import com.ixlevel.server.life.util.ArticleRedisUtil;
import com.ixlevel.xo.common.enums.EChannel;
import com.ixlevel.xo.life.entity.Article;
import com.ixlevel.xo.life.entity.Travel;
import com.ixlevel.xo.life.enums.ECatalogue;
import com.ixlevel.xo.life.rule.LifeFirstArticleRule;
import com.ixlevel.xo.life.service.ArticleSO;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticleHP extends BaseHP {

	private static Logger log = LoggerFactory.getLogger(ArticleHP.class);
	/**
	 * Filled on the first getSO call and reused by every later query.
	 */
	private static ArticleSO so;

	public static ArticleSO getSO() {
		if (so == null) {
			so = spring.getBean(ArticleSO.class);
		}
		return so;
	}
	
	/**
	 * 获取某篇文章
	 * @param articleid
	 * @return
	 */
	public static Article getArticle(int articleid){
		// Looks up by numeric `oid`; getArticleOne looks up by the string `uid` instead.
		Map<String, Object> map = getParamMap();
		map.put("oid", articleid);
		return getSO().getOne(map);
	}
	
	/**
	 * 获取文章
	 * @param articleid
	 * @return
	 */
	public static Article getArticleOne(String articleid){
		Map<String, Object> map = getParamMap();
		map.put("uid", articleid);
		return getSO().getOne(map);
	}
	
	/**
	 * 增加文章点击量
	 * @param request
	 * @param response
	 * @param articleid
	 */
	public static void incrClickCount(HttpServletRequest request,
			HttpServletResponse response, String articleid) {
		// Counts a click at most once per browser session. The cookie is named after the article
		// id and only its presence is checked. When it is absent, the Redis `clickcount` is
		// incremented and a session cookie is set, so reloads in the same session add nothing.
		boolean isfirst = true;
		Cookie cookie = CookieUtil.getCookie(request, articleid);
		if (cookie != null) isfirst = false;
		if (isfirst){
			// 保存到redis缓存中
			ArticleRedisUtil.incr(articleid, "clickcount");
			// 写入会话cookie，避免重复计数
			CookieUtil.addCookieSess(response, articleid, EChannel.finance.name());
		}
	}
	

	/**
	 * 首页头部文章
	 * @param pagerSize
	 * @return
	 */
	public static List<Article> getFirstArticles(int pagerSize) {
		// Reads memcache first. On a hit, initArticleList runs again so the cached articles get
		// current Redis counters.
		Rule rule = new LifeFirstArticleRule(String.valueOf(ECatalogue.index));
		List<Article> list = getArticleListFromMC(rule);
		if (list != null && list.size() > 0) {
			initArticleList(list);
			return list;
		}
		// On a cache miss, summaries are built and content is cleared before the list is cached,
		// so the cache never stores article bodies. An empty result is not cached, so the next
		// call queries again.
		Pager pager = Pager.getNewInstance(0, pagerSize);
		Map<String, Object> map = getParamMap(pager);
		map.put("type", EStatus.enable);
		list = getSO().getList(map);
		for (Article article : list) {
			setSummary(article);
			// 清空正文
			article.setContent("");
		}
		if (list != null && list.size() > 0) {
			MemcacheUtil.set(rule, list);
		}
		initArticleList(list);
		return list;
	}
	
	/**
	 * 相关文章
	 * @param pagerSize
	 * @return
	 */
	public static List<Article> getOtherArticles(int pagerSize,Long cid) {
		Pager pager = Pager.getNewInstance(0, pagerSize);
		Map<String, Object> map = getParamMap(pager);
		map.put("cid", cid);
		map.put("type", EStatus.enable);
		// Raw ordering fragment: articles flagged `istop` come first, then the newest.
		map.put("orderBy", " order by istop desc,createtime desc");
		List<Article> list = getSO().getList(map);
		for (Article article : list) {
			setSummary(article);
			article.setContent("");
		}
		initArticleList(list);
		return list;
	}
	
	/**
	 * 文章列表
	 * @param pagerSize
	 * @param cid
	 * @return
	 */
	public static List<Article> getArticleList(int pagerSize,Long cid) {
		Pager pager = Pager.getNewInstance(0, pagerSize);
		Map<String, Object> map = getParamMap(pager);
		map.put("cid", cid);
		map.put("type", EStatus.enable);
		List<Article> list = getSO().getList(map);
		for (Article article : list) {
			setSummary(article);
			article.setContent("");
		}
		initArticleList(list);
		return list;
	}
	
	/**
	 * 原创
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public static List<Article> getOriginalArticle(int pagenum,int pagesize){
		Pager pager = Pager.getNewInstance(pagenum, pagesize);
		Map<String, Object> map = getParamMap(pager);
		map.put("type", EStatus.enable);
		map.put("isoriginal", EStatus.enable);
		List<Article> list = getSO().getList(map);
		for (Article article : list) {
			setSummary(article);
			article.setContent("");
		}
		initArticleList(list);
		return list;
	}
	
	/**
	 * Counts enabled articles of a category with the same filters as getArticleList but no pager,
	 * so it can size the paging for those lists.
	 */
	public static int getArticleCount(Long cid){
		Map<String, Object> map = getParamMap();
		map.put("cid", cid);
		map.put("type", EStatus.enable);
		return getSO().getCount(map);
	}
	
	/**
	 * 列表
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public static List<Article> getFirstMore(int pagenum,int pagesize){
		Pager pager = Pager.getNewInstance(pagenum, pagesize);
		Map<String, Object> map = getParamMap(pager);
		map.put("type", EStatus.enable);
		List<Article> list = getSO().getList(map);
		for (Article article : list) {
			setSummary(article);
			article.setContent("");
		}
		initArticleList(list);
		return list;
	}
	/**
	 * 制坏案例
	 * @return
	 */
	public static List<Article> getOfficial(){
		// Always returns page 1 with 5 entries and no category filter. Content is not cleared in
		// the loop, but initArticleList clears it.
		Pager pager = Pager.getNewInstance(1, 5);
		
		Map<String, Object> map = getParamMap(pager);
		map.put("type", EStatus.enable);
		List<Article> list = getSO().getList(map);
		for (Article article : list){
			setSummary(article);
			}
		initArticleList(list);
		return list;
	}
	/**
	 * @param pagenum
	 * @param pagesize
	 * @param cid
	 * @return
	 */
	public static List<Article> getMoreArticle(int pagenum,int pagesize,Long cid){
		Pager pager = Pager.getNewInstance(pagenum, pagesize);
		Map<String, Object> map = getParamMap(pager);
		map.put("type", EStatus.enable);
		map.put("cid", cid);
		map.put("orderBy", " order by istop desc,createtime desc");
		List<Article> list = getSO().getList(map);
		// There is no summary loop here; initArticleList sets the summary and clears the content.
		initArticleList(list);
		return list;
	}
	
	/**
	 * 获取热门文章列表
	 * @param cid 分类ID
	 * @param pagerSize 列表大小
	 * @return
	 */
	public static List<Article> getHotArticles(int pagerSize ,Long cid) {
		// Searches a `time` window of 6 first and widens it to 30 when that gives fewer than
		// pagerSize articles. For example, with pagerSize 5, 3 hits in window 6 trigger a new
		// query; if window 30 returns 12, they are sorted and the top 5 are kept.
		List<Article> hotArticleList = getHotArticleByTime(cid,6);
		List<Article> list = new ArrayList<>();
		if (hotArticleList.size() < pagerSize){
			hotArticleList = getHotArticleByTime(cid,30);
		}
		// Counters and weights must be loaded before sorting, since COMPARATOR delegates to
		// Article.compareTo.
		initArticleList(hotArticleList);
		hotArticleList.sort(COMPARATOR);
		for (Article article : hotArticleList)	{
			if (list.size() >= pagerSize) break;
			list.add(article);
		}
		return list;
	}
	
	/**
	 * Unpaged query of enabled articles in a category, filtered by the `time` value.
	 */
	public static List<Article> getHotArticleByTime(Long cid,int time){
		Map<String, Object> map = getParamMap();
		map.put("cid", cid);
		map.put("time", time);
		map.put("type", EStatus.enable);
		return getSO().getList(map);
	}
	
	/**
	 * 推荐文章
	 * @param articleUid
	 * @return
	 */
	public static List<Article> getRecommendArticle(String articleUid){
		// Related uids come from the recommendation store configured in MongoConf. When it returns
		// null or nothing, the service is not called and an empty list is returned.
		List<Article> recommendArticle = new ArrayList<>();
		Map<String, Object> map = getParamMap();
		//从相关推荐算法已经推荐的文章uid
		List<String> uidList = RecommendHP.getUids(MongoConf.Host, MongoConf.Port, MongoConf.DBbase, MongoConf.Collection, articleUid);
		if(uidList != null && uidList.size() > 0){
			map.put("uidlist", uidList);
			recommendArticle = getSO().getList(map);
		}
		return recommendArticle;
	}
	
	/**
	 * 设置文章摘要
	 * @param article
	 * @return
	 */
	public static Article setSummary(Article article) {
		// 设置摘要
		if (StrUtil.isEmpty(article.getSummary())	&& StrUtil.isNotEmpty(article.getContent())) {
			// 取html去标签后的内容，超长时截断并加......
			// 获取文章摘要
			String content = StringEscapeUtils.unescapeHtml4(article.getContent());
			// Only when no summary exists and content is present: the content is HTML-unescaped,
			// then its tags are stripped to give plain text.
			StringBuffer clearHtmlContent = WebUtil.clearHtmlTag(content);
			if (!StrUtil.isEmpty(clearHtmlContent)) {
				// Text longer than SummarySize is cut and marked with "......". For example, with
				// SummarySize 100 and 250 characters of plain text, the summary is the first 100
				// characters plus "......".
				String summary = clearHtmlContent.length() > SysConf.SummarySize ? clearHtmlContent.substring(  0,	SysConf.SummarySize)
						+ "......": clearHtmlContent.toString();
				article.setSummary(StringEscapeUtils.unescapeHtml4(summary));
			}
		} else if (StrUtil.isNotEmpty(StringEscapeUtils.unescapeHtml4(article.getSummary()))
				&& StringEscapeUtils.unescapeHtml4(article.getSummary()).length() > SysConf.SummarySize) {
			// An existing summary is cut only when its unescaped form is longer than SummarySize;
			// a shorter one is kept unchanged in its stored, possibly escaped, form.
			article.setSummary(StringEscapeUtils.unescapeHtml4(article.getSummary()).substring(  0, SysConf.SummarySize)
					+ "......");
		}
		return article;
	}
	
	/**
	 * 初始化文章集合，并设置摘要
	 * @param allArticleList
	 * @return
	 */
	public static boolean initArticleList(List<Article> allArticleList) {
		// Becomes false only when seeding Redis fails, and the method then returns at once.
		// Articles after that one keep their content and get no summary.
		boolean flag = true;
		Map<String, Object> map = new HashMap<>();
		for (Article article : allArticleList) {
			String uid = article.getUid();
			// An article already in Redis gets all four counters and a weight from there.
			// Otherwise zero counters are seeded, and the article keeps the counts it was loaded
			// with and gets no weight.
			if (ArticleRedisUtil.isInit(uid)) {
				article.setClickcount(ArticleRedisUtil.getInt(uid, "clickcount"));
				article.setCollectcount(ArticleRedisUtil.getInt(uid, "collectcount"));
				article.setCommentscount(ArticleRedisUtil.getInt(uid, "commentscount"));
				article.setPrizecount(ArticleRedisUtil.getInt(uid, "prizecount"));
				article.setWeight(getWeight(uid));
			} else {
				// One map is reused across the loop, so it is cleared before each seed.
				map.clear();
				map.put("clickcount", 0);
				map.put("collectcount", 0);
				map.put("commentscount", 0);
				map.put("prizecount", 0);
				flag = ArticleRedisUtil.set(uid, map);
			}
			// The summary is derived from the content, so it must be built before the content is
			// blanked.
			setSummary(article);
			article.setContent("");
			if (!flag) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 计算总权重得分
	 * @param uid
	 * @return
	 */
	public static Float getWeight(String uid) {
		// Maps each Redis counter name to its configured percentage; ArticleRedisUtil.getWeight
		// combines them for the uid. The keys must match the counter names used in
		// initArticleList.
		Map<String, Float> map = new HashMap<>();
		map.put("clickcount", SysConf.ClickcountPercent);
		map.put("collectcount", SysConf.CollectcountPercent);
		map.put("commentscount", SysConf.CommentscountPercent);
		map.put("prizecount", SysConf.PrizecountPercent);
		return ArticleRedisUtil.getWeight(uid, map);
	}
	
	/**
	 * Sorting order is whatever Article.compareTo defines; hot lists rely on it after counters and
	 * weight are loaded.
	 */
	private final static Comparator<Article> COMPARATOR = new Comparator<Article>() {
        @Override
        public int compare(Article o1, Article o2) {
            return o1.compareTo(o2);
        }
    };
	/**
	 * 从MC获取文章列表
	 * 
	 * @param rule
	 * @return
	 */
	public static List<Article> getArticleListFromMC(Rule rule) {
		List<Article> list = null;
		try {
			// Any cache exception is logged and null is returned, so callers treat a cache failure
			// like a miss.
			list = MemcacheUtil.get(rule);
		} catch (Exception e) {
			logException(log, e);
		}
		return list;
	}
	
	/**
	 * Counts every travel-catalogue article, not just those of `cid`; `cid` is used only for the
	 * hot-place names.
	 */
	public static void OrganizedCity(Map<String, Object> model,Long cid){
	    
	    List<Map<String,Object>> chinaList = new ArrayList<>();
	    List<Map<String,Object>> worldList = new ArrayList<>();
	    List<Map<String,Object>> traList = new ArrayList<>();
	    Map<String,Object> chinaMap = new HashMap<>();   //各省市旅游地出现次数
	    Map<String,Object> worldMap = new HashMap<>();  //各国旅游地出现次数
	    Map<String,List<Travel>> travelMap = new HashMap<>();   //按省份分组的国内旅游列表
	    Map<String,Object> origin = null;
	    // The maxima start at 1 and are raised whenever a count goes past them. For example, three
	    // articles in one province give counts 1, 2 and 3, so maxChina becomes 3.
	    int maxChina = 1;
	    int maxWorld = 1;
	    int chinaValue = 0;
	    int worldValue = 0;
	    String country = null;
	    //查询旅游文章列表
	    Map<String, Object> map = getParamMap();
	    map.put("cid", ECatalogue.travel);
	    List<Article> list = getSO().getList(map);
	    for (Article article : list) {
	        if(article != null && !StrUtil.isEmpty(article.getOrigin())){
	            origin = JsonUtil.fromJson(article.getOrigin(), Map.class);
	            // Read for every parsed origin. An origin without `country` is counted under a
	            // null key, which HashMap allows.
	            country = (String)origin.get("country");
	            //旅游文章列表
	            if(origin.containsKey("province")){
	                // A new list is used only for a province's first article; later articles are
	                // appended to the list already stored.
	                List<Travel> travelList = new ArrayList<>();
	                String province = (String)origin.get("province");
	                Travel travel = new Travel();
	                travel.setCountry(country);
	                travel.setProvince(province);
	                travel.setCity((String)origin.get("name"));
	                travel.setTitle(article.getTitle());
	                travel.setCid(article.getCid());
	                travel.setOid(article.getOid());
	                if (travelMap.containsKey(province)){
	                    travelList = travelMap.get(province);
	                }
	                travelList.add(travel);
	                travelMap.put(province, travelList);
	            }
	            
	            //各省市热门旅游地点
	            if(origin.containsKey("province")){
	                String province = (String)origin.get("province");
    	            if(chinaMap.containsKey(province)){
    	                // The stored counts are boxed ints, so the cast holds.
    	                chinaValue = (Integer)chinaMap.get(province);
    	                chinaMap.put(province, chinaValue+1);
    	                if(chinaValue+1 > maxChina){
    	                    maxChina = chinaValue+1;
    	                }
    	            }else{
    	                chinaMap.put(province, 1);
    	            }
	            }
	            //各国热门旅游地点
	            if(worldMap.containsKey(country)){
	                worldValue = (Integer)worldMap.get(country);
	                worldMap.put(country, worldValue+1);
	                if(worldValue+1 > maxWorld){
	                    maxWorld = worldValue+1;
	                }
	            }else{
	                worldMap.put(country, 1);
	            }
	        }
        }
	    //组装旅游列表
	    if(travelMap != null){
	        // Flattens the province groups into entries with `name` and `value` for JSON output;
	        // the count maps below are flattened the same way.
	        Iterator<String> it = travelMap.keySet().iterator();
	        String key = null;
	        Map<String, Object> china = null;
	        while(it.hasNext()){
	            key = it.next();
	            china = new HashMap<String, Object>();
	            china.put("name", key);
	            china.put("value", travelMap.get(key));
	            traList.add(china);
	        } 
	    }
        
        //组装map参数
        if(chinaMap != null){
            Iterator<String> chinait = chinaMap.keySet().iterator();
            String chinaKey = null;
            Map<String, Object> china = null;
            while(chinait.hasNext()){
                chinaKey = chinait.next();
                china = new HashMap<String, Object>();
                china.put("name", chinaKey);
                china.put("value", chinaMap.get(chinaKey));
                chinaList.add(china);
            } 
        }
        if(worldMap != null){
            Iterator<String> worldit = worldMap.keySet().iterator();
            String worldKey = null;
            Map<String, Object> world = null;
            while(worldit.hasNext()){
                worldKey = worldit.next();
                world = new HashMap<String, Object>();
                world.put("name", worldKey);
                world.put("value", worldMap.get(worldKey));
                worldList.add(world);
            } 
        }
		// Hot places are the `name` fields from the origins of the first page of hot articles in
		// `cid`.
		List<Article> placeList = getArticleHot(1,SysConf.HotArticleSize, cid);
		List<String> hotplace = new ArrayList<>();
		for (Article article : placeList) {
			String json = article.getOrigin();
			map = JsonUtil.fromJson(json, Map.class);
			hotplace.add((String) map.get("name"));
		}
        model.put("china", JsonUtil.toJson(chinaList));
        model.put("world", JsonUtil.toJson(worldList));
        model.put("travelList", JsonUtil.toJson(traList));
        model.put("hotplace", hotplace);
	    model.put("maxChina",maxChina);
	    model.put("maxWorld",maxWorld);
	}
	
	//按热度排序后分页
	public static List<Article> getArticleHot(int pagenum,int pagesize,Long cid){
		// Uses a per-category JSON file as a cache. When the file is missing or holds no articles,
		// all articles of `cid` are queried unpaged and written to the file.
		String path = SysConf.SerialBasePath+"article"+cid+SysConf.SerialTravelPath;
		List<Article> result = new ArrayList<Article>();
		List<Article> list = new ArrayList<Article>();
		File file = new File(path);
		if(file.exists()){
			list = SerialUtil.deserializeFromJson(path, list.getClass(), "cache");
		}
		if(list.size() == 0){
			Map<String, Object> map = getParamMap();
			map.put("cid", cid);
			list = getSO().getList(map);
			List<Article> tempList = new ArrayList<Article>();
			// The file is written before initArticleList runs, so it holds the articles as loaded,
			// with content and without Redis counters.
			tempList.addAll(list);
			SerialUtil.serializeToJson(tempList, path, "cache");
		}
		initArticleList(list);
		list.sort(COMPARATOR);
		// Pages are 1-based. For example, with pagenum 2, pagesize 5 and 8 articles, the end
		// becomes 8 and the start is 5, giving 3 articles. Pagenum 3 starts at 10, which is at
		// least 8, so the result is empty.
		int maxHotsize = pagenum*pagesize;
		if(maxHotsize > list.size()){
			maxHotsize = list.size();
		}
		if((pagenum-1)*pagesize < maxHotsize){
			// The result is a subList view over the sorted list.
			result = list.subList((pagenum-1)*pagesize, maxHotsize);
		}
		return result;
	}
	
	/**
	 * 获取传进来文章地址的相关地点
	 * @param item
	 * @return
	 */
	public static List<Article> getRelatePlaceArticle(Article item){
		List<Article> relateList = new ArrayList<Article>();
		List<Article> result;
		// An origin is JSON with a string name; an item or travel article without origin or name
		// matches no place.
		String place = StrUtil.isEmpty(item.getOrigin()) ? null : (String)JsonUtil.fromJson(item.getOrigin(), Map.class).get("name");
	    
	    // Every travel article gets its place name set from its origin. It is kept as related when
	    // that name equals the item's place and its uid differs from the item's.
	    Map<String, Object> map = getParamMap();
        map.put("cid", ECatalogue.travel);
        List<Article> list = getSO().getList(map);
        for (Article article : list){
            String json = article.getOrigin();
            Map<String,Object> origin = StrUtil.isEmpty(json) ? new HashMap<String,Object>() : JsonUtil.fromJson(json, Map.class);
            article.setPlacename((String)origin.get("name"));
            if(place != null && place.equals(origin.get("name")) && !article.getUid().equals(item.getUid())){
        		relateList.add(article);
        	}
        }
        // With more than 5 travel articles, up to 5 related ones are returned, or the first 5
        // travel articles when none are related. With 5 or fewer, all of them are returned, which
        // can include the item itself. For example, 12 articles with 2 matches return those 2.
        if(list.size() > 5){
        	if(relateList.isEmpty()){
        		result = list.subList(0, 5);
        	}else{
        		if(relateList.size() > 5){
        			result = relateList.subList(0, 5);
        		}else{
        			result = relateList;
        		}
        	}
        }else{
        	result = list;
        }
	    return result;
	}
	
	/**
	 * Paged travel articles filtered by the province text under `origin_lk`. No counters,
	 * summaries or content clearing are applied, unlike most list methods here.
	 */
	public static List<Article> getProvinceArticle(int pagenum,int pagesize,String province){
		Pager pager = Pager.getNewInstance(pagenum, pagesize);
		Map<String, Object> map = getParamMap(pager);
        map.put("cid", ECatalogue.travel);
        map.put("origin_lk", province);
		return getSO().getList(map);
	}
	
	
}
