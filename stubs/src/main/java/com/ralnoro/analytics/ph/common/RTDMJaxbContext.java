// Stand-in for the engine common library's JAXB context: reads and writes the definition XML of the beans.
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class RTDMJaxbContext {
	static final JAXBContext CONTEXT;
	static {
		try {
			CONTEXT = JAXBContext.newInstance(FlowDefinition.class, EventDefinition.class, ActivityDefinition.class,
					GlobalVariableDefinition.class, JDBCConnectionResource.class, JDBCLibraryResource.class, WSConnectionResource.class);
		} catch (JAXBException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public RTDMUnmarshaller getUnmarshaller() {
		return new RTDMUnmarshaller();
	}

	public void marshal(Object bean, OutputStream out) {
		try {
			Marshaller m = CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.marshal(bean, out);
		} catch (JAXBException e) {
			throw new ObjectStoreException("Cannot write " + bean, e);
		}
	}
}
