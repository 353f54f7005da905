package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.io.IOException;
import java.util.Collection;

/**
 * Abstract class which allows working with activities, events, flows, global variables and system
 * resources in a uniform manner.
 */
public abstract class BasicOperationsBean
    extends ArtifactBusinessLogicBean
{
   /**
    * Set with the loaded object.
    */
   private ManagedObjectType _oldObject = null;

   /**
    * Set with the object that will be used to update data in the repository.
    */
   private ManagedObjectType _newObject = null;

   /**
    * Creates a new instance of this class.
    *
    * @param type The type of object supported by the subclass of this class,
    * @param repository A valid repository instance.
    */
   protected BasicOperationsBean(RDMSmartType type, RDMRepositoryInterface repository)
   {
      super(type, repository);

      return;
   }

   /**
    * Retrieves the object with the specified name and returns a copy of that object that can be
    * used to updated the repository.
    *
    * @param name The name of the object to be retrieved.
    * @return A copy of the object with the specified name.
    */
   public ManagedObjectType getObject(String name)
   {
      // Keeps the loaded object for name comparison and validation, and hands out only a copy, so
      // edits made by the caller never touch the object read from the repository.
      _oldObject = loadObject(getRepository(), name);
      _newObject = copyObject(_oldObject);

      return _newObject;
   }

   /**
    * Creates a new object that can be used to add an item to the repository.
    *
    * @return The new object.
    */
   public ManagedObjectType newObject()
   {
      _oldObject = null;
      _newObject = createNewObject();

      return _newObject;
   }

   /**
    * Creates the new ManagedObject that newObject() hands out.
    *
    * @return The new object.
    */
   protected abstract ManagedObjectType createNewObject();

   /**
    * Validates the new input and updates the object in the repository.
    *
    * @return A collection of validation messages associated to the item being updated.
    */
   public Collection update()
   {
      // This method needs the following parameters to have some sort of value:
      // -repository
      // -newObject (all methods)
      // -old object (all methods except add)
      RDMRepositoryInterface r = getRepository();

      // Every update needs an object to store; delete leaves this null, so update cannot follow
      // delete directly.
      if (_newObject == null)
      {
         // This cannot happen when people use the API correctly.
         throw new IllegalStateException("Must call get() or newObject() before calling update().");
      }

      // Worked out before _oldObject may be replaced below, because hasNameChanged compares
      // against _oldObject. A new object has no old one, so nothing is deleted later.
      boolean nameChanged = false;
      if (_oldObject != null)
      {
         nameChanged = hasNameChanged();
      }

      // Looks up whatever is now stored under the name being saved; after a rename this is a
      // different item or null.
      ManagedObjectType existing = loadObject(r, _newObject.getName());

      if (_oldObject != null)
      {
         // With the name unchanged, validation compares against the repository's current copy
         // rather than the one loaded by getObject.
         if (!nameChanged)
         {
            _oldObject = existing;
         }
      }

      // An empty result means the object may be stored; any message stops the write.
      Collection results = validate(r, _newObject, _oldObject);

      if (results.isEmpty())
      {
         try
         {
            // The new object is stored before the old name is deleted, so a failing put leaves the
            // old object in place.
            r.put(_newObject);

            if ((_oldObject != null) && nameChanged)
            {
               // A rename is a put under the new name followed by a delete of the old name.
               r.delete(getType(), _oldObject.getName());
            }

            updateWorkingSet(_oldObject, _newObject);
         }
         finally
         {
            // Cleared even if put or delete throws, so another update needs getObject again. When
            // validation reports messages, both fields are kept so the caller can correct the
            // object and retry.
            _oldObject = null;
            _newObject = null;
         }
      }

      return results;
   }

   /**
    * Validate the specified object.
    *
    * @param repository The repository in which to validate an object.
    * @param newObj The new object to validate. This can be <code>null</code> if the intention is
    * to delete the item specified in the oldObj parameter.
    * @param oldObj The object being replaced by the newObj parameter.
    * @return A collection of ValidationMessage instances.
    */
   protected abstract Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj);

   /**
    * Determines if the specified name is a valid artefact name.
    *
    * @param name The name to check.
    * @return Returns <code>true</code> if the name is valid.
    */
   public boolean isNameValid(String name)
   {
      // Any non-empty name passes; no other rule is checked here.
      return (com.ralnoro.analytics.ph.common.Utilities.isEmpty(name) == false);
   }

   /**
    * Convenience method that checks if an object with the specified name exists in the repository.
    *
    * @param name The name of the object to look for.
    * @return Only returns <code>true</code> if the name specified is different from the name of
    * the object with which this bean was created and an object with the specified name exists in
    * the repository.
    */
   public boolean namedObjectExists(String name)
   {
      // When the name matches the loaded object, a match would be the object itself, so this
      // returns false without asking the repository.
      if (isNew() || hasNameChanged(name))
      {
         return (getRepository().get(getType(), name) != null);
      }

      return false;
   }

   /**
    * Convenience method that checks if an object with the name associated with the instance
    * exists in the repository.
    *
    * @return Only returns <code>true</code> if the name for the object is different from the
    * name of the object loaded and an object with the same name exists in the repository.
    */
   public boolean objectExists()
   {
      if (_newObject == null)
      {
         throw new IllegalStateException("Must call get() or newObject() before calling objectExists().");
      }

      // An existing object that keeps its name would only find itself.
      if ((_oldObject != null) && (hasNameChanged() == false))
      {
         return false;
      }

      return (getRepository().get(getType(), _newObject.getName()) != null);
   }

   /**
    * Deletes the object with the specified name.
    *
    * @param name The name of the object to be deleted.
    * @return A collection of validation messages associated to the item being deleted.
    */
   public Collection delete(String name)
   {
      RDMRepositoryInterface r = getRepository();

      try
      {
         // A null new object tells validate that this is a deletion.
         _oldObject = loadObject(getRepository(), name);
         _newObject = null;

         Collection results = validate(r, null, _oldObject);

         if (results.isEmpty())
         {
            // Deletes under the name as stored, which may differ in form from the name passed in.
            r.delete(getType(), _oldObject.getName());

            updateWorkingSet(_oldObject, _newObject);
         }

         return results;
      }
      finally
      {
         // _newObject is already null here, so both fields end up clear.
         _oldObject = null;
      }
   }

   /**
    * Both checked failures of the copy are reported the same way, with the item name and class.
    */
   private ManagedObjectType copyObject(ManagedObjectType obj)
   {
      try
      {
         return (ManagedObjectType) ManagedObjectFactory.copyJaxbObject(obj);
      }
      catch (IOException e)
      {
         throw new ObjectStoreException(ResourceKey.ObjectStoreErrorCopyingItemXML,
                                        new Object[]{obj.getName(), obj.getClass().getName()},
                                        e);
      }
      catch (ClassNotFoundException e)
      {
         throw new ObjectStoreException(ResourceKey.ObjectStoreErrorCopyingItemXML,
                                        new Object[]{obj.getName(), obj.getClass().getName()},
                                        e);
      }
   }

   /**
    * Loads an object from the repository using the type supported by this bean and the name
    * provided as a parameter.
    *
    * @param r The repository from which to load the object.
    * @param name The name of the object to load.
    * @return The loaded object.
    */
   private ManagedObjectType loadObject(RDMRepositoryInterface r, String name)
   {
      // Every read also goes through updateWorkingSet, with the loaded object as both old and new
      // value.
      ManagedObjectType object = r.get(getType(), name);
      updateWorkingSet(object, object);

      return object;
   }

   /**
    * Determines if this instance is new or not.
    *
    * @return Returns <code>true</code> if this instance is new.
    */
   public boolean isNew()
   {
      // False after update or delete clear the fields, and after getObject while the loaded object
      // is held.
      return ((_newObject != null) && (_oldObject == null));
   }

   /**
    * Determines if the name of the object being updated differs from the name of the object
    * being replaced.
    *
    * @return Returns <code>false</code> only if the name of the object being updated is the same
    * as the name of the object being replaced.
    */
   private boolean hasNameChanged()
   {
      // With no new object there is nothing to compare, which counts as changed.
      if (_newObject != null)
      {
         return hasNameChanged(_newObject.getName());
      }

      return true;
   }

   /**
    * Determines if the name of the object loaded differs from the specified value.
    *
    * @param name The name to compare to the name of the object loaded.
    * @return Returns <code>false</code> only if the name of the object loaded is the same
    * as the specified value.
    */
   private boolean hasNameChanged(String name)
   {
      // No loaded object also counts as changed, so a new object is always treated as renamed.
      if ((_oldObject == null) || (com.ralnoro.analytics.ph.common.Utilities.nameEquals(_oldObject.getName(), name) == false))
      {
         return true;
      }

      return false;
   }

   /**
    * Sets the values the user sees in the DisplayDescription and DisplayName of a ManagedObject.
    * @param namedObject The managed object to set the values.
    */
   protected void setDisplayValues(NamedObjectType namedObject)
   {
      // Check to see whether the DisplayName is set and set the display name to
      // name if not set
      if ((namedObject.getDisplayName() == null) || (namedObject.getDisplayName().equals("")))
      {
         // A null or empty display name falls back to the object name; a display name already set
         // is kept.
         namedObject.setDisplayName(namedObject.getName());
      }

      // Always set the DisplayDescription based on the description of the object
      com.ralnoro.analytics.ph.common.Utilities.modifyProperty("DisplayDescription", namedObject.getDescription(), namedObject.getProperties());
   }
}
