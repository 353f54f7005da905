/*
 * Event handling for the shared get/new/update/delete flow: new items start as request-reply
 * events named after the type string. Validation runs in two stages: first the event itself, then
 * the flows affected by replacing or removing the old event.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventTypes;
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
 * Business logic for working with events.
 */
public class EventBean
   extends BasicOperationsBean
{
   /**
    * Creates a new instance of this class.
    *
    * @param repository A valid repository instance.
    */
   public EventBean(RDMRepositoryInterface repository)
   {
      super(RDMSmartType.EVENT, repository);

      return;
   }

   protected ManagedObjectType createNewObject()
   {
      return ManagedObjectFactory.createEvent(getType().toString(), EventTypes.REQUESTREPLY);
   }

   /**
    * An error in the first stage is returned at once. Adding, with no old event, yields an empty
    * list when there are no errors. Editing or deleting (new event null) returns only the flow
    * errors for the old event's name.
    */
   @Override
   protected Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj)
   {
      EventDefinition newEvent = (EventDefinition) newObj;
      EventDefinition oldEvent = (EventDefinition) oldObj;

      WorkingSet ws = getWorkingSet();

      if (newEvent != null)
      {
         ValidationResultsHolder results = PHValidator.validate(ws, newEvent, oldEvent);
         if (results.getErrors().isEmpty() == false)
         {
            return results.getErrors();
         }
      }

      if (oldEvent != null)
      {
         // Active items are loaded into the working set before revalidating, so the flow check can
         // see the flows that use the event.
         repository.getActiveItems(ws);

         return PHValidator.validate(getWorkingSet(), newEvent, oldEvent).getInvalidFlowErrorsForEvents(oldEvent.getName());
      }

      return Collections.EMPTY_LIST;
   }
}
