package com.ralnoro.rdm.plugins.rtdmgr.util;

/**
 *  An interface that allows properties to be displayed within a simple Abstract table model.
 *  Specifies that a property have localizable label, a string value, and an indent level which
 *  should be used for indenting the label within a table row or list.
 *
 */
public interface PropertyInterface {
    /**
     * Localized property label which may be displayed in a UI.
     */
    public String getLabel();

    /**
     * Value associated with the property. This is a generic String, regardless
     * of the value's actual object type.
     */
    public String getValue();

    /**
     * Depth/indent level of the property for use when displaying.
     */
    public int getLevel();
}
