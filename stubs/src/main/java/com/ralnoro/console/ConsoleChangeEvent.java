// Stand-in for the console host: a console event; 4 = connection or default repository changed, 9 = logout.
package com.ralnoro.console;

import java.util.EventObject;

public class ConsoleChangeEvent extends EventObject {
	private final int m_type;

	public ConsoleChangeEvent(Object source, int type) {
		super(source);
		m_type = type;
	}

	public int getEventType() {
		return m_type;
	}
}
