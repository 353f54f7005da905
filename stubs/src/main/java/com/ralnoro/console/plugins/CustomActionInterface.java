// Stand-in for the console host: an action whose view the console shows modally before running it.
package com.ralnoro.console.plugins;

import java.awt.Component;

public interface CustomActionInterface {
	Component getView();
}
