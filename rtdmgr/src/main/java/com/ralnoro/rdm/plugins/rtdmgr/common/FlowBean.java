/*
 * Binds the shared get/new/update/delete logic to the flow type, so inherited lookups such as
 * getObject and namedObjectExists query the repository for flows.
 */
package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.util.UncheckedException;

import java.util.Collection;

/**
 * Business logic for working with flows.
 */
public class FlowBean
   extends BasicOperationsBean
{
   public FlowBean(RDMRepositoryInterface repository)
   {
      // Every repository call made through this bean uses FLOW as the type, including deleting the
      // old name after a rename.
      super(RDMSmartType.FLOW, repository);

      return;
   }

   protected ManagedObjectType createNewObject()
   {
      throw new UncheckedException("Not implemented");
   }

   @Override
   protected Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj)
   {
      throw new UncheckedException("Not implemented");
   }
}
