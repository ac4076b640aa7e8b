/*
 * Wraps a UserContext from a parsed JWT as a Spring Security Authentication: authorities come from
 * the context, getName is the login, and the raw token is the credentials.
 */
package eu.torvono.api.auth.security.auth;

import eu.torvono.api.auth.security.domain.UserContext;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * The authentication of a request that carries a valid JWT; its principal is the UserContext.
 */
public class JwtAuthenticationToken extends AbstractAuthenticationToken {

	private static final long serialVersionUID = 2877954820905567501L;

	private final String token;

	private final UserContext userContext;

	public JwtAuthenticationToken(UserContext userContext, String token) {
		super(userContext.getAuthorities());
		this.userContext = userContext;
		this.token = token;
		// Set here because instances are only built from a token that already parsed; no
		// AuthenticationManager checks them again.
		setAuthenticated(true);
	}

	@Override
	public Object getCredentials() {
		return token;
	}

	@Override
	public Object getPrincipal() {
		return userContext;
	}

	@Override
	public String getName() {
		return userContext.getLogin();
	}
}
