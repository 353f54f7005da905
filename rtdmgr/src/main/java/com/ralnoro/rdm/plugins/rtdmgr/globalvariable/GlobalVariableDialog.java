package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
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

/**
 * A dialog for input of global variable values.
 */
public class GlobalVariableDialog extends WAStandardDialog {

	private static final Logger _logger = Logger.getLogger(GlobalVariableDialog.class);
	private GlobalVariablePanel definitionPanel = null;
	private GlobalVariableValueList _definition = null;
	private boolean _readOnly = false;
	private GlobalVariableDefinition _gvdef;
	private boolean isNew = false;
	private boolean cancel = false;
	private boolean nameChanged = false;
	private boolean valueChanged = false;
	WAPanel mainPanel;
	
	
	/**
	 * Constructor.
	 *
	 * @param parent parent workspace object
	 * @param gvdef the global variable to edit, or null for a new one
	 * @param values the values of the global variable
	 * @param readOnly whether the dialog is read-only
	 */
	public GlobalVariableDialog(Workspace parent, GlobalVariableDefinition gvdef, List values, boolean readOnly) {
		super(parent, true);

		
		
		_readOnly = readOnly;

		
		if (gvdef != null) {

			// The given definition is edited in place. onOK replaces its value list, so the caller
			// sees the changes through the same object.
			_definition = new GlobalVariableValueList(gvdef, values);
			
			_gvdef = gvdef;

			mainPanel = new WAPanel();
			mainPanel.setLayout(new BorderLayout());
			
	
			
			definitionPanel = new GlobalVariablePanel(this, _gvdef,
					_readOnly) {
				// The panel calls this with the current value length. OK is enabled only for a
				// non-empty value and never in read-only mode. The call is skipped while the
				// dialog has no OK button yet.
				protected void determineOkButtonState(int length) {
					//
					// Enable the Ok button for a non-empty value unless
					// the dialog is read-only.
					//
					if (GlobalVariableDialog.this.m_btnOk != null) {
						boolean enabled = length > 0;
						if (GlobalVariableDialog.this._readOnly) {
							enabled = false;
						}
						GlobalVariableDialog.this.m_btnOk.setEnabled(enabled);
					}
				}
			};
		mainPanel.add(definitionPanel, BorderLayout.CENTER);

			if (_readOnly) {
				setTitle(RDMPluginResource
						.getLocalizedMessage("GlobalVariableDialog.title.txt"));
			} else {
				setTitle(RDMPluginResource
						.getLocalizedMessage("GlobalVariableDialog.title.txt"));
			}
			this.setResizable(false);		
			// The minimum size is pinned to the fixed 420x220 preferred size.
			mainPanel.setMinimumSize(getPreferredSize());
			setMainPanel(mainPanel);
			validate();
			
		}else {

			// A new variable starts as STRING named GV1 with one value. That value is the quoted
			// literal "GV1", because values are expressions that are compiled against the type.
			isNew = true;
			
			ObjectFactory objectFactory = new ObjectFactory();
			_gvdef =  objectFactory.createGlobalVariableDefinition();
			_gvdef.setName("GV1");
			_gvdef.setType(DataTypes.STRING);
			List list = _gvdef.getValues();
			list.add("\"GV1\"");
			mainPanel = new WAPanel();
			mainPanel.setLayout(new BorderLayout());
			
			_definition = new GlobalVariableValueList(_gvdef, _gvdef.getValues());
			
			definitionPanel = new GlobalVariablePanel(this, _gvdef,
					_readOnly) {
				protected void determineOkButtonState(int length) {
					//
					// Enable the Ok button for a non-empty value unless
					// the dialog is read-only.
					//
					if (GlobalVariableDialog.this.m_btnOk != null) {
						boolean enabled = length > 0;
						if (GlobalVariableDialog.this._readOnly) {
							enabled = false;
						}
						GlobalVariableDialog.this.m_btnOk.setEnabled(enabled);
					}
				}
			};
		mainPanel.add(definitionPanel, BorderLayout.CENTER);

			if (_readOnly) {
				setTitle(RDMPluginResource
						.getLocalizedMessage("GlobalVariableDialog.title.new.txt"));
			} else {
				setTitle(RDMPluginResource
						.getLocalizedMessage("GlobalVariableDialog.title.new.txt"));
			}
			this.setResizable(false);
			mainPanel.setMinimumSize(getPreferredSize());
			setMainPanel(mainPanel);
			validate();
		}
		setHelpProduct("rtdmgr");
		// Only existing variables get a help topic, chosen by array versus single value. New ones
		// get just the help product.
		if (gvdef != null) {
			if (gvdef.isArray()) {
				setHelpTopic("globalvar_a_name_dlg");	
			} else{
				setHelpTopic("globalvar_r_name_dlg");
			}
		}
		
	}
	
