package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.rdm.plugins.rtdmgr.util.IconUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.workspace.WAdminResource;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * RDMPluginResource --- class for accessing localized resources of this
 * package.
 * 
 */
public class RDMPluginResource implements IconUtil {

	/**
	 * Shared resource lookup relative to this class, created once when the class loads and used by
	 * all static methods.
	 */
	protected static WAdminResource _util = new WAdminResource(RDMPluginResource.class);

	/**
	 * Single instance of the plugin resources.
	 */
	protected static RDMPluginResource _instance = null;

	/**
	 * Returns a message from the package PropertyBundle, formatted for the
	 * given locale.
	 */
	private static String _getMessage(String key, Object[] msgArgs, Locale locale) {
		// The LocalizableException serves only as a message formatter. It is configured and asked
		// for its text, and is never thrown.
		LocalizableException ex = new LocalizableException();
		Class clazz = RDMPluginResource.class;
		// The bundle is named after this package, e.g.
		// "com.ralnoro.rdm.plugins.rtdmgr.PropertyBundle".
		String bundleName = clazz.getPackage().getName() + ".PropertyBundle";
		ex.setBundleName(bundleName);
		// The bundle is resolved through the loader that loaded this class.
		ex.setClassLoader(clazz.getClassLoader());
		ex.setResourceName(key);
		ex.setMessageArguments(msgArgs);
		return ex.getMessage(locale);
	}

	/**
	 * Returns message document string for given key.
	 * 
	 * @param key The key for which to retrieve associated message document
	 *        string.
	 * 
	 * @return The message document string for given message document key.
	 */
	public static String getMessage(String key) {
		return _util.getString(key);
	}

	/**
	 * Returns message string for given msg key with one formatting argument.
	 * 
	 * @param key The key for which to retrieve associated translated message
	 * @param val1 formatting argument
	 * 
	 * @return The formatted message for the given msg key.
	 */
	public static String getMessage(String key, String val1) {
		// The getMessage variants with arguments always format with Locale.ENGLISH. The matching
		// getLocalizedMessage variants use the default locale instead.
		return _getMessage(key, new Object[] { val1 }, Locale.ENGLISH);
	}

	/**
	 * Returns message string for given msg key with two formatting arguments.
	 * 
	 * @param key The key for which to retrieve associated translated message
	 * @param val1 formatting argument
	 * @param val2 formatting argument
	 * 
	 * @return The formatted message for the given msg key.
	 */
	public static String getMessage(String key, String val1, String val2) {
		return _getMessage(key, new Object[] { val1, val2 }, Locale.ENGLISH);
	}

	/**
	 * Returns message string for given msg key with three formatting arguments.
	 * 
	 * @param key The key for which to retrieve associated translated message
	 * @param val1 formatting argument
	 * @param val2 formatting argument
	 * @param val3 formatting argument
	 * 
	 * @return The formatted message for the given msg key.
	 */
	public static String getMessage(String key, String val1, String val2, String val3) {
		return _getMessage(key, new Object[] { val1, val2, val3 }, Locale.ENGLISH);
	}

	/**
	 * Returns a localized string for given string key.
	 * 
	 * @param key The key for which to retrieve associated translated string.
	 * 
	 * @return The string for the given string key.
	 */
	public static String getLocalizedMessage(String key) {
		return _util.getString(key);
	}

	/**
	 * Returns a localized string for given string key with one formatting
	 * argument.
	 * 
	 * @param key The key for which to retrieve associated translated label.
	 * @param val1 formatting argument.
	 * 
	 * @return The formatted string for given string key.
	 */
	public static String getLocalizedMessage(String key, String val1) {
		// The one-argument form goes through _util.formatString. The two- and three-argument forms
		// go through the PropertyBundle via _getMessage, so the forms take different lookup paths.
		return _util.formatString(key, val1);
	}

	/**
	 * Returns a localized string for given string key with two formatting
	 * arguments.
	 * 
	 * @param key The key for which to retrieve associated translated label.
	 * @param val1 formatting argument.
	 * @param val2 formatting argument.
	 * 
	 * @return The formatted string for given string key.
	 */
	public static String getLocalizedMessage(String key, String val1, String val2) {
		return _getMessage(key, new Object[] { val1, val2 }, Locale.getDefault());
	}

	/**
	 * Returns a localized string for given string key with three formatting
	 * arguments.
	 * 
	 * @param key The key for which to retrieve associated translated label.
	 * @param val1 formatting argument.
	 * @param val2 formatting argument.
	 * @param val3 formatting argument.
	 * 
	 * @return The formatted string for given string key.
	 */
	public static String getLocalizedMessage(String key, String val1, String val2, String val3) {
		return _getMessage(key, new Object[] { val1, val2, val3 }, Locale.getDefault());
	}

	/**
	 * Returns a localized label without mnemonic indicator 
	 * 
	 * @param key.
	 * 
	 * @return The label without mnemonic.
	 */
	public static String getStringWithoutMnemonic(String key) {
		String item = getLocalizedMessage(key);
		return Util.getLabelWithoutMnemonic(item);
	}

	/**
	 * Returns the displayed mnemonic for given string key
	 * 
	 * @param key.
	 * 
	 * @return The mnemonic for the key.
	 */
	public static Integer getMnemonic(String key) {
		String item = getLocalizedMessage(key);
		// Boxes the mnemonic, allocating a new Integer on every call.
		return new Integer(Util.getDisplayedMnemonic(item));
	}
	
	/**
	 * Returns a mnemonic index for given string key
	 * 
	 * @param key.
	 * 
	 * @return The mnemonic index for the key.
	 */
	public static int getDisplayedMnemonicIndex(String key) {
		String item = getLocalizedMessage(key);
		return Util.getDisplayedMnemonicIndex(item);
	}

	/**
	 * Returns an ImageIcon for the given icon key.
	 * 
	 * @param key The key for which to retrieve associated ImageIcon.
	 * 
	 * @return The ImageIcon for the given icon resource key.
	 */
	public static ImageIcon getImageIcon(String key) {
		return _util.getImageIcon(key);
	}

	/**
	 * Returns this icon util instance.
	 * 
	 * @return The IconUtil that is used by this package.
	 */
	public static synchronized IconUtil getIconUtil() {
		// Lazily created on first call. Synchronized so that concurrent first calls share one
		// instance. Instances built directly with new are separate from this one.
		if (_instance == null) {
			_instance = new RDMPluginResource();
		}
		return _instance;
	}

	/*
	 * IconUtil methods
	 */
	public Icon getIcon(String iconPath) {
		Icon icon = null;
		// A null path gives a null icon.
		if (iconPath == null)
			return icon;
		// Slashes become dots to form the resource key, e.g. "images/tree/node.gif" becomes
		// "images.tree.node.gif".
		icon = _util.getImageIcon(iconPath.replace('/', '.'));
		return icon;
	}

}
