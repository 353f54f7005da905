/*
 * Static helpers for the plugin: finding a component's enclosing Swing frame, normalising
 * expression text (trimming, adding or stripping semicolons, quotes, brackets and a function
 * wrapper), loading property files and resource bundles, and reading audit-log settings. The text
 * helpers share isEmpty as their guard, so null or blank input is returned untouched. The two
 * audit-log lookups search the metadata server for the engine software component and read a named
 * property from the first property set of the first match. One of them falls back to a default
 * name and the other returns null, while isAuditLogCritical instead reads a flag from the first
 * RDM server's properties.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.rdm.plugins.rtdmgr.RDMSelectCriteria;
import com.ralnoro.rdm.plugins.rtdmgr.RDMServerProperty;
import com.ralnoro.rdm.plugins.rtdmgr.decision.DecisionFlowItemNode;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PropertySetInterface;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p>
 * This is a utility class used by RDM .
 * 
 */

public class AdminUtil
{

	/**
	 * logger
	 */
	private static final Logger _logger = Logger.getLogger(AdminUtil.class);

	/**
	 * Returns the nearest Frame containing the specified component, or null if there is none.
	 */
	public static Frame getOwnerFrame(Component component)
	{
		// Walks up the parent chain one container at a time, stopping at the first Frame or, if
		// there is none, past the top-level ancestor, which leaves null.
		while (component != null && !(component instanceof Frame))
			component = component.getParent();
		// The loop exits only on null or a Frame, so this cast cannot fail.
		return (Frame)component;
	}

	public static void showErrorMessage(String mesg){
		// Writes to standard output only; no dialog is shown.
		System.out.println(mesg);
	}

	/**
	 * Returns true if the given string is empty or <code>null</code>.
	 */
	public static boolean isEmpty(String text){
		// Whitespace-only text counts as empty, so "  " returns true.
		if( text == null || text.trim().length() == 0 )
			return true;
		return false;
	}

	/**
	 * Returns true if the given string is a constant, rather than a variable.
	 * We assume it can be either a variable or a constant. If the first character is not 
	 * a letter, then we assume it's a constant.
	 */
	public static boolean isConstant(String text){

		// Null or blank text is treated as a constant.
		boolean flag = true;

		if( !isEmpty(text) ){
			text = text.trim();
			char first = text.charAt(0);
			// Only the first non-blank character decides: "x1" is a variable (false), while
			// "'abc'" and "42" are constants (true).
			flag = !Character.isLetter(first); // true means it's a constant, false means it's a variable.		
		}

		return flag;
	}

	/**
	 * Load properties from a file
	 */
	public static Properties loadProperties(String dir, String filename)
	throws IOException{

		File inFile = null;
		Properties prop = null;
		
		inFile = new File(dir, filename);
		// A missing file raises IOException instead of returning null, so callers never receive a
		// null Properties.
		if(inFile.exists()){
			prop = new Properties();			
			FileInputStream in = new FileInputStream( inFile );
			try {
				// The finally block closes the stream even when loading fails on malformed input.
				prop.load(in);
			} finally {
				in.close();
			}
			return prop;
		}else{
			throw new IOException("* Error in finding " + inFile.toString());
		}
	}

	/**
	 * Loads the resource bundle named dir/name.
	 * @return ResourceBundle 
	 */
	public static ResourceBundle loadResourceBundle(String dir, String name)
	throws MissingResourceException {
		
		// The base name is dir and name joined by a slash and is resolved for the default locale;
		// an absent bundle throws MissingResourceException.
		return ResourceBundle.getBundle(dir + "/" + name);

	}

	public static String getVector(Vector vector){
		String result = "";
		// A null or empty vector gives an empty string.
		if(vector != null && vector.size() > 0){
			for(int i=0; i < vector.size(); i++){
				// Each element is cast to String, so a non-String element throws
				// ClassCastException; ["a","b","c"] yields "a,b,c" with no trailing comma.
				result += (String)vector.elementAt(i);
				if(i != vector.size() - 1)
					result +=",";
			}
		}
		return result;
	}

