/*
 * A Spring Security authentication service exception that carries only a message, which it passes
 * unchanged to its superclass.
 */
package eu.torvono.api.auth.security.exceptions;

import org.springframework.security.authentication.AuthenticationServiceException;

public class AuthMethodNotSupportedException extends AuthenticationServiceException {

    private static final long serialVersionUID = 3705043083010304496L;

    public AuthMethodNotSupportedException(String msg) {
        super(msg);
    }
}
