/*
 * Exercises the account lifecycle over HTTP: registration, admin enabling, key activation, login
 * and token checks, profile and password changes, password reset, and the scheduled purge of
 * never-activated accounts. Activation and reset keys are never read from the database; they are
 * pulled from the mail GreenMail received, so each step depends on the server having sent its mail
 * before the next request. Errors the server leaves unmapped reach the test as a
 * NestedServletException thrown by MockMvc, not as a response.
 */
package eu.torvono.api.auth;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.service.UserLoginService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.NestedServletException;

public class AccountTest extends AbstractApiTest {

	@Autowired
	UserLoginService userLoginService;

	@Autowired
	ScheduledTaskHolder scheduledTaskHolder;

	private MockHttpServletRequestBuilder register(String login, String password, String email) {
		return post("/auth/register").contentType(MediaType.APPLICATION_JSON).content("{\"login\":\"" + login
				+ "\",\"password\":\"" + password + "\",\"email\":\"" + email + "\",\"fullName\":\"Test\"}");
	}

	/** The last mail to the address, decoded. */
	private String lastMail(String email) throws Exception {
		// Throws ArrayIndexOutOfBoundsException when nothing has arrived for the address. The last
		// element is treated as the newest, and the cast to String holds only for single-part text
		// mail.
		MimeMessage[] messages = greenMail.getReceivedMessagesForDomain(email);
		return (String) messages[messages.length - 1].getContent();
	}

	private String keyIn(String mail, String label) {
		// Takes the first run of digits after "label: ", so "activación: 12345" yields 12345. The
		// label goes into the regex unescaped and must hold no metacharacters.
		Matcher m = Pattern.compile(label + ": (\\d+)").matcher(mail);
		// The whole mail text is the failure message, so a missing key shows what was actually
		// sent.
		assertTrue(mail, m.find());
		return m.group(1);
	}

	@Test
	public void registerStoresADisabledSurveyorAndSendsTheRequestMail() throws Exception {
		String login = unique("reg");
		// Registration must answer 201 and store a surveyor that is neither enabled nor activated.
		mvc.perform(register(login, "password1", login + "@example.com")).andExpect(status().isCreated());
		UserLogin user = userLoginRepository.findOneByLogin(login).get();
		assertEquals(Role.SURVEYOR, user.getUserRole().getRole());
		assertFalse(user.isEnabled() || user.isActivated());
		assertTrue(lastMail(login + "@example.com").contains(login));

		// Each refusal is a 400 with a plain-text body. The short-password message is matched only
		// by a fragment, while the duplicate cases must match the code exactly.
		mvc.perform(register(unique("reg"), "short", unique("m") + "@example.com")).andExpect(status().isBadRequest())
				.andExpect(content().string(containsString("8 caracteres")));
		mvc.perform(register(login, "password1", unique("m") + "@example.com")).andExpect(status().isBadRequest())
				.andExpect(content().string("ALREADY_REGISTERED_LOGIN"));
		mvc.perform(register(unique("reg"), "password1", login + "@example.com")).andExpect(status().isBadRequest())
				.andExpect(content().string("ALREADY_REGISTERED_EMAIL"));
		// Email uniqueness is expected to ignore case: an upper-cased copy of an existing address
		// counts as taken.
		mvc.perform(register(unique("reg"), "password1", login.toUpperCase() + "@Example.com"))
				.andExpect(status().isBadRequest()).andExpect(content().string("ALREADY_REGISTERED_EMAIL"));
	}

