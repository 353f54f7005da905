package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.common.RTDMJaxbContext;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DynamicActivityMetadataType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Initializes the Activity Business Logic
 */
public class ActivityBean extends BasicOperationsBean {

    private final RTDMJaxbContext _jaxbContext = new RTDMJaxbContext();
    private final List _templates;
    private ActivityDefinition _template;

    /**
     * Initialize the Activity Business Logic.
     * 
     * @param repository The repository to read activity data from.
     */
    public ActivityBean(RDMRepositoryInterface repository) {
        super(RDMSmartType.ACTIVITY, repository);

        // Setup template activities.
        RTDMUnmarshaller unmarshaller = _jaxbContext.getUnmarshaller();
        _templates = new ArrayList();

        // The template activity is the definition shipped with the plug-in next to this class.
        InputStream templateStream = ActivityBean.class.getResourceAsStream("activity-template.xml");
        _templates.add(unmarshaller.unmarshal(templateStream));

        // The list holds exactly this one entry, which becomes the default template. It must
        // unmarshal to an ActivityDefinition or the cast fails.
        _template = (ActivityDefinition) _templates.get(0);
    }

    /**
     * Override this method to change the way a new ManagedObject is created.
     */
    protected ManagedObjectType createNewObject() {
        // The name and the display name both come from the template's name.
        ActivityDefinition activity = ManagedObjectFactory.createActivity(_template.getName());
        activity.setDisplayName(_template.getName());
        List properties = _template.getProperties();
        Iterator it = properties.iterator();
        while (it.hasNext()) {
            PropertyType property = (PropertyType) it.next();
            // Properties are re-added one by one into the new activity's own property list.
            com.ralnoro.analytics.ph.common.Utilities.addProperty(property.getName(), property.getValue(), activity.getProperties());
        }
        activity.setJavaClassName(_template.getJavaClassName());
        // Copy all template settings
        activity.getActivityResourceRequirements().addAll(_template.getActivityResourceRequirements());
        activity.getMethods().addAll(_template.getMethods());
        activity.setTimeout(_template.getTimeout());

        DynamicActivityMetadataType meta = _template.getDynamicMetadata();
        // Set only when the template has metadata; otherwise the value left by the factory stays.
        if (meta != null) {
            activity.setDynamicMetadata(meta);
        }

        // Dubious! Would much prefer doing this in the affected locations.
        List methods = activity.getMethods();
        // The methods here are the template's own objects, so setDisplayValues also changes them
        // on the template. Parameters of every method, input and output, are processed.
        for (int i = 0; i < methods.size(); i++) {
            ActivityMethodDefinitionType method = (ActivityMethodDefinitionType) methods.get(i);
            setDisplayValues(method);
            List vars = method.getInputParameters();
            for (int j = 0; j < vars.size(); j++) {
                setDisplayValues((NamedObjectType) vars.get(j));
            }
            vars = method.getOutputParameters();
            for (int j = 0; j < vars.size(); j++) {
                setDisplayValues((NamedObjectType) vars.get(j));
            }
        }
        return activity;
    }

    /**
     * Override method to process business logic before the object is actually saved.
     */
    protected Collection validate(RDMRepositoryInterface repository, ManagedObjectType newObj, ManagedObjectType oldObj) {
        // Either argument may be null; when present, each must be an ActivityDefinition.
        ActivityDefinition newActivity = (ActivityDefinition) newObj;
        ActivityDefinition oldActivity = (ActivityDefinition) oldObj;
        WorkingSet ws = this.getWorkingSet();
        // Validate references
        if (newActivity != null) {
            // The new activity and its references are loaded into the shared working set, with the
            // resources a new or renamed activity needs. Only invalid-activity errors for this name
            // are reported.
            repository.getItemAndReferencedItems(ws, RDMSmartType.ACTIVITY, newActivity.getName());
            repository.get(ws, RDMSmartType.RESOURCE);
            ValidationResultsHolder results = PHValidator.validate(ws, newActivity, oldActivity);
            Collection errors = results.getInvalidActivityErrors(newActivity.getName());
            if (!errors.isEmpty()) {
                return errors;
            }

        }
        // Validate Activity as being used by an active Flow.
        if (oldActivity != null) {
            // When there is an old version, including deletion where newObj is null, active items
            // are added and flows broken by the change are reported.
            repository.getActiveItems(ws);
            return PHValidator.validate(ws, newActivity, oldActivity).getInvalidFlowErrorsForActivity(oldActivity.getName());
        }
        // Reached only when both objects are null.
        return Collections.EMPTY_LIST;
    }

    /**
     * Gets the list of templates used to create a new Activity.
     * 
     * @return A list of ActivityType.
     */
    public Collection getTemplates() {
        // Returns the live list, not a copy.
        return _templates;
    }

    public void setTemplate(ActivityDefinition template) {
        // Affects only activities created after this call.
        _template = template;
    }

    private Collection<SystemResourceDefinitionType> getResources() {
        WorkingSet ws = getWorkingSet();
        // Previously loaded resources are dropped first, so each call reflects the repository
        // afresh instead of mixing with earlier results.
        if (!ws.getSystemResources().isEmpty()) {
            ws.removeSystemResources();
        }
        getRepository().get(ws, RDMSmartType.RESOURCE);
        return ws.getSystemResources();
    }

    public Collection<String> getResourceNames(SystemResourceTypes type) {
        Collection<String> retVal = new ArrayList<String>();
        for (SystemResourceDefinitionType resource : getResources()) {
            // A resource whose type is null makes this comparison throw.
            if (resource.getType().equals(type)) {
                retVal.add(resource.getName());
            }
        }
        return retVal;
    }
}
