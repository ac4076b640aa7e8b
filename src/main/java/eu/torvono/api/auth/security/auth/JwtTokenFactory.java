/*
 * Signs tokens with one HMAC key derived from jwt.secret and verifies them with the same key, so
 * issued tokens stay valid only while that secret is unchanged. createToken packs the login as
 * subject plus the account id and role authority as claims; parseToken rebuilds a UserContext from
 * those three values for JwtTokenAuthenticationFilter.
 */
package eu.torvono.api.auth.security.auth;

import eu.torvono.api.auth.security.domain.UserContext;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.domain.token.JwtToken;
import eu.torvono.api.auth.security.exceptions.InvalidJwtToken;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Collections;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

/**
 * Issues the signed JWT of a user (login, id and role) and reads one back.
 */
@Component
public class JwtTokenFactory {

	private static final String USER_ID = "uid";

	private static final String ROLE = "role";

	private final Key key;

	private final long expirationMinutes;

	public JwtTokenFactory(@Value("${jwt.secret}") String secret,
			@Value("${jwt.expiration-minutes}") long expirationMinutes) {
		// Keys.hmacShaKeyFor picks the HMAC-SHA variant by key length and rejects secrets shorter
		// than 32 UTF-8 bytes (256 bits), so a short jwt.secret fails at startup.
		this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
		this.expirationMinutes = expirationMinutes;
	}

	public JwtToken createToken(UserLogin userLogin) {
		Date now = new Date();
		// Expiry is issue time plus minutes in milliseconds, e.g. 60 minutes gives now + 3,600,000
		// ms; the role claim holds an authority string such as ROLE_SURVEYOR.
		String token = Jwts.builder().setSubject(userLogin.getLogin()).claim(USER_ID, userLogin.getId())
				.claim(ROLE, userLogin.getUserRole().getRole().authority()).setIssuedAt(now)
				.setExpiration(new Date(now.getTime() + expirationMinutes * 60000)).signWith(key).compact();
		// JwtToken is satisfied by a lambda returning the compact string.
		return () -> token;
	}

	/**
	 * @throws InvalidJwtToken when the signature does not match or the token has expired
	 */
	public UserContext parseToken(String token) {
		try {
			// parseClaimsJws checks the signature and the exp claim; a bad signature, expiry,
			// malformed or empty input all leave through the catch below as InvalidJwtToken.
			Claims claims = Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token).getBody();
			return new UserContext(claims.getSubject(), claims.get(USER_ID, String.class),
					Collections.singletonList(new SimpleGrantedAuthority(claims.get(ROLE, String.class))));
		} catch (JwtException | IllegalArgumentException e) {
			throw new InvalidJwtToken();
		}
	}
}
