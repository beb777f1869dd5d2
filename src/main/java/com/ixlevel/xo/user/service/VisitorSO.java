/*
 * Spring service that gives Visitor records BaseSO's inherited operations and adds nothing of its
 * own.
 */
package com.ixlevel.xo.user.service;

import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.user.entity.Visitor;

import org.springframework.stereotype.Service;

@Service
public class VisitorSO extends BaseSO<Visitor> {
}
