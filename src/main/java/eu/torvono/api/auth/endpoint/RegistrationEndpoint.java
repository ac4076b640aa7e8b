/*
 * Creates a user login from a posted RegistrationInfo. It rejects a login that already exists,
 * encodes the password, stores the organization with a creation timestamp as comments and assigns
 * the SURVEYOR role. It then saves the user and answers 201 with a plain-text message.
 */
package eu.torvono.api.auth.endpoint;

import eu.torvono.api.auth.security.domain.RegistrationInfo;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.repository.UserRoleRepository;

import java.security.InvalidParameterException;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class RegistrationEndpoint {

	@Autowired
	UserLoginRepository userLoginRepository;

	@Autowired
	UserRoleRepository userRoleRepository;

	@Autowired
	PasswordEncoder passwordEncoder;

	@RequestMapping(value = "/auth/register", method = RequestMethod.POST, produces = MediaType.TEXT_PLAIN_VALUE)
	public ResponseEntity<String> register(@RequestBody RegistrationInfo registrationInfo)
			throws InvalidParameterException {
		// Don't create the user if already exists...
		if (userLoginRepository.findByLoginEquals(registrationInfo.getLogin()).isPresent()) {
			throw new InvalidParameterException("Nome de usuario non válido, xa existe un usuario con ese nome");
		}
		UserLogin userLogin = new UserLogin();
		userLogin.setLogin(registrationInfo.getLogin());
		userLogin.setUserEmail(registrationInfo.getEmail());
		// Only the encoded password is stored; the raw value from the request is never set on the
		// entity.
		userLogin.setPassword(passwordEncoder.encode(registrationInfo.getPassword()));
		// Example: organization "X" yields the comment "X at " followed by Date.toString() of the
		// moment of registration.
		userLogin.setUserComments(registrationInfo.getOrganization() + " at " + new Date());
		// The default role for new users is SURVEYOR
		userLogin.setUserRole(userRoleRepository.findByRoleEquals(Role.SURVEYOR));
		// SURVEYOR is the role whose authority FilterByUserAspect checks, so queries made by this
		// user through those repositories are narrowed to their own data.
		userLogin = userLoginRepository.save(userLogin);
		String result = "Usuario rexistrado. Moi pronto poderá disfrutar de toda a información do mar na súa man.";

		HttpHeaders headers = new HttpHeaders();
		// The header is set explicitly so the body is sent as text/plain, matching the produces
		// value.
		headers.add("Content-Type", "text/plain");

		return new ResponseEntity<>(result, headers, HttpStatus.CREATED);
	}
}