    public ClassLoader getHelpClassLoader() {
        return HelpClassLoader.getInstance(getClass());
    }

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(420, 220);
	}

	/**
	 * The array flag is ignored here; the size is always reset to 420x220.
	 */
	public void setNewSize(boolean array) {
		Dimension dimension = new Dimension(420, 220);
		mainPanel.setSize(dimension);
		setSize(dimension);
		validate();
		
	}

	protected boolean doDataExchange(boolean put) {
		// Sub classes should override as necessary.
		return true;
	}

	/**
	 * Return the parse tree type that corresponds to the type specified in the
	 * <code>DataTypes</code>. If one could not be found, ANY is returned.
	 * 
	 * @param type
	 *            the UI data type.
	 * @return the parse type or ANY if one could not be found.
	 */
	protected ParseTreeType getParseTreeType(DataTypes type) {
		// A null type throws here. Types not listed fall through to ANY.
		if (type.equals(DataTypes.STRING)) {
			return ParseTreeType.STRING;
		} else if (type.equals(DataTypes.INT)) {
			return ParseTreeType.INT;
		} else if (type.equals(DataTypes.FLOAT)) {
			return ParseTreeType.FLOAT;
		} else if (type.equals(DataTypes.BOOLEAN)) {
			return ParseTreeType.BOOL;
		} else if (type.equals(DataTypes.DATETIME)){
			return ParseTreeType.DATE;
		}
		
		
		return ParseTreeType.ANY;
	}


	@Override
	protected boolean onOK() {
		// All buttons are re-enabled at the start of every OK attempt.
		toggleButtonState(true);
		setVisible(true);
		
		// An array with no entries is rejected before anything is compiled.
		if (definitionPanel.getIsArray() && definitionPanel.getValueArray().size() == 0) {

		MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.EmptyArray.Error.txt"),RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.EmptyArray.Error.title.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			
			return false;
	
		}
	    // A switch between single value and array always counts as a change. For a single value
	    // only the first stored entry is compared, and none stored counts as a change. The flag is
	    // set before validation and never reset, so a rejected attempt still leaves it true.
	    if ( _gvdef.isArray() && definitionPanel.getIsArray()) {
			 if (!_gvdef.getValues().equals(definitionPanel.getValueArray()))
				 valueChanged = true;
		}else if (!_gvdef.isArray() && !definitionPanel.getIsArray()) {
			 if (_gvdef.getValues().isEmpty() || !_gvdef.getValues().get(0).equals(definitionPanel.getValue()))
				 valueChanged = true;
		}else {
			valueChanged = true;
		}


		try {
			// test if the default value is in the right format.
			if (!definitionPanel.getIsArray()) {
				// Values that are empty after trimming are rejected. Each remaining value must
				// compile against the selected type, or the dialog stays open.
				if (definitionPanel.getValue().trim().length() == 0) {
					
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Empty.Error.txt"), RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							return false;
				}
				GlobalVariableCompiler
				.compileGlobalVariableValue(
						definitionPanel.getValue(),
						getParseTreeType(definitionPanel.getType()));
				
			}else {
				List values = definitionPanel.getValueArray();
				for(int i=0; i<values.size(); i++) {
					if (((String)values.get(i)).trim().length() == 0) {
						
						MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Empty.Error.txt"), RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
								JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
								return false;
					}
					GlobalVariableCompiler
					.compileGlobalVariableValue((String) values.get(i),
							getParseTreeType(definitionPanel.getType()));
				}
			}
			
			
		} catch (SemanticException ex) {
			String message = MessageFormat.format(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.fmt.txt")
					, definitionPanel.getTypeAsString());
			MessageUtil.displayMessage(message, RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;

		}
		
		catch (Exception ex) {
			// Any other failure is only logged, and the dialog stays open without a message.
			_logger.error(ex.getMessage(), ex);
			return false;
		}
		
		// Name, description and values are changed only after every value has passed; a false
		// return above leaves them untouched. Type and array flag follow the panel's controls.
		nameChanged = !definitionPanel.getName().equals(_gvdef.getName());
		_gvdef.setName(definitionPanel.getName());
		_gvdef.setDescription(definitionPanel.getDescription());
		
		// The existing value list is cleared and refilled, not replaced, so holders of the list
		// see the new values.
		if (definitionPanel.getIsArray()) {
			_gvdef.setArray(true);
			List list = _gvdef.getValues();
			list.clear();
			list.addAll(definitionPanel.getValueArray());
		}else {
			List list = _gvdef.getValues();
			list.clear();
			list.add(definitionPanel.getValue());
		}
		
		
		return super.onOK();
	
	}
	
	public boolean getValueChanged() {
		return this.valueChanged;
	}
	
	public boolean getNameChanged() {
		return this.nameChanged;
	}
	
	private void toggleButtonState(boolean enabled) {
		m_btnOk.setEnabled(enabled);
		m_btnCancel.setEnabled(enabled);
		m_btnHelp.setEnabled(enabled);
	}

	/**
	 * Return the panel containing the global variable definition.
	 * 
	 * @return the panel containing the definition
	 */
	public JPanel getPanel() {
		definitionPanel.setPreferredSize(new Dimension(400, 220));
		return definitionPanel;
	}



	protected boolean validateData() {
		return true;
	}
	
	@Override
	protected void onShow() {
		if (_definition.getGlobalVariable().getName().length() == 0) {
			// OK starts enabled in every case, including read-only.
			m_btnOk.setEnabled(true);
		} else if (_readOnly) {
			m_btnOk.setEnabled(true);
		} else {
			m_btnOk.setEnabled(true);
		}
		super.onShow();

	}
	
	/**
	 * True only after the dialog was closed through onCancel.
	 */
	public boolean isCancel() {
		return this.cancel;
	}
	
	public GlobalVariableDefinition getGlobalVariableDefinition() {
		return _gvdef;
	}
	
	public boolean isNewVariable() {
		return isNew;
	}
	
	@Override
	protected boolean onCancel() {
		cancel = true;
		return super.onCancel();
	}
	
	
}
