// Stand-in for the small HTTP client's net.http.HttpRequest: one request to send with RequestClient.
// A GET goes to toGetUrl(); any other method sends toJson() to the base url.
package net.http;

import org.json.JSONObject;

public abstract class HttpRequest {

    public static final String GET = "GET";

    protected String baseUrl;

    public HttpRequest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The JSON body of a non-GET request. */
    public abstract JSONObject toJson();

    public abstract String getHttpMethod();

    public String toGetUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }
}
