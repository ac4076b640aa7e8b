/*
 * Resolves the signed-in user's stored UserLogin from the Spring Security context. It looks up the
 * principal's login name in the repository and returns null, not an error, when no stored match
 * exists.
 */
package eu.torvono.api.controller.util;

import eu.torvono.api.auth.security.domain.UserContext;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class UserLoginHelper {
	@Autowired
	UserLoginRepository userLoginRepository;

	public UserLogin getUserLogin() {
		UserLogin member = null;
		Authentication auth = SecurityContextHolder.getContext()
				.getAuthentication();
		// A principal of any type other than UserContext goes to the else branch and yields null.
		Object principal = auth.getPrincipal();
		if (principal instanceof UserContext) {
			UserContext ud = (UserContext) principal;
			member = userLoginRepository.findOneByLogin(ud.getLogin()).orElse(null);
			// A found record with no id is treated as unsaved and also yields null.
			if (member == null || member.getId() == null) {
				return null;
			}
		} else {
			return null;
		}
		return member;
	}
}
