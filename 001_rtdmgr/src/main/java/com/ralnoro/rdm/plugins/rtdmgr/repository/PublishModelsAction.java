package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Publishes models through a web service whose settings come from the property set of a
 * SoftwareComponent in the metadata server.
 */
public class PublishModelsAction extends AbstractAction 
{
	private static final Logger _logger = Logger.getLogger(PublishModelsAction.class);
	private NodeInterface _node = null;
	
	private ConsoleInterface m_item;
	
	private RepositoryNode _rnode;
	
	private boolean _engine;

	public PublishModelsAction(NodeInterface node,RepositoryNode rnode,boolean engine) 
	{
		putValue(AbstractAction.NAME, RDMPluginResource
				.getStringWithoutMnemonic("LRepository.Action.Publish.txt"));

		putValue(AbstractAction.SMALL_ICON, RDMPluginResource
				.getImageIcon("LRepository.Action.Publish.image"));

		putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource
				.getLocalizedMessage("LRepository.Action.Publish.tooltip.txt"));

		putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource
				.getMnemonic("LRepository.Action.Publish.txt"));
		
		_node = node;
		
		_rnode = rnode;
		
		_engine = engine;
	}

	public void actionPerformed(ActionEvent e)
	{
		// When _engine is true, the engine server component and the "policyengine." property
		// prefix are used. Otherwise the design mid-tier component and the "policydesign." prefix
		// are used.
		String aName = SASDSVersion.ENGINE_SERVER_NAME;
		String pName = "policyengine.";
		if (!_engine)
		{
			aName = SASDSVersion.DESIGN_MIDTIER_NAME;
			pName = "policydesign.";
		}

		int option = JOptionPane.showConfirmDialog(null,
				RDMPluginResource.
				getLocalizedMessage("PublishModelsAction.Publish.prompt.fmt.txt", aName),
				RDMPluginResource
				.getLocalizedMessage("PublishModelsAction.Publish.prompt.title.txt"), JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes continues. No and closing the dialog do nothing.
		if (option == JOptionPane.YES_OPTION)
		{
			try
			{
				ServerInterface server = ServerUtil.getServerInterface();
				Filter filter = new Filter();
				// Searches for the SoftwareComponent whose Name matches aName.
				FilterComponent fc1 = new FilterComponent("Name", 0,
						aName);
				fc1.setAggregation(0);
				filter.setFilterComponent(fc1);
				filter.setType("SoftwareComponent");
				List list1 = server.search(filter);
				// If no component is found, the user is told which name was missing and nothing is
				// published.
				if ((list1 == null) || (list1.size() <= 0)) {
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.missingsc.fmt.txt",aName), 0);
					return;
				}
				// Only the first match is used, and it is expected to be an Application.
				Application ciApp = (Application)list1.get(0);
				List lists = ciApp.getPropertySets();
				if ((lists == null) || (lists.size() <= 0)) {
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.missingallpro.fmt.txt",aName), 0);
					return;
				}
				// Only the first property set is read.
				PropertySetInterface group = (PropertySetInterface)lists.get(0);	
				List properties= group.getSetProperties();
				String catalog = null;
				String directory = null;
				String mdirectory = null;
				String sresource = null;
				// Keys are prefix plus suffix, for example "policyengine.model.ds2.catalog". If a
				// key appears twice, the later value wins.
				for (int i = 0; i < properties.size(); i++)
				{
					if ((((OMRProperty)properties.get(i)).getName()).equals(pName+"model.scoring.resource"))
					{
						sresource = ((OMRProperty)properties.get(i)).getValue();
					}
					else if ((((OMRProperty)properties.get(i)).getName()).equals(pName+"model.ds2.catalog"))
					{
						catalog = ((OMRProperty)properties.get(i)).getValue();
					}
					else if ((((OMRProperty)properties.get(i)).getName()).equals(pName+"model.metadata.folder"))
					{
						mdirectory = ((OMRProperty)properties.get(i)).getValue();
					}
					else if ((((OMRProperty)properties.get(i)).getName()).equals(pName+"model.publish.folder"))
					{
						directory = ((OMRProperty)properties.get(i)).getValue();
					}					
				}				
				// All four properties are required. Any one missing stops the publish.
				if ((sresource == null) || (directory == null) || (mdirectory == null) || (catalog == null))
				{ 
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.missingpro.fmt.txt",aName), 0);
					return;
					
				}				
				// indexOf returns -1 when there is no backslash and 0 for a leading one, so only a
				// backslash after the first character stops here.
				if (directory.indexOf("\\")>0)
				{
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.backslash.txt"), 0);
					return;					
				}
				// sresource names a repository resource. It is cast through Object to reach
				// WSConnectionResource.
				WSConnectionResource wres = 
					(WSConnectionResource)(Object)_rnode.m_repository.getResource(sresource);
				if (wres!=null)
				{
					String url = (wres.getWSConnection()).getWsdlURI();
					MainConsole.getWorkspace().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The count returned here is shown in the finish message.
						int number = AdminClientSupport.publishModel(url,catalog,directory,mdirectory);
					MainConsole.getWorkspace().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.finish.fmt.txt",String.valueOf(number)),
											1);
				}
				else
				{
					MessageUtil.displayMessage(RDMPluginResource
							.getLocalizedMessage(
											"PublishModelsAction.Publish.missingws.fmt.txt",sresource), 0);
					return;
				}
			}
			catch (Exception e1)
			{
				// Any failure is logged, using toString when there is no localized message, and
				// the same generic text is shown in both cases.
				JTextArea textarea = new JTextArea(20, 40);
				textarea.setEditable(false);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				if (e1.getLocalizedMessage() == null)
				{
					_logger.error(e1.toString());
					textarea.setText(RDMPluginResource
							.getLocalizedMessage(
												"PublishModelsAction.Publish.error.txt"));
					JOptionPane.showMessageDialog(null, new JScrollPane(textarea));
				} 
				else
				{
					_logger.error(e1.getLocalizedMessage());
					textarea.setText(RDMPluginResource
							.getLocalizedMessage(
												"PublishModelsAction.Publish.error.txt"));
					JOptionPane.showMessageDialog(null, new JScrollPane(textarea));
				}

				// Restores the wait cursor left set when publishModel throws.
				MainConsole.getWorkspace().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}
	}
}
