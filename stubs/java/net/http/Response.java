// Stand-in for the small HTTP client's net.http.Response: the outcome of a request handed to a
// ResultHandler.
package net.http;

public class Response {
}
