/*
 * Serves the question-and-answer pages of a catalogue section: the ask form, question listings,
 * question submission, the detail view, and AJAX endpoints that add, list, delete and like
 * answers. Each handler resolves the signed-in User through BaseUserHP; when there is none, it
 * gets a Visitor from a helper, and the "visitors" cookie serves as the guest's identity. Form
 * data becomes Problem and Answer entities. These are saved through ProblemSO and AnswerSO,
 * mirrored into the search engine from ProblemHP.getEngine(), and counted in Redis through the
 * click and comment rules. Every answer list follows the same order: fetch, call
 * AnswerHP.organized, then set each item's isprize flag for the current viewer before it goes into
 * the model.
 */
package com.ixlevel.web.front.life.controller;

import com.genius.core.base.utils.CookieUtil;
import com.genius.core.base.utils.MapsUtil;
import com.genius.core.base.utils.StrUtil;
import com.genius.core.base.utils.WebUtil;
import com.genius.core.cache.rule.Rule;
import com.genius.core.cache.utils.RedisUtil;
import com.genius.model.base.enums.EStatus;
import com.genius.server.base.controller.BaseController;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.global.conf.WebConf;
import com.ixlevel.server.user.helper.BaseUserHP;
import com.ixlevel.web.front.life.helper.AnswerHP;
import com.ixlevel.web.front.life.helper.ContentHP;
import com.ixlevel.web.front.life.helper.IndexHP;
import com.ixlevel.web.front.life.helper.ProblemHP;
import com.ixlevel.xo.common.enums.ESite;
import com.ixlevel.xo.life.entity.Answer;
import com.ixlevel.xo.life.entity.Catalogue;
import com.ixlevel.xo.life.entity.Photo;
import com.ixlevel.xo.life.entity.Problem;
import com.ixlevel.xo.life.enums.ECatalogue;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.enums.ELifeChannel;
import com.ixlevel.xo.life.enums.EState;
import com.ixlevel.xo.life.rule.LifeProblemClickCountRule;
import com.ixlevel.xo.life.rule.LifeProblemCommentCountRule;
import com.ixlevel.xo.life.service.AnswerSO;
import com.ixlevel.xo.life.service.CatalogueSO;
import com.ixlevel.xo.life.service.ProblemSO;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.entity.Visitor;
import com.ixlevel.xo.user.service.VisitorSO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 人生课堂 控制层
 */
@Controller
public class ProblemController extends BaseController {

	/**
	 * These services are injected by Spring, and the handlers mix direct calls to them with static
	 * helper calls to ProblemHP, AnswerHP, IndexHP and ContentHP.
	 */
	@Autowired
	private ProblemSO problemSO;
	@Autowired
	private VisitorSO visitorSO;
	@Autowired
	private AnswerSO answerSO;
	@Autowired
	private CatalogueSO catalogueSO;

	/**
	 * Renders the ask form for catalogue cid and passes the parent catalogue id pcid to the
	 * template; the travel catalogue gets its own form template and every other catalogue shares
	 * addproblem.
	 */
	@RequestMapping(value = "/addproblem/{cid:\\d+}", method = RequestMethod.GET)
	public String toAddProblem(Map<String, Object> model, @PathVariable Long cid,
			HttpServletRequest request) {
		Catalogue catalogue = IndexHP.getOneCatalogue(cid);
		long pcid = catalogue.getPcid();
		model.put("pcid", pcid);
		model.put("cid", cid);
		if (ECatalogue.get(cid) == ECatalogue.travel) {
			return "addtravel";
		}
		return "addproblem";
	}

