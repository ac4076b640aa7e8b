package eu.torvono.api.auth.endpoint;

import eu.torvono.api.auth.dto.KeyAndPasswordDto;
import eu.torvono.api.auth.security.domain.RegistrationInfo;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.domain.UserLoginProjection;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.service.InvalidUserloginStateException;
import eu.torvono.api.auth.security.service.SecurityUtils;
import eu.torvono.api.auth.security.service.UserLoginService;
import eu.torvono.api.auth.util.HeaderUtil;
import eu.torvono.api.service.MailService;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.websocket.server.PathParam;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.hateoas.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Account endpoints under /auth: registration, activation, current account, and password change
 * and reset.
 */
@RestController
@AllArgsConstructor(onConstructor = @__({ @Autowired }))
public class AccountEndpoint {

	private final Logger log = LoggerFactory.getLogger(AccountEndpoint.class);

	private final UserLoginRepository userLoginRepository;

	private final UserLoginService userLoginService;

	private final MailService mailService;

	private final ProjectionFactory projectionFactory;

	public static final int PASSWORD_MIN_LENGTH = 8;

	public static final int PASSWORD_MAX_LENGTH = 100;

	private static final String CHECK_ERROR_MESSAGE = "O contrasinal debe ter un mínimo de 8 caracteres.";

	/**
	 * POST /auth/register : register the user.
	 * 
	 * @param registrationInfo
	 *            the managed user View Model
	 * @return the ResponseEntity with status 201 (Created) if the user is registered or 400
	 *         (Bad Request) if the login or email is already in use
	 */
	@PostMapping(path = "/auth/register", produces = { MediaType.APPLICATION_JSON_VALUE, "text/plain" })
	public ResponseEntity<?> registerAccount(@Valid @RequestBody RegistrationInfo registrationInfo) {
		HttpHeaders textPlainHeaders = new HttpHeaders();
		textPlainHeaders.setContentType(MediaType.TEXT_PLAIN);
		// Length is checked before any lookup, so a rejected password never reaches createUser.
		if (!checkPasswordLength(registrationInfo.getPassword())) {
			return new ResponseEntity<>(CHECK_ERROR_MESSAGE, HttpStatus.BAD_REQUEST);
		}
		// Login and email are compared lowercased. The login check runs first, so a request
		// clashing on both reports ALREADY_REGISTERED_LOGIN. createUser gets the login as sent but
		// the email lowercased.
		return userLoginRepository.findOneByLogin(registrationInfo.getLogin().toLowerCase())
				.map(user -> new ResponseEntity<>("ALREADY_REGISTERED_LOGIN", textPlainHeaders, HttpStatus.BAD_REQUEST))
				.orElseGet(() -> userLoginRepository.findOneByUserEmail(registrationInfo.getEmail().toLowerCase())
						.map(user -> new ResponseEntity<>("ALREADY_REGISTERED_EMAIL", textPlainHeaders,
								HttpStatus.BAD_REQUEST))
						.orElseGet(() -> {
							UserLogin user = userLoginService.createUser(registrationInfo.getLogin(),
									registrationInfo.getPassword(), registrationInfo.getEmail().toLowerCase(),
									registrationInfo.getCode(), registrationInfo.getOrganization(),
									registrationInfo.getFullName(), registrationInfo.getLangKey());
							// Registration only sends a request mail. The account is enabled later
							// through /auth/{id}/enabled, which sends the activation mail.
							mailService.sendRequestEmail(user);
							return new ResponseEntity<>(HttpStatus.CREATED);
						}));
	}

	/**
	 * GET /auth/activate?key={key} : activate the registered user.
	 *
	 * @param login the login to activate
	 * @param key
	 *            the activation key
	 * @return the ResponseEntity with status 200 (OK), or status 500 (Internal Server Error) if
	 *         the user login couldn't be activated
	 */
	@GetMapping("/auth/activate")
	public ResponseEntity<String> activateAccount(@RequestParam("login") String login,
			@RequestParam(value = "key") String key) {
		// An unknown login gives an empty Optional, which counts as not activated, so the key is
		// still tried.
		Boolean activated = userLoginService.isUserLoginActivated(login).orElse(Boolean.FALSE);
		if (activated) {
			throw new InvalidUserloginStateException("ALREADY_ACTIVATED");
		}

		// A key that matches no registration answers 500, not 400.
		return userLoginService.activateRegistration(key).map(user -> new ResponseEntity<String>(HttpStatus.OK))
				.orElse(new ResponseEntity<String>(HttpStatus.INTERNAL_SERVER_ERROR));
	}

	/**
	 * GET /auth/{id}/enabled : enable the registered user and send an activation email.
	 *
	 * @param id
	 *            the id of the user
	 * @return the ResponseEntity with status 200 (OK)
	 */
	@GetMapping("/auth/{id}/enabled")
	public ResponseEntity<String> enabledAccount(@PathVariable("id") String id) {
		UserLogin user = userLoginService.enabledAccount(id);
		mailService.sendActivationEmail(user);
		return new ResponseEntity<>(HttpStatus.OK);
	}

