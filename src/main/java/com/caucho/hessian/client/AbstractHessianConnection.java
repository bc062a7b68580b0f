package com.caucho.hessian.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract convenience class.
 */
abstract public class AbstractHessianConnection implements HessianConnection {
    /**
     * Instructs the connection or a version to make a new request (for HTTP
     * requests)
     */
    public abstract void sendRequest() throws IOException;

    /**
     * Returns the stream for the HessianProxy to read from.
     */
    public abstract InputStream getInputStream() throws IOException;

    /**
     * Returns the stream for the HessianProxy to write to.
     */
    public abstract OutputStream getOutputStream() throws IOException;

    /**
     * Add a custom HTTP request header to the request.
     */
    public void addHeader(String header, String value) {
    }

    /**
     * Returns the encoding of the response.
     */
    public String getContentEncoding() {
        // Default for subclasses with no encoding to report; callers must accept null here.
        return null;
    }

    /**
     * Returns the status code of the http response.
     */
    public abstract int getStatusCode();

    /**
     * Returns the status message of the http response.
     */
    public abstract String getStatusMessage();

    /**
     * Implements the java.io.Closeable interface
     */
    public void close() throws IOException {
        // Closing simply delegates to destroy, so a subclass only needs to implement destroy for
        // both paths.
        destroy();
    }

    /**
     * Disconnects from the container, e.g. for keepalive.
     */
    public abstract void destroy() throws IOException;
}
