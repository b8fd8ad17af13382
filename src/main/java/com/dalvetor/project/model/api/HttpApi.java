/*
 * Base interface for the API interfaces: it supplies a base URL and clears requests by tag.
 */
package com.dalvetor.project.model.api;

public interface HttpApi {
    public String getBaseUrl();
    public void clearRequest(String tag);
}
