package com.ralnoro.rdm.plugins.rtdmgr.util;

/**
 * Runs construct() on its own thread. Subclass it and call start().
 */
public abstract class SwingWorker {

	private final Thread _thread = new Thread(new Runnable() {
		public void run() {
			construct();
		}
	});

	/**
	 * Does the work off the event thread.
	 */
	public abstract Object construct();

	public void start() {
		_thread.start();
	}
}
