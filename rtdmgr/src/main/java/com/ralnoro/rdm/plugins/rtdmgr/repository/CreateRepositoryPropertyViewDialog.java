package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;

/**
 * Dialog to Create RDM Repository.
 */

public class CreateRepositoryPropertyViewDialog extends WAStandardDialog
{    
	private WAPanel _mainPanel = new WAPanel();
	private WAPropertyTab _mainTab = new WAPropertyTab();
    
    private boolean _readOnly = false;
    private boolean _isDirty = false;
        
    /**
     * Creates the modal dialog.
     */
    public CreateRepositoryPropertyViewDialog(Workspace workspace, boolean readonly)
    {
        // true makes the dialog modal, so showing it blocks the caller until it closes.
        super(workspace, true);
        _readOnly = readonly;
        
        _mainPanel.setLayout(new BorderLayout());

    	CreateRepositoryWizardPropertyView definitionPanel = new CreateRepositoryWizardPropertyView();
    	// A component has one parent, so the panel ends in the main panel that the dialog shows.
    	_mainTab.add(definitionPanel, BorderLayout.NORTH);

    	_mainPanel.add(definitionPanel, BorderLayout.NORTH);
        
        setMainPanel(_mainPanel);
        
        // The dialog is packed at a fixed size and cannot be resized.
        setResizable( false );
        pack();
        setModal(true);        
    }

    
    public WAPropertyTab getMainTab() 
    {
        return _mainTab;
    }
    
    public WAPanel getMainPanel()
    {
        return _mainPanel;
    }
    
}
