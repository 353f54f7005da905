// Stand-in for the information services' public object: its identifier and type descriptor.
package com.ralnoro.services.information.publicobject;

public class BasePublicObject {
	private final String identifier;
	private final TypeDescriptor typeDescriptor;

	public BasePublicObject(String identifier, String metadataType) {
		this.identifier = identifier;
		this.typeDescriptor = new TypeDescriptor(metadataType);
	}

	public String getIdentifier() {
		return identifier;
	}

	public TypeDescriptor getTypeDescriptor() {
		return typeDescriptor;
	}

	public static class TypeDescriptor {
		private final String metadataType;

		TypeDescriptor(String metadataType) {
			this.metadataType = metadataType;
		}

		public String getMetadataType() {
			return metadataType;
		}
	}
}
