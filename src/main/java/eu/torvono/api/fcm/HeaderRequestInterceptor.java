/*
 * Header name and value are fixed at construction; intercept adds them just before execution and
 * passes the body on untouched.
 */
package eu.torvono.api.fcm;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Sets one header on each request of a RestTemplate.
 */
public class HeaderRequestInterceptor implements ClientHttpRequestInterceptor {

    private final String headerName;

    private final String headerValue;

    public HeaderRequestInterceptor(String headerName, String headerValue) {
        this.headerName = headerName;
        this.headerValue = headerValue;
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
        // set() replaces any values already present for that name, so this header wins over one
        // the caller set.
        request.getHeaders().set(headerName, headerValue);
        // Continues the interceptor chain and returns its response unchanged.
        return execution.execute(request, body);
    }
}
