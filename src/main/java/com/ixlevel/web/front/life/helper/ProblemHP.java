/*
 * Front-end helper for questions: a single lookup by oid, the newest and most-clicked lists by
 * catalogue and member flag, and attaching the asker as a user or visitor. Questions come from the
 * ProblemSO bean, and click counts come from Redis through LifeProblemClickCountRule. One search
 * engine, over a directory under the serial path, is created on first use and shared.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.core.cache.utils.RedisUtil;
import com.genius.core.search.SearchEngine;
import com.genius.model.base.entity.Pager;
import com.genius.server.base.helper.BaseHP;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.server.user.helper.BaseUserHP;
import com.ixlevel.xo.life.entity.Problem;
import com.ixlevel.xo.life.rule.LifeProblemClickCountRule;
import com.ixlevel.xo.life.service.ProblemSO;
import com.ixlevel.xo.user.entity.Visitor;
import com.ixlevel.xo.user.service.VisitorSO;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 问题
 */
public class ProblemHP extends BaseHP {

	private static ProblemSO so;
	/**
	 * Created lazily by getEngine, which is synchronized so that concurrent callers share one
	 * instance.
	 */
	private static SearchEngine engine;

	private static ProblemSO getSO() {
		if (so == null) {
			so = spring.getBean(ProblemSO.class);
		}
		return so;
	}

	/**
	 * 搜索引擎
	 */
	public static synchronized SearchEngine getEngine() {
		if (engine == null) {
			engine = new SearchEngine(SysConf.SerialBasePath + "search");
		}
		return engine;
	}

	public static Problem getProblem(int oid) {
		Map<String, Object> map = getParamMap();
		map.put("oid", oid);
		return getSO().getOne(map);
	}

	/**
	 * 最新问题
	 */
	public static List<Problem> getProblemList(int pagenum, int pagesize, Long cid, int ismember) {
		// Here the store does the paging, through the pager in the parameter map.
		Map<String, Object> map = getParamMap(Pager.getNewInstance(pagenum, pagesize));
		map.put("cid", cid);
		map.put("ismember", ismember);
		return getSO().getList(map);
	}

	/**
	 * 点击最多的问题
	 */
	public static List<Problem> getHotProblemList(int pagenum, int pagesize, Long cid, int ismember) {
		Map<String, Object> map = getParamMap();
		map.put("cid", cid);
		map.put("ismember", ismember);
		// Unlike getProblemList, this query has no pager: every matching question is loaded,
		// sorted by clicks in memory and then sliced.
		List<Problem> list = getSO().getList(map);
		for (Problem problem : list) {
			problem.setClickcount(RedisUtil.get(new LifeProblemClickCountRule(problem.getUid())));
		}
		// The arguments are swapped for descending order, so a question with 50 clicks sorts
		// before one with 7.
		list.sort((o1, o2) -> Long.compare(o2.getClickcount(), o1.getClickcount()));
		// Start is clamped to the list size, so a page past the end gives an empty list instead of
		// an exception.
		int start = Math.min(Pager.getNewInstance(pagenum, pagesize).getStart(), list.size());
		return list.subList(start, Math.min(start + pagesize, list.size()));
	}

	public static Visitor getNickVisitor(HttpServletRequest request, HttpServletResponse response) {
		return EssayHP.getNickVisitor(request, response);
	}

	/**
	 * 附加提问的用户，匿名提问时为游客
	 */
	public static void organizedUser(Problem problem) {
		problem.setUser(BaseUserHP.get(problem.getUseruid()));
		// A uid that matches no user is looked up as a visitor instead.
		if (problem.getUser() == null) {
			problem.setVisitor(spring.getBean(VisitorSO.class).get(problem.getUseruid()));
		}
	}
}
