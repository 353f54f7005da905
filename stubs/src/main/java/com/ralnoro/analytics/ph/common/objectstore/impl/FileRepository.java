// Stand-in for the engine common library's content repository: one repository kept as a folder (repository.properties with type and active flows, one XML file per definition in a folder per kind).
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.common.RTDMJaxbContext;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.*;

class FileRepository implements RDMRepositoryInterface {
	static final String PROPS = "repository.properties";
	private final Path dir;
	private final String user;
	private final RTDMJaxbContext jaxb = new RTDMJaxbContext();

	FileRepository(Path dir, String user) {
		this.dir = dir;
		this.user = user;
	}

	static Properties readProps(Path dir) {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(dir.resolve(PROPS))) {
			p.load(in);
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot read repository " + dir.getFileName(), e);
		}
		return p;
	}

	static void writeProps(Path dir, Properties p) {
		try (OutputStream out = Files.newOutputStream(dir.resolve(PROPS))) {
			p.store(out, null);
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot write repository " + dir.getFileName(), e);
		}
	}

	public RDMRepositoryType getType() {
		return RDMRepositoryType.valueOf(readProps(dir).getProperty("type"));
	}

	public void close() {
		// Nothing stays open: every call opens and closes its files.
	}

	private Path file(RDMSmartType kind, String name) {
		return dir.resolve(kind.name().toLowerCase()).resolve(URLEncoder.encode(name, StandardCharsets.UTF_8) + ".xml");
	}

	private static RDMSmartType kindOf(ManagedObjectType item) {
		if (item instanceof FlowDefinition)
			return FLOW;
		if (item instanceof EventDefinition)
			return EVENT;
		if (item instanceof ActivityDefinition)
			return ACTIVITY;
		if (item instanceof GlobalVariableDefinition)
			return VARIABLE;
		return RESOURCE;
	}

	private static void add(WorkingSet ws, ManagedObjectType item) {
		if (item instanceof FlowDefinition)
			ws.add((FlowDefinition) item);
		else if (item instanceof EventDefinition)
			ws.add((EventDefinition) item);
		else if (item instanceof ActivityDefinition)
			ws.add((ActivityDefinition) item);
		else if (item instanceof GlobalVariableDefinition)
			ws.add((GlobalVariableDefinition) item);
		else
			ws.addSystemResource((SystemResourceDefinitionType) item);
	}

	private ManagedObjectType read(Path f) {
		try (InputStream in = Files.newInputStream(f)) {
			ManagedObjectType item = (ManagedObjectType) jaxb.getUnmarshaller().unmarshal(in);
			if (item instanceof FlowDefinition)
				((FlowDefinition) item).setActivated(isFlowActive(item.getName()));
			return item;
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot read " + f, e);
		}
	}

	private List<ManagedObjectType> list(RDMSmartType kind) {
		Path d = dir.resolve(kind.name().toLowerCase());
		if (!Files.isDirectory(d))
			return new ArrayList<>();
		try (Stream<Path> files = Files.list(d)) {
			return files.filter(f -> f.toString().endsWith(".xml")).sorted().map(this::read).collect(Collectors.toList());
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot list " + d, e);
		}
	}

	private void fill(RDMRepositoryItemList list, RDMSmartType kind) {
		list.clear();
		list.addAll(list(kind));
	}

	public void getActivities(RDMRepositoryItemList list) {
		fill(list, ACTIVITY);
	}

	public ActivityDefinition getActivity(String name) {
		return (ActivityDefinition) get(ACTIVITY, name);
	}

	public void getEvents(RDMRepositoryItemList list) {
		fill(list, EVENT);
	}

	public EventDefinition getEvent(String name) {
		return (EventDefinition) get(EVENT, name);
	}

	public void getFlows(RDMRepositoryItemList list) {
		fill(list, FLOW);
	}

	public FlowDefinition getFlow(String name) {
		return (FlowDefinition) get(FLOW, name);
	}

	public void getVariables(RDMRepositoryItemList list) {
		fill(list, VARIABLE);
	}

	public GlobalVariableDefinition getVariable(String name) {
		return (GlobalVariableDefinition) get(VARIABLE, name);
	}

	public void getResources(RDMRepositoryItemList list) {
		fill(list, RESOURCE);
	}

	public SystemResourceDefinitionType getResource(String name) {
		return (SystemResourceDefinitionType) get(RESOURCE, name);
	}

	public ManagedObjectType get(RDMSmartType kind, String name) {
		if (name == null)
			return null;
		Path f = file(kind, name);
		return Files.exists(f) ? read(f) : null;
	}

	public void get(WorkingSet ws, RDMSmartType kind) {
		for (ManagedObjectType item : list(kind))
			add(ws, item);
	}

	public void put(ManagedObjectType item) {
		if (!Files.exists(dir.resolve(PROPS)))
			throw new ObjectStoreException("Repository " + dir.getFileName() + " no longer exists", null);
		Path f = file(kindOf(item), item.getName());
		Path tmp = f.resolveSibling(f.getFileName() + ".tmp");
		try {
			item.setModified(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
			item.setLastModifiedBy(user);
			Files.createDirectories(f.getParent());
			try (OutputStream out = Files.newOutputStream(tmp)) {
				jaxb.marshal(item, out);
			}
			Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException | DatatypeConfigurationException e) {
			throw new ObjectStoreException("Cannot write " + f, e);
		}
	}

	public void delete(RDMSmartType kind, String name) {
		try {
			Files.deleteIfExists(file(kind, name));
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot delete " + name, e);
		}
		if (kind == FLOW)
			setFlowActive(name, false);
	}

	public void deleteAll() {
		for (RDMSmartType kind : RDMSmartType.values()) {
			for (ManagedObjectType item : list(kind))
				delete(kind, item.getName());
		}
	}

	private Set<String> activeFlows() {
		Set<String> names = new LinkedHashSet<>();
		for (String n : readProps(dir).getProperty("activeFlows", "").split(","))
			if (!n.isEmpty())
				names.add(n);
		return names;
	}

	public boolean isFlowActive(String flowName) {
		return activeFlows().contains(flowName);
	}

	public void setFlowActive(String flowName, boolean active) {
		synchronized (FileRepository.class) {
			if (active && !Files.exists(file(FLOW, flowName)))
				throw new ObjectStoreException("No flow " + flowName, null);
			Set<String> names = activeFlows();
			if (active ? names.add(flowName) : names.remove(flowName)) {
				Properties p = readProps(dir);
				p.setProperty("activeFlows", String.join(",", names));
				writeProps(dir, p);
			}
		}
	}

	public boolean isActive(RDMSmartType kind, String name) {
		WorkingSet ws = new InMemoryWorkingSet("active");
		getActiveItems(ws);
		Collection<?> found;
		switch (kind) {
		case FLOW:
			found = ws.findFlowByName(name);
			break;
		case EVENT:
			found = ws.findEventByName(name);
			break;
		case ACTIVITY:
			found = ws.findActivityByName(name);
			break;
		case VARIABLE:
			found = ws.findGlobalVariableByName(name);
			break;
		default:
			found = ws.findSystemResourceByName(name);
		}
		return !found.isEmpty();
	}

	public void getItemAndReferencedItems(WorkingSet ws, RDMSmartType kind, String name) {
		addWithReferences(ws, kind, name, new HashSet<>());
	}

	public void getActiveItems(WorkingSet ws) {
		Set<String> done = new HashSet<>();
		for (String flowName : activeFlows())
			addWithReferences(ws, FLOW, flowName, done);
	}

	// Adds the item, then what it uses: a flow its event, activities, sub-flows (the flows of the
	// called events) and the global variables its expressions use; an activity its resources.
	private void addWithReferences(WorkingSet ws, RDMSmartType kind, String name, Set<String> done) {
		if (!done.add(kind + ":" + name))
			return;
		ManagedObjectType item = get(kind, name);
		if (item == null)
			return;
		add(ws, item);
		if (item instanceof ActivityDefinition) {
			for (String resource : ((ActivityDefinition) item).getActivityResourceRequirements())
				addWithReferences(ws, RESOURCE, resource, done);
		}
		if (!(item instanceof FlowDefinition))
			return;
		FlowDefinition flow = (FlowDefinition) item;
		addWithReferences(ws, EVENT, flow.getEventName(), done);
		for (NamedObjectType node : flow.getNodes()) {
			if (node instanceof ActivityMethodCallNodeType)
				addWithReferences(ws, ACTIVITY, ((ActivityMethodCallNodeType) node).getActivityName(), done);
			if (node instanceof SubFlowCallNodeType) {
				String event = ((SubFlowCallNodeType) node).getEventName();
				addWithReferences(ws, EVENT, event, done);
				for (ManagedObjectType sub : list(FLOW)) {
					if (event != null && event.equals(((FlowDefinition) sub).getEventName()))
						addWithReferences(ws, FLOW, sub.getName(), done);
				}
			}
		}
		for (String variable : PHValidator.globalsUsed(flow))
			addWithReferences(ws, VARIABLE, variable, done);
	}
}
