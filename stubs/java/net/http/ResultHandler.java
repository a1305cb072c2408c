// Stand-in for the small HTTP client's net.http.ResultHandler: receives the outcome of a request. The
// base handler does nothing with it.
package net.http;

public class ResultHandler {

    public enum Status {
        SUCCESS, FAILURE
    }

    public void onResult(Response response, Status status) {
    }
}
