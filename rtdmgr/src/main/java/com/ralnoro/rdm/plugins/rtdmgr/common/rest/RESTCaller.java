package com.ralnoro.rdm.plugins.rtdmgr.common.rest;

import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Base implementation class for making calls to REST endpoints.
 * 
 */
public class RESTCaller {
	private static final Logger _logger = Logger.getLogger(RESTCaller.class);

	/**
	 * These are media types which are used by the service API
	 */
	public static final MediaType APPLICATION_SAS_VND_COLLECTION_JSON = new MediaType(
			"application", "vnd.sas.collection+json");
	public static final MediaType APPLICATION_SAS_VND_DECISION_DEFINITION_SUMMARY_JSON = new MediaType(
			"application", "vnd.sas.decision.definition.summary+json");
	public static final MediaType APPLICATION_SAS_VND_DECISION_FLOW_SUMMARY_JSON = new MediaType(
			"application", "vnd.sas.decision.flow.summary+json");
	public static final MediaType APPLICATION_SAS_VND_DECISION_VARIABLE_JSON = new MediaType(
			"application", "vnd.sas.decision.variable+json");
	public static final MediaType APPLICATION_SAS_VND_DECISION_BATCH_UPDATE_REQUEST_JSON = new MediaType(
			"application", "vnd.sas.decision.batch.update.request+json");
	public static final MediaType APPLICATION_SAS_VND_DECISION_BATCH_UPDATE_RESULT_JSON = new MediaType(
			"application", "vnd.sas.decision.batch.update.result+json");

	/**
	 * Passed to URIFactory as the start of every request path. It may hold {name} placeholders,
	 * which are filled from the variable names and values.
	 */
	protected String _uriBasePath;
	@Autowired
	protected URIFactory _uriFactory;
	@Autowired
	protected TicketProvider _ticketProvider;
	@Autowired
	protected RestTemplate _restTemplate;

	public String getUriBasePath() {
		return _uriBasePath;
	}

	public void setUriBasePath(String uriBasePath) {
		_uriBasePath = uriBasePath;
	}

	public URIFactory getUriFactory() {
		return _uriFactory;
	}

	public void setUriFactory(URIFactory uriFactory) {
		_uriFactory = uriFactory;
	}

	public TicketProvider getTicketProvider() {
		return _ticketProvider;
	}

	public void setTicketProvider(TicketProvider ticketProvider) {
		_ticketProvider = ticketProvider;
	}

	public RestTemplate getRestTemplate() {
		return _restTemplate;
	}

	public void setRestTemplate(RestTemplate restTemplate) {
		_restTemplate = restTemplate;
	}

	/**
	 * Pairs names with values by index into an insertion-ordered map, so query parameters keep the
	 * caller's order. If either array is null the map is empty. Values must be at least as long as
	 * names, extra values are ignored, and a repeated name keeps its last value.
	 */
	private Map<String, Object> createMap(String[] names, Object[] values) {
		Map<String, Object> retVal = new LinkedHashMap<>();
		if (names != null && values != null) {
			for (int i = 0; i < names.length; i++) {
				retVal.put(names[i], values[i]);
			}
		}
		return retVal;
	}

	/**
	 * Convenience wrappers around process. The Resource forms return only the body; the Entity
	 * forms return the whole response with status and headers.
	 */
	protected <T> T getResource(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType accept, Class<T> responseType, String... pathSegments) {
		return process(HttpMethod.GET, variableNames, variableValues,
				paramNames, paramValues, null, null, accept, responseType,
				pathSegments).getBody();
	}

	/**
	 * Sends no Accept header and a null response type, so the response body is not read back.
	 */
	protected <T> void putResource(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType contentType, T requestObject, String... pathSegments) {
		process(HttpMethod.PUT, variableNames, variableValues, paramNames,
				paramValues, contentType, requestObject, null, null,
				pathSegments);
	}

	/**
	 * The request and response bodies share type T, so the posted object and the returned one must
	 * be the same class.
	 */
	protected <T> T postResource(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType contentType, T requestObject, MediaType accept,
			Class<T> responseType, String... pathSegments) {
		return process(HttpMethod.POST, variableNames, variableValues,
				paramNames, paramValues, contentType, requestObject, accept,
				responseType, pathSegments).getBody();
	}

	protected <T> ResponseEntity<T> getEntity(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType accept, Class<T> responseType, String... pathSegments) {
		return process(HttpMethod.GET, variableNames, variableValues,
				paramNames, paramValues, null, null, accept, responseType,
				pathSegments);
	}

