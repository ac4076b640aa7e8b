/*
 * JPA entity of an account: credentials, profile, activation and reset keys, and the activated and
 * enabled flags that must both be true for LoginProcessingFilter to accept a login. Its UserRole
 * supplies the JWT role claim; its devices are the inverse side of Device.userLogin.
 */
package eu.torvono.api.auth.security.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import eu.torvono.api.domain.UUIDObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * An account. The transient flags ask UserLoginEventHandler to re-encode the password and to send
 * mails when the account is saved through /userlogins.
 */
@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false, exclude = "devices")
@ToString(exclude = {"password", "devices"})
public class UserLogin extends UUIDObject {
    String login;
    // Read from JSON but never written out, so responses do not contain the hash.
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    String password;
    String userEmail;
    String code;
    String fullName;
    String organization;
    String langKey;
    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    Date createdTime;
    boolean activated;
    String activationKey;
    String resetKey;
    Instant resetDate;
    boolean enabled;
    String userComments;
    @ManyToOne
    UserRole userRole;
    // Kept out of JSON, equals and toString, so serialising or comparing an account does not touch
    // its devices.
    @JsonIgnore
    @OneToMany(mappedBy = "userLogin")
    List<Device> devices = new ArrayList<>(0);
    @Transient
    boolean passwordReset;
    @Transient
    boolean sendNotificationEmail;
    @Transient
    boolean sendRequestEmail;
}
