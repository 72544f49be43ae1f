/*
 * Receives a request's outcome as text or as an error message, tagged with the caller's requestId.
 */
package com.app.core.presenter;

/**
 * HTTP callback
 */
public interface DataCallback {

    public void handleData(int requestId, String result);
    public void handleErrorMessage(int requestId, String message);

}
