package com.jalladex.utils.tasks;

/**
 * Keeps one download running at a time: a download asked for while one runs is queued, to run
 * once that one completes; several asked for meanwhile make one.
 */
public class DownloadQueue {
	private boolean running = false;
	private boolean queued = false;

	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Starts a download, true, unless one is running: then it is queued, false.
	 */
	public synchronized boolean tryStart() {
		if (running) {
			queued = true;
			return false;
		}
		running = true;
		return true;
	}

	/**
	 * Completes the running download; true when another was queued, which is for the caller to
	 * start.
	 */
	public synchronized boolean completeAndCheckQueued() {
		running = false;
		boolean wasQueued = queued;
		queued = false;
		return wasQueued;
	}
}
