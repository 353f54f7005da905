// Stand-in for the information services' metadata object type (fetch's result).
package com.ralnoro.services.information.metadata;

public interface MetadataInterface {
}
