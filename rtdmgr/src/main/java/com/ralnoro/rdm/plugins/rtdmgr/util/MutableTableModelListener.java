/*
 * Callback that MutableTablePanel calls after each row add, remove or move.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.util.EventListener;

public interface MutableTableModelListener extends EventListener {
	void actionPerformed(final MutableTableModelEvent e);
}