	public static String getCurrentDateString(){
		// Formatting of the current time is left to TextFormatter.formatDate.
		return TextFormatter.formatDate(new Date());
	}

	public static Vector arrayToVector(String[] strings){
		Vector result = new Vector();
		// A null array throws NullPointerException here.
		for(int i = 0; i < strings.length; i++){
			result.add(strings[i]);
		}
		// Sorted in natural order, so {"b","a"} becomes [a, b]; the elements must be mutually
		// comparable.
		Collections.sort(result);
		return result;
	}

	/**
	 * Add a semicolon if the expression does not have one
	 */
	public static String addSemicolon(String expression){
		
		// Blank or null input is returned as given, without trimming.
		if(!isEmpty(expression)){
			expression = expression.trim();
			// For example " x = 1 " becomes "x = 1;", while "x = 1;" comes back trimmed but
			// otherwise unchanged.
			if(!expression.endsWith(";")){
				expression += ";";
			}
		}
		return expression;
	}


	/**
	 * Remove the trailing semicolon if the expression has one
	 */
	public static String removeSemicolon(String expression){
		
		if(!isEmpty(expression)){
			expression = expression.trim();
			// Only one trailing semicolon is removed, so "a;;" becomes "a;".
			if(expression.endsWith(";")){
				int index = expression.lastIndexOf(';');
					expression = expression.substring(0, index);
			}
		}
		return expression;
	}

	public static String addSingleQuote(String text){
		if(!isEmpty(text)){
			text = text.trim();
			// Each side is checked on its own, so "'abc" gains only a closing quote and becomes
			// "'abc'".
			if( !text.startsWith("'") ){
				text = "'" + text;
			}
			if(!text.endsWith("'")){
				text += "'";
			}
		}
		return text;
	}

	public static String removeSingleQuote(String text){
		if(!isEmpty(text)){
			text = text.trim();
			int beginIndex = 0;
			int endIndex = text.length();
			// Either quote may be missing: "'abc" and "abc'" both become "abc".
			if(text.startsWith("'"))
				beginIndex = 1;
			if(text.endsWith("'"))
				endIndex = endIndex - 1;

			text = text.substring(beginIndex, endIndex);
		}
		return text;
	}

	/**
	 *Remove square brackets
	 */
	public static String removeSquare(String text){
		if(!isEmpty(text)){
			text = text.trim();
			int beginIndex = 0;
			int endIndex = text.length();
			// Brackets are stripped independently, so "[a]" and "[a" both give "a".
			if(text.startsWith("["))
				beginIndex = 1;
			if(text.endsWith("]"))
				endIndex = endIndex - 1;

			text = text.substring(beginIndex, endIndex);
		}
		return text;
	}

	/**
	 * Remove the function signature. For example, remove "DSID" from DSID(..) 
	 * if you specify function = "DSID".
	 */
	public static String removeFunctionClosure(String text, String function){
		
		if(!isEmpty(text)){
			text = text.trim();
			int beginIndex = 0;
			int endIndex = text.length();

			// The function name matches case-insensitively, and the text must also end with a
			// closing parenthesis; otherwise it is only trimmed and unquoted. For "dsid('x1')"
			// with function "DSID", the slice between the first "(" and the last character is
			// "'x1'", and quote removal then gives "x1". The function argument must not be null.
			if( text.toUpperCase().startsWith(function.toUpperCase()) &&
					text.endsWith(")")){
				// skip everything up to and including the opening parenthesis
				beginIndex =  text.indexOf('(') + 1;
				endIndex = endIndex - 1;
			}

			text = text.substring(beginIndex, endIndex);
			text = text.trim();

			// Get rid of single quotes as well
			text = removeSingleQuote(text);
		}

		return text;
	}

	public static String addDoubleQuote(String text){
		if(!isEmpty(text)){
			text = text.trim();
			// Each side is added only if it is missing, so a string that already opens with a
			// double quote gains just a closing one.
			if( !text.startsWith("\"") ){
				text = "\"" + text;
			}
			if(!text.endsWith("\"")){
				text += "\"";
			}
		}
		return text;
	}

