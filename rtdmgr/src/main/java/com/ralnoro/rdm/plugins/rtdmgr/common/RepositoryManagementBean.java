package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Business logic for managing repositories.
 */
public class RepositoryManagementBean
{
   /**
    * The list of the repositories types supported.
    */
   private final List<RDMRepositoryType> _types;

   /**
    * The cached list of repositories names.
    */
   private final List<String>            _repositoryNames = new ArrayList<String>();

   /**
    * The instance of the SAS Session Context Interface to use when creating the association
    * between instances of the RDMRepositoryInterface and a repository in the metadata server.
    */
   private final SessionContextInterface _sci;

   /**
    * Creates a new instance of this class.
    *
    * @param sci The session context interface to use when interfacing with the metadata server.
    */
   public RepositoryManagementBean(SessionContextInterface sci)
   {
      // The supported types are fixed as DEV, TEST and PROD, in that order; getTypes returns this
      // same list.
      _sci = sci;
      _types = new ArrayList<RDMRepositoryType>();
      _types.add(RDMRepositoryType.DEV);
      _types.add(RDMRepositoryType.TEST);
      _types.add(RDMRepositoryType.PROD);

      return;
   }

   /**
    * Returns the cached repositories names.
    *
    * @return The cached repositories names.
    */
   protected List<String> getCachedRepositoryNames()
   {
      // Returns the list as it stands, without querying the metadata server.
      return _repositoryNames;
   }

   /**
    * Returns the names of all repositories known to the metadata server.
    *
    * @return A list of all repositories known to the metadata server.
    */
   public List<String> getRepositoryNames()
   {
      // An empty list is taken as not yet loaded, so a server with no repositories is queried on
      // every call.
      if (_repositoryNames.isEmpty())
      {
         refreshRepositoryNameList();
      }

      return _repositoryNames;
   }

   /**
    * Populates the list of repositories names with all repositories known to the metadata
    * server.
    */
   protected void refreshRepositoryNameList()
   {
      // Cleared and refilled in place, so lists returned earlier show the new names and removed
      // repositories disappear.
      _repositoryNames.clear();

      _repositoryNames.addAll(RDMRepositoryFactory.getRepositoryNames(_sci));

      return;
   }

   /**
    * Returns the list of the RDMRepositoryType values defined.
    *
    * @return _types.
    */
   public List<RDMRepositoryType> getTypes()
   {
      return _types;
   }

   /**
    * Creates a repository.
    *
    * @param rep The repository data object with all the information required to create the repository.
    */
   public void create(RepositoryDO rep)
   {
      // The connection is only needed to create the repository and is closed at once; the name
      // list is refreshed so the new name appears.
      RDMRepositoryInterface repository = RDMRepositoryFactory.createRepository(rep.getName(),
                                                                                rep.getType(),
                                                                                _sci);
      repository.close();
      repository = null;

      refreshRepositoryNameList();

      return;
   }

   /**
    * Removes all the objects from the repository.
    *
    * @param rep The repository data object with all the information required to update the repository.
    */
   public void purge(RepositoryDO rep)
   {
      // Removes every object but keeps the repository itself.
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);
      repository.deleteAll();
      repository.close();
      repository = null;

      return;
   }

   /**
    * Deletes the specified repository.
    *
    * @param rep The repository to delete.
    */
   public void delete(RepositoryDO rep)
   {
      // The repository is emptied before it is deleted.
      purge(rep);
      RDMRepositoryFactory.deleteRepository(rep.getName(), _sci);

      return;
   }

   public ActivityBean getActivityBean(RepositoryDO rep)
   {
      // Each bean getter opens its own connection and hands it to the bean; nothing in this class
      // closes it.
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);

      return new ActivityBean(repository);
   }

   public EventBean getEventBean(RepositoryDO rep)
   {
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);

      return new EventBean(repository);
   }

   public FlowBean getFlowBean(RepositoryDO rep)
   {
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);

      return new FlowBean(repository);
   }

   public GlobalVariableBean getGlobalVariableBean(RepositoryDO rep)
   {
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);

      return new GlobalVariableBean(repository);
   }

   public SystemResourceBean getSystemResourceBean(RepositoryDO rep)
   {
      RDMRepositoryInterface repository = RDMRepositoryFactory.connect(rep.getName(), _sci);

      return new SystemResourceBean(repository);
   }
}
