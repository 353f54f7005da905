/*
 * Filters a Swing file chooser to directories and files whose extension equals FileExt.xml, with a
 * localized description.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XMLFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Accepting directories keeps folders visible so the user can still browse into them.
        if (f.isDirectory()) {
            return true;
        }

        // A null extension skips the comparison and ends in rejection.
        String extension = FileExt.getExtension(f);
        if (extension != null) {
            if (extension.equals(FileExt.xml)) {
                return true;
            }
            else
            {
            return false;
            }
        }

        return false;
    }

    //The description of this filter
    @Override
    public String getDescription() {
        return RDMPluginResource.getLocalizedMessage("Common.fileext.desc.xml.txt");
    }
}
