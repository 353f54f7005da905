package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Test entry for one selected system resource. Its label, icon, tooltip and mnemonic come from the
 * TestSystemResourceAction.Test resource keys.
 */
public class TestSystemResourceAction extends AbstractAction
{
	private final static Logger _logger = Logger.getLogger(TestSystemResourceAction.class); 
	
    private SystemResourceItemNode m_item;
    private SystemResourceNode        _parent;
	
    /**
     * Sets only the display values. The public constructor chains to this.
     */
    private TestSystemResourceAction()
    {
		putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("TestSystemResourceAction.Test.txt"));
		putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("TestSystemResourceAction.Test.image"));
		putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.Test.tooltip.txt"));
		putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("TestSystemResourceAction.Test.txt"));
    }
	
    public TestSystemResourceAction(SystemResourceItemNode node)
    {
		this();
	
		m_item = node;
		// The node's parent must be a SystemResourceNode, as set in addNodeInformation. Otherwise
		// this cast throws.
		_parent  = (SystemResourceNode)m_item.getParent();
    }
	
    public void actionPerformed(ActionEvent e)
    {
    }
}