	/**
	 * Builds the first listing page for catalogue cid, asking ProblemHP for page 0 with
	 * SysConf.DesignProblemSize items, filtered by the ismember value taken from the URL.
	 */
	@RequestMapping(value = "/problem/{cid:\\d+}_{ismember:\\d+}", method = RequestMethod.GET)
	public String problemIndex(Map<String, Object> model,
			@PathVariable Long cid, @PathVariable Integer ismember,
			HttpServletRequest request) {
		/**
		 * 附加Banner
		 */
		Catalogue catalogue = catalogueSO.getOneByCid(cid);
		// Only these four catalogues, plus course and design below, get a banner: the first photo
		// from the catalogue's banner list and the catalogue name. Other catalogues render without
		// them, and get(0) needs the banner list to hold at least one photo.
		if (ECatalogue.get(cid) == ECatalogue.material
				|| ECatalogue.get(cid) == ECatalogue.major
				|| ECatalogue.get(cid) == ECatalogue.university
				|| ECatalogue.get(cid) == ECatalogue.answer) {
			Photo photo = ContentHP.getbannerList(ECatalogue.get(cid)).get(0);
			model.put("photo", photo);
			model.put("cataloguename", catalogue.getName());
		}
		if (ECatalogue.get(cid) == ECatalogue.course
				|| ECatalogue.get(cid) == ECatalogue.design) {
			Photo photo = ContentHP.getbannerList(ECatalogue.get(cid)).get(0);
			model.put("photo", photo);
			model.put("cataloguename", catalogue.getName());
		}
		long pcid = catalogue.getPcid();
		model.put("cid", cid);
		model.put("pcid", pcid);
		model.put("problemList", ProblemHP.getProblemList(0,
				SysConf.DesignProblemSize, cid, ismember));
		// Course and design render the member template; all other catalogues use the plain problem
		// template.
		if (ECatalogue.get(cid) == ECatalogue.course
				|| ECatalogue.get(cid) == ECatalogue.design) {
			return "memberproblem";
		}
		return "problem";
	}

	@RequestMapping(value = "/problem/addproblem", method = RequestMethod.POST)
	public String addProblem(Map<String, Object> model,
			@RequestParam String title, @RequestParam String content,
			@RequestParam Long cid, String isnick, HttpServletRequest request,
			HttpServletResponse response) {
		// Builds a new question from the posted form, saves it, adds it to the search index and
		// redirects to its detail page.
		Problem problem = new Problem();
		problem.setTitle(title);
		problem.setContent(content);
		problem.setCid(cid);
		Catalogue catalogue = catalogueSO.getOneByCid(cid);
		problem.setCataloguename(catalogue.getName());
		User user = BaseUserHP.getCurrUser(request);
		Visitor visitor = null;
		/**
		 * 判断是否匿名用户
		 */
		if (StrUtil.isEmpty(isnick)) {
			problem.setUseruid(user.getUid());
			problem.setUsername(user.getUsername());
		} else {
			visitor = ProblemHP.getNickVisitor(request, response);
			problem.setUseruid(visitor.getUid());
			problem.setUsername(visitor.getNickname());
		}
		// The member flag depends only on the signed-in user's getIsUser, not on isnick, so a
		// member posting under a nickname still produces a member question.
		if (user != null && user.getIsUser()) {
			problem.setIsmember(SysConf.ismember);
		} else {
			problem.setIsmember(SysConf.notmember);
		}
		// Only member questions in course or design start in EState.wait; everything else is
		// stored as over. For example, a member posting in design gets wait, the same member
		// posting in travel gets over, and a guest posting in design gets over.
		if ((ECatalogue.get(cid) == ECatalogue.course || ECatalogue.get(cid) == ECatalogue.design)
				&& user != null && user.getIsUser()) {
			problem.setState(EState.wait);
		} else {
			problem.setState(EState.over);
		}
		// After a successful add, the row is read back by uid, and that copy supplies the cid and
		// oid for the redirect. Its "search" map, tagged with the life table name, goes into the
		// search engine. A failed add returns the 404 response.
		if (problemSO.add(problem)) {
			Problem newproblem = problemSO.get(problem.getUid());
			Map<String, Object> map = MapsUtil.toMap(newproblem, "search");
			map.put("_table_", ESite.life.name());
			ProblemHP.getEngine().add(map);
			return "redirect:/problem/detail/" + newproblem.getCid() + "/"
					+ newproblem.getOid();
		} else {
			return response404(response);
		}
	}

