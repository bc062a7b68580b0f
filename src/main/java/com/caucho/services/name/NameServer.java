package com.caucho.services.name;

/**
 * Interface for looking up names in a cluster of servers.
 */
public interface NameServer {
    /**
     * Returns the object given its name.
     */
    public Object lookup(String url) throws NameServiceException;

    /**
     * Lists all names in the server.
     */
    public String[] list() throws NameServiceException;
}
