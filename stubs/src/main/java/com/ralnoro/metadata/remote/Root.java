// Stand-in for the remote metadata API's object: a typed object with attributes and associations, read from MdStore as a copy.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Root implements CMetadata, MetadataInterface {
	private static final AtomicInteger SEQ = new AtomicInteger();
	String type, id;
	Map<String, String> attrs = new LinkedHashMap<>();
	Map<String, AssociationList> assocs = new LinkedHashMap<>();
	MdObjectStore store;
	Root origin; // the store's object this copy was made from; null in the store itself
	private boolean dirty;

	/** A new object of the type; its class is the type's class in this package where there is one. */
	public static Root create(String type) {
		Root r;
		try {
			r = (Root) Factory.getInstance().getPluginLoader().loadClass(Root.class.getPackage().getName() + "." + type)
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			r = new Root();
		}
		r.type = type;
		r.id = String.format("A5RTDM01.B%07d", SEQ.incrementAndGet());
		return r;
	}

	/** Deep copy; a copy for the store (master) has no origin, any other copy remembers the store's object. */
	public Root copy(boolean master) {
		Root c = create(type);
		c.id = id;
		c.attrs.putAll(attrs);
		c.origin = master ? null : origin == null ? this : origin;
		for (Map.Entry<String, AssociationList> e : assocs.entrySet()) {
			AssociationList l = new AssociationList();
			for (Root r : e.getValue())
				l.add(r.copy(master));
			c.assocs.put(e.getKey(), l);
		}
		return c;
	}

	public String attr(String name) {
		return attrs.get(name);
	}

	public void set(String name, String value) {
		attrs.put(name, value);
		dirty = true;
	}

	/** The live list of the association's objects. */
	public AssociationList assoc(String name) {
		return assocs.computeIfAbsent(name, k -> new AssociationList());
	}

	/** Whether a setter changed this object or one it holds. */
	public boolean changed() {
		for (AssociationList l : assocs.values())
			for (Root r : l)
				if (r.changed())
					return true;
		return dirty;
	}

	public String getName() throws RemoteException {
		return attr("Name");
	}

	public String getDesc() throws RemoteException {
		return attr("Desc");
	}

	public void setDesc(String desc) throws RemoteException {
		set("Desc", desc);
	}

	public String getFQID() throws RemoteException {
		return id;
	}

	public String getCMetadataType() throws RemoteException {
		return type;
	}

	public MdObjectStore getObjectStore() throws RemoteException {
		return store;
	}

	public AssociationList getTimestamps() throws MdException, RemoteException {
		return assoc("Timestamps");
	}

	public AssociationList getTrees() throws MdException, RemoteException {
		return assoc("Trees");
	}
}
