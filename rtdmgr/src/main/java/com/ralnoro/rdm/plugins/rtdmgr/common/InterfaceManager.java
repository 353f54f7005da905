package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

/**
 * Interface which specifies a set of common methods to manage
 * different smart objects.  The actual implementations differ.
 */
public interface InterfaceManager
{
   /**
    * Deletes the given object.
    *
    * @param aManage The managed object to delete from the repositoryTree.
    *
    * @return <code>true</code> if the operation was successful.
    */
   public boolean deleteObject(ManagedObjectType aManage);

   /**
    * Creates a new instance of the object.
    *
    * @return <code>true</code> if the operation was successful.
    */
   public boolean createNewInstance();

   /**
    * Tests the object.  If an object cannot be tested,
    * then it just returns.
    *
    * @param aManage The managed object.
    */
   public void test(ManagedObjectType aManage);

   /**
    * Views an item that cannot be edited.
    *
    * @param aManage The managed object to view.
    * @return <code>true</code> only if the view operation succeeded.
    */
   public boolean viewObject(ManagedObjectType aManage);
}
