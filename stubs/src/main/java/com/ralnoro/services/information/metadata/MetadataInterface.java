// Stand-in for the information services' metadata object type: what fetch returns.
package com.ralnoro.services.information.metadata;

public interface MetadataInterface {
}
