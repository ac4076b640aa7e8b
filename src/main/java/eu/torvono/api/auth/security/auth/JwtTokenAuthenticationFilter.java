/*
 * Runs once per request and turns a bearer JWT into a JwtAuthenticationToken in the security
 * context, but never rejects a request itself. Requests without the header, with another scheme or
 * with an invalid token go on unauthenticated, and WebSecurityConfig's rules decide whether that
 * ends in 401.
 */
package eu.torvono.api.auth.security.auth;

import eu.torvono.api.auth.security.exceptions.InvalidJwtToken;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request that carries "Authorization: Bearer <token>" with a valid JWT; without
 * one the request stays anonymous.
 */
public class JwtTokenAuthenticationFilter extends OncePerRequestFilter {

	private static final String BEARER = "Bearer ";

	private final JwtTokenFactory tokenFactory;

	public JwtTokenAuthenticationFilter(JwtTokenFactory tokenFactory) {
		this.tokenFactory = tokenFactory;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String header = request.getHeader(HttpHeaders.AUTHORIZATION);
		// The prefix check is case-sensitive and includes the space: "Bearer abc" yields token
		// "abc", while "bearer abc" or "Basic ..." are ignored.
		if (header != null && header.startsWith(BEARER)) {
			String token = header.substring(BEARER.length());
			try {
				SecurityContextHolder.getContext()
						.setAuthentication(new JwtAuthenticationToken(tokenFactory.parseToken(token), token));
			} catch (InvalidJwtToken e) {
				// Clearing drops any authentication already present, so a bad token never leaves
				// the request authenticated.
				SecurityContextHolder.clearContext();
			}
		}
		chain.doFilter(request, response);
	}
}
