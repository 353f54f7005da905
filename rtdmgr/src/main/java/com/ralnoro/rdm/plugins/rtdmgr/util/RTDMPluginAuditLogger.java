/*
 * Records flow and engine audit events by one of two routes, chosen by which constructor ran. The
 * no-argument constructor takes the session and user from the workspace. It finds the
 * administration server through the session's metadata server and prepares the ticket provider and
 * RestTemplate used for posting. The three-argument constructor instead fills _internal, and every
 * audit method checks that field first. Without it, only flow activation and deactivation have a
 * route; each other audit method throws RuntimeException.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.rest.RESTCaller;
import com.ralnoro.rdm.plugins.rtdmgr.common.rest.TicketProvider;
import com.ralnoro.rdm.plugins.rtdmgr.common.rest.URIFactory;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.audit.AuditLoggerImpl;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.SimpleBackingCache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.resource.ResourceFactory;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.OMRServer;
import com.ralnoro.services.information.metadata.OMRTCPIPConnection;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.security.authentication.omr.client.AuthenticationClientHelper;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * Audit logger with two forms. The no-argument form sends flow activation and deactivation audit
 * events to the Decision Services administration REST service, under the base path set in the
 * constructor. The three-argument form forwards every AuditLogger call unchanged to an
 * AuditLoggerImpl built over a standalone cache. Each audit method takes the route of the form
 * that was built.
 */
public class RTDMPluginAuditLogger extends RESTCaller implements AuditLogger {
	
	private static final Logger _logger = Logger.getLogger(RTDMPluginAuditLogger.class);
	
	/**
	 * These three are filled only by the no-argument constructor; the delegating form leaves them
	 * null and its methods return before reading them.
	 */
	private SessionContextInterface _session;
	private String _applicationName;
	private String _userName;

	// Set by the three-argument form only; null means the REST form.
	private AuditLogger _internal;
	
	public RTDMPluginAuditLogger() throws Exception {
		// _session must be assigned before createURIFactory runs below, because that method reads
		// this._session to reach the server list.
		_session = Workspace.getWorkspace().getSessionContext();
		_applicationName = "SAS Management Console";
		_userName = Workspace.getWorkspace().getUsername();
		AuthenticationClientHelper.setAuthentication(_session);
		_uriBasePath = "/SASDecisionServicesAdministration/rest";
		// Any lookup step that finds nothing throws RTDMException, so the constructor fails
		// instead of leaving a logger with no target.
		_uriFactory = createURIFactory(SASDSVersion.ADMIN_NAME);
		this._ticketProvider = new TicketProvider();
		this._ticketProvider.setSecuredUriBasePaths(new ArrayList());
		// The ticket provider shares the same URI factory, so this must come after _uriFactory is
		// assigned.
		this._ticketProvider.setUriFactory(_uriFactory);
		this._restTemplate = new RestTemplate();
	}

	public RTDMPluginAuditLogger(String auditLogResourceName,
			String auditLogSchemaName, RDMRepositoryInterface repository) {
		// Because AuditLoggerImpl needs to be provided in an RTDMObjectFactory,
		// we have to create that factory with a fake cache
		// However, we do add the JDBCConnection object for the audit log if
		// possible
		Cache cache = new Cache(new SimpleBackingCache(), new ResourceFactory(),
				null, new StatisticsManager());
		// A missing or unreadable resource is not fatal: any Throwable, including a failed cast to
		// JDBCConnectionResource, is logged as a warning and the cache simply lacks that
		// connection.
		try {
			JDBCConnectionResource connectionResource = (JDBCConnectionResource) repository
					.getResource(auditLogResourceName);
			// A null lookup result also leaves the cache without the resource, this time with no
			// warning.
			if (connectionResource != null) {
				cache.putResource(connectionResource);
			}
		} catch (Throwable t) {
			_logger.warn(RDMPluginResource
					.getMessage("AuditLog.resourceUnavailable.fmt.txt",
							auditLogResourceName), t);
		}

		// The delegate is built whether or not the resource lookup succeeded, and it gets the
		// resource name either way.
		this._internal = new AuditLoggerImpl(auditLogResourceName,
				new RTDMObjectFactory(cache, 10L), auditLogSchemaName);
	}
	

