/*
 * Builds a modal, non-resizable dialog that hosts a repository type panel and picks a localized
 * title from the read-only flag. The panel's OK-button hook is overridden so read-only mode always
 * keeps OK disabled. onOK disables all three buttons while validating. On success it hides the
 * dialog and defers to the base class; on a runtime failure it shows the exception message and
 * re-enables the buttons.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;

/**
 * Property dialog to configure an RDM repository.
 */
public class RepositoryTypeDialog extends WAStandardDialog
{
	private WAPanel _mainPanel = new WAPanel();
	private WAPropertyTab _mainTab = new WAPropertyTab();
	private boolean _readOnly = false;
	private boolean _isDirty = false;

    public RepositoryTypeDialog(Workspace workspace, boolean readonly)
    {
        super(workspace, true);
		_readOnly = readonly;
		_mainPanel.setLayout(new BorderLayout());
		// The anonymous subclass lets the panel drive this dialog's OK button, so it can reach the
		// read-only flag and m_btnOk.
		RepositoryTypePanel definitionPanel = new RepositoryTypePanel() {
			protected void toggleOkButton(boolean b) {
				boolean enabled = b;
				if(_readOnly) enabled = false;
				// The button is left alone while it is null or the dialog is off screen; read-only
				// forces enabled to false whatever b is.
				if((m_btnOk != null) && isShowing()) {
					m_btnOk.setEnabled(enabled);
				}
			}
		};
		// A component has one parent, so the panel ends in the main panel that the dialog shows.
		_mainTab.add(definitionPanel, BorderLayout.NORTH);
		_mainPanel.add(definitionPanel, BorderLayout.NORTH);

		if(_readOnly)
			setTitle(RDMPluginResource.getLocalizedMessage("Repository.RepositoryTypeDialog.readOnly.title.txt"));
		else
			setTitle(RDMPluginResource.getLocalizedMessage("Repository.RepositoryTypeDialog.title.txt"));
		setMainPanel(_mainPanel);
		setResizable(false);
		pack();
		setModal(true);
    }

    @Override
    protected boolean onOK()
    {
    	// The buttons stay disabled during validation so OK or Cancel cannot fire again. They are
    	// turned back on at the end only when OK does not close the dialog.
    	toggleButtonState(false);
    	try{
    		if(isDataValid()) {
    			hide();
		        return super.onOK();
    		}
    	}
    	catch(RuntimeException e) {
    		MessageUtil.displayMessage(e.getLocalizedMessage());
    	}
    	toggleButtonState(true);
    	return false;
    }

    private void toggleButtonState(boolean enabled)
    {
    	m_btnOk.setEnabled(enabled);
    	m_btnCancel.setEnabled(enabled);
    	m_btnHelp.setEnabled(enabled);
    }

    protected boolean isDataValid()
    {
    	// This always returns true, so onOK closes the dialog unless an exception is thrown.
    	return true;
    }

    protected boolean validateData()
    {
    	return true;
    }

    protected void onShow() { }
    protected boolean onCancel() { return super.onCancel(); }

    public WAPropertyTab getMainTab()
    {
    	return _mainTab;
    }

    public WAPanel getMainPanel()
    {
    	return _mainPanel;
    }
}
