/*
 * Links client devices to user logins. Registration looks a device up by its token. If the token
 * is known, the existing device moves to the given user with a fresh last-connection time.
 * Otherwise a new device is built from the registration info. Either way, the entity returned by
 * the repository's save goes back to the caller. DeviceEventHandler calls into this service when a
 * device is deleted through REST.
 */
package eu.torvono.api.auth.security.service;

import eu.torvono.api.auth.security.domain.Device;
import eu.torvono.api.auth.security.domain.DeviceRegistrationInfo;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.DeviceRepository;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.repository.UserRoleRepository;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mobile.device.DeviceType;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class DeviceService {

    private final Logger log = LoggerFactory.getLogger(DeviceService.class);

    private final UserLoginRepository userLoginRepository;

    private final UserRoleRepository userRoleRepository;

    private final PasswordEncoder passwordEncoder;
    
    private final DeviceRepository deviceRepository;
        
    @ConstructorProperties({"userLoginRepository", "userRoleRepository", "passwordEncoder", "deviceRepository"})
    @Autowired
    public DeviceService(UserLoginRepository userLoginRepository, UserRoleRepository userRoleRepository, PasswordEncoder passwordEncoder, DeviceRepository deviceRepository) {
        this.userLoginRepository = userLoginRepository;
        this.userRoleRepository = userRoleRepository;
        this.passwordEncoder = passwordEncoder;
        this.deviceRepository = deviceRepository;
    }

    public Device registerDevice(DeviceRegistrationInfo deviceRegistrationInfo, UserLogin userLogin) throws IOException {
        // The token acts as the device's identity here, so registering a known token again
        // reassigns that device instead of creating a second one.
        Optional<Device> optDevice = deviceRepository.findByToken(deviceRegistrationInfo.getToken());
        Device device = null;
        if (optDevice.isPresent()) {
        	// Only the owner and the last-connection time change; name, type, platform and
        	// description keep the values from the first registration.
        	device = optDevice.get();
        	device.setUserLogin(userLogin);
        	device.setLastConnection(new Date());
        	// The result of save is kept because a Spring Data repository may return a different
        	// instance from the one it was given.
        	device = deviceRepository.save(device);
        } else {
        	device = new Device();
        	device.setToken(deviceRegistrationInfo.getToken());
        	device.setName(deviceRegistrationInfo.getName());
        	device.setDeviceType(deviceRegistrationInfo.getDeviceType());
        	device.setDevicePlatform(deviceRegistrationInfo.getDevicePlatform());
        	device.setDescription(deviceRegistrationInfo.getDescription());
        	device.setUserLogin(userLogin);
        	// Two separate Date objects are created here, so the link and last-connection times
        	// can differ by a few milliseconds.
        	device.setLinkConnection(new Date());
        	device.setLastConnection(new Date());
        	device = deviceRepository.save(device);
        }
        return device;
    }
    
    public void unregisterDevice(Device device) throws IOException {
    	if (device.getDeviceType().equals(DeviceType.MOBILE)) {
    	} else if (device.getDeviceType().equals(DeviceType.TABLET)) {
    		
    	}
    }
    
}
