package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.sysresource.TestSystemResourceAction;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The TestActivityAction handles the Test menu action on Activity Manager.
 */
public class TestActivityAction extends AbstractAction {
    private static final Logger _logger = Logger.getLogger(TestActivityAction.class);

	protected ConsoleInterface m_console;

	private final ActivityItemNode m_itemNode;

	private final ActivityNode m_node;

	/**
	 * Create the TestActivityAction.
	 * 
	 * @param node
	 *            The ActivityItemNode this action acts on.
	 */
	public TestActivityAction(ActivityItemNode node) {
		super();

		// Set some properties on the AbstractAction interface.
		putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("TestActivityAction.Name.txt"));
		putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("TestActivityAction.New.image"));
		putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("TestActivityAction.ShortDescription.txt"));
		// The mnemonic is read from the same key as the name, which is shown with its mnemonic
		// marker removed.
		putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("TestActivityAction.Name.txt"));

		// Save off some references.
		m_itemNode = node;
		// The node's parent must be an ActivityNode. Any other parent throws ClassCastException
		// here.
		m_node = (ActivityNode) m_itemNode.getParent();

	}

	/**
	 * Checks the activity against the items it references and tests each system resource it
	 * requires; shows what failed, or that it passed.
	 */
	public void actionPerformed(ActionEvent e) {
		String name = m_itemNode.getName();
		RDMRepositoryInterface repository = m_node.getRepository();
		WorkingSet ws = new InMemoryWorkingSet(name);
		repository.getItemAndReferencedItems(ws, RDMSmartType.ACTIVITY, name);
		ActivityDefinition activity = repository.getActivity(name);
		List problems = new ArrayList(PHValidator.validate(ws, activity, null).getInvalidActivityErrors(name));
		for (String resource : activity.getActivityResourceRequirements()) {
			SystemResourceDefinitionType definition = repository.getResource(resource);
			String failure = (definition == null) ? null : TestSystemResourceAction.test(definition);
			if (failure != null)
				problems.add(failure);
		}
		String title = RDMPluginResource.getLocalizedMessage("TestActivityAction.title.txt");
		if (problems.isEmpty())
			MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("TestActivityAction.passed.fmt.txt", name), title, JOptionPane.INFORMATION_MESSAGE);
		DefinitionDialog.showErrors(RDMPluginResource.getLocalizedMessage("TestActivityAction.failed.fmt.txt", name), title, problems);
	} // End public void actionPerformed(ActionEvent e)

} // End public class TestActivityAction
