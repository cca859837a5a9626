package com.mitebex.foundation.util;

/**
 *  An <code>MasterControlProcessInterface</code> object is a listener interface for the MCP.  Subsystems can
 * register and unregister.
 *
 */
public interface MasterControlProcessInterface
{
    /**
     * Registers a client subsystem.
     *
     * @param subsystem  the subsystem requesting to be registered.
     */
    public void register(SubsystemInterface subsystem);

    /**
     * Removes <code>subsystem</code> from the set of listeners.
     *
     * @param subsystem  the subsystem requesting to be unregistered.
     */
    public void unregister(SubsystemInterface subsystem);

    /**
     * Handles a fatal exception reported by a subsystem.
     *
     * @param subsystem      the call back caller (client)
     * @param eException     the fatal exception that has occured
     * @param iExitCondition the condition code to return to OS
     * @param message        message from the event
     */
    public void fatalException(SubsystemInterface subsystem, Exception eException, int iExitCondition, String message);

    /**
     * Returns the current status of all subsystems.
     * @param  verbose if true, return as verbose of a status report as possible.
     *@return a formatted <code>String</code> of the status
     */
    public String getStatus(boolean verbose);

    /**
    * Shutdown and unregister listeners.
    */
    public void shutdown();
} /// :~ MasterControlProcessInterface
