package com.ralnoro.rdm.plugins.rtdmgr.common.rest;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * There are some URI paths subject to CAS security. This class contains the
 * intelligence to specify which paths need security and to generate the
 * security ticket.
 *  
 */
public class TicketProvider {
	private static final Logger _logger = Logger
			.getLogger(TicketProvider.class);

	@Autowired
	private URIFactory _uriFactory;
	private String _user;
	private String _password;
	private String _casUriPath = "SASLogon/v1/tickets";
	private List<String> _securedUriBasePaths;
	// Cache of tickets by the URI string they secure.
	// Keys = URI string, value = ticket (null if no ticket is needed).
	private final Map<String, String> _tickets = new HashMap<String, String>();
	private String _tgtUriString;

	public URIFactory getUriFactory() {
		return _uriFactory;
	}

	public void setUriFactory(URIFactory uriFactory) {
		_uriFactory = uriFactory;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		_user = user;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public String getCasUriPath() {
		return _casUriPath;
	}

	public void setCasUriPath(String casUriPath) {
		_casUriPath = casUriPath;
	}

	public List<String> getSecuredUriBasePaths() {
		return _securedUriBasePaths;
	}

	public void setSecuredUriBasePaths(List<String> securedUriBasePaths) {
		_securedUriBasePaths = securedUriBasePaths;
		// Clears the cache because entries stored as null under the old list could now need a
		// ticket, and the reverse.
		_tickets.clear();
	}

	/**
	 * Returns true if the specified <i>uri</i> string is found in the list of
	 * secured URI paths.
	 * 
	 * @param uri
	 *            checked for inclusion in the list of secured URI paths
	 * @return true if the uri contains one of the secured URI paths
	 */
	private boolean needsTicket(String uri) {
		if (_securedUriBasePaths != null) {
			for (String path : _securedUriBasePaths) {
				// A plain substring test on the whole URI string, so a secured path "a/b" also
				// matches ".../a/bc/...".
				if (uri.contains(path)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a ticket for the specified URI path. Returns null if no ticket is
	 * required for the URI path.
	 * 
	 * @param uri
	 *            the URI path to be secured by a ticket
	 * @return a ticket which allows access to the specified <i>uri</i>; returns
	 *         null if no ticket is needed
	 */
	public String getTicket(String uri) {
		// containsKey is used because a null value is cached too, meaning no ticket is needed.
		// A service ticket is good for one call only, so a URI that needs one is sent to CAS for a
		// new ticket on every call; one that needs none is checked once until the cache is cleared.
		if (!_tickets.containsKey(uri) || _tickets.get(uri) != null) {
			String ticket = null;
			if (needsTicket(uri)) {
				ticket = getST(uri);
			}
			// If getST throws, nothing is stored and the next call retries.
			_tickets.put(uri, ticket);
		}
		return _tickets.get(uri);
	}

	/**
	 * Gets an encoded URI which can be used to make a CAS ticket call for the
	 * specified user.
	 * 
	 * @return an encoded URI set for retrieving a token
	 */
	private String getTGTUriString() {
		// The ticket-granting URI is fetched on first use and kept until CAS refuses it; getST then
		// drops it, so a new one is fetched.
		if (_tgtUriString == null) {
			// a separate RestTemplate is used for this call
			RestTemplate template = new RestTemplate();
			if (_casUriPath == null) {
				throw new NullPointerException("CAS URI not set!!");
			}

			// Uses the factory's protocol, host and port, so CAS is reached on the same server as
			// the REST endpoints.
			URI casUri = _uriFactory.buildUri(_casUriPath);
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			// A MultiValueMap of strings is sent as a form body
			// (application/x-www-form-urlencoded).
			map.add("username", this._user);
			map.add("password", this._password);
			
			// The TGT URI comes from the Location header of the response; a response without one
			// makes this throw.
			_tgtUriString = template.postForLocation(casUri, map).toString();
			_logger.trace("Retrieved TGT for user " + _user);
		}
		return _tgtUriString;
	}

	/**
	 * Gets a ticket for the uriString passed
	 * 
	 * @param uriString
	 *            to grab ticket for
	 * @return ticket to access this endpoint
	 */
	private String getST(String uriString) {
		// a separate RestTemplate is used for this call
		RestTemplate template = new RestTemplate();
		MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		map.add("service", uriString);
		// Posts the service URI to the TGT URI and takes the response body as the ticket.
		String ticket;
		try {
			ticket = template.postForObject(getTGTUriString(), map,
					String.class);
		} catch (HttpClientErrorException e) {
			// The ticket-granting ticket expired or was invalidated: fetch a new one and ask again.
			_tgtUriString = null;
			ticket = template.postForObject(getTGTUriString(), map,
					String.class);
		}

		_logger.trace("Retrieved ticket for uri(" + uriString + ")");
		return ticket;

	}
}
