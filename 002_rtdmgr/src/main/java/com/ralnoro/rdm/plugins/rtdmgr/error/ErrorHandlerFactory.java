package com.ralnoro.rdm.plugins.rtdmgr.error;

import com.ralnoro.console.plugins.PluginActionException;

public class ErrorHandlerFactory {

    private static ErrorHandlerFactory _singleton = null;

    /*
     * private constructor
     */
    private ErrorHandlerFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one factory.
     */
    public synchronized static ErrorHandlerFactory getInstance( ) {
        if ( _singleton == null ) {
            _singleton = new ErrorHandlerFactory( );
        }

        return _singleton;
    }

    /**
     * Returns a new handler only for a PluginActionException; any other exception gives null.
     */
    public DefaultErrorHandler getErrorHandler( Exception e ) {
        if (e instanceof PluginActionException )
            return( new DefaultErrorHandler( ) );

        return( null );
    }

}
