/*
 * Home-page helper that fetches one catalogue by cid from the CatalogueSO bean.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.server.base.helper.BaseHP;
import com.ixlevel.xo.life.entity.Catalogue;
import com.ixlevel.xo.life.service.CatalogueSO;

/**
 * 首页
 */
public class IndexHP extends BaseHP {

	public static Catalogue getOneCatalogue(Long cid) {
		return spring.getBean(CatalogueSO.class).getOneByCid(cid);
	}
}
