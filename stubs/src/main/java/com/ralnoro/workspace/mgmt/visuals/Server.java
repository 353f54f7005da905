// Stand-in for the console's server management view: makes editable copies of metadata objects.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;

public final class Server {
	public static Root createNewEditableObject(Root object) {
		return MdStore.get().edit(object);
	}
}
