/*
 * Supplies the security layer's UserService lookups from the database: getByLogin passes the login
 * straight to the injected UserLoginRepository and returns its Optional unchanged.
 */
package eu.torvono.api.auth.user.service;

import eu.torvono.api.auth.security.UserService;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatabaseUserService implements UserService {

	private final UserLoginRepository userRepository;

	@Autowired
	public DatabaseUserService(UserLoginRepository userRepository) {
		this.userRepository = userRepository;
	}

	/**
	 * Exposes the same repository instance that getByLogin queries, for callers that need other
	 * lookups.
	 */
	public UserLoginRepository getUserRepository() {
		return userRepository;
	}

	@Override
	public Optional<UserLogin> getByLogin(String login) {
		return userRepository.findByLoginEquals(login);
	}
}
