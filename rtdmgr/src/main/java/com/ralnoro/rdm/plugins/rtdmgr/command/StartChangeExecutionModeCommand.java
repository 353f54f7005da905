/*
 * Changes the execution mode stored in server metadata for the software component named
 * SASDSVersion.ENGINE_SERVER_NAME, but only when the node has a SOAP address and the user answers
 * Yes. The component is searched on the metadata server, the first match's first property set is
 * scanned for policyengine.execution.mode, and that property is set from the radio button and
 * flushed. Every outcome ends in a dialog: success, one of three specific errors followed by the
 * generic error, or the generic error in a text area when anything throws.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StartChangeExecutionModeCommand extends ThreadedCommand
{
    public StartChangeExecutionModeCommand(RTDClusterNode node,JRadioButton rtMode) {
        servernode = node;
        acSupport = node.getAdminClientSupport();
        rt=rtMode;
    }

    @Override
    public void executeThreaded(Object args) throws Exception {
        if (servernode.getSoapAddress() != null)
        {
        	startChangeMode();
        }
    }
    
    private void startChangeMode() throws AdminOperationException
    {
        rt.isSelected();
        // Set only after the property was found, changed and flushed; it decides between the final
        // success and error dialogs.
        boolean finish = false;
        ServerInterface	m_cmServer=null;
		String engineName = SASDSVersion.ENGINE_SERVER_NAME;
    	String policyPrefix ="policyengine.";
    	int option = JOptionPane.showConfirmDialog(null,RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.prompt.txt"),
    			RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.prompt.title.txt"),JOptionPane.YES_NO_OPTION);
                
        // No, or closing the dialog, changes nothing.
        if(option == JOptionPane.YES_OPTION)
        {
        try
        { 
			m_cmServer=ServerUtil.getServerInterface();

			Filter f = new Filter();
			// The filter matches components whose Name equals the engine name, and setType narrows
			// the search to SoftwareComponent objects.
			FilterComponent name = new FilterComponent("Name",0,engineName);
			name.setAggregation(0);
			f.setFilterComponent(name);
	        f.setType("SoftwareComponent");
	        List apps = m_cmServer.search(f);
	        
	        if(apps != null && apps.size()>0)
	        {
		        // Only the first search result is used; a result that is not an Application throws
		        // ClassCastException into the catch below.
		        Application ciApp = (Application)apps.get(0);
		        List pgs;
		        pgs = ciApp.getPropertySets();
			
				if(pgs != null && pgs.size()>0) 
				{
					// Only the first property set is scanned; a mode property held in any other
					// set is reported as missing.
					PropertySetInterface group = (PropertySetInterface)pgs.get(0);
					List props = group.getSetProperties();
					boolean found = false;
					for(int i=0;i<props.size();i++)
					{	
						if( ((OMRProperty)props.get(i)).getName().equals(policyPrefix+"execution.mode") )
						{
		    	    		// A selected button writes its component name from getName, not its
		    	    		// label text; otherwise the value written is BATCH.
		    	    		if(rt.isSelected())
		    	    			((OMRProperty)props.get(i)).setValue(rt.getName());
		    	    		else
		    	    			((OMRProperty)props.get(i)).setValue("BATCH");
		    	    		// flush runs right after the single setValue, and the loop breaks, so
		    	    		// no later property with the same name is touched.
		    	    		m_cmServer.flush();
	    	    			finish = true;
	    	    			found = true;
	    	    			break;
						}				
					}
					if(!found)
						MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.missingmode.txt",policyPrefix),
								JOptionPane.ERROR_MESSAGE);
				}
				else
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.missingallpro.txt",engineName),
							JOptionPane.ERROR_MESSAGE);
	        }
	        else
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.missingengine.txt",engineName),
						JOptionPane.ERROR_MESSAGE);
			
			// finish is false after each of the three specific error messages, so the user then
			// also sees the generic error dialog.
			if(finish)
	        {
	            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.success.txt"),
	            		RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.title.txt"),JOptionPane.PLAIN_MESSAGE,JOptionPane.DEFAULT_OPTION);
	        }
	        else
	        {
	            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.Error.txt"),
	            		RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.title.txt"),JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
	        }
        } catch (Exception e1)
		{
			// Any exception from the lookup, cast or flush lands here and is shown as the generic
			// error in a read-only, word-wrapped text area of 20 rows by 40 columns inside a
			// scroll pane.
			JTextArea textarea = new JTextArea(20,40);	
			 textarea.setEditable(false);
			       textarea.setLineWrap(true);
			       textarea.setWrapStyleWord(true);
			       
				if(e1.getLocalizedMessage()==null)
				{
					textarea.setText(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.Error.txt"));
					JOptionPane.showMessageDialog(null,
							 new JScrollPane(textarea));
					}
				else
				{
					textarea.setText(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.Error.txt"));
					JOptionPane.showMessageDialog(null,
							 new JScrollPane(textarea));

				}	
				// The workspace cursor is reset to the default only on this exception path.
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
       }
    	

    }

	private RTDClusterNode servernode;
    private AdminClientSupport acSupport;
    private JRadioButton rt;
    private String dMode  = "REALTIME";

}
