package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;

/**
 * Base class for all objects that contain business logic to be used by the user interface.
 */
public abstract class BusinessLogicBean
{
   /**
    * The instance of the repository used by the instances of the subclasses of this class.
    */
   private final RDMRepositoryInterface _repository;

   /**
    * Creates an instance of this class.
    *
    * @param repository What to set the repository class variable to.
    */
   protected BusinessLogicBean(RDMRepositoryInterface repository)
   {
      // Stored as given without a null check; final, so the bean uses one repository for its whole
      // lifetime.
      _repository = repository;

      return;
   }

   /**
    * Returns the repository used by this bean.
    *
    * @return _repository.
    */
   public RDMRepositoryInterface getRepository()
   {
      return _repository;
   }
}
