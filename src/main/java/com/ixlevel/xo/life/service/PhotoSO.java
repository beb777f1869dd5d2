/*
 * Declares the photo service bean, which ContentHP queries for banners.
 */
package com.ixlevel.xo.life.service;

import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.life.entity.Photo;

import org.springframework.stereotype.Service;

@Service
public class PhotoSO extends BaseSO<Photo> {
}
