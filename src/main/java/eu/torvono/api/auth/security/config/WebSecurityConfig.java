/*
 * Configures stateless JWT security: no sessions or CSRF, since each request carries its own
 * token; an entry point answering 401 with the exception's message; the path rules; and the login
 * and bearer-token filters, created here with the injected collaborators and placed before
 * Spring's form-login filter.
 */
package eu.torvono.api.auth.security.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import eu.torvono.api.auth.security.UserService;
import eu.torvono.api.auth.security.auth.JwtTokenAuthenticationFilter;
import eu.torvono.api.auth.security.auth.JwtTokenFactory;
import eu.torvono.api.auth.security.auth.LoginProcessingFilter;
import eu.torvono.api.auth.security.domain.Role;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Stateless JWT security: the open account paths, the administrator's path, and a token for all
 * else.
 */
@Configuration
@EnableWebSecurity
@AllArgsConstructor(onConstructor = @__({ @Autowired }))
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	private final UserService userService;

	private final PasswordEncoder passwordEncoder;

	private final JwtTokenFactory tokenFactory;

	private final ObjectMapper objectMapper;

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		// Rules are checked top to bottom and the first match decides, so specific rules must stay
		// above anyRequest(). GET /auth/x/enabled needs the exact string Role.ADMIN.authority(),
		// ROLE_ADMIN, which JwtTokenFactory writes into the role claim; an unauthenticated request
		// to a protected path gets the 401 above, and a signed-in non-admin gets 403.
		http.csrf().disable()
				.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
				.and().exceptionHandling()
				.authenticationEntryPoint((request, response, e) -> response.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage()))
				.and().authorizeRequests()
				.antMatchers("/auth/login", "/error", "/auth/account/reset_password/**").permitAll()
				.antMatchers(HttpMethod.POST, "/auth/register").permitAll()
				.antMatchers(HttpMethod.GET, "/auth/activate", "/auth/authenticate").permitAll()
				.antMatchers(HttpMethod.GET, "/auth/*/enabled").hasAuthority(Role.ADMIN.authority())
				.anyRequest().authenticated()
				.and()
				.addFilterBefore(new LoginProcessingFilter(userService, passwordEncoder, tokenFactory, objectMapper),
						UsernamePasswordAuthenticationFilter.class)
				.addFilterBefore(new JwtTokenAuthenticationFilter(tokenFactory), UsernamePasswordAuthenticationFilter.class);
	}
}
