package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.ItemSelectable;
import java.util.List;

/**
 *  An interface that helps to separate the UI selection widgets from the
 *  PropertyViewerPanel. This interface defines the methods that the viewer
 *  will need to get the selection state of the selectable elements, as well
 *  as being able to clear the visual selection state when needed.
 */
public interface PropertySelectableInterface extends ItemSelectable {
    /**
     * Get the collection of properties associated with the current elements
     * which are selected in the UI.
     * 
     * @return List of PropertyInterface objects, which have been selected in the UI.
     */
    public List getSelectedProperties();

    /**
     * Clears the selection in any of the managed UI elements.
     */
    public void clearSelections();

    /**
     * Text label associated with the current selection state.
     */
    public String getSelectionLabel();
}
