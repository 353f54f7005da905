package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Initializes the Activator Business Logic
 */
public class ActivatorBean extends ArtifactBusinessLogicBean {

    /**
     * Constructor
     * 
     * @param repository
     */
    public ActivatorBean(RDMRepositoryInterface repository) {
        super(RDMSmartType.FLOW, repository);
    }

    private boolean isActive(String flowName) {
        return getRepository().isFlowActive(flowName);
    }

    /**
     * Activate a PH artifact
     * 
     * @param flowName
     * @param checkEvent
     * @return a list of errors in publishing the artifact
     */
    public Collection<ValidationResult> activate(String flowName, boolean checkEvent) {
        // The context class loader is switched to this class's loader for the whole activation.
        // Code that resolves classes through the context loader then sees this plugin's classes.
        // The finally block restores it on every exit, including early returns and exceptions.
        ClassLoader oriClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
        try {
            // Check if already active
            Collection<ValidationResult> errors = new ArrayList<ValidationResult>();
            // An already active flow returns an empty list without any checks, the same result a
            // successful activation gives.
            if (this.isActive(flowName)) {
                return errors;
            }

            RDMRepositoryInterface repository = getRepository();
            FlowDefinition flow = repository.getFlow(flowName);
            // A missing flow is thrown as an exception instead of being returned as a validation
            // error.
            if (flow == null)
                throw new RTDMException("No flow!"); //$NON-NLS-1$
            // First pass: the flow on its own.
            errors = PHValidator.validate(flow);
            if (!errors.isEmpty()) {
                return errors;
            }

            // Fetch the dependencies
            repository.getItemAndReferencedItems(this.getWorkingSet(), RDMSmartType.FLOW, flow.getName());

            // Validate the flow together with its dependencies.
            {
                // Second pass: the flow together with everything it references.
                ValidationResultsHolder results = PHValidator.validate(this.getWorkingSet());
                errors = results.getErrors();
                if (!errors.isEmpty()) {
                    return errors;
                }
            }

            // Fetch the relevant active flows
            repository.getActiveItems(this.getWorkingSet());

            // Validate again including the active items.
            {
                // Third pass adds the currently active items. Only now can conflicts with flows
                // already using the same event appear.
                ValidationResultsHolder results = PHValidator.validate(this.getWorkingSet());
                errors = results.getErrors();
                // Examine the errors for any event-related errors. These should
                // reported only if 'checkEvent' is true
                Collection<ValidationResult> eventAlreadyInUseErrors = results.getEventAlreadyInUseErrors(flow.getEventName());
                // Separate the event-related errors from the other errors
                errors.removeAll(eventAlreadyInUseErrors);

                // If we're being requested to check the event only...
                if (checkEvent) {
                    // With checkEvent, only the event conflicts are returned and nothing is
                    // activated, even when other errors exist.
                    return eventAlreadyInUseErrors;
                }

                // If there are other non-event errors...
                if (!errors.isEmpty()) {
                    return errors;
                }

                // Deactivate the flows that already use this event.
                for (ValidationResult valResult : eventAlreadyInUseErrors) {
                    // Each event conflict names an active flow that holds the event. Those flows
                    // are switched off before this one is switched on, so this flow takes over the
                    // event.
                    String oldFlowName = ((EventDefinitionAlreadyInUseByAnotherFlow) valResult).getFlowName();
                    repository.setFlowActive(oldFlowName, false);
                }
            }

            // Up 'til this point, everything has been kosher. Go ahead and
            // flip the switch.
            repository.setFlowActive(flowName, true);

            // Always empty at this point.
            return errors;
        } finally {
            // Restore the original context class loader.
            Thread.currentThread().setContextClassLoader(oriClassLoader);
        }
    }

    /**
     * Deactivate an artifact
     * 
     * @param flowName
     * @return a list of errors in deactivating the artifact
     */
    public Collection<ValidationResult> deactivate(String flowName) {
        Collection<ValidationResult> errors = new ArrayList<ValidationResult>();
        // An inactive flow is left untouched; both paths return an empty collection.
        if (!this.isActive(flowName))
            return errors;
        this.getRepository().setFlowActive(flowName, false);
        return errors;
    }

}