	@RequestMapping(value = "/problem/detail/{cid:\\d+}/{oid:\\w+}", method = RequestMethod.GET)
	public String problemDetail(Map<String, Object> model,
			@PathVariable Long cid, @PathVariable int oid,
			HttpServletRequest request, HttpServletResponse response) {
		// Shows one question by oid and marks whether the viewer liked it and its replies.
		Problem problem = ProblemHP.getProblem(oid);

		/**
		 * 点击量计数
		 */
		Rule rule = new LifeProblemClickCountRule(problem.getUid());
		// Every view increments the Redis click counter keyed by the question uid, before any
		// state checks.
		RedisUtil.incr(rule);

		/**
		 * 判断当前用户是否点过赞
		 */
		User user = BaseUserHP.getCurrUser(request);
		// The question's isprize is checked against the signed-in user's uid, or otherwise against
		// the uid of the visitor from AnswerHP.getVisitor.
		if (user != null) {
			if (AnswerHP.isPrise(problem.getUid(), user.getUid())) {
				problem.setIsprize(true);
			}
		} else {
			Visitor visitor = AnswerHP.getVisitor(request, response);
			if (AnswerHP.isPrise(problem.getUid(), visitor.getUid())) {
				problem.setIsprize(true);
			}
		}
		/**
		 * 获取回复
		 */
		if (problem.getIsmember() == SysConf.ismember && problem.getState() != EState.wait) {
			Answer major = AnswerHP.getMajor(problem.getUid());
			List<Answer> secondlist = AnswerHP.getSecondMajor(problem);
			AnswerHP.organized(secondlist);
			if (user != null) {
				// A signed-in user's liked uids are fetched once and matched against the major
				// reply and every second-level reply. A guest is checked with one isPrise call per
				// reply.
				List<String> prizes = AnswerHP.getListPrize(user);
				if (major != null) {
					for (String item : prizes) {
						if (major.getUid().equals(item)) {
							major.setIsprize(true);
						}
					}
				}

				for (Answer answer : secondlist) {
					for (String item : prizes) {
						if (answer.getUid().equals(item)) {
							answer.setIsprize(true);
							break;
						}
					}
				}
			} else {
				Visitor visitor = AnswerHP.getVisitor(request, response);
				for (Answer item : secondlist) {
					if (AnswerHP.isPrise(item.getUid(), visitor.getUid())) {
						item.setIsprize(true);
					}
				}
				if (major != null
						&& AnswerHP
								.isPrise(major.getUid(), visitor.getUid())) {
					major.setIsprize(true);
				}
			}
			model.put("majorreply", major);
			model.put("secondmajorreply", secondlist);
		}
		ProblemHP.organizedUser(problem);
		model.put("bean", problem);
		model.put("cid", problem.getCid());
		// pcid comes from the catalogue named by the URL cid, while the model's cid comes from the
		// stored question.
		Catalogue catalogue = IndexHP.getOneCatalogue(cid);
		long pcid = catalogue.getPcid();
		model.put("pcid", pcid);
		if (user != null) {
			model.put("useruid", user.getUid());
		} else {
			// Guests get the raw "visitors" cookie value as useruid, the same value that
			// comments_delete and problem_delete compare with owner uids.
			model.put("useruid", CookieUtil.get(request, "visitors"));
		}
		return "problemdetail";

	}

	@RequestMapping(value = "/ajax/first/problem", method = RequestMethod.GET)
	public String moreProblem(Map<String, Object> model, int ismember,
			int pagenum, Long cid, HttpServletRequest request) {

		// Returns slice pagenum of SysConf.LoadSize questions as the ajaxproblem fragment; the
		// page number is passed through unchanged, and problemIndex uses page 0.
		List<Problem> problemList = ProblemHP.getProblemList(pagenum,
				SysConf.LoadSize, cid, ismember);
		model.put("problemList", problemList);
		return "ajaxproblem";

	}

	@RequestMapping(value = "/ajax/hot/problem", method = RequestMethod.GET)
	public String moreHotProblem(Map<String, Object> model, int ismember,
			int pagenum, Long cid, HttpServletRequest request) {

		// Same as moreProblem, but takes its slice from ProblemHP.getHotProblemList and renders
		// the same fragment.
		List<Problem> problemList = ProblemHP.getHotProblemList(pagenum,
				SysConf.LoadSize, cid, ismember);
		model.put("problemList", problemList);
		return "ajaxproblem";

	}

