/*
 * Maps between display strings and the values they stand for (data, event, provider, resource,
 * activity, flow-state and repository types, and booleans), and turns lists into delimited text.
 * The static initializer reads each comma-separated localized resource through loadStrings. For
 * each category it fills a string-to-value map and a value-to-string map, where the token's
 * position in the list decides its value. The public getters only read these maps or return the
 * loaded Vectors, so no setup call is needed. No method changes the maps after class
 * initialization, and any lookup of an unknown key returns null.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventTypes;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.WSProviderTypes;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A set of utility methods which may be called from any part of the plug-in.
 */

public class Utilities
{
    // Activity class name constants
    public static String ACTIVITY_CLASSNAME_SAS_ACTIVITY = "com.ralnoro.analytics.ph.rt.act.SASActivity";
    public static String ACTIVITY_CLASSNAME_WEB_SERVICE_ACTIVITY = "com.ralnoro.analytics.ph.rt.act.webservice.WSExecution";
    public static String ACTIVITY_CLASSNAME_GENERAL_IO_ACTIVITY = "com.ralnoro.analytics.ph.rt.act.generalio.GeneralIOExec";
    public static String ACTIVITY_CLASSNAME_SCORING_ACTIVITY = "com.ralnoro.analytics.ph.rt.act.scoring.SASScoringExecution";
    public static String ACTIVITY_CLASSNAME_EMAIL_ACTIVITY = "com.ralnoro.analytics.ph.rt.act.SASEmailMarketing.SASEMMExecution";

    /**
     * Each Vector holds the trimmed tokens of one resource entry, in resource order. The static
     * initializer pairs tokens with values by index, so the order of tokens in the resource must
     * match the order of the puts below.
     */
    private static Vector<String> _dataTypes;
    private static Vector<String> _eventTypes;
    private static Vector<String> _wSProviderTypes;
    private static Vector<String> _booleanValues;   // true or false
    private static Vector<String> _resourceTypes;
    private static Vector<String> _activityTypes;
    private static Vector<String> _flowStates;
    private static Vector<String> _repositoryTypes;


    /**
     * String-to-value maps, filled only in the static initializer. Lookups are exact and
     * case-sensitive, and a string not in the resource list gives null. If two tokens in one list
     * are equal, the later put replaces the earlier value, so one value can no longer be reached
     * from text.
     */
    private static Map<String, DataTypes> _stringToDataTypeMap = new HashMap<String, DataTypes>();
    private static Map<String, EventTypes> _stringToEventTypeMap = new HashMap<String, EventTypes>();
    private static Map<String, WSProviderTypes> _stringToWSProviderTypeMap = new HashMap<String, WSProviderTypes>();
    private static Map<String, Boolean> _stringToBooleanValueMap = new HashMap<String, Boolean>();
    private static Map<String, SystemResourceTypes> _stringToResourceTypeMap = new HashMap<String, SystemResourceTypes>();
    private static Map<String, String> _stringToActivityTypeMap = new HashMap<String, String>();
    private static Map<String, Boolean> _stringToFlowStateMap = new HashMap<String, Boolean>();
    private static Map<String, RDMRepositoryType> _stringToRepositoryTypeMap = new HashMap<String, RDMRepositoryType>();


    /**
     * Inverses of the maps above, built from the same indexes, so converting a value to text and
     * back returns the same value as long as the tokens in each list are distinct.
     */
    private static Map<DataTypes, String> _dataTypeToStringMap = new HashMap<DataTypes, String>();
    private static Map<EventTypes, String> _eventTypeToStringMap = new HashMap<EventTypes, String>();
    private static Map<WSProviderTypes, String> _wSProviderTypeToStringMap = new HashMap<WSProviderTypes, String>();
    private static Map<Boolean, String> _booleanValueToStringMap = new HashMap<Boolean, String>();
    private static Map<SystemResourceTypes, String> _resourceTypeToStringMap = new HashMap<SystemResourceTypes, String>();
    private static Map<String, String> _activityTypeToStringMap = new HashMap<String, String>();
    private static Map<Boolean, String> _flowStateToStringMap = new HashMap<Boolean, String>();
    private static Map<RDMRepositoryType, String> _repositoryTypeToStringMap = new HashMap<RDMRepositoryType, String>();    

