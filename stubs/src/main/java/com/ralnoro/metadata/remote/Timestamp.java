// Stand-in for the remote metadata API's timestamp object: a metadata object whose name is the version text.
package com.ralnoro.metadata.remote;

public class Timestamp extends Root {
}
