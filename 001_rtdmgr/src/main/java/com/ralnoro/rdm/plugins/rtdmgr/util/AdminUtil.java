package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AdminUtil
{
    private static final Logger _logger = Logger.getLogger(AdminUtil.class);
    
    /**
     * Walks up the parent chain to the nearest Frame. Returns null when component is null or no
     * ancestor is a Frame.
     */
    public static Frame getOwnerFrame(Component component)
    {       
        while (component != null && !(component instanceof Frame))
        {
            component = component.getParent();
        }
        
        return (Frame)component;
    }
    
    public static void showErrorMessage(String mesg)
    {
    	System.out.println(mesg);
    }
    
    /**
     * True for null, "" and whitespace-only input such as "  ".
     */
    public static boolean isEmpty(String str)
    {
        boolean empty = true;
        if ((str != null) && (str.trim().length() != 0))
        {
            empty = false;
        }
        
        return empty;
    }
    
    /**
     * A value counts as constant unless its first non-blank character is a letter. "12" and
     * "'abc'" are constants, "x1" is not, and null or blank is treated as constant.
     */
    public static boolean isConstant(String str)
	{        
		boolean isConstVar = true;
		if (!isEmpty(str))
		{
			str = str.trim();
			// Safe because isEmpty has already ruled out a blank string, so the trimmed string has
			// at least one character.
			char ch = str.charAt(0);
			
			isConstVar = !Character.isLetter(ch);
		}
		
		return isConstVar;
	}

    /**
     * A missing file raises IOException; null is never returned.
     */
    public static Properties loadProperties(String dir, String filename) throws IOException
    {
        File inFile = null;
        Properties prop = null;
        
        inFile = new File(dir, filename);
        if (inFile.exists())
        {
            prop = new Properties();
            prop.load(new FileInputStream(inFile));
            return prop;
        }
        
        throw new IOException("* Error in finding " + inFile.toString());
    }
    
    public static ResourceBundle loadResourceBundle(String dir, String name) throws MissingResourceException
    {
		return ResourceBundle.getBundle (dir + "/" + name);
    }
    
    /**
     * Joins elements with commas and no spaces, so ["a","b"] gives "a,b". Null or empty input
     * gives "", and every element must be a String or the cast fails.
     */
    public static String getVector(Vector v)
    {
        String result = "";
        if((v != null) && (v.size() > 0))
        { 
            for (int i = 0; i < v.size(); i++)
            {               
                result += (String)v.elementAt(i); 
                if (i != (v.size() - 1))
                {
                    result = result + ",";
                }
            }
        }
        
        return result;
    }
       
    public static String getCurrentDateString()
    {
        Date currTime = new Date();
        String time = TextFormatter.formatDate(currTime);
        return time;
    }
    
    /**
     * Returns a new Vector sorted in natural String order. The elements must be non-null for the
     * sort to succeed.
     */
    public static Vector arrayToVector(String[] strs)
    {
        Vector vect = new Vector();
        for (int i = 0; i < strs.length; i++)
        {
            vect.add(strs[i]);
        }
        Collections.sort(vect);
        
        return vect;
    } 
    
    /**
     * A semicolon is appended only when one is missing, so repeated calls add just one. Null or
     * blank input is returned unchanged.
     */
    public static String addSemicolon(String expression)
    {
        if (!isEmpty(expression))
        {
            expression = expression.trim();
            if (!expression.endsWith(";"))
            {
                expression = expression + ";";
            }
        }
        
        return expression;
    }
    
    public static String removeSemicolon(String expression)
    {
        if (!isEmpty(expression))
        {
            expression = expression.trim();
            if (expression.endsWith(";"))
            {
                // Only the final semicolon is cut, so "a;;" becomes "a;".
                int index = expression.lastIndexOf(';');
                expression = expression.substring(0, index);
            }
        }
        
        return expression;
    }
    
    /**
     * Each quote is added only on the side where it is missing, so "'abc" becomes "'abc'".
     */
    public static String addSingleQuote(String str)
    {
		if (!isEmpty(str))
		{
			str = str.trim();
			if (!str.startsWith("'"))
			{
				str = "'" + str;
			}
			
			if (!str.endsWith("'"))
			{
				str = str + "'";
			}
		}

		return str;
    }

	public static String removeSingleQuote(String str)
	{
		if (!isEmpty(str))
		{
			str = str.trim();
			int beginIndex = 0;
			int endIndex = str.length();
			if (str.startsWith("'"))
			{
				beginIndex = 1;
			}

			if (str.endsWith("'"))
			{
				endIndex--;
			}

			str = str.substring(beginIndex, endIndex);
		}

		return str;
	}

	public static String removeSquare(String str)
	{
		if (!isEmpty(str))
		{
			str = str.trim();
			int beginIndex = 0;
			int endIndex = str.length();
			if (str.startsWith("["))
			{
				beginIndex = 1;
			}

			if (str.endsWith("]"))
			{
				endIndex--;
			}

			str = str.substring(beginIndex, endIndex);
		}

		return str;           		
	}
	
    public static String removeFunctionClosure(String str, String func)
    {
		if (!isEmpty(str))
		{
			str = str.trim();
			int beginIndex = 0;
			int endIndex = str.length();
			if (str.toUpperCase().startsWith(func.toUpperCase()) && str.endsWith(")"))
			{
				beginIndex = 7;
				endIndex--;
			}
			
			str = str.substring(beginIndex, endIndex);
			str = str.trim();
			// Any quotes around the remaining argument are stripped as well.
			str = removeSingleQuote(str);
		}

		return str;           		
    }
 
    /**
     * Each double quote is added only on the side where it is missing. Null or blank input is
     * returned unchanged.
     */
    public static String addDoubleQuote(String str)
    {
		if (!isEmpty(str))
		{
			str = str.trim();
			if (!str.startsWith("\""))
			{
				str = "\"" + str;
			}
			
			if (!str.endsWith("\""))
			{
				str = str + "\"";
			}
		}

		return str;
    }    		
}
