package com.jalladex.utils;

/**
 * Something that holds on to listeners until it is killed.
 */
public interface Killable {
	/**
	 * Releases the held listeners. Call it once they are no longer wanted.
	 */
	void kill();
}