	/**
	 * Walks the metadata to find the REST endpoint: the first server of the session's user
	 * context, then the first software component whose Name matches, then its first deployed
	 * component, then that component's first source connection. That connection's protocol, host
	 * and port form the factory. A null or empty list at any step throws RTDMException, and
	 * RemoteException or ServiceException from the lookups is rethrown wrapped in RTDMException.
	 */
	private URIFactory createURIFactory(String name) {
		try {
			List allServers = this._session.getUserContext().getServers();
			if (allServers.isEmpty()) {
				throw new RTDMException("Session not associated with a server.");
			}
			ServerInterface server = (ServerInterface) allServers.get(0);
			Filter filter = new Filter();
			FilterComponent fc1 = new FilterComponent("Name", 0, name);
			fc1.setAggregation(0);

			filter.setFilterComponent(fc1);
			filter.setType("SoftwareComponent");
			List softwareComponents = server.search(filter);
			if (softwareComponents == null) {
				throw new RTDMException("Software Component " + name + " not found.");
			}
			if (softwareComponents.size() == 0) {
				throw new RTDMException("Software Component " + name + " not found.");
			}
			SoftwareComponentInterface softwareComponent = (SoftwareComponentInterface) softwareComponents.get(0);
			List deployedComponents = softwareComponent.getDeployedComponents();
			if (deployedComponents == null) {
				throw new RTDMException("DeployedComponents for software Component " + name + " not found.");
			}
			if (deployedComponents.size() == 0) {
				throw new RTDMException("DeployedComponents for software Component " + name + " not found.");
			}
			OMRServer deployedServer = (OMRServer) deployedComponents.get(0);
			List sourceConnections = deployedServer.getSourceConnections();
			if (sourceConnections == null) {
				throw new RTDMException("SourceConnections for deployed Component " + deployedServer.getName()
						+ " not found.");
			}
			if (sourceConnections.size() == 0) {
				throw new RTDMException("SourceConnections for software Component " + deployedServer.getName()
						+ " not found.");
			}
			OMRTCPIPConnection sourceConnection = (OMRTCPIPConnection) sourceConnections.get(0);
			// The port goes in as its decimal string, so port 8080 becomes "8080".
			return new URIFactory(sourceConnection.getCommunicationProtocol(),
					sourceConnection.getHost(), Integer.toString(sourceConnection.getPort())
			);
		} catch (RemoteException e) {
			throw new RTDMException("Could not retrieve configuration properties.", e);
		} catch (ServiceException e) {
			throw new RTDMException("Could not retrieve configuration properties.", e);
		}
	}

	/**
	 * Engine and global-variable audits have no REST route, so without a delegate they throw
	 * instead of silently dropping the event.
	 */
	@Override
	public void auditEngineUpdate(Collection<FlowExecutionInterface> flowEngines, Collection<GlobalVariable> globalVariables) {
		if (_internal != null) {
			_internal.auditEngineUpdate(flowEngines, globalVariables);
			return;
		}
		throw new RuntimeException("Not Implemented.");
	}

	@Override
	public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines) {
		if (_internal != null) {
			_internal.auditCachedEngines(flowEngines);
			return;
		}
		throw new RuntimeException("Not Implemented.");
	}

	@Override
	public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables) {
		if (_internal != null) {
			_internal.auditCachedGlobalVariables(globalVariables);
			return;
		}
		throw new RuntimeException("Not Implemented.");
	}

	@Override
	public void auditEngineShutdown() {
		if (_internal != null) {
			_internal.auditEngineShutdown();
			return;
		}
		throw new RuntimeException("Not Implemented.");
	}

	@Override
	public void auditFlowActivate(String flowName) {
		if (_internal != null) {
			_internal.auditFlowActivate(flowName);
			return;
		}
		// Posts to the auditActivation resource with the application name, user name and flow name
		// as the executor, user and id values; the plain-text body "true" marks this as an
		// activation.
		this.postResource(
				new String[]{"executor","user","id"},
				new String[]{_applicationName, _userName, flowName},
				null,
				null,
				MediaType.TEXT_PLAIN,
				"true",
				null,
				null,
				"auditActivation",
				"{executor}", "{user}", "{id}");
	}

	@Override
	public void auditFlowDeactivate(String flowName) {
		if (_internal != null) {
			_internal.auditFlowDeactivate(flowName);
			return;
		}
		// Same request as auditFlowActivate except the body is "false", which marks a
		// deactivation.
		this.postResource(
				new String[]{"executor","user","id"},
				new String[]{_applicationName, _userName, flowName},
				null,
				null,
				MediaType.TEXT_PLAIN,
				"false",
				null,
				null,
				"auditActivation",
				"{executor}", "{user}", "{id}");
	}

	@Override
	public void auditGlobalVariableChangeValue(GlobalVariableDefinition definition) {
		if (_internal != null) {
			_internal.auditGlobalVariableChangeValue(definition);
			return;
		}
		throw new RuntimeException("Not Implemented.");
		
	}

}
