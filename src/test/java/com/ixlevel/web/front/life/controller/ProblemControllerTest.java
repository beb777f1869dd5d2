/*
 * Drives the problem and answer endpoints through MockMvc against the live database, Redis and
 * serialized files, then checks the views, models, JSON and stored state they produce. Before
 * every test, users() stores a fresh member and a fresh ordinary user, and as() turns either one
 * into the "user" cookie that identifies the caller. ask() posts a question and loads the new
 * problem from the redirect it gets back; answer() posts an answer and unwraps the JSON bean. Most
 * tests chain these two and then call list, detail, delete or praise URLs. Rows made here are not
 * removed afterwards, so the assertions rely on fresh uids, except moreProblems, which clears
 * catalogue 4 first.
 */
package com.ixlevel.web.front.life.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.genius.core.base.utils.JsonUtil;
import com.genius.core.cache.utils.RedisUtil;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.web.front.life.helper.AnswerHP;
import com.ixlevel.web.front.life.helper.ProblemHP;
import com.ixlevel.xo.life.entity.Problem;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.enums.EState;
import com.ixlevel.xo.life.rule.LifeProblemClickCountRule;
import com.ixlevel.xo.life.rule.LifeProblemCommentCountRule;
import com.ixlevel.xo.life.service.AnswerSO;
import com.ixlevel.xo.life.service.ProblemSO;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.service.UserSO;

