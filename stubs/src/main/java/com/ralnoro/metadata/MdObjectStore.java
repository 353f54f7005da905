// Stand-in for the metadata client's object store: the same store as the remote API's.
package com.ralnoro.metadata;

public class MdObjectStore extends com.ralnoro.metadata.remote.MdObjectStore {
}
