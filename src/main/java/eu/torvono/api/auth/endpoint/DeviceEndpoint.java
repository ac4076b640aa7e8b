/*
 * Registers and deletes push-notification devices for the authenticated caller. Both handlers read
 * the UserContext principal from the JWT token and load the matching UserLogin, failing with
 * ResourceNotFoundException when none is stored. Registration fills the platform, and the type if
 * it is absent, from the Spring Mobile Device resolved for the request. It then delegates to
 * DeviceService and returns a DeviceListProjection wrapped in a HATEOAS Resource. Deletion removes
 * a device only when its id appears in the caller's own device list.
 */
package eu.torvono.api.auth.endpoint;

import eu.torvono.api.auth.security.auth.JwtAuthenticationToken;
import eu.torvono.api.auth.security.domain.DeviceListProjection;
import eu.torvono.api.auth.security.domain.DeviceRegistrationInfo;
import eu.torvono.api.auth.security.domain.UserContext;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.DeviceRepository;
import eu.torvono.api.auth.security.repository.UserLoginRepository;
import eu.torvono.api.auth.security.service.DeviceService;
import eu.torvono.api.auth.security.service.UserLoginService;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.hateoas.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mobile.device.Device;
import org.springframework.mobile.device.DeviceType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class DeviceEndpoint {
	
	private final DeviceRepository deviceRepository;

	private final UserLoginRepository userLoginRepository;

	private final UserLoginService userLoginService;

	private final DeviceService deviceService;

	private final ProjectionFactory projectionFactory;
	
	
	/**
	 * POST /auth/device : register the user device for push notifications.
	 * 
	 * @param deviceRegistrationInfo the user device information
	 * @return the ResponseEntity with status 200 (OK) if the device is registered or 500
	 *         (Internal Server Error) if the registration failed
	 * @throws InvalidParameterException
	 */
	@RequestMapping(value = "/auth/device", method = RequestMethod.POST)
	public ResponseEntity<?> registerDeviceToken(@RequestBody DeviceRegistrationInfo deviceRegistrationInfo,
			JwtAuthenticationToken token, Device device) throws InvalidParameterException {
		UserContext uc = (UserContext) token.getPrincipal();
		// The lookup stays an Optional here and is only unwrapped at the registerDevice call,
		// where a missing login throws.
		Optional<UserLogin> userLogin = userLoginRepository.findByLoginEquals(uc.getLogin());

		// The platform is always taken from the request-resolved Device, overwriting any value the
		// client sent.
		try {
			// Register Device
			deviceRegistrationInfo.setDevicePlatform(device.getDevicePlatform());
			// A client-supplied type wins; otherwise mobile, tablet and normal are tried in that
			// order, and if none match the type stays null.
			if (deviceRegistrationInfo.getDeviceType() == null) {
				if (device.isMobile()) {
					deviceRegistrationInfo.setDeviceType(DeviceType.MOBILE);
				} else if (device.isTablet()) {
					deviceRegistrationInfo.setDeviceType(DeviceType.TABLET);
				} else if (device.isNormal()) {
					deviceRegistrationInfo.setDeviceType(DeviceType.NORMAL);
				}
			}
			// The domain Device is fully qualified because the simple name Device refers to the
			// Spring Mobile type imported above.
			eu.torvono.api.auth.security.domain.Device result = this.deviceService.registerDevice(deviceRegistrationInfo,
					userLogin.orElseThrow(() -> new ResourceNotFoundException("Resource with login:" + uc.getLogin() + " not found")));
			// The projection limits which device fields are serialized in the response.
			DeviceListProjection projectedUser = projectionFactory.createProjection(DeviceListProjection.class, result);
			return new ResponseEntity<>(new Resource(projectedUser), HttpStatus.OK);
		} catch (IOException e) {
			e.printStackTrace();
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * DELETE /auth/device/{deviceID} : delete the user device for push notifications.
	 * 
	 * @param deviceID the user device id
	 * @throws InvalidParameterException
	 */
	@RequestMapping(value = "/auth/device/{deviceID}", method = RequestMethod.DELETE)
	public @ResponseBody void deleteDevice(@PathVariable String deviceID,
			JwtAuthenticationToken token) throws InvalidParameterException {
		UserContext uc = (UserContext) token.getPrincipal();
		// Unlike registration, the user is resolved eagerly, so an unknown login fails before any
		// device lookup.
		UserLogin userLogin = userLoginRepository.findOneByLogin(uc.getLogin())
				.orElseThrow(() -> new ResourceNotFoundException("Resource with login:" + uc.getLogin() + " not found"));
		
		try {
			// Only delete the device if it belongs to the current user
			Optional<eu.torvono.api.auth.security.domain.Device> result = userLogin.getDevices().stream()
					.filter(d -> d.getId().equals(deviceID))
					.findFirst();
			
			// An unknown id, or one owned by another user, is silently ignored and the request
			// still completes normally.
			if (result.isPresent()) {
				deviceRepository.deleteById(deviceID);
			}
			
		}
		catch (Exception e) {
			// The exception is printed and rethrown unchanged, so callers see the original
			// failure.
			e.printStackTrace();
			throw e;
		}		
	} 
	
	
}
