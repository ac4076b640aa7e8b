/*
 * JPA entity for a registered device of an account, typed by spring-mobile's enums, with two
 * timestamps. This side owns the link to UserLogin, whose devices list is mapped by userLogin;
 * equals, hashCode and toString leave the link out, so comparing or printing a Device never walks
 * into the account.
 */
package eu.torvono.api.auth.security.domain;

import eu.torvono.api.domain.UUIDObject;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.springframework.mobile.device.DevicePlatform;
import org.springframework.mobile.device.DeviceType;

/**
 * A user's device, registered by its push notification token.
 */
@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false, exclude = "userLogin")
@ToString(exclude = "userLogin")
public class Device extends UUIDObject {
    String token;
    String name;
    String description;
    /**
     * Stored by enum name, so reordering the enum constants does not change saved rows.
     */
    @Enumerated(EnumType.STRING)
    DeviceType deviceType;
    @Enumerated(EnumType.STRING)
    DevicePlatform devicePlatform;
    @ManyToOne
    UserLogin userLogin;
    @Temporal(TemporalType.TIMESTAMP)
    Date linkConnection;
    @Temporal(TemporalType.TIMESTAMP)
    Date lastConnection;
}
