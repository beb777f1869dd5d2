/*
 * Lists the site channels; life is the only value.
 */
package com.ixlevel.xo.common.enums;

/**
 * 站点频道，搜索引擎中的表名
 */
public enum ESite {
	life
}
