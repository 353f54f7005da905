package com.ralnoro.rdm.plugins.rtdmgr.admin.exception;

/**
 * This is an exception which is thrown when attempting to perform
 * an operation that cannot be performed without a repository
 * manager.
 */
public class NullRepositoryMgrException extends RDMAdminException
{
	private static final long serialVersionUID = 1L;
	
	
    /**
     * Constructor that takes the operation that was invoked when the exception 
     * was generated. It will generate an exception message using the method name passed 
     * as the operation.
     * 
     * @param operation - The operation that was called.     
     */
    public NullRepositoryMgrException( String operation )
    {
        // No cause is attached, but the message is still built from the operation name.
        this(operation, null);
    }

    /**
     * Constructor that takes the operation that was invoked when the exception 
     * was generated. It will generate an exception message using the method name passed 
     * as the operation.
     * 
     * @param operation - The operation that was called.
     * @param nestedException - The nested exception that caused this exception to be
     *                          generated.
     */   
	public NullRepositoryMgrException( String operation, Throwable nestedException )
	{
		super( constructMessage( operation ), nestedException );
		_operation = operation;
	}

    /**
     * Construct the default message for this exception using the name of the method that was invoked.
     * 
     * @param operation - the name of the method that was invoked to generate this exception.
     *                    This string should not contain any parentheses or parameter names even
     *                    if the method being called takes parameters.
     */
	private static String constructMessage ( String operation ) 
	{
	    // "()" is appended here, so pass a bare method name. For example, "save" gives: The
	    // operation "save()" is not valid when Repository Manager is unspecified. A null operation
	    // prints as "null()".
	    return "The operation \"" + operation + "()\" is not valid when Repository Manager is unspecified";
	}
	
	private String _operation;
}
