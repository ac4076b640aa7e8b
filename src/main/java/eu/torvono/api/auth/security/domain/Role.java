package eu.torvono.api.auth.security.domain;

/**
 * SURVEYOR for the users who register; ADMIN for the administrator who enables accounts.
 */
public enum Role {
    SURVEYOR, ADMIN;

    /**
     * The Spring Security authority of the role.
     */
    public String authority() {
        // For example, ADMIN gives ROLE_ADMIN, the form that the JWT role claim and hasAuthority
        // use.
        return "ROLE_" + name();
    }
}
