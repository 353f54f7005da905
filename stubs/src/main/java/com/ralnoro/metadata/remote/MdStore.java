// Stand-in for the metadata server: one in-memory store of objects, loaded from a data file, that both client APIs read and write.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.session.SessionContextInterface;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The data file (setting rtdm.metadata.data, else /metadata/metadata.xml on the class path): one element
 * per object (tag = type, attributes = attributes), its child elements named after associations hold
 * their objects. ${setting} in a value is replaced by the setting (resolve; the repository store seeds with it too).
 */
public final class MdStore {
	private static final Map<String, String> DEFAULTS = Map.of("rtdm.engine.host", "localhost", "rtdm.engine.port", "8689",
			"rtdm.engine.port2", "8690", "rtdm.repository.root", "rtdm-work/repositories");
	private static final Pattern SETTING = Pattern.compile("\\$\\{([^}]+)\\}");
	private static MdStore instance;
	private final List<Root> roots = new ArrayList<>();

	/** The setting (system property) or its default. */
	public static String setting(String name) {
		return System.getProperty(name, DEFAULTS.get(name));
	}

	/** The root folder of the content-repository file store, absolute. */
	public static Path repositoryRoot() {
		return Paths.get(setting("rtdm.repository.root")).toAbsolutePath();
	}

	/** The text with each ${setting} replaced by its value (the repository root absolute, with '/'); an unknown one stays. */
	public static String resolve(String text) {
		Matcher m = SETTING.matcher(text);
		StringBuffer v = new StringBuffer();
		while (m.find()) {
			String value = m.group(1).equals("rtdm.repository.root") ? repositoryRoot().toString().replace('\\', '/') : setting(m.group(1));
			m.appendReplacement(v, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		return m.appendTail(v).toString();
	}

	public static synchronized MdStore get() {
		if (instance == null)
			instance = new MdStore();
		return instance;
	}

	private MdStore() {
		String file = System.getProperty("rtdm.metadata.data");
		try (InputStream in = file != null ? new FileInputStream(file) : MdStore.class.getResourceAsStream("/metadata/metadata.xml")) {
			for (Element e : children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()))
				roots.add(load(e));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the metadata data " + (file != null ? file : "metadata/metadata.xml"), e);
		}
	}

	private static Root load(Element e) {
		Root r = Root.create(e.getTagName());
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			r.attrs.put(a.item(i).getNodeName(), resolve(a.item(i).getNodeValue()));
		for (Element assoc : children(e))
			for (Element o : children(assoc))
				r.assoc(assoc.getTagName()).add(load(o));
		return r;
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	private static void walk(Root r, List<Root> all) {
		all.add(r);
		for (AssociationList l : r.assocs.values())
			for (Root o : l)
				walk(o, all);
	}

	/** Copies of the objects (at any depth) of the type (null: any) whose attribute equals the value (attr null: all). */
	public synchronized List<Root> find(String type, String attr, String value) {
		List<Root> all = new ArrayList<>(), found = new ArrayList<>();
		for (Root r : roots)
			walk(r, all);
		for (Root r : all)
			if ((type == null || type.equals(r.type)) && (attr == null || value.equals(r.attr(attr))))
				found.add(r.copy(false));
		return found;
	}

	public synchronized Root getDefaultRepository() {
		for (Root r : roots)
			if (r.type.equals("RepositoryBase"))
				return r;
		return null;
	}

	public SessionContextInterface login(String user) {
		return new SessionContextInterface(user);
	}

	public boolean hasCapability(String user, String product, String capability) {
		for (Root p : find("Person", "Name", user))
			for (Root c : p.assoc("Capabilities"))
				if (product.equals(c.attr("Product")) && capability.equals(c.attr("Name")))
					return true;
		return false;
	}

	/** An editable copy of the store's object behind r, in an object store of its own. */
	public synchronized Root edit(Root r) {
		Root c = (r.origin == null ? r : r.origin).copy(false);
		new MdObjectStore().add(c);
		return c;
	}

	/** Writes a copy (editable, or read through the services API) back over the store's object. */
	public void commit(Root copy) {
		Root m = copy.origin;
		synchronized (this) {
			Root n = copy.copy(true);
			m.attrs = n.attrs;
			m.assocs = n.assocs;
		}
		MdFactory.getInstance().fireModified(m);
	}
}
