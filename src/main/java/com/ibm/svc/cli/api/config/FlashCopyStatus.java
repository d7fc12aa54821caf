/*
 * Lists FlashCopy states, each paired with its text, and turns text into a state by matching it
 * case-insensitively in declaration order. Null or unmatched text becomes UNKNOWN, because
 * equalsIgnoreCase returns false for null.
 */
package com.ibm.svc.cli.api.config;

public enum FlashCopyStatus {
	IDLE_OR_COPIED("idle_or_copied"),
	PREPARING("preparing"),
	PREPARED("prepared"),
	COPYING("copying"),
	STOPPED("stopped"),
	SUSPENDED("suspended"),
	STOPPING("stopping"),
	UNKNOWN("unknown");
	private String text = null;
	
	private FlashCopyStatus(String text) {
		this.text = text;
	}
	
	/**
	 * Input such as "Prepared" returns PREPARED.
	 */
	public static FlashCopyStatus fromString(String text) {
		if (IDLE_OR_COPIED.text.equalsIgnoreCase(text)) {
			return IDLE_OR_COPIED;
		} else if (PREPARING.text.equalsIgnoreCase(text)) {
			return PREPARING;
		} else if (PREPARED.text.equalsIgnoreCase(text)) {
			return PREPARED;
		} else if (COPYING.text.equalsIgnoreCase(text)) {
			return COPYING;
		} else if (STOPPED.text.equalsIgnoreCase(text)) {
			return STOPPED;
		} else if (SUSPENDED.text.equalsIgnoreCase(text)) {
			return SUSPENDED;
		} else if (STOPPING.text.equalsIgnoreCase(text)) {
			return STOPPING;
		}
		return UNKNOWN;
	}
}