	@Test
	public void adminEnablesThenTheMailedKeyActivatesAndTheUserLogsIn() throws Exception {
		String login = unique("act");
		String email = login + "@example.com";
		mvc.perform(register(login, "password1", email)).andExpect(status().isCreated());
		String id = userLoginRepository.findOneByLogin(login).get().getId();
		// Until the account is enabled and activated, correct credentials still get 401.
		mvc.perform(post("/auth/login").contentType(MediaType.APPLICATION_JSON)
				.content("{\"login\":\"" + login + "\",\"password\":\"password1\"}")).andExpect(status().isUnauthorized());

		// Enabling is admin-only: a surveyor's token gets 403 and no token gets 401.
		mvc.perform(get("/auth/" + id + "/enabled").header("Authorization", token(createUser(Role.SURVEYOR))))
				.andExpect(status().isForbidden());
		mvc.perform(get("/auth/" + id + "/enabled")).andExpect(status().isUnauthorized());
		mvc.perform(get("/auth/" + id + "/enabled").header("Authorization", token(createUser(Role.ADMIN))))
				.andExpect(status().isOk());
		assertTrue(userLoginRepository.findOneByLogin(login).get().isEnabled());
		// Enabling sends the activation mail; keyIn reads the digits that follow the activation
		// label.
		String key = keyIn(lastMail(email), "activación");

		// Prefixing a digit gives a wrong key of the right form, which is expected to end in 500.
		mvc.perform(get("/auth/activate").param("login", login).param("key", "0" + key))
				.andExpect(status().isInternalServerError());
		mvc.perform(get("/auth/activate").param("login", login).param("key", key)).andExpect(status().isOk());
		assertTrue(userLoginRepository.findOneByLogin(login).get().isActivated());
		// A second activation is not mapped to a response, so MockMvc rethrows it wrapped, and the
		// cause's message carries the ALREADY_ACTIVATED code. Reaching the AssertionError means no
		// exception was raised at all.
		try {
			mvc.perform(get("/auth/activate").param("login", login).param("key", key));
			throw new AssertionError("an activated user was activated again");
		} catch (NestedServletException e) {
			assertEquals("ALREADY_ACTIVATED", e.getCause().getMessage());
		}
		// login asserts 200, so this fails unless activation made the account usable.
		login(login, "password1");
	}

	@Test
	public void loginRefusesWrongPasswordsUnknownLoginsAndOtherMethods() throws Exception {
		UserLogin user = createUser(Role.SURVEYOR);
		String wrong = "{\"login\":\"" + user.getLogin() + "\",\"password\":\"password2\"}";
		mvc.perform(post("/auth/login").contentType(MediaType.APPLICATION_JSON).content(wrong))
				.andExpect(status().isUnauthorized());
		mvc.perform(post("/auth/login").contentType(MediaType.APPLICATION_JSON)
				.content("{\"login\":\"nobody-here\",\"password\":\"password1\"}")).andExpect(status().isUnauthorized());
		// A GET on the login path is expected to be refused as unauthorized, not as a disallowed
		// method.
		mvc.perform(get("/auth/login")).andExpect(status().isUnauthorized());
		// another user's claims under this user's signature
		String[] own = token(user).split("\\.");
		String forged = own[0] + "." + token(createUser(Role.ADMIN)).split("\\.")[1] + "." + own[2];
		mvc.perform(get("/auth/profile").header("Authorization", forged)).andExpect(status().isUnauthorized());
	}

	@Test
	public void theTokenTellsWhoIsCalling() throws Exception {
		UserLogin user = createUser(Role.SURVEYOR);
		String token = token(user);
		// /auth/authenticate answers the caller's login, or an empty 200 body when no token is
		// sent.
		mvc.perform(get("/auth/authenticate").header("Authorization", token)).andExpect(content().string(user.getLogin()));
		mvc.perform(get("/auth/authenticate")).andExpect(status().isOk()).andExpect(content().string(""));
		// The principal must report the role as an authority with the ROLE_ prefix.
		mvc.perform(get("/auth/user").header("Authorization", token))
				.andExpect(jsonPath("$.login").value(user.getLogin()))
				.andExpect(jsonPath("$.userLoginId").value(user.getId()))
				.andExpect(jsonPath("$.authorities[0].authority").value("ROLE_SURVEYOR"));
		// The profile body must not contain any key ending in password; the check looks for the
		// quoted text.
		mvc.perform(get("/auth/profile").header("Authorization", token))
				.andExpect(jsonPath("$.userEmail").value(user.getUserEmail()))
				.andExpect(content().string(not(containsString("password\""))));
		mvc.perform(get("/auth/account").header("Authorization", token))
				.andExpect(jsonPath("$.login").value(user.getLogin()));
		mvc.perform(get("/auth/profile")).andExpect(status().isUnauthorized());
	}

