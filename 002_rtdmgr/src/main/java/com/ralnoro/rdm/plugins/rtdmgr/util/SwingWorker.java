package com.ralnoro.rdm.plugins.rtdmgr.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread, then finished() on the event dispatch thread. Subclass it
 * and call start().
 */
public abstract class SwingWorker {

	private volatile Object _value;
	private volatile Thread _thread;

	public SwingWorker() {
		_thread = new Thread(new Runnable() {
			public void run() {
				try {
					_value = construct();
				} finally {
					_thread = null;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		});
	}

	/**
	 * Does the work off the event thread; its result is what get() returns.
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned.
	 */
	public void finished() {
	}

	public void start() {
		Thread t = _thread;
		if (t != null)
			t.start();
	}

	/**
	 * Waits for construct() to end and returns its value, or null if the caller is interrupted.
	 */
	public Object get() {
		Thread t;
		while ((t = _thread) != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return _value;
	}
}
