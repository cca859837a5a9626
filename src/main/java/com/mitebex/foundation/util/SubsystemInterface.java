package com.mitebex.foundation.util;

/**
 * 
 * this interface requires a Subsystem implementation of the following
 * methods.  this way the server can monitor the health of the objects
 * and handle all subsystems in a generic manner.
 * 
 * 
 */

public interface SubsystemInterface {
    public static final int STATE_HALT = 0;
    public static final int STATE_ACTIVE = 1;
	
    /**
     * tell the subsystem to proceed with activities
     */
    public boolean proceed();
    
    /**
     * halt service therefore only do cleanup activites and maintain state
     */
    public boolean halt();
    
    /**
     * die gracefully, perform cleanup, warm exit, and return successfully
     */
    public boolean shutdown();
    
	/**
	 * retrieve Subsystem Id
	 */
    public String getSubsystemID();
	
    /**
     * the health state of this subsystem; call the getStatusDetail()
     * function for additional information
     */
    public int getStatus();
    
    /**
     * provide terse or verbose diagnostic information that indicates the
     * state of the module
     */
    public String getStatusDetail();

	/**
	 * retrieves a list of dependencies for this subsystem
	 */
	public String[] getDependencies();
	
}