	/**
	 * Searches for the engine software component, then scans the first property set of the first
	 * match for the resource-name property. A missing component, property set or property, or any
	 * exception, yields the default "$Audit_Log_JDBCConnectionResource".
	 */
	public static String getAuditLogResourceName(DecisionFlowItemNode node)
	throws RemoteException{
		
		try {
			ServerInterface server = ServerUtil.getServerInterface();
			Filter filter = new Filter();
			// Limits the search to software components whose Name matches
			// SASDSVersion.ENGINE_SERVER_NAME.
			FilterComponent fc1 = new FilterComponent("Name", 0, SASDSVersion.ENGINE_SERVER_NAME);
			fc1.setAggregation(0);
			filter.setFilterComponent(fc1);
			filter.setType("SoftwareComponent");
			List list = server.search(filter);

			if(list == null || list.size() <= 0)
				return "$Audit_Log_JDBCConnectionResource";

			Application ciApp = (Application) list.get(0);
			List lists = ciApp.getPropertySets();
			if(lists == null || lists.size() <= 0){
				return "$Audit_Log_JDBCConnectionResource";
			}
			PropertySetInterface group = (PropertySetInterface) lists.get(0);
			List properties = group.getSetProperties();
			String cresource = null;

			// The loop does not break, so if the property appears more than once the last value
			// wins.
			for(int i=0;i<properties.size(); i++){
				
				if(((OMRProperty)properties.get(i)).getName().equals("policyengine.audit.log.resource.name")){
					cresource = ((OMRProperty)properties.get(i)).getValue();
				}
			}
			if(cresource!=null)
				return cresource;
			else
				return "$Audit_Log_JDBCConnectionResource";
		} catch (Exception e) {
			
			// Every exception, including a RemoteException from the search, is turned into the
			// default name.
			return "$Audit_Log_JDBCConnectionResource";
		}
	}

	/**
	 * Runs the same search as getAuditLogResourceName but reads the schema property, returning
	 * null rather than a default when it is absent or the lookup fails.
	 */
	public static String getAuditLogSchema(DecisionFlowItemNode node)
	throws RemoteException{
		
		String cresource = null;
		try {
			ServerInterface server = ServerUtil.getServerInterface();
			Filter filter = new Filter();
			FilterComponent fc1 = new FilterComponent("Name", 0, SASDSVersion.ENGINE_SERVER_NAME);
			fc1.setAggregation(0);
			filter.setFilterComponent(fc1);
			filter.setType("SoftwareComponent");
			List list = server.search(filter);

			if(list != null && list.size() > 0){

				Application ciApp = (Application) list.get(0);
				List lists = ciApp.getPropertySets();
				if(lists != null &&	lists.size() > 0){

					PropertySetInterface group = (PropertySetInterface) lists.get(0);
					List properties = group.getSetProperties(); 

					for(int i=0;i<properties.size(); i++){
						
						if(((OMRProperty)properties.get(i)).getName().equals("policyengine.audit.log.schema")){
							cresource = ((OMRProperty)properties.get(i)).getValue();
						}
					}
				}	
			}
			// Still null when no component, property set or matching property was found.
			return cresource;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Unlike the two lookups above, failures propagate: an empty server list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	public static boolean isAuditLogCritical(DecisionFlowItemNode node)
	throws RemoteException{

	
		ConsoleInterface console = node.getPlugin().getConsole();
		RDMSelectCriteria rdmsc = new RDMSelectCriteria(console);
		List objectList = rdmsc.getRDMServers();
		// Only the first RDM server is consulted.
		ServerComponent serverComponent = (ServerComponent)objectList.get(0);
		Properties rdmprops =  rdmsc.getProperties(serverComponent);	       	            
		// Boolean.valueOf gives true only for "true" in any letter case; a missing property yields
		// false.
		return Boolean.valueOf(rdmprops.getProperty(RDMServerProperty.AUDITLOGISCRITICAL.toString()));
      
	}
}
