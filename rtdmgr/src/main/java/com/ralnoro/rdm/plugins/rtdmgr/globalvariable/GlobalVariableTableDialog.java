/*
 * Modal dialog for editing the value list of an array global variable through a
 * GlobalVariableTablePanel. Both constructors build the same layout and differ only in parent type
 * and title. On OK it rejects an empty list or any blank entry, compiles each value against the
 * parse-tree type matching the definition's data type, and only if every value passes keeps the
 * panel's list for getValues. Cancel sets a flag the caller checks with isCancel after the modal
 * setVisible returns; getValues stays null unless OK succeeded.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GlobalVariableTableDialog extends WAStandardDialog {

	private static final Logger _logger = Logger.getLogger(GlobalVariableDialog.class);

	private GlobalVariableTablePanel definitionPanel = null;

	private GlobalVariableValueList _definition = null;

	private GlobalVariableDefinition _gvdef;

	/**
	 * Stays false until onCancel runs, so a caller can tell OK from Cancel.
	 */
	private boolean cancel = false;

	WAPanel mainPanel;
	
	protected List _values;

	/**
	 * Life cycle constructor.
	 *
	 * */
	public GlobalVariableTableDialog(WAStandardDialog parent, GlobalVariableDefinition gvdef, List values) {
		// The true flag makes the dialog modal, so a caller's setVisible blocks until it closes.
		super(parent, true);

		_definition = new GlobalVariableValueList(gvdef, values);
		_gvdef = gvdef;

		mainPanel = new WAPanel();

		mainPanel.setLayout(new BorderLayout());
		// OK is enabled only while the panel reports a length above zero, e.g. 0 disables it; the
		// call is skipped while m_btnOk is null.
		definitionPanel = new GlobalVariableTablePanel(this, _gvdef, values) {
			protected void determineOkButtonState(int length) {
            	if (m_btnOk != null) {
                	boolean enabled =  length > 0;
                	 m_btnOk.setEnabled(enabled);
            	}
			}
			
		};

		mainPanel.add(definitionPanel, BorderLayout.CENTER);

		// The title is formatted with the variable's name; the Workspace-parented constructor uses
		// a fixed title.
		setTitle(RDMPluginResource.getLocalizedMessage("GlobalVariableTableDialog.title.fmt.txt",_gvdef.getName() ));
		setResizable(false);
		// Uses the fixed 350x450 preferred size as the panel's minimum.
		mainPanel.setMinimumSize(getPreferredSize());
		setMainPanel(mainPanel);
		validate();

		setHelpProduct("rtdmgr");
		setHelpTopic("globalvar_a_list_dlg");
	}
	
	public GlobalVariableTableDialog(Workspace parent, GlobalVariableDefinition gvdef, List values) {
		super(parent, true);

		_definition = new GlobalVariableValueList(gvdef, values);
		_gvdef = gvdef;

		mainPanel = new WAPanel();

		mainPanel.setLayout(new BorderLayout());
		definitionPanel = new GlobalVariableTablePanel(this, _gvdef, values) {
			protected void determineOkButtonState(int length) {
            	if (m_btnOk != null) {
                	boolean enabled =  length > 0;
                	 m_btnOk.setEnabled(enabled);
            	}
			}
			
		};

		mainPanel.add(definitionPanel, BorderLayout.CENTER);

		setTitle(RDMPluginResource.getLocalizedMessage("GlobalVariableTableDialog.title.txt"));
		setResizable(false);
		mainPanel.setMinimumSize(getPreferredSize());
		setMainPanel(mainPanel);
		validate();

		setHelpProduct("rtdmgr");
		setHelpTopic("globalvar_a_list_dlg");
	}

	public ClassLoader getHelpClassLoader()
	{
		return HelpClassLoader.getInstance(getClass());
	}

	
	public Dimension getPreferredSize ()
	{
		return new Dimension(350,450);
	}

	public void setNewSize (boolean array)
	{
		Dimension dimension;

			dimension = new Dimension(350,420);

		mainPanel.setSize(dimension);

		validate();

	}


	/**
	 * Accepts everything; the real checks happen in onOK.
	 */
	protected boolean validateData() {


		return true;
	}

	protected boolean doDataExchange(boolean save) {

		return true;
	}

	/**
	 * Maps the five known data types to parse-tree types; any other maps to ANY. type must be
	 * non-null because equals is called on it.
	 */
	protected ParseTreeType getParseTreeType(DataTypes type) {
		if (type.equals(DataTypes.STRING)) {
			return ParseTreeType.STRING;
		}
		else if (type.equals(DataTypes.INT)) {
			return ParseTreeType.INT;
		}
		else if (type.equals(DataTypes.FLOAT)) {
			return ParseTreeType.FLOAT;
		}
		else if (type.equals(DataTypes.BOOLEAN)) {
			return ParseTreeType.BOOL;
		}
		else if (type.equals(DataTypes.DATETIME)) {
			return ParseTreeType.DATE;
		}
		else {
			return ParseTreeType.ANY;
		}

	}

	protected boolean onOK() {

	    // Re-enables OK, Cancel and Help together before checking the list.
	    toggleButtonState(true);
	    
		this.setVisible(true);
		// An empty list is refused with a message and the dialog returns false before super.onOK.
		if (definitionPanel.getValueArray().size()==0) {
			MessageUtil.displayMessage(
					RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.EmptyArray.Error.txt"),
					RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.EmptyArray.Error.title.txt"),
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			return false;
		}

		try {
			// Make sure all the values can be cast to the correct type

			List values = definitionPanel.getValueArray();
			for (int i=0;i<values.size();i++) {
				// Entries of only whitespace, e.g. "  ", are refused before any compilation.
				if (((String)values.get(i)).trim().length()==0) {
					MessageUtil.displayMessage(
							RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Empty.Error.txt"),
							RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
							JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
					return false;
				}
				 
				// Throws SemanticException when the text does not fit the definition's type; the
				// message then names that type.
				GlobalVariableCompiler.compileGlobalVariableValue((String)values.get(i), getParseTreeType(_gvdef.getType()));

			}

		}
		catch (SemanticException ex) {
			String message = MessageFormat.format(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.fmt.txt"),new Object[] { _gvdef.getType().toString()});
			MessageUtil.displayMessage(
					message,
					RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			return false;
		}
		catch (Exception ex) {
			// Any other failure is only logged and shows no message.
			_logger.error(ex.getMessage(),ex);

		    return false;
		}
		// Commits any open cell edit before the list is read and kept.
		definitionPanel.finishEditing();
		_values = definitionPanel.getValueArray();
		return super.onOK();
	}

	public List getValues() {
		return _values;
	}
	
	
	private void toggleButtonState(boolean enabled) {
   	 	m_btnOk.setEnabled(enabled);
   	 	m_btnCancel.setEnabled(enabled);
   	 	m_btnHelp.setEnabled(enabled);
     	
   }

	/**
	 * Get the parameter Panel
	 */
	public JPanel getPanel() {
		definitionPanel.setPreferredSize(new Dimension(350,420));
		return definitionPanel;
	}
	
	protected void onShow() {
		// OK is enabled on every show, whatever the list's length.
		m_btnOk.setEnabled(true);
		super.onShow();
	}
	
	public boolean isCancel() {
		return cancel;
	}
	
	protected boolean onCancel() {
		// Set before the superclass runs its cancel handling, so isCancel is already true when the
		// caller resumes.
		cancel = true;
		return super.onCancel();
	}
}
