package com.ralnoro.rdm.plugins.rtdmgr.common;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Abstract class which defines the interface that classes verifying the correctness of a name in
 * an EditPane instance must subclass.
 *
 * Subclasses are used to verify correctness of user input for different types of entities.
 */
public abstract class InputVerifierName
   extends InputVerifier
{
   /**
    * Tests if the object being modified has a correct name. To be used by subclasses.
    *
    * @param editor The text field to be verified.
    * @return <code>true</code> if the object being modified has a correct name.
    */
   abstract public boolean verify(JComponent editor);

   /**
    * Tests if the object being modified has a correct name. To be used by subclasses.
    *
    * @param editor The text field to be verified.
    * @param isModifyingExistingObject Specifies if the item being modified (which name is to be
    * verified) has already been saved to the repository.
    * @return <code>true</code> if the object being modified has a correct name.
    */
   abstract public boolean verify(JComponent editor, boolean isModifyingExistingObject);
}
