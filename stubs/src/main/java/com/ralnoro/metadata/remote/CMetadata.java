// Stand-in for the remote metadata API's base type of all metadata objects.
package com.ralnoro.metadata.remote;

public interface CMetadata {
}
