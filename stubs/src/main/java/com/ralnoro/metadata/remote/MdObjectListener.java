// Stand-in for the remote metadata API's object listener.
package com.ralnoro.metadata.remote;

public interface MdObjectListener {
	void MdObjectModified(MdEvent e);
}
