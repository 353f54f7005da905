package com.ralnoro.rdm.plugins.rtdmgr.admin.exception;

import com.ralnoro.analytics.ph.RTDMException;

/**
 * This is the base exception for all admin framework exceptions. 
 *
 */
public class RDMAdminException extends RTDMException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor to initialize the exception with a custom message
     *  
     * @param message  - message of the exception
     */
	protected RDMAdminException ( String message) 
	{
		// Protected, so only subclasses can supply a custom message.
		super( message );		
	}
	
	/**
	 * Constructor to initialize the exception with a custom message
	 *  
	 * @param message  - message of the exception
	 * @param cause The exception that caused this exception to be generated.
	 */
	protected RDMAdminException ( String message, Throwable cause ) 
	{
		super ( message, cause );
	}
    /**
    * Constructor to initialize the exception with a nested exception
    *
    * @param cause - the underlying exception that caused
    *                this exception to be thrown
    */	
	public  RDMAdminException ( Throwable cause ) 
	{
		// A null cause falls back to "RDM Admin Exception". Otherwise the cause's localized
		// message is used, and that message may itself be null.
		super( (cause==null) ? m_defaultMessage : cause.getLocalizedMessage(),cause ); 
	}
	private static final String m_defaultMessage = "RDM Admin Exception";
}
