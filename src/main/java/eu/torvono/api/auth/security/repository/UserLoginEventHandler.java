/*
 * Hooks into the Spring Data REST lifecycle of UserLogin. Before create, it fills a missing
 * creation time and encodes the password. Before save, it re-encodes the password only when a
 * reset is flagged. After save, it sends activation or request emails through MailService
 * according to flags on the user.
 */
package eu.torvono.api.auth.security.repository;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.service.MailService;

import java.beans.ConstructorProperties;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleAfterSave;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
@RepositoryEventHandler(UserLogin.class)
public class UserLoginEventHandler {
	
	private final PasswordEncoder passwordEncoder;
    private final UserLoginRepository userLoginRepository;
    private final MailService mailService;
	
    @HandleBeforeCreate
    public void handleUserCreate(UserLogin user) {
        if (user.getCreatedTime() == null) {
            user.setCreatedTime(new Date());
        }
        // The plain-text password from the request is replaced by its encoded form; a null
        // password is left as it is.
        if (user.getPassword() != null) {
            user.setPassword(passwordEncoder.encode(user.getPassword()));
        }
    }
    
	@HandleBeforeSave
	public void handleUserSave(UserLogin user) {
		// Without the reset flag the stored value is already encoded, and encoding it again would
		// produce a value that no longer matches the user's password.
		if (user.isPasswordReset() && user.getPassword() != null) {
			user.setPassword(passwordEncoder.encode(user.getPassword()));
		}
	}
	
	@HandleAfterSave
	public void handleAfterSave(UserLogin user) {
		// The activation email needs both flags, while the request email depends only on its own
		// flag, so a single save can send both emails.
		if (user.isSendNotificationEmail() && user.isActivated()) {
			mailService.sendActivationEmail(user);
		}
		if (user.isSendRequestEmail()) {
			mailService.sendRequestEmail(user);
		}
	}
	
	@ConstructorProperties({"passwordEncoder", "userLoginRepository", "mailService"})
	@Autowired
	public UserLoginEventHandler(final PasswordEncoder passwordEncoder, final UserLoginRepository userLoginRepository, final MailService mailService) {
		this.passwordEncoder = passwordEncoder;
		this.userLoginRepository = userLoginRepository;
		this.mailService = mailService;
	}

}
