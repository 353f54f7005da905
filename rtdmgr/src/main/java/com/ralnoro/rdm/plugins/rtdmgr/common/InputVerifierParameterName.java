/*
 * Accepts every parameter name: both verify overloads return true whatever the editor holds and
 * whether or not the object was saved.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import javax.swing.JComponent;

public final class InputVerifierParameterName
   extends InputVerifierName
{
   /**
    * {@inheritDoc}
    */
   @Override
   public boolean verify(JComponent editor)
   {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean verify(JComponent editor, boolean isModifyingExistingObject)
   {
      return true;
   }
}
