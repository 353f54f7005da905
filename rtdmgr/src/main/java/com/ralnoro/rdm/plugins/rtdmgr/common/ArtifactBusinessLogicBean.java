package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Collection;

/**
 * Base Class for initializing Business Logic for Artifacts
 */
public abstract class ArtifactBusinessLogicBean extends BusinessLogicBean {

    /**
     * One working set per bean, reused across all operations of that bean.
     */
    private final WorkingSet _ws;
    protected final RDMSmartType _type;

    /**
     * Constructor
     * 
     * @param type
     * @param repository
     */
    public ArtifactBusinessLogicBean(RDMSmartType type, RDMRepositoryInterface repository) {
        super(repository);
        _ws = new InMemoryWorkingSet("BLWorkingSet"); //$NON-NLS-1$
        _type = type;
    }

    /**
     * The working set for the business logic bean.
     * 
     * @return The working set
     */
    public WorkingSet getWorkingSet() {
        return _ws;
    }

    /**
     * Returns the repository.
     * 
     * @return A RDMRepositoryInterface object to access the repository data.
     */
    public RDMRepositoryInterface getRepository() {
        // Only delegates to the superclass.
        return super.getRepository();
    }

    /**
     * Gets the type of objects this can create.
     * 
     * @return The type of objects.
     */
    public RDMSmartType getType() {
        return _type;
    }

    /**
     * Updates the working with new changes. It is the Caller's responsibility to save newObject,
     * this method will not do that.
     * 
     * @param oldObject The old ManagedObject, null value allowed
     * @param newObject The new ManagedObject, null value allowed
     */
    protected void updateWorkingSet(ManagedObjectType oldObject, ManagedObjectType newObject) {
        WorkingSet ws = this.getWorkingSet();
        // Only these five types are handled; for any other type the call changes nothing.
        if (_type == RDMSmartType.ACTIVITY) {
            // The old entry is removed before the new one is added, so a renamed object replaces
            // its old entry. The lookup uses the old name and removes only the first match.
            if (oldObject != null) {
                // TODO THis works only for the case when the name of activity change.
                // However, If an activity is changed totally, then it will not work.
                // Can't figure out any way to do in that case and so not attempting to.
                Collection old = ws.findActivityByName(oldObject.getName());
                if (!old.isEmpty()) {
                    ws.removeActivity((ActivityDefinition) old.iterator().next());
                }
            }
            if (newObject != null) {
                // The object must match the bean's type, or this cast throws ClassCastException.
                ws.add((ActivityDefinition) newObject);
            }
        } else if (_type == RDMSmartType.EVENT) {
            if (oldObject != null) {
                Collection old = ws.findEventByName(oldObject.getName());
                if (!old.isEmpty()) {
                    ws.removeEvent((EventDefinition) old.iterator().next());
                }
            }
            if (newObject != null) {
                ws.add((EventDefinition) newObject);
            }
        } else if (_type == RDMSmartType.FLOW) {
            if (oldObject != null) {
                Collection old = ws.findFlowByName(oldObject.getName());
                if (!old.isEmpty()) {
                    ws.removeFlow((FlowDefinition) old.iterator().next());
                }
            }
            if (newObject != null) {
                ws.add((FlowDefinition) newObject);
            }
        } else if (_type == RDMSmartType.VARIABLE) {
            if (oldObject != null) {
                Collection old = ws.findGlobalVariableByName(oldObject.getName());
                if (!old.isEmpty()) {
                    ws.removeGlobalVariable((GlobalVariableDefinition) old.iterator().next());
                }
            }
            if (newObject != null) {
                ws.add((GlobalVariableDefinition) newObject);
            }
        } else if (_type == RDMSmartType.RESOURCE) {
            if (oldObject != null) {
                Collection old = ws.findSystemResourceByName(oldObject.getName());
                if (!old.isEmpty()) {
                    ws.removeSystemResource((SystemResourceDefinitionType) old.iterator().next());
                }
            }
            if (newObject != null) {
                // Resources use addSystemResource.
                ws.addSystemResource((SystemResourceDefinitionType) newObject);
            }
        }
    }

}
