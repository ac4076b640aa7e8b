/*
 * Gives access to a token value as a plain string through one accessor.
 */
package eu.torvono.api.auth.security.domain.token;

public interface JwtToken {
    public String getToken();
}
