/*
 * Front-end helper for question answers, replies and likes, built on the AnswerSO bean. A like is
 * stored as an answer of type praise, with the liked uid in fromuid and the liker in fromuseruid.
 * A reply points at its parent through data. Hot answers for a question are cached as a JSON file
 * under the serial directory; the file is rebuilt from the store when it is empty and removed when
 * an answer is deleted. Visitor lookups are handed to EssayHP.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.core.base.utils.FileUtil;
import com.genius.core.serial.utils.SerialUtil;
import com.genius.model.base.entity.Pager;
import com.genius.model.base.enums.EStatus;
import com.genius.server.base.helper.BaseHP;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.server.user.helper.BaseUserHP;
import com.ixlevel.xo.life.entity.Answer;
import com.ixlevel.xo.life.entity.Problem;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.enums.ELifeChannel;
import com.ixlevel.xo.life.service.AnswerSO;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.entity.Visitor;
import com.ixlevel.xo.user.service.VisitorSO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 问题的回答。点赞也是一条回答：fromuid为被赞的uid，fromuseruid为点赞的人
 */
public class AnswerHP extends BaseHP {

	private static AnswerSO so;

	/**
	 * Fetches the AnswerSO bean from the Spring context on first use and keeps it in the static
	 * field.
	 */
	private static AnswerSO getSO() {
		if (so == null) {
			so = spring.getBean(AnswerSO.class);
		}
		return so;
	}

	public static boolean add(Answer answer, HttpServletRequest request) {
		return getSO().add(answer);
	}

	/**
	 * 是否点过赞
	 * @param uid 被赞的uid
	 */
	public static boolean isPrise(String uid, String useruid) {
		// Matches on liked uid, liker and type only, not on channel, so a like from any channel
		// counts.
		Map<String, Object> map = getParamMap();
		map.put("fromuid", uid);
		map.put("fromuseruid", useruid);
		map.put("type", EComment.praise);
		return getSO().getOne(map) != null;
	}

	/**
	 * 用户赞过的uid
	 */
	public static List<String> getListPrize(User user) {
		Map<String, Object> map = getParamMap();
		map.put("fromuseruid", user.getUid());
		map.put("type", EComment.praise);
		List<String> uids = new ArrayList<String>();
		// Liked uids come in the order the store returns them; a user with no likes gets an empty
		// list.
		for (Answer answer : getSO().getList(map)) {
			uids.add(answer.getFromuid());
		}
		return uids;
	}

	public static boolean cancelPrize(String useruid, String uid, String channel) {
		// ELifeChannel.get returns null for an unknown channel name, and that null goes into the
		// delete filter.
		return getSO().deleteByPraise(uid, useruid, ELifeChannel.get(channel));
	}

	/**
	 * 问题的主回复
	 */
	public static Answer getMajor(String problemuid) {
		Map<String, Object> map = getParamMap();
		map.put("fromuid", problemuid);
		map.put("type", EComment.major);
		return getSO().getOne(map);
	}

	/**
	 * 主回复下的追问与回复
	 */
	public static List<Answer> getSecondMajor(Problem problem) {
		// Replies hang off the major answer, so a question without one gets an empty list.
		Answer major = getMajor(problem.getUid());
		if (major == null) {
			return new ArrayList<Answer>();
		}
		Map<String, Object> map = getParamMap();
		// Selects every answer whose data is the major answer's uid, of any type.
		map.put("data", major.getUid());
		return getSO().getList(map);
	}

	/**
	 * 附加回答的作者，用户或游客
	 */
	public static void organized(List<Answer> list) {
		for (Answer answer : list) {
			// The uid is tried as a user first; only when no user matches is it looked up as a
			// visitor, whose nickname and avatar are copied in. If neither matches, the visitor
			// fields are left unset.
			answer.setFromUser(BaseUserHP.get(answer.getFromuseruid()));
			if (answer.getFromUser() == null) {
				Visitor visitor = spring.getBean(VisitorSO.class).get(answer.getFromuseruid());
				if (visitor != null) {
					answer.setFromVisitorName(visitor.getNickname());
					answer.setFromVisitorAvatar(visitor.getAvatar());
				}
			}
		}
	}

	/**
	 * 删除回答，其下的回复一同删除
	 */
	public static void deleteAnswer(String uid, String useruid) {
		// Loaded first so that its fromuid, the question, is known for clearing the cache after
		// the update.
		Answer answer = getSO().get(uid);
		List<String> uids = new ArrayList<String>();
		uids.add(uid);
		Map<String, Object> map = getParamMap();
		map.put("data", uid);
		// Only direct replies, whose data equals this uid, are collected; replies to those replies
		// are not.
		for (Answer reply : getSO().getList(map)) {
			uids.add(reply.getUid());
		}
		Map<String, Object> updatemap = getParamMap();
		updatemap.put("uidlist", uids);
		// The rows are marked deleted in one update over uidlist rather than removed.
		updatemap.put("status", EStatus.deleted);
		getSO().updateFields(updatemap);
		// Drops the question's hot-answer cache so the next getAnswerHot rebuilds it without the
		// deleted rows.
		deleteAnswerFile(answer.getFromuid());
	}

	/**
	 * 热门回答，按问题缓存在文件中
	 */
	public static List<Answer> getAnswerHot(int pagenum, int pagesize, Long cid, String fromuid) {
		// The cache file is read first; a missing or empty cache falls through to the store.
		List<Answer> list = SerialUtil.deserializeFromJson(hotPath(fromuid), ArrayList.class, "cache");
		if (list == null || list.isEmpty()) {
			// Loads every first-level comment of the question (page 1, size Integer.MAX_VALUE) and
			// writes them to the cache file.
			list = getSO().getCommentList(EComment.comment, fromuid, Integer.MAX_VALUE, 1);
			SerialUtil.serializeToJson(list, hotPath(fromuid), "cache");
		}
		// Answer sorts newest first by createtime.
		Collections.sort(list);
		// Paging is done in memory. With 23 answers and a start of 20, the page holds elements 20
		// to 22; a start of 30 is clamped to 23 and yields an empty list.
		int start = Math.min(Pager.getNewInstance(pagenum, pagesize).getStart(), list.size());
		return list.subList(start, Math.min(start + pagesize, list.size()));
	}

	public static void deleteAnswerFile(String fromuid) {
		FileUtil.delete(new String[] { hotPath(fromuid) });
	}

	private static String hotPath(String fromuid) {
		// The path is made of SerialBasePath, life/answer, the question uid and the hot.json name,
		// relative to the running directory.
		return SysConf.SerialBasePath + "/life/answer/" + fromuid + SysConf.SerialEssayPath;
	}

	public static Visitor getVisitor(HttpServletRequest request, HttpServletResponse response) {
		return EssayHP.getVisitor(request, response);
	}

	public static Visitor getNickVisitor(HttpServletRequest request, HttpServletResponse response) {
		return EssayHP.getNickVisitor(request, response);
	}
}
