/*
 * Runs the account lifecycle for UserLogin entities: sign-up with a random activation key,
 * activation, enabling, email change, password change, key-based password reset, deletion, a daily
 * purge of stale unactivated accounts, and device registration. Each public method runs in its own
 * new transaction, and any caller's transaction is suspended meanwhile. Changes to entities loaded
 * inside a method are written at commit, which is how the reset and password-change methods
 * persist without calling save. Passwords are encoded with the PasswordEncoder before they are
 * set.
 */
package eu.torvono.api.auth.security.service;

import eu.torvono.api.auth.security.domain.Device;
import eu.torvono.api.auth.security.domain.DeviceRegistrationInfo;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.DeviceRepository;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.repository.UserRoleRepository;
import eu.torvono.api.service.util.RandomUtil;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRES_NEW)
public class UserLoginService {

    private final Logger log = LoggerFactory.getLogger(UserLoginService.class);

    private final UserLoginRepository userLoginRepository;

    private final UserRoleRepository userRoleRepository;

    private final PasswordEncoder passwordEncoder;
    
    private final DeviceRepository deviceRepository;
        
    @ConstructorProperties({"userLoginRepository", "userRoleRepository", "passwordEncoder", "deviceRepository"})
    @Autowired
    public UserLoginService(UserLoginRepository userLoginRepository, UserRoleRepository userRoleRepository, PasswordEncoder passwordEncoder, DeviceRepository deviceRepository) {
        this.userLoginRepository = userLoginRepository;
        this.userRoleRepository = userRoleRepository;
        this.passwordEncoder = passwordEncoder;
        this.deviceRepository = deviceRepository;
    }

    public Optional<UserLogin> activateRegistration(String key) {
        log.debug("Activating user by activation key");
        // The result is empty when no user holds the key; otherwise the key is cleared, so the
        // same activation key cannot be used twice.
        return userLoginRepository.findOneByActivationKey(key)
            .map(user -> {
                // activate given user for the registration key.
                user.setActivated(true);
                user.setActivationKey(null);
                userLoginRepository.save(user);
                log.debug("Activated user: {}", user.getLogin());
                return user;
            });
    }

    /**
     * The result is empty for an unknown login, so callers can tell a missing user apart from an
     * unactivated one.
     */
    public Optional<Boolean> isUserLoginActivated(String userlogin) {
        return userLoginRepository.findOneByLogin(userlogin)
            .map(ul -> ul.isActivated());
    }
    
    public UserLogin enabledAccount(String id) {
    	log.debug("Enable user for id {}", id);
    	// An unknown id throws Spring Data REST's ResourceNotFoundException instead of returning
    	// an empty result.
    	UserLogin user = userLoginRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
    	user.setEnabled(true);
    	userLoginRepository.save(user);
    	log.debug("Enabled user: {}", user.getLogin());
    	return user;
    }
    
    public Optional<UserLogin> completePasswordReset(String newPassword, String key) {
       log.debug("Reset user password by reset key");
       // A key is accepted only if the reset was requested within the last 86400 seconds (24
       // hours); for example, a reset requested 25 hours ago is filtered out and the result is
       // empty.
       return userLoginRepository.findOneByResetKey(key)
            .filter(user -> user.getResetDate().isAfter(Instant.now().minusSeconds(86400)))
            .map(user -> {
                user.setPassword(passwordEncoder.encode(newPassword));
                // Clearing both the key and the date makes the reset key single-use; no save
                // follows, so the change reaches the database through the managed entity at
                // commit.
                user.setResetKey(null);
                user.setResetDate(null);
                return user;
            });
    }

    public Optional<UserLogin> requestPasswordReset(String mail) {
        // Unknown or unactivated accounts yield an empty result, so no reset key is issued for
        // them.
        return userLoginRepository.findOneByUserEmail(mail)
            .filter(UserLogin::isActivated)
            .map(user -> {
                user.setResetKey(RandomUtil.generateResetKey());
                user.setResetDate(Instant.now());
                return user;
            });
    }
    
