// Stand-in for the remote metadata API's object listener: the type the plug-in's metadata listener implements.
package com.ralnoro.metadata.remote;

public interface MdObjectListener {
}
