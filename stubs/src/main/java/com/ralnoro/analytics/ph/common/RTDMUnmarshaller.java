// Stand-in for the engine common library's unmarshaller: reads one definition bean from XML.
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;

import java.io.InputStream;

import javax.xml.bind.JAXBException;

public class RTDMUnmarshaller {
	public Object unmarshal(InputStream in) {
		try {
			return RTDMJaxbContext.CONTEXT.createUnmarshaller().unmarshal(in);
		} catch (JAXBException e) {
			throw new ObjectStoreException("Cannot read a definition", e);
		}
	}
}