	@Test
	public void usersChangeTheirEmailAndPassword() throws Exception {
		UserLogin user = createUser(Role.SURVEYOR);
		String token = token(user);
		// Taking another account's email is refused with 400 and an error key in a custom response
		// header.
		mvc.perform(post("/auth/account").header("Authorization", token).contentType(MediaType.APPLICATION_JSON)
				.content("{\"userEmail\":\"" + createUser(Role.SURVEYOR).getUserEmail() + "\"}"))
				.andExpect(status().isBadRequest())
				.andExpect(header().string("X-Clean Atlantic Project-error", "error.emailexists"));
		String email = unique("new") + "@example.com";
		mvc.perform(post("/auth/account").header("Authorization", token).contentType(MediaType.APPLICATION_JSON)
				.content("{\"userEmail\":\"" + email + "\"}")).andExpect(status().isOk());
		assertEquals(email, userLoginRepository.findOneByLogin(user.getLogin()).get().getUserEmail());

		// The new password is the raw request body, not JSON; a too-short value gets 400.
		mvc.perform(post("/auth/account/change_password").header("Authorization", token).content("short"))
				.andExpect(status().isBadRequest());
		mvc.perform(post("/auth/account/change_password").header("Authorization", token).content("password9"))
				.andExpect(status().isOk());
		login(user.getLogin(), "password9");
	}

	@Test
	public void theMailedResetKeyResetsThePasswordOnce() throws Exception {
		UserLogin user = createUser(Role.SURVEYOR);
		// An unknown email gets 400. For the known email a key is mailed, and keyIn finds it right
		// after the user's login in the text.
		mvc.perform(post("/auth/account/reset_password/init").content("nobody@example.com"))
				.andExpect(status().isBadRequest());
		mvc.perform(post("/auth/account/reset_password/init").content(user.getUserEmail())).andExpect(status().isOk());
		String key = keyIn(lastMail(user.getUserEmail()), user.getLogin());

		// %s is filled with the new password while the key stays fixed. The third call therefore
		// reuses a spent key and is expected to fail with 500.
		String finish = "{\"key\":\"" + key + "\",\"newPassword\":\"%s\"}";
		mvc.perform(post("/auth/account/reset_password/finish").contentType(MediaType.APPLICATION_JSON)
				.content(String.format(finish, "short"))).andExpect(status().isBadRequest());
		mvc.perform(post("/auth/account/reset_password/finish").contentType(MediaType.APPLICATION_JSON)
				.content(String.format(finish, "password7"))).andExpect(status().isOk());
		login(user.getLogin(), "password7");
		mvc.perform(post("/auth/account/reset_password/finish").contentType(MediaType.APPLICATION_JSON)
				.content(String.format(finish, "password8"))).andExpect(status().isInternalServerError());
	}

	@Test
	public void accountsNeverActivatedAreRemovedAfter730DaysOnASchedule() throws Exception {
		UserLogin old = createUser(Role.SURVEYOR);
		// Backdating by 731 days puts this account one day past the 730-day cutoff. The recent one
		// is also unactivated but must survive.
		old.setActivated(false);
		old.setCreatedTime(Date.from(Instant.now().minus(731, ChronoUnit.DAYS)));
		userLoginRepository.save(old);
		UserLogin recent = createUser(Role.SURVEYOR);
		recent.setActivated(false);
		userLoginRepository.save(recent);

		// The purge is called directly rather than waited for. The schedule itself is checked by
		// finding a registered task whose method has this name.
		userLoginService.removeNotActivatedUsers();
		assertFalse(userLoginRepository.findById(old.getId()).isPresent());
		assertTrue(userLoginRepository.findById(recent.getId()).isPresent());
		assertTrue(scheduledTaskHolder.getScheduledTasks().stream()
				.map(t -> t.getTask().getRunnable()).anyMatch(r -> r instanceof ScheduledMethodRunnable
						&& ((ScheduledMethodRunnable) r).getMethod().getName().equals("removeNotActivatedUsers")));
	}
}