    /**
     * Runs once, when the class is first used. Every list must have at least as many tokens as the
     * highest index read here plus one: five data types, five activity types, three repository
     * types, and two for each other list. A shorter list makes elementAt throw, class
     * initialization fails, and every later use of Utilities fails as well.
     */
    static
    {
        // Load frequently used strings from externalized resource file
        _dataTypes = Utilities.loadStrings ("Common.Utilities.dataTypes.txt");
        // Position decides the mapping: with tokens A,B,C,D,E, "C" (index 2) maps to
        // DataTypes.FLOAT and FLOAT maps back to "C".
        _stringToDataTypeMap.put (_dataTypes.elementAt(0), DataTypes.INT);
        _stringToDataTypeMap.put (_dataTypes.elementAt(1), DataTypes.BOOLEAN);
        _stringToDataTypeMap.put (_dataTypes.elementAt(2), DataTypes.FLOAT);
        _stringToDataTypeMap.put (_dataTypes.elementAt(3), DataTypes.DATETIME);
        _stringToDataTypeMap.put (_dataTypes.elementAt(4), DataTypes.STRING);

        _dataTypeToStringMap.put (DataTypes.INT, _dataTypes.elementAt(0));
        _dataTypeToStringMap.put (DataTypes.BOOLEAN, _dataTypes.elementAt(1));
        _dataTypeToStringMap.put (DataTypes.FLOAT, _dataTypes.elementAt(2));
        _dataTypeToStringMap.put (DataTypes.DATETIME, _dataTypes.elementAt(3));
        _dataTypeToStringMap.put (DataTypes.STRING, _dataTypes.elementAt(4));

        _eventTypes = Utilities.loadStrings ("Common.Utilities.eventTypes.txt");
        _stringToEventTypeMap.put (_eventTypes.elementAt(0), EventTypes.REQUESTREPLY);
        _stringToEventTypeMap.put (_eventTypes.elementAt(1), EventTypes.ASYNCHRONOUS);
        
        _eventTypeToStringMap.put (EventTypes.REQUESTREPLY, _eventTypes.elementAt(0));
        _eventTypeToStringMap.put (EventTypes.ASYNCHRONOUS, _eventTypes.elementAt(1));
        
        _wSProviderTypes = Utilities.loadStrings ("Common.Utilities.wsProviderTypes.txt");
        _stringToWSProviderTypeMap.put (_wSProviderTypes.elementAt(0), WSProviderTypes.HTTPCLIENT);
        _stringToWSProviderTypeMap.put (_wSProviderTypes.elementAt(1), WSProviderTypes.AXIS2);

        _wSProviderTypeToStringMap.put (WSProviderTypes.HTTPCLIENT, _wSProviderTypes.elementAt(0));
        _wSProviderTypeToStringMap.put (WSProviderTypes.AXIS2, _wSProviderTypes.elementAt(1));

        // Index 0 stands for true and index 1 for false.
        _booleanValues = Utilities.loadStrings ("Common.Utilities.booleanValues.txt");
        _stringToBooleanValueMap.put (_booleanValues.elementAt(0), Boolean.TRUE);
        _stringToBooleanValueMap.put (_booleanValues.elementAt(1), Boolean.FALSE);
        
        _booleanValueToStringMap.put (Boolean.TRUE, _booleanValues.elementAt(0));
        _booleanValueToStringMap.put (Boolean.FALSE, _booleanValues.elementAt(1));

        _resourceTypes = Utilities.loadStrings ("Common.Utilities.resourceTypes.txt");
        _stringToResourceTypeMap.put (_resourceTypes.elementAt(0), SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
        _stringToResourceTypeMap.put (_resourceTypes.elementAt(1), SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);

        _resourceTypeToStringMap.put (SystemResourceTypes.JDBC_CONNECTION_RESOURCE, _resourceTypes.elementAt(0));
        _resourceTypeToStringMap.put (SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE, _resourceTypes.elementAt(1));

        // Activity labels map to the fully qualified class names in the constants above rather
        // than to enum values, so both maps here use String keys and values.
        _activityTypes = Utilities.loadStrings ("Common.Utilities.activityTypes.txt");
        _stringToActivityTypeMap.put (_activityTypes.elementAt(0), ACTIVITY_CLASSNAME_SAS_ACTIVITY);
        _stringToActivityTypeMap.put (_activityTypes.elementAt(1), ACTIVITY_CLASSNAME_WEB_SERVICE_ACTIVITY);
        _stringToActivityTypeMap.put (_activityTypes.elementAt(2), ACTIVITY_CLASSNAME_GENERAL_IO_ACTIVITY);
        _stringToActivityTypeMap.put (_activityTypes.elementAt(3), ACTIVITY_CLASSNAME_SCORING_ACTIVITY);
        _stringToActivityTypeMap.put (_activityTypes.elementAt(4), ACTIVITY_CLASSNAME_EMAIL_ACTIVITY);

        _activityTypeToStringMap.put (ACTIVITY_CLASSNAME_SAS_ACTIVITY, _activityTypes.elementAt(0));
        _activityTypeToStringMap.put (ACTIVITY_CLASSNAME_WEB_SERVICE_ACTIVITY, _activityTypes.elementAt(1));
        _activityTypeToStringMap.put (ACTIVITY_CLASSNAME_GENERAL_IO_ACTIVITY, _activityTypes.elementAt(2));
        _activityTypeToStringMap.put (ACTIVITY_CLASSNAME_SCORING_ACTIVITY, _activityTypes.elementAt(3));
        _activityTypeToStringMap.put (ACTIVITY_CLASSNAME_EMAIL_ACTIVITY, _activityTypes.elementAt(4));

        // Flow states use the same Boolean shape as the boolean values but come from their own
        // resource, so the two can have different labels for TRUE and FALSE.
        _flowStates = Utilities.loadStrings ("Common.Utilities.flowStates.txt");
        _stringToFlowStateMap.put (_flowStates.elementAt(0), Boolean.TRUE);
        _stringToFlowStateMap.put (_flowStates.elementAt(1), Boolean.FALSE);

        _flowStateToStringMap.put(Boolean.TRUE, _flowStates.elementAt(0));
        _flowStateToStringMap.put(Boolean.FALSE, _flowStates.elementAt(1));
        
        _repositoryTypes = Utilities.loadStrings ("Common.Utilities.repositoryTypes.txt");
        // Indexes 0, 1 and 2 map to DEV, TEST and PROD in that order.
        _stringToRepositoryTypeMap.put (_repositoryTypes.elementAt(0), RDMRepositoryType.DEV);
        _stringToRepositoryTypeMap.put (_repositoryTypes.elementAt(1), RDMRepositoryType.TEST);
        _stringToRepositoryTypeMap.put (_repositoryTypes.elementAt(2), RDMRepositoryType.PROD);

        _repositoryTypeToStringMap.put(RDMRepositoryType.DEV, _repositoryTypes.elementAt(0));
        _repositoryTypeToStringMap.put(RDMRepositoryType.TEST, _repositoryTypes.elementAt(1));
        _repositoryTypeToStringMap.put(RDMRepositoryType.PROD, _repositoryTypes.elementAt(2));
    }

    /**
     * Fetches the localized text for the given resource key and splits it on commas.
     * StringTokenizer skips the empty token between adjacent commas, so "a,,b" yields two entries.
     * By contrast, "a, ,b" yields three, with an empty string in the middle. Either case shifts
     * the positions the static initializer depends on.
     */
    private static Vector<String> loadStrings (String propertyName)
    {
        String strings = RDMPluginResource.getLocalizedMessage(propertyName);
        Vector<String> v = new Vector<String> ();

        StringTokenizer st = new StringTokenizer (strings, ",");
        while (st.hasMoreTokens()) 
        {
            // Trimming allows spaces after the commas: "a, b" yields "a" and "b", which are the
            // keys stored in the maps. Strings passed to the lookup methods are not trimmed, so
            // they must match a token exactly.
            v.add (st.nextToken ().trim ());
        }

        return v;
    }

    /**
     * A convenience method for converting a String list to a String with ';'
     * characters used to separate the values.
     * @param list A list of strings
     * @return a String delimited by semicolons
     */
    public static String listToString(List list)
    {
        // The first flag puts ';' only between items, so ["x","y","z"] becomes "x;y;z". A null or
        // empty list gives "", and each element is cast to String.
        boolean first = true;
        StringBuffer buf = new StringBuffer();
        if ( list != null )
        {
        	Iterator it = list.iterator();
        	while ( it.hasNext() )
        	{
        		if ( first )
        		{
        			first = false;
        		}
        		else
        		{
        			buf.append(';');
        		}
        		buf.append( (String)it.next() );
        	}
        }
        return buf.toString();        
    }
    
    /**
     * A convenience method for converting a String (which should contain only a long number) list to a String with locale specific format.
     * @param list A list of strings
     * @return a String delimited by semicolons
     */
    public static String listToStringWithLocaleInt(List list)
    {
        boolean first = true;
        // The number format uses the JVM's default locale, so grouping and decimal symbols in the
        // output change with that locale.
        NumberFormat nf = NumberFormat.getInstance();
        StringBuffer buf = new StringBuffer();
        if ( list != null )
        {
        	Iterator it = list.iterator();
        	while ( it.hasNext() )
        	{
        		if ( first )
        		{
        			first = false;
        		}
        		else
        		{
        			buf.append(';');
        		}
        		// Each element is parsed as a long, and the first non-numeric element throws
        		// NumberFormatException, so nothing is returned for the whole list. In a US
        		// English locale, ["1234567","42"] becomes "1,234,567;42".
        		Long l = new Long ( (String)it.next() );
        		buf.append( nf.format ( l.longValue() ) );
        	}
        }
        return buf.toString();        
    }
    
    /**
     * A convenience method for converting a String (which should contain only a float/double number) list to a String with locale specific format.
     * @param list A list of strings
     * @return a String delimited by semicolons
     */
    public static String listToStringWithLocaleFloat(List list)
    {
        boolean first = true;
        // Also uses the default locale. NumberFormat.getInstance keeps at most three fraction
        // digits by default, so values are rounded in the output.
        NumberFormat nf = NumberFormat.getInstance();
        StringBuffer buf = new StringBuffer();
        if ( list != null )
        {
        	Iterator it = list.iterator();
        	while ( it.hasNext() )
        	{
        		if ( first )
        		{
        			first = false;
        		}
        		else
        		{
        			buf.append(';');
        		}
        		// Each element is parsed as a double, and a bad element throws
        		// NumberFormatException. In a US English locale, ["3.14159","2500"] becomes
        		// "3.142;2,500".
        		Double d = new Double ( (String)it.next() );
        		buf.append( nf.format ( d.doubleValue() ) );
        	}
        }
        return buf.toString();        
    }    
    
    /**
     * A convenience method for converting a NamedObjectType list to a String with ','
     * characters used to separate the values.
     * @param lstObj A list of jaxb object NamedObjectType
     * @return a String delimited by commas
     */
    public static String jaxbNamedObjectTypeToString(List lstObj)
    {
    	// The list must not be null, since isEmpty is called on it directly. The first name is
    	// written without a separator and each later name is preceded by ',', so the names a, b
    	// and c give "a,b,c". An empty list gives "", and every element must be a NamedObjectType.
    	StringBuffer buf = new StringBuffer();
    	if (!lstObj.isEmpty()) {
	    	buf.append (((NamedObjectType)lstObj.get(0)).getName());
	    	for(int i = 1; i < lstObj.size(); i++) {
	    		buf.append(',');
	    		buf.append (((NamedObjectType)lstObj.get(i)).getName());
	    	}
    	}
    	return buf.toString();
    }    

	/**
	 * Returns the text after the last dot of the file name, keeping its case: "archive.tar.gz"
	 * gives "gz". The result is null when there is no dot, when the dot is the first character
	 * (".profile"), or when the dot is the last character ("file.").
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i+1);
		}
		return ext;
	}

    /**
     * @return the _dataTypes
     */
    public static Vector getDataTypeStrings() 
    {
        // The shared Vector is returned itself, not a copy. The maps were built from it once, so
        // changing the Vector would not change any lookup.
        return _dataTypes;
    }

    public static DataTypes getDataTypeFromString (String dataTypeString)
    {
        // Returns null for any string that is not exactly one of the loaded tokens, including
        // null.
        return _stringToDataTypeMap.get(dataTypeString);
    }

    public static String getStringFromDataType (DataTypes type)
    {
        // Returns null for a type not put in the map during initialization, including null.
        return _dataTypeToStringMap.get(type);
    }

    /**
     * @return the _eventTypes
     */
    public static Vector getEventTypeStrings() 
    {
        return _eventTypes;
    }

    public static EventTypes getEventTypeFromString (String eventTypeString)
    {
        return _stringToEventTypeMap.get(eventTypeString);
    }

    public static String getStringFromEventType (EventTypes type)
    {
        return _eventTypeToStringMap.get(type);
    }

    /**
     * @return the _wSProviderTypes
     */
    public static Vector getWSProviderTypeStrings() 
    {
        // The Vector's order is the resource order: index 0 is HTTPCLIENT and index 1 is AXIS2.
        return _wSProviderTypes;
    }

    public static WSProviderTypes getWSProviderTypeFromString (String wsProviderTypeString)
    {
        return _stringToWSProviderTypeMap.get(wsProviderTypeString);
    }

    public static String getStringFromWSProviderType (WSProviderTypes type)
    {
        return _wSProviderTypeToStringMap.get(type);
    }

    /**
     * @return the _booleanValues
     */
    public static Vector getBooleanValueStrings() 
    {
        return _booleanValues;
    }

    public static Boolean getBooleanValueFromString (String booleanValueString)
    {
        // Returns the Boolean for the label, or null for any other string. Callers should check
        // for null before unboxing.
        return _stringToBooleanValueMap.get(booleanValueString);
    }

    public static String getStringFromBooleanValue (Boolean value)
    {
        return _booleanValueToStringMap.get(value);
    }

    public static String getStringFromBooleanValue (boolean value)
    {
        // Boxes with Boolean.valueOf so the lookup hits the TRUE and FALSE keys stored in the
        // initializer.
        return getStringFromBooleanValue (Boolean.valueOf (value));
    }

    /**
     * @return the _resourceTypes
     */
    public static Vector getResourceTypeStrings() 
    {
        return _resourceTypes;
    }

    public static SystemResourceTypes getResourceTypeFromString (String resourceTypeString)
    {
        // Index 0 maps to JDBC_CONNECTION_RESOURCE and index 1 to WEBSERVICE_CONNECTION_RESOURCE.
        return _stringToResourceTypeMap.get(resourceTypeString);
    }

    public static String getStringFromResourceType (SystemResourceTypes type)
    {
        return _resourceTypeToStringMap.get(type);
    }

    /**
     * @return the _flowStates
     */
    public static Vector getFlowStateStrings() 
    {
        return _flowStates;
    }

    public static Boolean getFlowStateFromString (String flowStateString)
    {
        // Index 0 of the flow-state list gives TRUE, index 1 gives FALSE, and any other string
        // gives null.
        return _stringToFlowStateMap.get(flowStateString);
    }

    public static String getStringFromFlowState (Boolean value)
    {
        return _flowStateToStringMap.get(value);
    }

    public static String getStringFromFlowState (boolean value)
    {
        // Boxes the primitive so it matches the Boolean keys used by the other overload.
        return getStringFromFlowState (Boolean.valueOf (value));
    }

    /**
     * @return the _activityTypes
     */
    public static Vector getActivityTypeStrings() 
    {
        return _activityTypes;
    }

    public static String getActivityTypeFromString (String activityTypeString)
    {
        // Returns a class name, not an enum value. For example, the token at index 1 gives the
        // WSExecution class name, and an unknown label gives null.
        return _stringToActivityTypeMap.get(activityTypeString);
    }

    public static String getStringFromActivityType (String type)
    {
        // The key must be the fully qualified class name as held in the constants; a simple class
        // name gives null.
        return _activityTypeToStringMap.get(type);
    }
   
    /**
     * @return the _repositoryTypes
     */
    public static Vector getRepositoryTypeStrings() 
    {
        return _repositoryTypes;
    }

    public static RDMRepositoryType getRepositoryTypeFromString (String repositoryTypeString)
    {
        // Returns DEV, TEST or PROD for the matching loaded token, or null otherwise.
        return _stringToRepositoryTypeMap.get(repositoryTypeString);
    }

    public static String getStringFromRepositoryType (RDMRepositoryType type)
    {
        // Returns the label loaded for that repository type, or null if the type was not put in
        // the map during initialization.
        return _repositoryTypeToStringMap.get(type);
    }
    
}