	@ResponseBody
	@RequestMapping(value = "/ajax/answer/{fromuid:.{32}}", method = RequestMethod.POST)
	public ResponseEntity<Map<String, Object>> answer_add(Answer answer,
			String isnick, @PathVariable String fromuid,
			HttpServletRequest request, HttpServletResponse response) {

		// Adds an answer to question fromuid and returns success together with the filled answer
		// as JSON.
		User user = BaseUserHP.getCurrUser(request);
		answer.setFromuid(fromuid);
		Visitor visitor = null;
		/**
		 * 判断是否匿名用户
		 */
		if (StrUtil.isEmpty(isnick)) {
			answer.setFromUser(user);
			answer.setFromuseruid(user.getUid());
			answer.setFromuseroid(user.getOid());
			answer.setFromusername(user.getUsername());
		} else {
			visitor = AnswerHP.getNickVisitor(request, response);
			answer.setFromuseruid(visitor.getUid());
			answer.setFromuseroid(visitor.getOid());
			answer.setFromusername(visitor.getNickname());
			answer.setFromVisitorAvatar(visitor.getAvatar());
			answer.setFromVisitorName(visitor.getNickname());
		}

		// The target's name and oid are resolved first as a User and then as a Visitor; if neither
		// exists, both stay unset.
		if (StrUtil.isNotEmpty(answer.getTouseruid())) {
			User toUser = BaseUserHP.get(answer.getTouseruid());
			if (toUser != null) {
				answer.setTousername(toUser.getUsername());
				answer.setTouseroid(toUser.getOid());
			} else {
				Visitor tovisitor = visitorSO.get(answer.getTouseruid());
				if (tovisitor != null) {
					answer.setTousername(tovisitor.getUsername());
					answer.setTouseroid(tovisitor.getOid());
				}
			}
		}
		// A touseruid equal to this fixed literal makes the answer the major reply: its type
		// becomes major, its touid is set to the same literal, ismajor becomes 1, and the question
		// moves to waitReply. Every other answer is stored as a plain comment.
		if ("uid00000000000000000000000000000".equals(answer.getTouseruid())) {
			answer.setType(EComment.major);
			answer.setTouid("uid00000000000000000000000000000");
			answer.setIsmajor(1);
			Problem problem = problemSO.get(fromuid);
			problem.setState(EState.waitReply);
			problemSO.update(problem);
		} else {
			answer.setType(EComment.comment);
		}

		answer.setChannel(ELifeChannel.problemcomments);
		// The question is read again after the possible state update, and the catalogue name and
		// title are copied from it.
		Problem problem = problemSO.get(fromuid);

		answer.setCataloguename(problem.getCataloguename());
		answer.setTitle(problem.getTitle());
		// Content passes through WebUtil.clearXSS before it is saved and before the answer is
		// echoed back in the JSON result.
		answer.setContent(WebUtil.clearXSS(answer.getContent()));
		// The parent reply uid is kept in data. The topuid parameter is preferred, and touid is
		// used when topuid is empty; for example, an empty topuid with a non-empty touid stores
		// the touid value.
		String topuid = request.getParameter("topuid");
		if (StringUtils.isEmpty(topuid)) {
			topuid = request.getParameter("touid");
		}
		if (StrUtil.isNotEmpty(topuid)) {
			answer.setData(topuid);// 当前回复的上一级回复的uid
		}
		// An empty touid sent by the client becomes null; the major branch above always leaves a
		// non-empty touid.
		if (StrUtil.isEmpty(answer.getTouid())) {
			answer.setTouid(null);
		}
		boolean addresult = AnswerHP.add(answer, request);

		Map<String, Object> result = new HashMap<String, Object>();
		// Only a successful add increments the question's comment counter and calls
		// AnswerHP.deleteAnswerFile with the question uid. The bean is returned either way.
		if (addresult) {
			/**
			 * 计数
			 */
			Rule rule = new LifeProblemCommentCountRule(answer.getFromuid());
			RedisUtil.incr(rule);
			AnswerHP.deleteAnswerFile(answer.getFromuid());
		}
		result.put("success", addresult);
		result.put("bean", answer);
		return json(result, "web");

	}

