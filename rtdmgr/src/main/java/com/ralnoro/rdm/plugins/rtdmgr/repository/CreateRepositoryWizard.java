/*
 * A modal three-step wizard for creating a repository, with a type tab, a connection tab and a
 * finish tab linked by NEXT transitions in a transition wizard model. The initial wizard data
 * holds the repository type, the repository object and the base path under fixed keys. Later
 * readers, such as the creation command, fetch values like LogicalRepository and RepositoryType
 * from the same data. Finish validates the logical repository name and disposes the dialog only
 * when validation and the base finish both succeed. isfinish reports that Finish was pressed.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RepositoryConnectionNode;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WizardTabInfo;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WizardFinishTab;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Wizard to Create RDM Repository.
 */
    
public class CreateRepositoryWizard extends WAWizardDialog
{
    protected WizardTabInfo lastTabInfo = null;
    protected WizardTabInfo pathTabInfo = null;
    protected static String appContextLogicalTabTitle = RDMPluginResource.getLocalizedMessage("Repository.RepositoryTypeDialog.title.txt");
    protected RepositoryCreateCmdArgs m_crca;
    protected Frame m_frame;
    protected String m_repPath;
    protected String m_repType;
    protected static OpRequestUI m_pIndicator;
    private static String defaultTitle;
    private Vector m_listservers;
    private RDMRepositoryInterface m_repository;
	private boolean m_finish = false;
    private RepositoryConnectionNode m_node; 
    /**
     * Constructor
     *
     * @param frame the parent frame
     * @param repository the repository passed to the wizard tabs
     * @param node the repository connection node
     */
    public CreateRepositoryWizard( Frame frame, RDMRepositoryInterface repository, RepositoryConnectionNode node )
    {
        // The fields are assigned before _initialize runs, because the connection tab is built
        // with m_repository and m_node.
        super(frame, /* modal */ true);
    	m_repository = repository;
    	m_node = node;
    	
    	m_crca = new RepositoryCreateCmdArgs();
    	m_frame = frame;

    	_initialize();
    }

    /**
     * Creates the wizard dialog boxes.
     */
    protected void _initialize()
    {

    	// build the model
    	WATransitionWizardModel model = new WATransitionWizardModel();
    	setWizardModel(model);

    	// First panel is the repository type.
    	WAPropertyTab reposTypeTab = new RepositoryTypeTab("NEXT");
    	addTab(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.title.txt"),
    			"reposTypeTab" , reposTypeTab,
    			RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Icon.48.image"),
    			RDMPluginResource.getImageIcon("RepositoryTypePanel.Icon.48.image"), false);
    	setTitle(RDMPluginResource.getLocalizedMessage("CreateRepositoryWizard.title.txt"));
        WAPropertyTab reposConnTab = new RepositoryConnectionTab(true, m_repository,m_node);
    	addTab(RDMPluginResource.getLocalizedMessage("RepositoryConnectionPanel.title.txt"),
    			"reposConnTab" , reposConnTab,
    			RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Icon.48.image"),
    			RDMPluginResource.getImageIcon("RepositoryTypePanel.Icon.48.image"), false);
    	WizardFinishTab reposPropTab = new WizardFinishTab();
		addTab(
				RDMPluginResource.getLocalizedMessage("CreateRepositoryWizardPropertyView.title.txt"),
				"reposPropTab",
				reposPropTab,
				RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Icon.48.image"),
				RDMPluginResource.getImageIcon("RepositoryTypePanel.Icon.48.image"),
				true);

    	// Transitions between tabs.
    	String[][] transitions =
    		{ {"reposTypeTab", "NEXT", "reposConnTab"} , {"reposConnTab", "NEXT", "reposPropTab"}           
    		};
    	// Each row is from-tab, event, to-tab, using the tab keys given to addTab. Renaming a tab
    	// key needs the same change here.
    	model.addTransitions(transitions);
    	// Initialize the data fields
    	addWizardData("RepositoryType", m_repType);
        addWizardData("RDMRepository", m_repository);
    	addWizardData("BasePath", m_repPath);
        
        setResizable( false );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * performs back operation after its called.
     */
    protected void onBack()
    {
    	super.onBack();
    }
    
    public boolean isfinish() {
    	return m_finish;
    }

    /**
     * Validates the entered data and closes the wizard when finishing succeeds.
     */
    protected boolean onFinish()
    {
    	// The flag is set before validation, so isfinish returns true once Finish has been
    	// pressed, even if validation then fails and the wizard stays open.
    	m_finish = true;
    	boolean finished = true;
	   	// With no braces, each else pairs with the nearest if. finished is false when validation
	   	// fails or the base onFinish refuses, and only full success disposes the dialog.
	   	if (validateData()) 
	        if (super.onFinish()) 
	    	       dispose();
	        else 
	          finished = false;
	    else 
	    	finished = false;
	          
	    return finished;
    }


    protected boolean onCancel()
    {        
        return super.onCancel();
    }
    
    public ClassLoader getHelpClassLoader() {        
		 return HelpClassLoader.getInstance(this.getClass());

		}
    
    protected void onHelp()
    {
        // The help product and topic are set on each help request, just before the base class
        // shows the help.
        setHelpProduct("rtdmgr");
        
        setHelpTopic("about_c_repos");

        super.onHelp();

    }
    
    public boolean validateData()
    {
        // The name is read from wizard data under LogicalRepository. A name the check rejects
        // returns false with no message. An exception from the check is shown in an error dialog
        // and also returns false.
        String reposName = (String) this.getWizardData("LogicalRepository");
        boolean success = true;
        try {
            success = Names.validateOMRObjectName(reposName, true);
        } catch (Exception e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), RDMPluginResource.getLocalizedMessage("CreateRepositoryWizard.invalidValue.Error.title.txt"),JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            success = false;
        }
        
        
        return success;
    }
    ///////////////////////////////////////////////////////////////////////////
    // wizard dialog members
    
    /**
     * runnable to handle initialization processing
     */
    protected class InitializeRunnable implements Runnable
    {
        protected OpRequestUI m_progressIndicator = null;
        
        /**
         * the constructor
         */
        public InitializeRunnable(OpRequestUI progressIndicator)
        {
            m_progressIndicator = progressIndicator;

        }        
        
        public void run()
        {
        	
        }
    }
    
    public void show() {
    
     	super.show();
    	
    }
        
 

}
