/*
 * Binds the firebase.* properties, such as firebase.api-url, onto these fields; Lombok's @Data
 * supplies the getters and setters that binding needs.
 */
package eu.torvono.api.fcm;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "firebase")
@Data
public class FirebaseSettings {
    private String serverKey;
    private String apiUrl;
    private String apiKey;
    private String subscribeUrl;
    private String unsubscribeUrl;
}
