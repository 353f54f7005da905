// Stand-in for the console host: reads <package of a class>.PropertyBundle through that class's loader; a missing key gives the key.
package com.ralnoro.workspace;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class WAdminResource {
	private final Class m_class;
	private ResourceBundle m_bundle;

	public WAdminResource(Class cls) {
		m_class = cls;
		try {
			m_bundle = ResourceBundle.getBundle(cls.getPackage().getName() + ".PropertyBundle", Locale.getDefault(),
					cls.getClassLoader());
		} catch (MissingResourceException e) {
			m_bundle = null;
		}
	}

	public String getString(String key) {
		try {
			return m_bundle.getString(key);
		} catch (RuntimeException e) {
			return key;
		}
	}

	public String formatString(String key, String arg) {
		return MessageFormat.format(getString(key), arg);
	}

	/** The value is an image path relative to the bundle's package; null when the key or the file is missing. */
	public ImageIcon getImageIcon(String key) {
		URL url = m_class.getResource(getString(key));
		return url == null ? null : new ImageIcon(url);
	}
}
