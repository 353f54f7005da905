// Stand-in for the engine common library's bean factory: new activities, events, global variables and deep copies of beans.
package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.RTDMJaxbContext;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ManagedObjectFactory {
	private ManagedObjectFactory() {
	}

	public static ActivityDefinition createActivity(String name) {
		ActivityDefinition a = new ActivityDefinition();
		a.setName(name);
		return a;
	}

	public static EventDefinition createEvent(String name, EventTypes type) {
		EventDefinition e = new EventDefinition();
		e.setName(name);
		e.setType(type);
		return e;
	}

	public static GlobalVariableDefinition createGlobalVariable(String name, DataTypes type) {
		GlobalVariableDefinition g = new GlobalVariableDefinition();
		g.setName(name);
		g.setType(type);
		return g;
	}

	public static Object copyJaxbObject(Object bean) throws IOException, ClassNotFoundException {
		if (bean == null)
			return null;
		RTDMJaxbContext ctx = new RTDMJaxbContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ctx.marshal(bean, out);
		return ctx.getUnmarshaller().unmarshal(new ByteArrayInputStream(out.toByteArray()));
	}
}