	/**
	 * GET /auth/authenticate : check if the user is authenticated, and return its login.
	 *
	 * @param request
	 *            the HTTP request
	 * @return the login if the user is authenticated
	 */
	@GetMapping("/auth/authenticate")
	public String isAuthenticated(HttpServletRequest request) {
		log.debug("REST request to check if the current user is authenticated");
		return request.getRemoteUser();
	}

	/**
	 * GET /auth/account : get the current user.
	 *
	 * @return the ResponseEntity with status 200 (OK) and the current user in body, or status 500
	 *         (Internal Server Error) if the user couldn't be returned
	 */
	@GetMapping("/auth/account")
	public ResponseEntity<?> getAccount() {
		return userLoginRepository.findOneByLogin(SecurityUtils.getCurrentUserLoginName())
				.map(user -> {
					UserLoginProjection projectedUser = projectionFactory.createProjection(UserLoginProjection.class, user);
					return new ResponseEntity<>(new Resource(projectedUser), HttpStatus.OK);
				}).orElse(new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR));

	}

	/**
	 * POST /auth/account : update the current user information.
	 *
	 * @param userLogin
	 *            the current user information
	 * @return the ResponseEntity with status 200 (OK), or status 400 (Bad Request) or 500
	 *         (Internal Server Error) if the user couldn't be updated
	 */
	@PostMapping("/auth/account")
	public ResponseEntity saveAccount(@Valid @RequestBody UserLogin userLogin) {
		String userLoginName = SecurityUtils.getCurrentUserLoginName();
		Optional<UserLogin> existingUser = userLoginRepository.findOneByUserEmail(userLogin.getUserEmail());
		// The email may already belong to the current user. Only a different login holding it,
		// compared ignoring case, is a conflict.
		if (existingUser.isPresent() && (!existingUser.get().getLogin().equalsIgnoreCase(userLoginName))) {
			return ResponseEntity.badRequest().headers(
					HeaderUtil.createFailureAlert("user-management", "emailexists", "O correo xa está sendo utilizado"))
					.body(null);
		}
		return userLoginRepository.findOneByLogin(userLoginName).map(u -> {
			// Only the email from the posted UserLogin is passed on. Its other fields are not
			// applied here.
			userLoginService.updateUser(userLogin.getUserEmail());
			return new ResponseEntity(HttpStatus.OK);
		}).orElseGet(() -> new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR));

	}

	/**
	 * POST /auth/account/change_password : changes the current user's password.
	 *
	 * @param password the new password
	 * @return the ResponseEntity with status 200 (OK), or status 400 (Bad Request) if the new
	 *         password is incorrect
	 */
	@PostMapping(path = "/auth/account/change_password", produces = "text/plain")
	public ResponseEntity changePassword(@RequestBody String password) {
		// The body is read as raw text, so the whole request body becomes the new password.
		if (!checkPasswordLength(password)) {
			return new ResponseEntity<>(CHECK_ERROR_MESSAGE, HttpStatus.BAD_REQUEST);
		}
		userLoginService.changePassword(password);
		return new ResponseEntity<>(HttpStatus.OK);
	}

	/**
	 * POST /auth/account/reset_password/init : Send an email to reset the password of the user
	 *
	 * @param mail the mail of the user
	 * @return the ResponseEntity with status 200 (OK) if the email was sent, or status 400 (Bad
	 *         Request) if the email address is not registered
	 */
	@PostMapping(path = "/auth/account/reset_password/init", produces = "text/plain")
	public ResponseEntity requestPasswordReset(@RequestBody String mail) {
		// The reset mail is sent only when a user is returned for the address. An empty result
		// answers 400.
		return userLoginService.requestPasswordReset(mail).map(user -> {
			mailService.sendPasswordResetMail(user);
			return new ResponseEntity<>("email was sent", HttpStatus.OK);
		}).orElse(new ResponseEntity<>("email address not registered", HttpStatus.BAD_REQUEST));
	}

	/**
	 * POST /auth/account/reset_password/finish : Finish to reset the password of the user
	 *
	 * @param keyAndPassword the generated key and the new password
	 * @return the ResponseEntity with status 200 (OK) if the password has been reset, or status
	 *         400 (Bad Request) or 500 (Internal Server Error) if the password could not be reset
	 */
	@PostMapping(path = "/auth/account/reset_password/finish", produces = "text/plain")
	public ResponseEntity<String> finishPasswordReset(@RequestBody KeyAndPasswordDto keyAndPassword) {
		if (!checkPasswordLength(keyAndPassword.getNewPassword())) {
			return new ResponseEntity<>(CHECK_ERROR_MESSAGE, HttpStatus.BAD_REQUEST);
		}
		return userLoginService.completePasswordReset(keyAndPassword.getNewPassword(), keyAndPassword.getKey())
				.map(user -> new ResponseEntity<String>(HttpStatus.OK))
				.orElse(new ResponseEntity<String>(HttpStatus.INTERNAL_SERVER_ERROR));
	}

	// Accepts 8 to 100 characters inclusive, and null or empty fails. For example, 7 characters
	// fail, 8 and 100 pass, and 101 fails.
	private boolean checkPasswordLength(String password) {
		return (!StringUtils.isEmpty(password) && password.length() >= PASSWORD_MIN_LENGTH
				&& password.length() <= PASSWORD_MAX_LENGTH);
	}

}
