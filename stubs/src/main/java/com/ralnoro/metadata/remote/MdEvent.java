// Stand-in for the remote metadata API's object event: the argument of MdObjectListener.
package com.ralnoro.metadata.remote;

public class MdEvent {
}
