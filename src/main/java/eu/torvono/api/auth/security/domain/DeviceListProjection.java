/*
 * The "list" view of a Device for Spring Data REST, chosen with ?projection=list; it leaves out
 * userLogin, so the account is not embedded.
 */
package eu.torvono.api.auth.security.domain;

import java.util.Date;

import org.springframework.mobile.device.DevicePlatform;
import org.springframework.mobile.device.DeviceType;
import org.springframework.data.rest.core.config.Projection;

@Projection(name = "list", types = { Device.class })
public interface DeviceListProjection {

	String getId();

	String getToken();

	String getName();

	String getDescription();

	DeviceType getDeviceType();

	DevicePlatform getDevicePlatform();

	Date getLinkConnection();

	Date getLastConnection();
}
