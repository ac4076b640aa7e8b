package eu.torvono.api.auth.security;

import eu.torvono.api.auth.security.domain.UserLogin;

import java.util.Optional;

/**
 * Where the login looks up the user who signs in.
 */
public interface UserService {
	/**
	 * Empty when no account has this login; the login then ends in 401.
	 */
	Optional<UserLogin> getByLogin(String login);
}
