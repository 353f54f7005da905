package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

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

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {

		
	
	} // End public void actionPerformed(ActionEvent e)

} // End public class TestActivityAction
