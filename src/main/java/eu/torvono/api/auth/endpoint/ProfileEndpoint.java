/*
 * Serves the authenticated caller's identity. auth/user returns the UserContext principal taken
 * from the JWT token as is. auth/profile loads the stored UserLogin for that principal's login and
 * throws ResourceNotFoundException when none exists.
 */
package eu.torvono.api.auth.endpoint;

import eu.torvono.api.auth.security.auth.JwtAuthenticationToken;
import eu.torvono.api.auth.security.domain.UserContext;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProfileEndpoint {

	@Autowired
	UserLoginRepository userLoginRepository;
	

	@RequestMapping(value = "auth/user", method = RequestMethod.GET)
	public @ResponseBody UserContext get(JwtAuthenticationToken token) {
		// No database access here: the response reflects only what the token's principal carries.
		return (UserContext) token.getPrincipal();
	}

	@RequestMapping(value = "auth/profile", method = RequestMethod.GET)
	public @ResponseBody UserLogin getPerson(JwtAuthenticationToken token) {
		UserContext uc = (UserContext) token.getPrincipal();
		// The whole UserLogin entity is returned as the response body, so its serialization
		// decides which fields are exposed.
		return userLoginRepository.findOneByLogin(uc.getLogin())
				.orElseThrow(() -> new ResourceNotFoundException("Resource with login:" + uc.getLogin() + " not found"));
	}

}
