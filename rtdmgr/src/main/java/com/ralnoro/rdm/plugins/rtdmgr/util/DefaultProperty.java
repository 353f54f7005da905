/*
 * Label, value and level triple implementing PropertyInterface, with no setters; the two-argument
 * constructor uses level 0.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

public class DefaultProperty implements PropertyInterface {

	private String _label = "";
	private String _value = "";
	private int _level = 0;

	public DefaultProperty(String label, String value)
	{
		this(label, value, 0);
	}

	public DefaultProperty(String label, String value, int level)
	{
		_label = label;
		_value = value;
		_level = level;
	}

	public String getLabel()
	{
		return _label;
	}

	public String getValue()
	{
		return _value;
	}

	public int getLevel()
	{
		return _level;
	}
}