	protected <T> ResponseEntity<T> putEntity(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType contentType, T requestObject, String... pathSegments) {
		return process(HttpMethod.PUT, variableNames, variableValues,
				paramNames, paramValues, contentType, requestObject, null, null,
				pathSegments);
	}

	protected <T> ResponseEntity<T> postEntity(String[] variableNames,
			Object[] variableValues, String[] paramNames, Object[] paramValues,
			MediaType contentType, T requestObject, MediaType accept,
			Class<T> responseType, String... pathSegments) {
		return process(HttpMethod.POST, variableNames, variableValues,
				paramNames, paramValues, contentType, requestObject, accept,
				responseType, pathSegments);
	}

	/**
	 * This is the main method responsible for constructing HTTP commands and
	 * making the calls to the REST endpoints.
	 * 
	 * @param method
	 *            the standard HTTP method to be executed
	 * @param variableNames
	 *            sets of variable name/value pairs which can be inserted into
	 *            the template URL
	 * @param variableValues
	 *            sets of variable name/value pairs which can be inserted into
	 *            the template URL
	 * @param paramNames
	 *            sets of parameter name/value pairs which not specifically
	 *            mapped into a template URL
	 * @param paramValues
	 *            sets of parameter name/value pairs which not specifically
	 *            mapped into a template URL
	 * @param contentType
	 *            the value to be placed in the <i>ContentType</i> field of the
	 *            HTTP command
	 * @param requestObject
	 *            the optional request entity object if this is a modification
	 *            request
	 * @param accept
	 *            the value to be placed in the <i>Accept</i> field of the HTTP
	 *            command
	 * @param responseType
	 *            the type of the return object
	 * @param pathSegments
	 *            the URI path segments
	 * @return an <i>ResponseEntity</i> which may contain various data
	 *         represented by the <i>responseType</i> class
	 */
	private <T> ResponseEntity<T> process(HttpMethod method,
			String[] variableNames, Object[] variableValues,
			String[] paramNames, Object[] paramValues, MediaType contentType,
			T requestObject, MediaType accept, Class<T> responseType,
			String... pathSegments) {
		// build maps which contain variables (template URLs) and parameters
		// that are appended to the URI query string
		Map<String, Object> variables = createMap(variableNames, variableValues);
		Map<String, Object> params = createMap(paramNames, paramValues);
		// add the security ticket param
		if (pathSegments.length == 0) {
			addSecurityTicket(params, variables);
		} else {
			addSecurityTicket(params, variables, pathSegments);
		}
		// add headers
		HttpHeaders headers = new HttpHeaders();
		// Headers are set only when given, so a GET carries no Content-Type and a PUT no Accept.
		if (accept != null) {
			headers.setAccept(Arrays.asList(accept));
		}
		if (contentType != null) {
			headers.setContentType(contentType);
		}
		// create the request object with the headers
		HttpEntity<T> requestEntity = null;
		// Without a request object the entity carries headers only, so no body is sent.
		if (requestObject != null) {

			requestEntity = new HttpEntity<T>(requestObject, headers);
		} else {
			requestEntity = new HttpEntity<T>(headers);
		}
		// format the URI string
		URI uri = _uriFactory.buildUri(_uriBasePath, variables, params,
				pathSegments);
		// make the call to the REST endpoint
		if (_logger.isTraceEnabled()) {
			_logger.trace("Calling " + method.toString() + " on "
					+ uri.toString());
		}
		// With the default RestTemplate error handler, a 4xx or 5xx status is thrown as an
		// exception rather than returned.
		return _restTemplate.exchange(uri, method, requestEntity, responseType);
	}

	/**
	 * Appends the security ticket ("ticket" param) required for the CAS
	 * security
	 * 
	 * @param params
	 *            parameter name/value pairs which not specifically mapped into
	 *            a template URL; this will be the source to which the security
	 *            ticket should be added
	 * @param variables
	 *            variable name/value pairs which can be inserted into the
	 *            template URL
	 * @param path
	 *            the URI path segments
	 */
	private void addSecurityTicket(Map<String, Object> params,
			Map<String, Object> variables, String... path) {
		// The ticket is requested for the URI with variables expanded and no query string. The
		// service string then matches the path of the real call whatever parameters it carries.
		String serviceUriString = _uriFactory.buildUri(_uriBasePath, variables,
				new LinkedHashMap<String, Object>(), path).toString();
		// With no ticket provider, or when the provider returns null, no "ticket" parameter is
		// added.
		if (_ticketProvider != null) {
			String ticket = _ticketProvider.getTicket(serviceUriString);
			if (ticket != null) {
				// Replaces any "ticket" value the caller put into params.
				params.put("ticket", ticket);
			}
		}
	}
}
