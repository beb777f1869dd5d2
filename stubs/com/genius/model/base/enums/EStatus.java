package com.genius.model.base.enums;

/**
 * Stand-in for the framework's row status, stored by its ordinal.
 */
public enum EStatus {
	enable, disable, start, wait, deleted
}
