package com.caucho.hessian.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HessianConnection represents HTTP connections so it can be replaced, e.g. in
 * clients.
 */
public interface HessianConnection {
    /**
     * Instructs the connection or a version to make a new request (for HTTP
     * requests)
     */
    public void sendRequest() throws IOException;

    /**
     * Returns the stream for the HessianProxy to read from.
     */
    public InputStream getInputStream() throws IOException;

    /**
     * Returns the stream for the HessianProxy to write to.
     */
    public OutputStream getOutputStream() throws IOException;

    /**
     * Returns the encoding of the response.
     */
    public String getContentEncoding();

    /**
     * Returns the status code of the http response.
     */
    public int getStatusCode();

    /**
     * Returns the status message of the http response.
     */
    public String getStatusMessage();

    /**
     * Add a custom HTTP request header to the request.
     */
    public void addHeader(String header, String value);

    /**
     * Implements the java.io.Closeable interface
     */
    public void close() throws IOException;

    /**
     * Disconnects from the container, e.g. for keepalive.
     */
    public void destroy() throws IOException;
}
