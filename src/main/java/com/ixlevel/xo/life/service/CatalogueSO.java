/*
 * Catalogue service bean that adds a single-row lookup by cid on top of BaseSO.
 */
package com.ixlevel.xo.life.service;

import com.genius.server.base.helper.BaseHP;
import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.life.entity.Catalogue;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class CatalogueSO extends BaseSO<Catalogue> {

	public Catalogue getOneByCid(Long cid) {
		Map<String, Object> map = BaseHP.getParamMap();
		map.put("cid", cid);
		// IndexHP calls this to fetch the home page's catalogue.
		return getOne(map);
	}
}
