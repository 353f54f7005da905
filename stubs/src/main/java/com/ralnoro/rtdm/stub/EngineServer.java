// Stand-in for the decision engine server: HTTP admin calls, JMX admin MBean (loggers, alert test), model_update SOAP and the audit REST path, on loopback.
package com.ralnoro.rtdm.stub;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.rtdm.implementation.resource.ResourceFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.server.RMIServerSocketFactory;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class EngineServer {
	public static final String ADMIN_PATH = "/RTDM/Admin", JMX_PATH = "/RTDM/JMXConnector", MODEL_PATH = "/RTDM/ModelService",
			AUDIT_PATH = "/SASDecisionServicesAdministration/rest/auditActivation";
	private static final Logger _logger = Logger.getLogger(EngineServer.class);
	private static final int MAX_TEST_ALERTS = 50;

	private static HttpServer _http;
	private static JMXConnectorServer _jmx;
	private static Admin _admin;
	private static String _node;
	private static boolean _tracing;
	private static String _cache = "";
	private static final List<String> _dataCache = new ArrayList<>(), _jdbc = new ArrayList<>(), _audits = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		start(Integer.getInteger("rtdm.engine.port", 8689));
	}

	public static synchronized void start(int port) throws Exception {
		String host = System.getProperty("rtdm.engine.host", "localhost");
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", host);
		_node = host + ":" + port;
		_tracing = false;
		_cache = "";
		_dataCache.clear();
		_jdbc.clear();
		_audits.clear();
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		mbs.registerMBean(_admin = new Admin(), new ObjectName("com.ralnoro.RDM:name=RDMAdmin,type=Admin"));
		Map<String, Object> env = new HashMap<>();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE,
				(RMIServerSocketFactory) p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress()));
		_jmx = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("rmi", host, 0), env, mbs);
		_jmx.start();
		_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_http.createContext(ADMIN_PATH, EngineServer::admin);
		_http.createContext(JMX_PATH, ex -> reply(ex, 200, _jmx.getAddress().toString()));
		_http.createContext(MODEL_PATH, EngineServer::modelUpdate);
		_http.createContext(AUDIT_PATH, EngineServer::audit);
		_http.start();
		_logger.info("Engine server " + _node + " started; JMX at " + _jmx.getAddress());
	}

	public static synchronized void stop() throws IOException {
		_admin.stopAlertSystemTest();
		_http.stop(0);
		_jmx.stop();
		_logger.info("Engine server " + _node + " stopped");
	}

	// POST <ADMIN_PATH>/<operation> with the operation's text argument; GET <ADMIN_PATH>/status reads the state back.
	private static void admin(HttpExchange ex) throws IOException {
		String op = ex.getRequestURI().getPath().substring(ADMIN_PATH.length() + 1), body = body(ex);
		try {
			String answer;
			synchronized (EngineServer.class) {
				if (op.equals("isUserLogOn"))
					answer = String.valueOf(_tracing);
				else if (op.equals("setUserLogOn"))
					answer = String.valueOf(_tracing = Boolean.parseBoolean(body));
				else if (op.equals("synchronizeCache"))
					answer = _cache = synchronizeCache();
				else if (op.equals("synchronizeDataCache")) {
					for (String table : body.split("\n"))
						if (!table.isEmpty())
							_dataCache.add(table);
					answer = String.join(",", _dataCache);
				} else if (op.equals("refreshJDBCConnections"))
					answer = refreshJDBCConnections(body);
				else if (op.equals("status"))
					answer = "tracing=" + _tracing + "\ncache=" + _cache + "\ndataCache=" + String.join(",", _dataCache)
							+ "\njdbc=" + String.join(",", _jdbc) + "\n";
				else {
					reply(ex, 404, "Unknown operation " + op);
					return;
				}
			}
			_logger.info(op + " -> " + answer);
			reply(ex, 200, answer);
		} catch (Exception e) {
			_logger.error(op + " failed", e);
			reply(ex, 500, String.valueOf(e));
		}
	}

	// Loads the active flows with their events (and timeouts) and the global variables of the engine's repository.
	private static String synchronizeCache() {
		RDMRepositoryInterface repo = RDMRepositoryFactory.connect(System.getProperty("rtdm.engine.repository", "MainRepository"), null);
		try {
			RDMRepositoryItemList flows = new RDMRepositoryItemList(), vars = new RDMRepositoryItemList();
			List<String> active = new ArrayList<>(), events = new ArrayList<>(), names = new ArrayList<>();
			repo.getFlows(flows);
			repo.getVariables(vars);
			for (Object o : flows) {
				FlowDefinition flow = (FlowDefinition) o;
				if (repo.isFlowActive(flow.getName())) {
					active.add(flow.getName());
					EventDefinition event = repo.getEvent(flow.getEventName());
					events.add(event == null ? flow.getEventName() + "(missing)" : event.getName() + "(timeout " + (event.isTimeoutEnabled() ? event.getTimeout() : "off") + ")");
				}
			}
			for (Object o : vars)
				names.add(((ManagedObjectType) o).getName());
			return "flows=" + active + " events=" + events + " variables=" + names;
		} finally {
			repo.close();
		}
	}

	// Opens and closes again the connection of every JDBC resource of the engine's repository.
	private static String refreshJDBCConnections(String target) throws Exception {
		RDMRepositoryInterface repo = RDMRepositoryFactory.connect(System.getProperty("rtdm.engine.repository", "MainRepository"), null);
		try {
			RDMRepositoryItemList resources = new RDMRepositoryItemList();
			repo.getResources(resources);
			List<String> names = new ArrayList<>();
			for (Object o : resources)
				if (o instanceof JDBCConnectionResource) {
					try (Connection c = new ResourceFactory().getConnection((JDBCConnectionResource) o)) {
						names.add(((JDBCConnectionResource) o).getName());
					}
				}
			_jdbc.clear();
			_jdbc.addAll(names);
			return target + ": " + names;
		} finally {
			repo.close();
		}
	}

	// SOAP model_update: counts the model files in the published directory; GET ?wsdl describes the service.
	private static void modelUpdate(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("GET") && "wsdl".equals(ex.getRequestURI().getQuery())) {
			reply(ex, 200, "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" name=\"ModelService\">"
					+ "<service name=\"ModelService\"><port name=\"model_update\"><soap:address location=\"http://" + _node + MODEL_PATH
					+ "\"/></port></service></definitions>");
			return;
		}
		Matcher m = Pattern.compile("<(?:\\w+:)?published_directory>([^<]*)<").matcher(body(ex));
		File[] models = m.find() ? new File(m.group(1).trim()).listFiles(File::isFile) : null;
		if (models == null) {
			reply(ex, 500, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
					+ "<faultcode>soapenv:Client</faultcode><faultstring>published directory not found</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
			return;
		}
		reply(ex, 200, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:biw=\"http://www.ralnoro.com/xml/namespace/biwebservices\">"
				+ "<soapenv:Body><biw:model_updateResponse><biw:current_number_of_models>" + models.length
				+ "</biw:current_number_of_models></biw:model_updateResponse></soapenv:Body></soapenv:Envelope>");
	}

	// POST <AUDIT_PATH>/{executor}/{user}/{id} with body true|false records one activation; GET lists the records.
	private static void audit(HttpExchange ex) throws IOException {
		String body = body(ex);
		synchronized (EngineServer.class) {
			if (ex.getRequestMethod().equals("GET")) {
				reply(ex, 200, String.join("\n", _audits));
				return;
			}
			String[] parts = ex.getRequestURI().getPath().substring(AUDIT_PATH.length()).split("/");
			if (parts.length != 4) {
				reply(ex, 400, "expected auditActivation/{executor}/{user}/{id}");
				return;
			}
			_audits.add(parts[1] + "," + parts[2] + "," + parts[3] + "," + Boolean.parseBoolean(body.trim()));
		}
		reply(ex, 200, "");
	}

	private static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public interface AdminMBean {
		String[] getLoggers(Boolean includeHost, Boolean includeLevel);

		Boolean changeLogger(String name, String level);

		void startAlertSystemTest();

		void stopAlertSystemTest();
	}

	// The admin MBean: the server's own log4j loggers and the alert test.
	public static class Admin extends NotificationBroadcasterSupport implements AdminMBean {
		private ScheduledExecutorService _test;
		private long _sequence;

		public String[] getLoggers(Boolean includeHost, Boolean includeLevel) {
			List<String> rows = new ArrayList<>();
			for (Enumeration<?> e = LogManager.getCurrentLoggers(); e.hasMoreElements();) {
				Logger l = (Logger) e.nextElement();
				rows.add((includeHost ? _node + "," : "") + l.getName() + (includeLevel ? "," + l.getEffectiveLevel() : ""));
			}
			Collections.sort(rows);
			return rows.toArray(new String[0]);
		}

		public Boolean changeLogger(String name, String level) {
			Logger l = LogManager.exists(name);
			Level lv = Level.toLevel(level, null);
			if (l == null || lv == null)
				return false;
			l.setLevel(lv);
			_logger.info("Logger " + name + " set to " + lv);
			return true;
		}

		public synchronized void startAlertSystemTest() {
			if (_test != null)
				return;
			_test = Executors.newSingleThreadScheduledExecutor();
			final long first = _sequence;
			_test.scheduleAtFixedRate(() -> {
				synchronized (this) {
					if (_sequence - first >= MAX_TEST_ALERTS) {
						stopAlertSystemTest();
						return;
					}
					Notification n = new Notification("rtdm.alert.test", this, ++_sequence, "Test alert " + (_sequence - first) + " from " + _node);
					n.setUserData(new String[] { _node, "TEST" });
					sendNotification(n);
				}
			}, 0, 500, TimeUnit.MILLISECONDS);
		}

		public synchronized void stopAlertSystemTest() {
			if (_test != null)
				_test.shutdown();
			_test = null;
		}
	}
}
