/*
 * The "list" view of an account for Spring Data REST: identity, contact and the two status flags,
 * without role or password.
 */
package eu.torvono.api.auth.security.domain;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "list", types = { UserLogin.class })
public interface UserLoginListProjection {

	String getId();

	String getLogin();

	String getUserEmail();

	String getFullName();

	boolean isActivated();

	boolean isEnabled();
}
