/*
 * Lists the state values a Problem carries.
 */
package com.ixlevel.xo.life.enums;

/**
 * 问题状态：等待审核、已完成、等待追问回复
 */
public enum EState {
	wait, over, waitReply
}
