package com.ralnoro.rdm.plugins.rtdmgr;

/**
 * This class is used by classes in this
 * package to get help keys for individual panels usually for display as a tab.
 * 
 */

public final class HelpKeys {
	/**
	 * This defines the product used to lookup contextual help
	 */
	public static final String HELP_PRODUCT = "rtdmgr";

	/**
	 * Topic keys
	 * 
	 */

	public static final String TOPIC_CHANGE_LOGGERS = "userlogset";
	/**
	 * Each value is matched as a plain string topic key under HELP_PRODUCT. Editing a value
	 * changes which help topic opens, even if the constant name stays the same.
	 */
	public static final String TOPIC_REFRESH_TABLES = "refreshtables";
	public static final String TOPIC_TURNONOFF_TRACE = "smc_trace_tab";

	// Digital Marketing Activity
	public static final String TOPIC_ACTIVITYTEMPLATE = "smc_acttemp_dlg";
	public static final String TOPIC_DIGITALMARKETING_DESC = "smc_actdesc_dlg";
	public static final String TOPIC_MAPSYSRESOURCES = "smc_mapsysres_dlg";
	public static final String TOPIC_ACTBUILD = "smc_actbuilder_dlg";
	public static final String TOPIC_ACTPROP = "smc_activityprops_dlg";
	public static final String TOPIC_ACTBUILD_ADD = "smc_addmeth_dlg";
	public static final String TOPIC_ACTBUILD_EDIT = "smc_editmeth_dlg";
	public static final String TOPIC_ACTBUILD_ADDVAR = "smc_addvar_dlg";

	// Global variables and web services
	public static final String TOPIC_GLOBALVARIABLE_EDIT = "globalvar_r_name_dlg";
	public static final String TOPIC_GLOBALVARIABLE_LIST = "globalvar_a_name_dlg";
	public static final String TOPIC_GLOBALVARIABLE_LIST_NAME = "globalvar_a_list_dlg";
	/**
	 * Has the same value as TOPIC_GLOBALVARIABLE_EDIT, so both constants open one topic.
	 */
	public static final String TOPIC_GLOBALVARIABLE_PROP = "globalvar_r_name_dlg";
	public static final String TOPIC_GLOBALVARIABLE_NEW = "smc_newglobal_dlg";
	public static final String TOPIC_WEBSERVICE_PROP = "smc_webservprops_dlg";
	public static final String TOPIC_WEBSERVICE_NEW = "smc_newwebservice_dlg";
	public static final String TOPIC_WEBSERVICE_DESC = "smc_webservicevars_dlg";
	public static final String TOPIC_WEBSERVICE_EPA= "smc_webserviceendadd_dlg";
	
	public static final String TOPIC_WEBSERVICE_EDIT= "smc_webserviceedit_dlg";
	
	public static final String TOPIC_VIEW_ALERT = "smc_alertview_dlg";
	// System Resources
	public static final String TOPIC_SYSRESOURCE_SELECT = "smc_sysresselect_dlg";
	/**
	 * Here the suffix of a constant name and the suffix of its value do not match. Callers select
	 * by constant, so keep each name-to-value pairing as it is.
	 */
	public static final String TOPIC_SYSRESOURCE_EDIT_MQ = "smc_sysreseditsas_dlg";
	public static final String TOPIC_SYSRESOURCE_EDIT = "smc_sysreseditsasdm_dlg";
	public static final String TOPIC_SYSRESOURCE_EDIT_WS = "smc_sysreseditwebservice_dlg";
	public static final String TOPIC_SYSRESOURCE_EDIT_DM = "smc_sysreseditemail_dlg";
	public static final String TOPIC_SYSRESOURCE_PROP = "smc_sysresourceprops_dlg";

	//Content Repository
	public static final String TOPIC_REPOSITORY_NEW = "about_c_repos";
	
	// Rules Flows
	public static final String TOPIC_FLOW_LAYOUT = "smc_flowprops_layout_tab";
	public static final String TOPIC_FLOW_ATTRIBUTES = "smc_flowprops_attributes_tab";

	// Time out waiting for events.
	public static final String TOPIC_EVENT_TIMEOUT = "event_timeout_dlg";

	// Synchronization of the Content Repository.
	public static final String TOPIC_SYNC_REPO = "sync_repository_dlg";

	// Execution mode
	public static final String TOPIC_CHANGE_EXEC = "execution_mode_dlg";

	//
	// Help topic lookup; always returns null.
	//
	public static String get(String string) {
		// The argument is ignored. Any caller must accept a null result.
		return null;
	}
}
