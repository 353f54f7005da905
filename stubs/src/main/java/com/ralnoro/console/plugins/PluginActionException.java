// Stand-in for the console host: the error type a plug-in action reports.
package com.ralnoro.console.plugins;

public class PluginActionException extends Exception {
}
