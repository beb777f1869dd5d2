/*
 * Answer-table service on top of BaseSO. It queries the first-level answers of a question and the
 * replies under one answer, and checks and removes one user's like in a given channel. Both like
 * operations share the filter built by praise, so they always match the same rows.
 */
package com.ixlevel.xo.life.service;

import com.genius.model.base.entity.Pager;
import com.genius.server.base.helper.BaseHP;
import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.life.entity.Answer;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.enums.ELifeChannel;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AnswerSO extends BaseSO<Answer> {

	/**
	 * 问题的一级回答
	 * @param fromuid 问题uid
	 */
	public List<Answer> getCommentList(EComment type, String fromuid, int pagesize, int pagenum) {
		Map<String, Object> map = BaseHP.getParamMap(Pager.getNewInstance(pagenum, pagesize));
		map.put("type", type);
		map.put("fromuid", fromuid);
		// Set to true only here, which sets first-level answers apart from getSecondList, which
		// filters on data instead.
		map.put("datanull", true);
		return getList(map);
	}

	/**
	 * 一条回答下的回复
	 * @param firstuid 回答uid
	 */
	public List<Answer> getSecondList(EComment type, String firstuid, int pagesize, int pagenum) {
		Map<String, Object> map = BaseHP.getParamMap(Pager.getNewInstance(pagenum, pagesize));
		map.put("type", type);
		map.put("data", firstuid);
		return getList(map);
	}

	/**
	 * 是否还没有赞过
	 * @param uid 被赞的uid
	 */
	public boolean isNotPrized(String uid, String useruid, ELifeChannel channel) {
		// Counts the matching likes; the result is true only when the count is exactly 0.
		return getCount(praise(uid, useruid, channel)) == 0;
	}

	/**
	 * 删除点赞
	 * @return 是否删除了点赞
	 */
	public boolean deleteByPraise(String uid, String useruid, ELifeChannel channel) {
		// The result is whatever BaseSO.delete reports for the filter.
		return delete(praise(uid, useruid, channel));
	}

	/**
	 * useruid对uid的点赞
	 */
	private static Map<String, Object> praise(String uid, String useruid, ELifeChannel channel) {
		Map<String, Object> map = BaseHP.getParamMap();
		map.put("fromuid", uid);
		map.put("fromuseruid", useruid);
		map.put("type", EComment.praise);
		// Unlike AnswerHP.isPrise, the channel is part of this filter, so a like is checked per
		// channel.
		map.put("channel", channel);
		return map;
	}
}
