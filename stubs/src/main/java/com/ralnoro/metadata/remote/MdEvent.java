// Stand-in for the remote metadata API's object event: the argument of the plug-in's metadata listener method.
package com.ralnoro.metadata.remote;

public class MdEvent {
}
