/*
 * An unchecked exception that declares no constructor, so it can only be created without a
 * message.
 */
package eu.torvono.api.auth.security.exceptions;

public class InvalidJwtToken extends RuntimeException{
    private static final long serialVersionUID = -294671188037098603L;
}
