/*
 * Drop-down of data-type names whose selection is read and written as DataTypes values, converting
 * through Utilities in both directions.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import javax.swing.JComboBox;

/**
 * ComboBox with variable types.
 */
public class ComboBoxVariableType
   extends JComboBox
{
   /**
    * Creates a new instance of this class.
    */
   public ComboBoxVariableType()
   {
      super(Utilities.getDataTypeStrings());

      return;
   }

   public DataTypes getSelectedType()
   {
      return (Utilities.getDataTypeFromString((String) getSelectedItem()));
   }

   public void setSelectedType(DataTypes dataType)
   {
      // The box is not editable by default, so the selection changes only if the mapped string
      // equals one of the listed items.
      super.setSelectedItem(Utilities.getStringFromDataType(dataType));

      return;
   }

   private static final long serialVersionUID = 1L;

}
