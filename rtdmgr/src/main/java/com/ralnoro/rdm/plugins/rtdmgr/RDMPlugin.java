package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.PluginLoader;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.AboutInterface;

import javax.swing.ImageIcon;

/**
 * RDMPlugin is a class to implement RDM Explorer Plugin
 * 
 */
public class RDMPlugin extends AbstractNavigationPlugin implements ConsoleChangeListener {

	/**
	 * Construct the plugin for the RDM systems.
	 * 
	 * @param console The console.
	 * @throws ServiceException 
	 */
	public RDMPlugin(ConsoleInterface console) throws ServiceException {
		super(console);
		Workspace.getLogger(RDMPlugin.class.getName());

		// create the icon
		ImageIcon icon = RDMPluginResource.getImageIcon("Plugin.smallIcon.image");
		setIcon(icon);
	
		// add name et al
		setName(RDMPluginResource.getLocalizedMessage("Plugin.Name.txt"));
		setDescription(RDMPluginResource.getLocalizedMessage("Plugin.Description.txt"));
		
		// Category under which the console groups this plugin.
		_setCategoryID("Environment");
		// create the root node
		setRootNode(new RDMRootNode(this));	
		
		// Adds this plugin's class loader as an alternate loader on the shared plugin loader. The
		// class cache is then cleared so that later lookups can resolve through the added loader.
		PluginLoader rtdmPluginLoader = Factory.getInstance().getPluginLoader();
		rtdmPluginLoader.addAlternateClassLoader( this.getClass().getClassLoader());
		rtdmPluginLoader.clearClassCache();

	}

	/**
	 * Returns true if this plugin has implemented the drop operations in the
	 * agent.
	 * 
	 * @return true if this plugin has implemented the drop operations in the
	 *         agent.
	 */
	public boolean supportsDropOperations() {
		return true;
	}

	/**
	 * Returns true if this plugin needs the server connection to display
	 * anything.
	 * 
	 * @return true if this plugin needs the server connection to display
	 *         anything
	 */
	public boolean needsConnection() {
		return true;
	}

	/**
	 * Implementation of the consoleChange method from the ConsoleChangeListener
	 * interface.
	 * 
	 * @param evt The ConsoleChangeEvent that occurred.
	 */
	public void consoleChange(ConsoleChangeEvent evt) {
		// Only event type 9 is acted on. Every other event type is ignored.
		if (evt.getEventType() == 9) {
			logout();
		}

	}

	/**
	 * Implementation of the getAbout method from the PluginInterface interface.
	 * 
	 * @return AboutInterface.
	 */
	public AboutInterface getAbout() {
		return new AboutRDM();
	}

	/**
	 * log out of the plugin.
	 */
	private void logout() {
	}

	/**
	 * Closes the plugin.
	 */
	protected void finalize() throws Throwable {
		// Runs only when the garbage collector finalizes this object, so this logout has no
		// predictable timing. It runs before the superclass finalizer.
		logout();
		super.finalize();
	}
	
	private SessionContextInterface _sessionContext;
	private Object _sessionContextLock;
}
