/*
 * Handles any exception by showing an error dialog whose text is a fixed localized message, a line
 * break, then the exception's localized message; the args are not used.
 */
package com.ralnoro.rdm.plugins.rtdmgr.error;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

public class DefaultErrorHandler extends RDMAdminErrorHandler {

    public void handleException(Exception e, Object args) {
        String strMessage = RDMPluginResource.getMessage("PHAdminErrorHandler.default.message.txt");
        String strTitle = RDMPluginResource.getMessage("PHAdminErrorHandler.default.title.txt");
        showMessage(strMessage + "\n" + e.getLocalizedMessage(), strTitle, e);
    }

}
