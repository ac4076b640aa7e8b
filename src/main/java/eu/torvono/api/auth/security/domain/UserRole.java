/*
 * JPA entity that gives an account its Role; the enum is stored by name, and its authority()
 * becomes the role claim in the JWT.
 */
package eu.torvono.api.auth.security.domain;

import eu.torvono.api.domain.UUIDObject;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class UserRole extends UUIDObject {
    @Enumerated(EnumType.STRING)
    protected Role role;
}