    public UserLogin createUser(String login, String password, String email, String code, String organization, String fullName, String langKey) {
        UserLogin newUser = new UserLogin();
        // Every user created here starts with the SURVEYOR role, looked up by its value.
        newUser.setUserRole(userRoleRepository.findByRoleEquals(Role.SURVEYOR));
    	String encryptedPassword = passwordEncoder.encode(password);
        newUser.setLogin(login);
        newUser.setPassword(encryptedPassword);
        newUser.setUserEmail(email);
        newUser.setCode(code);
        newUser.setFullName(fullName);
        newUser.setOrganization(organization);
        newUser.setCreatedTime(new Date());
        newUser.setLangKey(langKey);
        // The account stays unactivated until activateRegistration receives this random key; if
        // that never happens, removeNotActivatedUsers deletes the account once it is older than
        // 730 days.
        newUser.setActivated(false);
        newUser.setActivationKey(RandomUtil.generateActivationKey());
        userLoginRepository.save(newUser);
        log.debug("Created Information for User: {}", newUser.getLogin());
        return newUser;
    }

    public void updateUser(String email) {
        // Acts on the user whose login SecurityUtils reports as current; nothing happens if no
        // UserLogin has that login.
        userLoginRepository.findOneByLogin(SecurityUtils.getCurrentUserLoginName()).ifPresent(user -> {
            user.setUserEmail(email);
            userLoginRepository.save(user);
            log.debug("Changed Information for User: {}", user.getLogin());
        });
    }
    
    public void deleteUser(String login) {
        // An unknown login is silently ignored.
        userLoginRepository.findOneByLogin(login).ifPresent(user -> {
            userLoginRepository.delete(user);
            log.debug("Deleted User: {}", user.getLogin());
        });
    }

    public void changePassword(String password) {
        // No save is called here; the encoded password is written through the managed entity when
        // this method's transaction commits.
        userLoginRepository.findOneByLogin(SecurityUtils.getCurrentUserLoginName()).ifPresent(user -> {
            String encryptedPassword = passwordEncoder.encode(password);
            user.setPassword(encryptedPassword);
            log.debug("Changed password for User: {}", user.getLogin());
        });
    }

    /**
     * Deletes users that are still not activated 730 days after creation.
     */
    @Scheduled(cron = "0 0 1 * * ?")
    public void removeNotActivatedUsers() {
        // The cron expression fires every day at 01:00:00. With a cutoff of now minus 730 days, an
        // unactivated account created 731 days ago is deleted, and one created 729 days ago is
        // kept.
        List<UserLogin> users = userLoginRepository.findAllByActivatedIsFalseAndCreatedTimeBefore(Date.from(Instant.now().minus(730, ChronoUnit.DAYS)));
        // All deletions happen inside this one new transaction.
        for (UserLogin user : users) {
            log.debug("Deleting not activated user {}", user.getLogin());
            userLoginRepository.delete(user);
        }
    }
  
    /**
     * Uses the same find-by-token update-or-create logic as DeviceService.registerDevice, but does
     * not return the saved device.
     */
    public void registerDevice(DeviceRegistrationInfo deviceRegistrationInfo, UserLogin userLogin) throws IOException {
        Optional<Device> optDevice = deviceRepository.findByToken(deviceRegistrationInfo.getToken());
        if (optDevice.isPresent()) {
        	Device device = optDevice.get();
        	device.setUserLogin(userLogin);
        	device.setLastConnection(new Date());
        	deviceRepository.save(device);
        } else {
        	Device device = new Device();
        	device.setToken(deviceRegistrationInfo.getToken());
        	device.setName(deviceRegistrationInfo.getName());
        	device.setDeviceType(deviceRegistrationInfo.getDeviceType());
        	device.setDevicePlatform(deviceRegistrationInfo.getDevicePlatform());
        	device.setDescription(deviceRegistrationInfo.getDescription());
        	device.setUserLogin(userLogin);
        	device.setLinkConnection(new Date());
        	device.setLastConnection(new Date());
        	deviceRepository.save(device);
        }
    }
    
}
