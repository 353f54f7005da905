// Stand-in for the console host: a metadata server entry (only declared as a field type by the plug-in).
package com.ralnoro.console.plugins.metadataManager;

public class MetadataServer {
}
