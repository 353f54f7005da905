package com.ralnoro.rdm.plugins.rtdmgr.admin.exception;

/** 
 * This exception is thrown when an administrator operation fails to execute.
 *
 */
public class AdminOperationException extends RDMAdminException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor to initialize the exception with a custom message
     * 
     * @param message  - message of the exception
     */
	public AdminOperationException ( String message) 
	{
		super( message );		
	}
	
    /**
     * Constructor to initialize the exception with a nested exception
     * 
     * @param nestedException - the underlying exception that caused 
     *                          this exception to be thrown
     */	
	public AdminOperationException ( Throwable nestedException ) 
	{
		// A null cause gives the base default message; otherwise the cause's localized message
		// becomes this exception's message.
		super( nestedException );
	}
}
