/*
 * An unchecked exception that carries only a message, built with no cause, no suppression and no
 * stack trace.
 */
package eu.torvono.api.auth.security.service;

public class InvalidUserloginStateException extends RuntimeException {

    public InvalidUserloginStateException(String message) {
        super(message, null, false, false);
    }

}
