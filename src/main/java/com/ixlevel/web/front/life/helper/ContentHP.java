/*
 * Loads the banner photos of one catalogue through the PhotoSO bean, filtering on cid.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.server.base.helper.BaseHP;
import com.ixlevel.xo.life.entity.Photo;
import com.ixlevel.xo.life.enums.ECatalogue;
import com.ixlevel.xo.life.service.PhotoSO;

import java.util.List;
import java.util.Map;

/**
 * 页面内容
 */
public class ContentHP extends BaseHP {

	/**
	 * 分类的Banner图片
	 */
	public static List<Photo> getbannerList(ECatalogue catalogue) {
		Map<String, Object> map = getParamMap();
		// The ECatalogue value itself, not a number, is put in as the cid filter.
		map.put("cid", catalogue);
		return spring.getBean(PhotoSO.class).getList(map);
	}
}
