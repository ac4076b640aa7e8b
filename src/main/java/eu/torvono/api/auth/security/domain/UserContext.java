package eu.torvono.api.auth.security.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.security.core.GrantedAuthority;

/**
 * The user that a JWT names: the principal of a JwtAuthenticationToken.
 */
@Getter
@AllArgsConstructor
public class UserContext {
    private final String login;
    /**
     * The uid claim of the JWT, which is the id of the UserLogin.
     */
    private final String userLoginId;
    private final List<GrantedAuthority> authorities;

    /**
     * The login, as request.getRemoteUser() gives it.
     */
    @Override
    public String toString() {
        return login;
    }
}
