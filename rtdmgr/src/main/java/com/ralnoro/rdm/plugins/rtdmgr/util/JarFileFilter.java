/*
 * Swing file-chooser filter that always lets directories through, so the user can browse into
 * them, and accepts a file only when its extension equals the jar constant. Files with no
 * extension are rejected, and the chooser's description text comes from a localized resource key.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *  This is a File Dialog filter for JAR files.
 *
 */
@SuppressWarnings("serial")
public class JarFileFilter extends FileFilter {
	public boolean accept( File f ) {
		
		if( f.isDirectory() ){
			return true;
		}
		
		String extension = FileExt.getExtension( f );		
		// A null extension falls through to the final rejection.
		if( extension != null ) {
			
			if ( extension.equals( FileExt.jar ) ) {
				return true;
			} else {
				return false;
			}
		} 
		
		return false;
	}

	public String getDescription() {
		return RDMPluginResource.getLocalizedMessage( "Common.fileext.desc.jar.txt" ); //$NON-NLS-1$;
	}
}
