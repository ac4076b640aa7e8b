/*
 * Base class for integration tests. It boots the full Spring context with MockMvc and starts one
 * GreenMail SMTP server on the same port the mail sender is given through spring.mail.port. Its
 * helpers create a ready user directly in the repository and then exchange that user's credentials
 * for a bearer header through /auth/login. All subclasses share the static mail server, so
 * received messages pile up across tests and have to be looked up by recipient address.
 */
package eu.torvono.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.repository.UserRoleRepository;

import java.util.Date;
import java.util.UUID;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The real context on PostgreSQL, with GreenMail receiving the mails in-process.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "spring.mail.port=3465")
@AutoConfigureMockMvc
public abstract class AbstractApiTest {

	protected static final GreenMail greenMail = new GreenMail(new ServerSetup(3465, "127.0.0.1", "smtp"));

	static {
		// Runs once when the class loads and is never stopped here, so the server stays up for
		// every subclass in the run.
		greenMail.start();
	}

	protected static final ObjectMapper json = new ObjectMapper();

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected UserLoginRepository userLoginRepository;

	@Autowired
	protected UserRoleRepository userRoleRepository;

	@Autowired
	protected PasswordEncoder passwordEncoder;

	protected static String unique(String prefix) {
		// Appends the first 8 hex characters of a random UUID, so unique("user") gives something
		// like user3f2a9c1b. Repeated runs against the same database then don't collide on logins
		// or emails.
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * An enabled and activated account with the password "password1".
	 */
	protected UserLogin createUser(Role role) {
		UserLogin user = new UserLogin();
		user.setLogin(unique("user"));
		user.setUserEmail(user.getLogin() + "@example.com");
		user.setPassword(passwordEncoder.encode("password1"));
		// The role row is looked up, not created, so the database must already hold a row for each
		// Role a test uses.
		user.setUserRole(userRoleRepository.findByRoleEquals(role));
		user.setCreatedTime(new Date());
		user.setEnabled(true);
		user.setActivated(true);
		return userLoginRepository.save(user);
	}

	protected String login(String login, String password) throws Exception {
		// The JSON body is built by concatenation, so login and password must not contain quotes
		// or backslashes. Any reply other than 200 fails the calling test right here.
		String body = mvc.perform(post("/auth/login").contentType(MediaType.APPLICATION_JSON)
				.content("{\"login\":\"" + login + "\",\"password\":\"" + password + "\"}"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// The "Bearer " prefix lets callers pass the result straight as the Authorization header
		// value.
		return "Bearer " + json.readTree(body).get("token").asText();
	}

	protected String token(UserLogin user) throws Exception {
		// Works only for users made by createUser, whose password is always password1.
		return login(user.getLogin(), "password1");
	}
}
