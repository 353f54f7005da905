// Stand-in for the remote metadata API's base type of all metadata objects: the type the general property tab takes.
package com.ralnoro.metadata.remote;

public interface CMetadata {
}
