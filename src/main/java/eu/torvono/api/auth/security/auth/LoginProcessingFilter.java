/*
 * Handles /auth/login itself, so the request never reaches a controller: it reads the JSON body,
 * finds the account through UserService, checks it, and writes a JWT from JwtTokenFactory into the
 * response. Failures are AuthenticationExceptions, left to the base filter's failure handling.
 */
package eu.torvono.api.auth.security.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import eu.torvono.api.auth.security.UserService;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.exceptions.AuthMethodNotSupportedException;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;

/**
 * POST /auth/login with {"login", "password"}: answers {"token"} for an enabled and activated
 * account, 401 otherwise.
 */
public class LoginProcessingFilter extends AbstractAuthenticationProcessingFilter {

	private final UserService userService;

	private final PasswordEncoder passwordEncoder;

	private final JwtTokenFactory tokenFactory;

	private final ObjectMapper objectMapper;

	public LoginProcessingFilter(UserService userService, PasswordEncoder passwordEncoder,
			JwtTokenFactory tokenFactory, ObjectMapper objectMapper) {
		super("/auth/login");
		this.userService = userService;
		this.passwordEncoder = passwordEncoder;
		this.tokenFactory = tokenFactory;
		this.objectMapper = objectMapper;
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException, IOException {
		// Any method but POST fails before the body is read.
		if (!HttpMethod.POST.name().equals(request.getMethod())) {
			throw new AuthMethodNotSupportedException("Authentication method not supported");
		}
		JsonNode body = objectMapper.readTree(request.getReader());
		// path() never returns null; a missing field becomes an empty string.
		String password = body.path("password").asText();
		// Checks run in order: stored hash present, password matches, account enabled and
		// activated; every failure, an unknown login included, throws the same exception, so the
		// response does not say which check failed.
		UserLogin user = userService.getByLogin(body.path("login").asText())
				.filter(u -> u.getPassword() != null && passwordEncoder.matches(password, u.getPassword()))
				.filter(u -> u.isEnabled() && u.isActivated())
				.orElseThrow(() -> new BadCredentialsException("Authentication failed"));
		// The UserLogin principal only carries the user to successfulAuthentication; it is not
		// stored in the security context.
		return new UsernamePasswordAuthenticationToken(user, null, Collections.emptyList());
	}

	@Override
	protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response,
			FilterChain chain, Authentication authResult) throws IOException {
		// super is not called, so no security context or success handler is involved and the chain
		// stops here; the response body is {"token": "..."}.
		UserLogin user = (UserLogin) authResult.getPrincipal();
		response.setContentType(MediaType.APPLICATION_JSON_VALUE);
		objectMapper.writeValue(response.getWriter(),
				Collections.singletonMap("token", tokenFactory.createToken(user).getToken()));
	}

}
