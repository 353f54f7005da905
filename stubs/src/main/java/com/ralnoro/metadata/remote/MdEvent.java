// Stand-in for the remote metadata API's object event.
package com.ralnoro.metadata.remote;

public class MdEvent {
}
