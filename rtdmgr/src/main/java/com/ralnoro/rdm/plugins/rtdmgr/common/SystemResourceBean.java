package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Collection;
import java.util.Collections;

/**
 * Business logic for working with system resources.
 */
public class SystemResourceBean
   extends BasicOperationsBean
{
   /**
    * The type of system resource the user is creating or working with.
    */
   private SystemResourceTypes _resourceType;

   /**
    * Creates a new instance of this class.
    *
    * @param repository A valid repository instance.
    */
   public SystemResourceBean(RDMRepositoryInterface repository)
   {
      super(RDMSmartType.RESOURCE, repository);
   }

   @Override
   protected Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj)
   {
      // An object of another type fails with ClassCastException.
      SystemResourceDefinitionType newResource = (SystemResourceDefinitionType) newObj;
      SystemResourceDefinitionType oldResource = (SystemResourceDefinitionType) oldObj;
      WorkingSet ws = getWorkingSet();

      if (newResource != null)
      {
         ValidationResultsHolder results = PHValidator.validate(ws, newResource, oldResource);
         // The decision rests only on errors for this resource's name, but when any exist all
         // errors are returned.
         Collection errors = results.getInvalidResourceErrors(newResource.getName());

         if (errors.isEmpty() == false)
         {
            return results.getErrors();
         }
      }

      // Only for updates and deletes: activities are loaded into the working set so those that use
      // the old resource name can be reported.
      if (oldResource != null)
      {
         repository.get(ws, RDMSmartType.ACTIVITY);

         return PHValidator.validate(getWorkingSet(), newResource, oldResource).getInvalidActivityErrorsForResource(oldResource.getName());
      }

      // A valid new resource has no referencing activities to check.
      return Collections.EMPTY_LIST;
   }

   /**
    * Chooses what newObject() creates; validate does not read it.
    */
   public void setResourceType(SystemResourceTypes resourceType)
   {
      _resourceType = resourceType;
   }

   /**
    * Creates an empty resource of the chosen type (JDBC or web-service connection).
    */
   @Override
   protected ManagedObjectType createNewObject()
   {
      return (_resourceType == SystemResourceTypes.JDBC_CONNECTION_RESOURCE) ? new JDBCConnectionResource() : new WSConnectionResource();
   }
}
