/*
 * Lists the types a comment-table row can have; Answer and Essay both use them.
 */
package com.ixlevel.xo.life.enums;

/**
 * 评论类型：评论、主回复、点赞
 */
public enum EComment {
	comment, major, praise
}
