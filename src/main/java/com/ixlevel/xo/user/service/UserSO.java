/*
 * Spring service that gives User records BaseSO's inherited operations and adds nothing.
 */
package com.ixlevel.xo.user.service;

import com.genius.server.base.service.BaseSO;
import com.ixlevel.xo.user.entity.User;

import org.springframework.stereotype.Service;

@Service
public class UserSO extends BaseSO<User> {
}
