// Stand-in for the authentication client helper: HTTP requests authenticate as the session's user.
package com.ralnoro.svcs.security.authentication.omr.client;

import com.ralnoro.services.session.SessionContextInterface;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public final class AuthenticationClientHelper {
	public static void setAuthentication(SessionContextInterface session) {
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(session.getUserName(), new char[0]);
			}
		});
	}
}