import java.io.File;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class ProblemControllerTest {

	/**
	 * Sent as touseruid to make an answer the problem's major reply; majorAnswer shows such an
	 * answer gets type "major" and puts the problem into waitReply.
	 */
	private static final String MAJOR = "uid00000000000000000000000000000";

	@Autowired
	private MockMvc mvc;
	@Autowired
	private ProblemSO problemSO;
	@Autowired
	private AnswerSO answerSO;
	@Autowired
	private UserSO userSO;
	@Autowired
	private JdbcTemplate jdbc;

	/** 会员与普通用户 */
	private User member;
	private User other;

	/**
	 * Runs before each test, so no test shares users with another; each username carries
	 * System.nanoTime to keep it distinct.
	 */
	@BeforeEach
	void users() {
		member = user(true);
		other = user(false);
	}

	/**
	 * The member is made with isUser true and the other user with false. Callers read getUid()
	 * from this same object afterwards, so they depend on add filling it in.
	 */
	private User user(boolean isUser) {
		User user = new User();
		user.setUsername("u" + System.nanoTime());
		user.setIsUser(isUser);
		userSO.add(user);
		return user;
	}

	/** 没有用户时带一个未知的uid，即游客 */
	private static Cookie as(User user) {
		// The controllers read the caller's login from the cookie named "user"; guests are tracked
		// by a separate "visitors" cookie, as deleteAnswer and praise show.
		return new Cookie("user", user == null ? "none" : user.getUid());
	}

	/**
	 * 提问，返回跳转到的问题
	 */
	private Problem ask(long cid, User user, String... params) throws Exception {
		// The title carries nanoTime so catalogueProblems can find this exact question in the
		// rendered page; content is always "c".
		MockHttpServletRequestBuilder request = post("/problem/addproblem").cookie(as(user))
				.param("title", "t" + System.nanoTime()).param("content", "c").param("cid", String.valueOf(cid));
		// Extra params come as name/value pairs, e.g. ("isnick", "1") adds isnick=1. An odd count
		// throws ArrayIndexOutOfBoundsException on params[i + 1].
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// A successful post answers with a redirect, not a view; without one, url is null and the
		// next line throws.
		String url = mvc.perform(request).andReturn().getResponse().getRedirectedUrl();
		// For cid 5 and a redirect of "/problem/detail/5/123", the prefix up to the last slash
		// must be "/problem/detail/5/". The 123 after it is the new problem's oid, which is parsed
		// as an int to load the problem.
		assertEquals("/problem/detail/" + cid + "/", url.substring(0, url.lastIndexOf('/') + 1));
		return ProblemHP.getProblem(Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)));
	}

	/**
	 * 回答，返回JSON中的bean
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> answer(Problem problem, User user, String... params) throws Exception {
		// The content holds HTML tags so answerProblem can check that they come back escaped.
		MockHttpServletRequestBuilder request = post("/ajax/answer/" + problem.getUid()).cookie(as(user))
				.param("content", "<b>a</b>");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The whole response is one JSON map; success must be true, and the stored answer's fields
		// sit under "bean".
		Map<String, Object> result = JsonUtil.fromJson(
				mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
		assertEquals(true, result.get("success"));
		return (Map<String, Object>) result.get("bean");
	}

	private static File searchFile(Problem problem) {
		// Asking writes this per-problem search JSON and deleting removes it; the name is the
		// problem uid under SysConf.SerialBasePath.
		return new File(SysConf.SerialBasePath + "search/" + problem.getUid() + ".json");
	}

	@Test
	void askForm() throws Exception {
		// Catalogue 1 gets the generic form with cid in the model, while catalogue 7 is routed to
		// its own addtravel view.
		mvc.perform(get("/addproblem/1")).andExpect(view().name("addproblem")).andExpect(model().attribute("cid", 1L));
		mvc.perform(get("/addproblem/7")).andExpect(view().name("addtravel"));
	}

	@Test
	void catalogueProblems() throws Exception {
		Problem problem = ask(1, other);
		// The catalogue 1 list must render the title just asked. Ending the path in _1 switches to
		// the memberproblem view, and catalogue 0 leaves out the photo attribute.
		mvc.perform(get("/problem/1_0")).andExpect(view().name("problem")).andExpect(model().attributeExists("photo"))
				.andExpect(content().string(containsString(problem.getTitle())));
		mvc.perform(get("/problem/5_1")).andExpect(view().name("memberproblem"))
				.andExpect(model().attributeExists("photo"));
		mvc.perform(get("/problem/0_0")).andExpect(model().attributeDoesNotExist("photo"));
	}

	@Test
	void askProblem() throws Exception {
		Problem problem = ask(1, member);
		assertEquals(member.getUid(), problem.getUseruid());
		// A member's question is stamped with SysConf.ismember, and in catalogue 1 it is over at
		// once.
		assertEquals(SysConf.ismember, problem.getIsmember());
		assertEquals(EState.over, problem.getState());
		assertTrue(searchFile(problem).exists());
		// Catalogue 5 depends on the asker: a member's question waits, while an ordinary user's
		// question, or a guest's, is over.
		assertEquals(EState.wait, ask(5, member).getState());
		assertEquals(EState.over, ask(5, other).getState());
		// With isnick=1 the problem is filed under a uid and a username other than the asker's
		// own.
		Problem nick = ask(1, other, "isnick", "1");
		assertNotEquals(other.getUid(), nick.getUseruid());
		assertNotEquals(other.getUsername(), nick.getUsername());
		assertEquals(EState.over, ask(5, null, "isnick", "1").getState());
	}

	@Test
	void problemDetail() throws Exception {
		Problem problem = ask(1, member);
		// The other user's major answer comes first, then the member's reply under it; these two
		// fill majorreply and secondmajorreply on the detail page.
		String major = (String) answer(problem, other, "touseruid", MAJOR).get("uid");
		answer(problem, member, "topuid", major);
		// The member praises the problem before viewing it, so the page's bean shows isprize true
		// for that cookie.
		mvc.perform(get("/ajax/prize/btnprizeproblem_problempraise_1_1_" + problem.getUid()).cookie(as(member)));
		mvc.perform(get("/problem/detail/1/" + problem.getOid()).cookie(as(member)))
				.andExpect(view().name("problemdetail"))
				.andExpect(model().attribute("bean", hasProperty("isprize", is(true))))
				.andExpect(model().attribute("majorreply", hasProperty("uid", is(major))))
				.andExpect(model().attribute("secondmajorreply", hasSize(1)));
		// Only one detail view happened, and the click count in Redis is exactly 1.
		assertEquals(1, RedisUtil.get(new LifeProblemClickCountRule(problem.getUid())));
	}

	@Test
	void moreProblems() throws Exception {
		// Catalogue 4 is cleared so both lists hold just the two problems asked below.
		jdbc.update("delete from problem where cid = 4");
		Problem first = ask(4, other);
		Problem second = ask(4, other);
		// Only the first problem is viewed, so it gets a click. The hot list then puts it ahead,
		// while the newest-first list still puts second ahead.
		mvc.perform(get("/problem/detail/4/" + first.getOid()));
		mvc.perform(get("/ajax/first/problem?ismember=0&pagenum=1&cid=4")).andExpect(view().name("ajaxproblem"))
				.andExpect(model().attribute("problemList", contains(hasProperty("uid", is(second.getUid())),
						hasProperty("uid", is(first.getUid())))));
		mvc.perform(get("/ajax/hot/problem?ismember=0&pagenum=1&cid=4"))
				.andExpect(model().attribute("problemList", contains(hasProperty("uid", is(first.getUid())),
						hasProperty("uid", is(second.getUid())))));
	}

	@Test
	void answerProblem() throws Exception {
		Problem problem = ask(1, member);
		Map<String, Object> bean = answer(problem, other);
		// The posted <b> tags come back HTML-escaped.
		assertEquals("&lt;b&gt;a&lt;/b&gt;", bean.get("content"));
		// Without touseruid or topuid the answer is typed "comment", and the problem's comment
		// count in Redis goes to 1.
		assertEquals("comment", bean.get("type"));
		assertEquals(1, RedisUtil.get(new LifeProblemCommentCountRule(problem.getUid())));
		// When a guest answers with isnick=1, fromVisitorName and fromusername carry the same
		// name.
		Map<String, Object> nick = answer(problem, null, "isnick", "1");
		assertEquals(nick.get("fromVisitorName"), nick.get("fromusername"));
	}

	/**
	 * 主回复使问题等待追问，其下的回复记住上一级
	 */
	@Test
	void majorAnswer() throws Exception {
		Problem problem = ask(1, member);
		Map<String, Object> major = answer(problem, other, "touseruid", MAJOR);
		assertEquals("major", major.get("type"));
		// The state is reloaded through the service because the Problem returned by ask() still
		// holds the old one.
		assertEquals(EState.waitReply, problemSO.get(problem.getUid()).getState());
		// The reply names the major answer as topuid. Its stored data field then holds that uid,
		// and tousername is resolved from touseruid.
		Map<String, Object> reply = answer(problem, member, "topuid", (String) major.get("uid"),
				"touseruid", other.getUid());
		assertEquals(major.get("uid"), reply.get("data"));
		assertEquals(other.getUsername(), reply.get("tousername"));
	}

	/**
	 * 一个问题，一条回答，其下一条回复；返回回答的uid
	 */
	private String answered(Problem problem) throws Exception {
		String first = (String) answer(problem, other).get("uid");
		answer(problem, member, "topuid", first);
		return first;
	}

	@Test
	void answerList() throws Exception {
		Problem problem = ask(1, member);
		String first = answered(problem);
		// Only the top-level answer is listed; the reply nested under it is not.
		mvc.perform(get("/ajax/answer/1_" + problem.getUid() + "_1")).andExpect(view().name("ajaxanswer"))
				.andExpect(model().attribute("list", contains(hasProperty("uid", is(first)))));
	}

	@Test
	void secondAnswerList() throws Exception {
		String first = answered(ask(1, member));
		// The second-level list for the first answer holds the reply, whose data points back at
		// that answer.
		mvc.perform(get("/ajax/secondanswer/" + first + "_1_1")).andExpect(view().name("ajaxsecondanswer"))
				.andExpect(model().attribute("secondList", contains(hasProperty("data", is(first)))));
	}

	@Test
	void hotAnswerList() throws Exception {
		Problem problem = ask(1, member);
		String first = answered(problem);
		// The hot-answer call also leaves a serialized file under life/answer for this problem.
		mvc.perform(get("/ajax/lifeanswer/hotanswer?pagenum=1&cid=1&fromuid=" + problem.getUid()))
				.andExpect(model().attribute("list", contains(hasProperty("uid", is(first)))));
		assertTrue(new File(SysConf.SerialBasePath + "/life/answer/" + problem.getUid() + SysConf.SerialEssayPath).exists());
	}

	/**
	 * 只有回答者或问题的主人能删，游客只能删自己的
	 */
	@Test
	void deleteAnswer() throws Exception {
		Problem problem = ask(1, member);
		// first has a reply under it; second is a bare answer by other.
		String first = answered(problem), second = (String) answer(problem, other).get("uid");
		User stranger = user(false);
		// The path carries the answer uid and the stranger's uid twice, and it is the same for
		// every call below. Only the cookie changes, and that alone decides the outcome.
		String url = "/ajax/answer/delete/" + first + "/" + stranger.getUid() + "/problemcomments/" + stranger.getUid();
		// A stranger's cookie, no cookie, and a visitors cookie holding the member's uid are all
		// refused, and the answer stays.
		mvc.perform(get(url).cookie(as(stranger))).andExpect(content().string("false"));
		mvc.perform(get(url)).andExpect(content().string("false"));
		mvc.perform(get(url).cookie(new Cookie("visitors", member.getUid()))).andExpect(content().string("false"));
		assertNotNull(answerSO.get(first));
		// The answerer may delete, and the reply under the answer goes with it, leaving an empty
		// second-level list.
		mvc.perform(get(url).cookie(as(other))).andExpect(content().string("true"));
		assertNull(answerSO.get(first));
		assertEquals(0, answerSO.getSecondList(EComment.comment, first, 10, 1).size());
		// The problem's owner may delete an answer written by someone else.
		mvc.perform(get(url.replace(first, second)).cookie(as(member))).andExpect(content().string("true"));
		assertNull(answerSO.get(second));
	}

	/**
	 * 只有提问者能删
	 */
	@Test
	void deleteProblem() throws Exception {
		Problem problem = ask(1, other);
		String url = "/life/ajax/lifeproblem/delete/" + problem.getUid();
		// A guest and a user who did not ask both get false, and the problem row stays.
		mvc.perform(get(url)).andExpect(content().string("false"));
		mvc.perform(get(url).cookie(as(member))).andExpect(content().string("false"));
		assertNotNull(problemSO.get(problem.getUid()));
		// The asker's delete removes both the row and the search file.
		mvc.perform(get(url).cookie(as(other))).andExpect(content().string("true"));
		assertNull(problemSO.get(problem.getUid()));
		assertFalse(searchFile(problem).exists());
	}

	/**
	 * 用户和游客再点一次即取消赞；其他频道不处理
	 */
	@Test
	void praise() throws Exception {
		Problem problem = ask(1, other);
		// The path joins the button id, the praise kind, the problem oid, the number 1 and the
		// problem uid with underscores.
		String url = "/ajax/prize/btnprizeproblem_problempraise_" + problem.getOid() + "_1_" + problem.getUid();
		// The first call by the member praises and returns true; the same call again cancels and
		// returns false.
		mvc.perform(get(url).cookie(as(member))).andExpect(content().string("true"));
		assertTrue(AnswerHP.isPrise(problem.getUid(), member.getUid()));
		mvc.perform(get(url).cookie(as(member))).andExpect(content().string("false"));
		assertFalse(AnswerHP.isPrise(problem.getUid(), member.getUid()));
		// A praise with no cookie creates a guest and hands back its id in a visitors cookie;
		// sending that cookie again cancels the praise.
		Cookie visitor = mvc.perform(get(url)).andExpect(content().string("true")).andReturn().getResponse()
				.getCookie("visitors");
		assertTrue(AnswerHP.isPrise(problem.getUid(), visitor.getValue()));
		mvc.perform(get(url).cookie(visitor)).andExpect(content().string("false"));
		// Replacing the praise kind with another value returns false, and the member's praise
		// stays unset.
		mvc.perform(get(url.replace("problempraise", "other")).cookie(as(member))).andExpect(content().string("false"));
		assertFalse(AnswerHP.isPrise(problem.getUid(), member.getUid()));
	}
}
