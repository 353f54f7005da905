// Stand-in for the console host: receiver of console events (connect, repository change, logout).
package com.ralnoro.console;

public interface ConsoleChangeListener {
	void consoleChange(ConsoleChangeEvent event);
}
