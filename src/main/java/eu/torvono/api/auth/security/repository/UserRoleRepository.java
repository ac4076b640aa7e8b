/*
 * Exposes UserRole entities over REST at "userroles" and looks roles up by their Role value.
 */
package eu.torvono.api.auth.security.repository;

import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserRole;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "userroles", path = "userroles", itemResourceRel = "userroles")
public interface UserRoleRepository
        extends JpaRepository<UserRole, String> {

    /**
     * Returns a single role; user creation uses it to assign the SURVEYOR role.
     */
    UserRole findByRoleEquals(@Param("role") Role role);

    List<UserRole> findByRoleContains(@Param("role") Role role);

}
