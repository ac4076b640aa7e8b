package eu.torvono.api.auth.security.domain;

import java.util.Date;

import org.springframework.data.rest.core.config.Projection;

/**
 * The "default" view of an account, chosen with ?projection=default; it adds code, organization,
 * language, creation time and role, still without password or keys.
 */
@Projection(name = "default", types = { UserLogin.class })
public interface UserLoginProjection {

	String getId();

	String getLogin();

	String getUserEmail();

	String getCode();

	String getFullName();

	String getOrganization();

	String getLangKey();

	Date getCreatedTime();

	boolean isActivated();

	boolean isEnabled();

	UserRole getUserRole();
}
