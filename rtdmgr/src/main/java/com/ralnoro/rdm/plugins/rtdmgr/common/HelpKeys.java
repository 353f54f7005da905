package com.ralnoro.rdm.plugins.rtdmgr.common;

/**
 * Help keys used by this plug-in.
 */
public final class HelpKeys
{
   /**
    * The help product name used by this plug-in.
    */
   public final static String HELP_PRODUCT                           = "rtdmgr";

   // Common

   /**
    * Help key for turning loggers off/on.
    */
   public final static String TOPIC_CHANGE_LOGGERS                   = "smc_logger_tab";

   /**
    * Help key for fine-tuning tracing.
    */
   public final static String TOPIC_TURNONOFF_TRACE                  = "smc_trace_tab";

   // Initialize

   /**
    * Help key for activity templates.
    */
   public final static String TOPIC_ACTIVITYTEMPLATE                 = "smc_acttemp_dlg";

   // Digital Marketing

   /**
    * Help key for viewing a description of digital marketing model.
    */
   public final static String TOPIC_DIGITALMARKETING_DESC            = "smc_actdesc_dlg";

   /**
    * Help key for mapping system resources.
    */
   public final static String TOPIC_MAPSYSRESOURCES                  = "smc_mapsysres_dlg";

   /**
    * Help key for assigning resources.
    */
   public final static String TOPIC_ASSIGNSYSRESOURCES               = "smc_assignres_dlg";

   /**
    * Help key for activity builders.
    */
   public final static String TOPIC_ACTBUILD                         = "smc_actbuilder_dlg";

   /**
    * Help key for adding a method.
    */
   public final static String TOPIC_ACTBUILD_ADD                     = "smc_addmeth_dlg";

   /**
    * Help key for describing an activity.
    */
   public final static String TOPIC_ACTBUILD_DESC                    = "smc_actdesc_dlg";

   /**
    * Help key for editing a method.
    */
   public final static String TOPIC_ACTBUILD_EDIT                    = "smc_editmeth_dlg";

   /**
    * Help key for adding a variable to an activity method.
    */
   public final static String TOPIC_ACTBUILD_ADDVAR                  = "smc_addvar_dlg";

   /**
    * Help key for testing activities.
    */
   public final static String TOPIC_ACTIVITY_TEST                    = "smc_testactivity_dlg";

   // Variables

   /**
    * Help key for editing a parameter.
    */
   public final static String TOPIC_GLOBALVARIABLE_EDIT              = "smc_editglobal_dlg";

   /**
    * Help key for new enterprise parameters.
    */
   public final static String TOPIC_GLOBALVARIABLE_NEW               = "smc_newglobal_dlg";

   // System Resource

   /**
    * Help key for new webservices.
    */
   public final static String TOPIC_WEBSERVICE_NEW                   = "smc_newwebservice_dlg";

   /**
    * Help key for webservice variables.
    */
   public final static String TOPIC_WEBSERVICE_DESC                  = "smc_webservicevars_dlg";

   /**
    * Help key for webservice endpoint addresses.
    */
   public final static String TOPIC_WEBSERVICE_EPA                   = "smc_webserviceendadd_dlg";

   /**
    * Help key for editing webservices.
    */
   public final static String TOPIC_WEBSERVICE_EDIT                  = "smc_webserviceedit_dlg";

   /**
    * Help key for viewing alerts.
    */
   public final static String TOPIC_VIEW_ALERT                       = "smc_alertview_dlg";

   /**
    * Help topic for selecting system resources.
    */
   public final static String TOPIC_SYSRESOURCE_SELECT               = "smc_sysresselect_dlg";

   /**
    * Help topic for editing MQ resources.
    */
   public static final String TOPIC_SYSRESOURCE_EDIT_MQ              = "smc_sysreseditwebservice_dlg";

   /**
    * Help topic for editing SASConnect resources.
    */
   public static final String TOPIC_SYSRESOURCE_EDIT                 = "smc_sysreseditsasconnect_dlg";

   /**
    * Help topic for editing Webservice resources.
    */
   public static final String TOPIC_SYSRESOURCE_EDIT_WS              = "smc_sysreseditwebservice_dlg";

   // Repository

   /**
    * Help key for new repositories.
    */
   public final static String TOPIC_REPOSITORY_NEW                   = "smc_newreposwiz1_dlg";

   /**
    * Looks up the help identifier associated with a key.
    *
    * @param key The key to look up.
    * @return Always <code>null</code>.
    */
   public static String get(String key)
   {
      // Returns null whatever key is given, so callers must handle a null help identifier. The
      // topic strings held in the constants are never returned by this lookup and must be used
      // directly.
      return null;
   }
}
