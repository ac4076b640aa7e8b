package eu.torvono.api.auth.security.service;

import eu.torvono.api.auth.security.domain.UserContext;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SecurityUtils {

	private SecurityUtils() {
	}

	/**
	 * The login of the current user, or null when nobody is signed in.
	 */
	public static String getCurrentUserLoginName() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// A principal of any other type also gives null, such as the UserLogin during login or the
		// anonymous principal.
		if (authentication != null && authentication.getPrincipal() instanceof UserContext) {
			return ((UserContext) authentication.getPrincipal()).getLogin();
		}
		return null;
	}
}
