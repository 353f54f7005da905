package com.ralnoro.rdm.plugins.rtdmgr.common.rest;

import java.net.URI;
import java.util.Map;

import org.springframework.web.util.UriComponentsBuilder;

/**
 * This class has the responsibility of constructing proper URI strings (and URIs)
 * based on the various data used to construct the URI string.
 *  
 */
public class URIFactory {
	private String _protocol = "http";
	private String _host;
	private String _port;

	public URIFactory(){}
	public URIFactory(String host){
		this._host=host;
	}
	public URIFactory(String host, String port){
		this._host=host;
		this._port=port;
	}
	public URIFactory(String protocol, String host, String port){
		this._protocol=protocol;
		this._host=host;
		this._port=port;
	}
	public String getHost() {
		return _host;
	}

	public void setHost(String host) {
		_host = host;
	}

	public String getPort() {
		return _port;
	}

	public void setPort(String port) {
		_port = port;
	}

	public String getProtocol() {
		return _protocol;
	}

	public void setProtocol(String protocol) {
		_protocol = protocol;
	}

	private UriComponentsBuilder getBuilder(String baseUriPath,
			String... pathSegments) {
		String protocol = "http";
		// A null or empty protocol falls back to http.
		if (_protocol != null && _protocol.length() > 0) {
			protocol = _protocol;
		}
		// create an instance of URI Components Builder which will be used to
		// create the final URI
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromUriString(baseUriPath).scheme(protocol).host(_host);
		// add the path segments
		if (pathSegments != null) {
			// Segments are appended after the base path in order; for example, base "a/b" with
			// "c", "d" gives path "a/b/c/d". The scheme and host set above replace any given in
			// baseUriPath.
			builder.pathSegment(pathSegments);
		}
		// add the port, if specified
		if (_port != null && _port.length() > 0) {
			// Without a port the scheme default applies; a non-numeric value throws
			// NumberFormatException.
			builder.port(Integer.parseInt(_port));
		}
		return builder;
	}

	private UriComponentsBuilder getBuilder(String baseUriPath,
			Map<String, ?> params, String... pathSegments) {
		UriComponentsBuilder builder = getBuilder(baseUriPath, pathSegments);
		// Add the parameters
		if (params != null) {
			for (String key : params.keySet()) {
				Object param = params.get(key);
				// replaceQueryParam drops any same-named parameter already in baseUriPath's query,
				// so each key appears once.
				builder.replaceQueryParam(key, param);
			}
		}
		return builder;
	}

	/**
	 * Builds a URI from the specified <i>baseUriPath</i> and the <i>pathSegments</i>.
	 * This returned <i>URI</i> does <b>not</b> have variables expanded.
	 * 
	 * @param baseUriPath on the REST endpoint which will be used to construct the URI
	 * @param pathSegments the optional subpaths to the <i>baseUriPath</i>
	 * @return the constructed URI
	 */
	public URI buildUri(String baseUriPath, String... pathSegments) {
		// build(true) treats the parts as already encoded and rejects characters that are not
		// legal there instead of encoding them.
		return getBuilder(baseUriPath, pathSegments).build(true).toUri();
	}

	/**
	 * Builds a URI from the specified <i>baseUriPath</i>, <i>params</i>, and <i>pathSegments</i>.
	 * @param baseUriPath the path on the REST endpoint which will be used to construct the URI
	 * @param params the optional list of parameters
	 * @param pathSegments the optional subpaths to the <i>baseUriPath</i>
	 * @return the constructed URI
	 */
	public URI buildUri(String baseUriPath, Map<String, ?> params,
			String... pathSegments) {
		return getBuilder(baseUriPath, params, pathSegments).build(true)
				.toUri();
	}

	/**
	 * Builds a URI from the specified <i>baseUriPath</i>, <i>params</i>, and <i>pathSegments</i>.
	 * 
	 * @param baseUriPath the path on the REST endpoint which will be used to construct the URI
	 * @param uriVariables the variables to be expanded relative to the base path or subpaths
	 * @param params the optional list of parameters
	 * @param pathSegments the optional subpaths to the <i>baseUriPath</i>
	 * @return the constructed URI
	 */
	public URI buildUri(String baseUriPath, Map<String, ?> uriVariables,
			Map<String, ?> params, String... pathSegments) {
		// Unlike the other overloads, this builds unencoded components and fills {name}
		// placeholders from uriVariables; toUri then encodes the result. A placeholder with no
		// entry in the map throws IllegalArgumentException.
		return getBuilder(baseUriPath, params, pathSegments)
				.buildAndExpand(uriVariables).toUri();
	}
}
