/*
 * Global-variable handling for the shared get/new/update/delete flow: a new variable is
 * STRING-typed and named after the type string. Validation checks the variable first and then,
 * when an old variable exists, the flows that use it.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Collection;
import java.util.Collections;

/**
 * Business logic for working with global variables.
 */
public class GlobalVariableBean
   extends BasicOperationsBean
{
   /**
    * Creates a new instance of this class.
    *
    * @param repository A valid repository instance.
    */
   public GlobalVariableBean(RDMRepositoryInterface repository)
   {
      super(RDMSmartType.VARIABLE, repository);

      return;
   }

   protected ManagedObjectType createNewObject()
   {
      // The type string serves as both the placeholder name and the single initial value, so the
      // new variable holds one value before the user edits it.
      GlobalVariableDefinition global = ManagedObjectFactory.createGlobalVariable(getType().toString(), DataTypes.STRING);

      global.getValues().add(getType().toString());

      return global;
   }

   @Override
   protected Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj)
   {
      GlobalVariableDefinition newGlobal = (GlobalVariableDefinition) newObj;
      GlobalVariableDefinition oldGlobal = (GlobalVariableDefinition) oldObj;

      WorkingSet ws = getWorkingSet();

      if (newGlobal != null)
      {
         // Any error here ends validation and is returned. A new variable with no old one and no
         // errors falls through to the empty list at the end.
         ValidationResultsHolder results = PHValidator.validate(ws, newGlobal, oldGlobal);
         if (results.getErrors().isEmpty() == false)
         {
            return results.getErrors();
         }
      }

      if (oldGlobal != null)
      {
         repository.getActiveItems(ws);

         // Covers edits and deletes (new variable null). After active items fill the working set,
         // only flow errors naming the old variable are returned.
         return PHValidator.validate(getWorkingSet(), newGlobal, oldGlobal).getInvalidFlowErrorsForGlobalVariables(oldGlobal.getName());
      }

      return Collections.EMPTY_LIST;
   }
}
