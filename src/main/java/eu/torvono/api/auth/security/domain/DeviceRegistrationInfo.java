/*
 * Request body with the fields a caller supplies to register a device; id, owner and connection
 * times are not among them.
 */
package eu.torvono.api.auth.security.domain;

import lombok.Data;

import org.springframework.mobile.device.DevicePlatform;
import org.springframework.mobile.device.DeviceType;

@Data
public class DeviceRegistrationInfo {
    private String token;
    private String name;
    private String description;
    private DeviceType deviceType;
    private DevicePlatform devicePlatform;
}
