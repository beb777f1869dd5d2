/*
 * Topic comment service bean; on top of BaseSO it removes one user's like of a uid within a site
 * channel.
 */
package com.ixlevel.xo.life.service;

import com.genius.server.base.helper.BaseHP;
import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.common.enums.EChannel;
import com.ixlevel.xo.life.entity.Essay;
import com.ixlevel.xo.life.enums.EComment;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class EssaySO extends BaseSO<Essay> {

	/**
	 * 删除点赞
	 * @return 是否删除了点赞
	 */
	public boolean deleteByPraise(String fromuseruid, String touid, EChannel channel) {
		Map<String, Object> map = BaseHP.getParamMap();
		map.put("fromuseruid", fromuseruid);
		// Likes are matched by touid here, whereas answer likes in AnswerSO use fromuid.
		map.put("touid", touid);
		map.put("type", EComment.praise);
		map.put("channel", channel);
		return delete(map);
	}
}
