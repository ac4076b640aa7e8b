/*
 * Stamps connection times on Device entities when Spring Data REST creates or saves them, and
 * passes deleted devices to DeviceService to be unregistered. On create, the link time and the
 * last-connection time get the same instant. On each later save through REST, only the
 * last-connection time moves forward.
 */
package eu.torvono.api.auth.security.repository;

import eu.torvono.api.auth.security.domain.Device;
import eu.torvono.api.auth.security.service.DeviceService;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleAfterDelete;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

/**
 * Repository event handler for the Device domain entity.
 */
@Component
@RepositoryEventHandler(Device.class)
public class DeviceEventHandler {

	private final DeviceService deviceService;

	@HandleBeforeCreate
	public void handleBeforeCreate(Device device) {
		// One Date instance is shared, so a new device's link and last-connection times are
		// exactly equal.
		Date d = new Date();
		device.setLinkConnection(d);
	    device.setLastConnection(d);
	}

	@HandleBeforeSave
	public void handleBeforeSave(Device device) {
	    device.setLastConnection(new Date());
	}

	@HandleAfterDelete
	public void handleAfterDelete(Device device) {
		// An IOException is caught and printed here, so it does not propagate out of the
		// after-delete event.
		try {
			deviceService.unregisterDevice(device);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@ConstructorProperties("deviceService")
	@Autowired
	public DeviceEventHandler(final DeviceService deviceService) {
		this.deviceService = deviceService;
	}
	
}