	@RequestMapping(value = "/ajax/answer/{cid:\\d+}_{fromuid:.{32}}_{num:\\d+}", method = RequestMethod.GET)
	public String answers_list(Map<String, Object> model,
			@PathVariable String fromuid, @PathVariable Integer num,
			@PathVariable Long cid, HttpServletRequest request,
			HttpServletResponse response) {
		// A missing or non-positive page number is set to 1, so comment pages here count from 1.
		if (num == null || num <= 0) {
			num = 1;
		}
		User user = BaseUserHP.getCurrUser(request);
		List<Answer> list = answerSO.getCommentList(EComment.comment, fromuid,
				SysConf.GetCommentsSize, num);
		AnswerHP.organized(list);
		if (user != null) {
			List<String> prizes = AnswerHP.getListPrize(user);
			for (Answer answer : list) {
				for (String item : prizes) {
					if (answer.getUid().equals(item)) {
						answer.setIsprize(true);
						break;
					}
				}
			}
		} else {
			Visitor visitor = AnswerHP.getVisitor(request, response);
			for (Answer item : list) {
				if (AnswerHP.isPrise(item.getUid(), visitor.getUid())) {
					item.setIsprize(true);
				}
			}
		}
		model.put("cid", cid);
		model.put("list", list);
		if (user != null) {
			model.put("useruid", user.getUid());
		} else {
			model.put("useruid", CookieUtil.get(request, "visitors"));
		}
		return "ajaxanswer";
	}

	@RequestMapping(value = "/ajax/secondanswer/{firstuid:.{32}}_{cid:\\d+}_{pagenum:\\d+}", method = RequestMethod.GET)
	public String second_list(Map<String, Object> model,
			@PathVariable String firstuid, @PathVariable Long cid,
			@PathVariable Integer pagenum, HttpServletRequest request,
			HttpServletResponse response) {

		// Lists second-level replies under firstuid. Here signed-in users are also checked one
		// reply at a time with isPrise rather than through getListPrize.
		User user = BaseUserHP.getCurrUser(request);
		if (pagenum == null || pagenum <= 0) {
			pagenum = 1;
		}
		List<Answer> list = answerSO.getSecondList(EComment.comment, firstuid,
				SysConf.GetCommentsSize, pagenum);
		AnswerHP.organized(list);
		if (user != null) {
			for (Answer answer : list) {
				if (AnswerHP.isPrise(answer.getUid(), user.getUid())) {
					answer.setIsprize(true);
				}
			}
		} else {
			Visitor visitor = AnswerHP.getVisitor(request, response);
			for (Answer item : list) {
				if (AnswerHP.isPrise(item.getUid(), visitor.getUid())) {
					item.setIsprize(true);
				}
			}
		}

		model.put("firstuid", firstuid);
		model.put("cid", cid);
		model.put("secondList", list);
		if (user != null) {
			model.put("useruid", user.getUid());
		} else {
			model.put("useruid", CookieUtil.get(request, "visitors"));
		}
		return "ajaxsecondanswer";
	}

	@RequestMapping(value = "/ajax/answer/delete/{uid:.{32}}/{fromuseruid:.{32}}/{channel:[a-z]+}/{useruid:.{32}}", method = RequestMethod.GET)
	@ResponseBody
	public boolean comments_delete(Map<String, Object> model,
			@PathVariable String uid, @PathVariable String fromuseruid,
			@PathVariable String useruid, @PathVariable String channel,
			HttpServletRequest request, HttpServletResponse response) {

		// The fromuseruid and useruid path values are replaced by the stored answer author and the
		// question owner, so only stored data decides ownership. For example, if X owns the
		// question and Y wrote the answer, both X and Y may delete it; a guest may delete only
		// when the cookie equals the author uid.
		Answer answer = answerSO.get(uid);
		fromuseruid = answer.getFromuseruid();
		useruid = problemSO.get(answer.getFromuid()).getUseruid();
		User user = BaseUserHP.getCurrUser(request);
		if (user != null) {
			if (!user.getUid().equals(fromuseruid)
					&& !user.getUid().equals(useruid)) {
				return false;
			}

		} else {
			String visitorUid = CookieUtil.get(request, "visitors");
			if (!fromuseruid.equals(visitorUid)) {
				return false;
			}
		}
		// The question owner's uid is passed to AnswerHP.deleteAnswer along with the answer uid.
		AnswerHP.deleteAnswer(uid, useruid);
		return true;
	}

	@RequestMapping(value = "/life/ajax/lifeproblem/delete/{uid:.{32}}", method = RequestMethod.GET)
	@ResponseBody
	public boolean problem_delete(Map<String, Object> model,
			@PathVariable String uid, HttpServletRequest request,
			HttpServletResponse response) {

		// Marks the question as deleted rather than removing the row, then removes it from the
		// search engine by uid. It returns false when the question is missing, the caller is not
		// the owner (user uid or visitors cookie), or the update fails.
		Problem problem = problemSO.get(uid);
		User user = BaseUserHP.getCurrUser(request);
		String owneruid = user != null ? user.getUid() : CookieUtil.get(request, "visitors");
		if (problem != null && problem.getUseruid().equals(owneruid)) {
			problem.setStatus(EStatus.deleted);
			if (problemSO.update(problem)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", problem.getUid());
				ProblemHP.getEngine().delete(map);
				return true;
			}
		}
		return false;
	}

