// Stand-in for the engine's admin client: sends each admin call over HTTP to the stand-in engine server (EngineServer).
package com.ralnoro.rtdm;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.DataCacheCmd;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EngineConnector {
	private final URL _address;

	public EngineConnector(String soapAddress, String alertingPort) throws MalformedURLException {
		_address = new URL(soapAddress);
	}

	public EngineConnector getObject() {
		return this;
	}

	public boolean isUserLogOn() {
		return Boolean.parseBoolean(call("isUserLogOn", ""));
	}

	public void setUserLogOn(boolean on) {
		call("setUserLogOn", String.valueOf(on));
	}

	public String synchronizeCache() {
		return call("synchronizeCache", "");
	}

	public String synchronizeDataCache(SyncDataCache sync) {
		StringBuilder tables = new StringBuilder();
		for (DataCacheCmd cmd : sync.getCommands())
			tables.append(cmd.getLibName()).append('.').append(cmd.getTableName()).append('\n');
		return call("synchronizeDataCache", tables.toString());
	}

	public String refreshJDBCConnections(RefreshJDBCConnections conns) {
		return call("refreshJDBCConnections", String.valueOf(conns.getType()));
	}

	// POSTs the body to <soap address>/<operation>; the answer text is the result.
	private String call(String operation, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(_address + "/" + operation).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			boolean ok = conn.getResponseCode() == 200;
			try (InputStream in = ok ? conn.getInputStream() : conn.getErrorStream()) {
				String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				if (!ok)
					throw new RTDMException(operation + " failed on " + _address + ": " + answer);
				return answer;
			}
		} catch (IOException e) {
			throw new RTDMException("Engine not reachable at " + _address + ": " + e, e);
		}
	}
}
