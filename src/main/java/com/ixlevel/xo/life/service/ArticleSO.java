/*
 * Declares the article service bean, whose queries all come from BaseSO.
 */
package com.ixlevel.xo.life.service;

import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.life.entity.Article;

import org.springframework.stereotype.Service;

@Service
public class ArticleSO extends BaseSO<Article> {
}