	@RequestMapping(value = "/ajax/prize/btnprizeproblem_{channel:[a-z]+}_{oid:\\d+}_{cid:\\d+}_{uid:.{32}}", method = RequestMethod.GET)
	@ResponseBody
	public boolean answer_prize(Map<String, Object> model,
			@PathVariable String channel, @PathVariable int oid,
			@PathVariable Long cid, @PathVariable String uid,
			HttpServletRequest request, HttpServletResponse response) {
		User user = BaseUserHP.getCurrUser(request);
		boolean bool = false;
		// This toggles a like, and only the problempraise and answerpraise channels act; any other
		// channel returns false with no change.
		if (ELifeChannel.get(channel) == ELifeChannel.problempraise
				|| ELifeChannel.get(channel) == ELifeChannel.answerpraise) {
			if (user != null) {
				// When isNotPrized is false, the existing like is cancelled and the handler
				// returns false. Otherwise an empty-content praise answer is added and the add
				// result is returned. A first click therefore returns true and a second click
				// returns false.
				if (!answerSO.isNotPrized(uid, user.getUid(),
						ELifeChannel.get(channel))) {
					AnswerHP.cancelPrize(user.getUid(), uid, channel);
					bool = false;
				} else {
					Answer answer = new Answer();
					answer.setFromuid(uid);
					answer.setFromuseruid(user.getUid());
					answer.setFromuseroid(user.getOid());
					answer.setFromusername(user.getShowname());
					answer.setContent("");
					answer.setType(EComment.praise);
					answer.setChannel(ELifeChannel.get(channel));
					bool = AnswerHP.add(answer, request);
				}
			} else {
				// Guests like under their visitor uid with oid 0 and WebConf.DefaultAnonymousName.
				Visitor visitor = AnswerHP.getVisitor(request, response);
				if (!answerSO.isNotPrized(uid, visitor.getUid(),
						ELifeChannel.get(channel))) {
					AnswerHP.cancelPrize(visitor.getUid(), uid, channel);
					bool = false;
				} else {
					Answer answer = new Answer();
					answer.setFromuid(uid);
					answer.setFromuseruid(visitor.getUid());
					answer.setFromuseroid(0);
					answer.setFromusername(WebConf.DefaultAnonymousName);
					answer.setContent("");
					answer.setType(EComment.praise);
					answer.setChannel(ELifeChannel.get(channel));
					bool = AnswerHP.add(answer, request);
				}

			}
			// AnswerHP.deleteAnswerFile runs for the target uid whether the like was added or
			// cancelled.
			AnswerHP.deleteAnswerFile(uid);
		}

		return bool;

	}

	@RequestMapping(value = "/ajax/lifeanswer/hotanswer", method = RequestMethod.GET)
	public String hotanswer_list(Map<String, Object> model, int pagenum,
			String fromuid, Long cid, HttpServletRequest request,
			HttpServletResponse response) {

		User user = BaseUserHP.getCurrUser(request);
		// Lists hot answers for fromuid. Here pagenum is passed to AnswerHP.getAnswerHot without
		// the clamp that answers_list applies.
		List<Answer> list = AnswerHP.getAnswerHot(pagenum,
				SysConf.GetCommentsSize, cid, fromuid);
		AnswerHP.organized(list);
		if (user != null) {
			List<String> prizes = AnswerHP.getListPrize(user);
			for (Answer comments : list) {
				for (String item : prizes) {
					if (comments.getUid().equals(item)) {
						comments.setIsprize(true);
						break;
					}
				}
			}

		} else {
			Visitor visitor = AnswerHP.getVisitor(request, response);
			for (Answer item : list) {
				if (AnswerHP.isPrise(item.getUid(), visitor.getUid())) {
					item.setIsprize(true);
				}
			}
		}

		model.put("cid", cid);
		model.put("list", list);

		if (user != null) {
			model.put("useruid", user.getUid());
		} else {
			model.put("useruid", CookieUtil.get(request, "visitors"));
		}
		return "ajaxanswer";

	}

}
