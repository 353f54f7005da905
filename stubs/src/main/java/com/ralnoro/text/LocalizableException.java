// Stand-in for the console's text library: an exception whose message is a pattern from a resource bundle; a missing key gives the key.
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizableException extends Exception {
	private String m_bundleName;
	private ClassLoader m_loader;
	private String m_key;
	private Object[] m_args;

	public void setBundleName(String name) {
		m_bundleName = name;
	}

	public void setClassLoader(ClassLoader loader) {
		m_loader = loader;
	}

	public void setResourceName(String key) {
		m_key = key;
	}

	public void setMessageArguments(Object[] args) {
		m_args = args;
	}

	public String getMessage(Locale locale) {
		try {
			String pattern = ResourceBundle.getBundle(m_bundleName, locale, m_loader).getString(m_key);
			return new MessageFormat(pattern, locale).format(m_args);
		} catch (MissingResourceException e) {
			return m_key;
		}
	}
}
