/*
 * Lazily created singleton that hands out error handlers; every exception gets a new
 * DefaultErrorHandler, whatever its type.
 */
package com.ralnoro.rdm.plugins.rtdmgr.error;

public class ErrorHandlerFactory {

    private static ErrorHandlerFactory _singleton = null;

    /*
     * private constructor
     */
    private ErrorHandlerFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ErrorHandlerFactory getInstance( ) {
        if ( _singleton == null ) {
            _singleton = new ErrorHandlerFactory( );
        }

        return _singleton;
    }

    /**
     * Returns a new handler for any exception.
     */
    public DefaultErrorHandler getErrorHandler( Exception e ) {
        return( new DefaultErrorHandler( ) );
    }

}
