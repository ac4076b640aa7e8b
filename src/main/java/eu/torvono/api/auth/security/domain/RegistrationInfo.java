/*
 * Request body with the account fields a caller supplies when registering; Lombok generates its
 * accessors.
 */
package eu.torvono.api.auth.security.domain;

import lombok.Data;

@Data
public class RegistrationInfo {
    private String login;
    private String password;
    private String email;
    private String code;
    private String organization;
    private String fullName;
    private String langKey;
}
