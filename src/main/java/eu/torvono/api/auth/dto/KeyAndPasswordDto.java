/*
 * Request body with a key and a new password; Lombok generates its accessors.
 */
package eu.torvono.api.auth.dto;

import lombok.Data;

@Data
public class KeyAndPasswordDto {
	private String key;
	private String newPassword;
}
