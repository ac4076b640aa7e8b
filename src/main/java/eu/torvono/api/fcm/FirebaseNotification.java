package eu.torvono.api.fcm;

import lombok.Data;

/**
 * A message as the Firebase legacy HTTP API takes it: a device token or "/topics/..." and the
 * notification shown.
 */
@Data
public class FirebaseNotification {

    private String to;

    /**
     * Created up front so the title and body can be set without a null check.
     */
    private Notification notification = new Notification();

    @Data
    public static class Notification {
        private String title;
        private String body;
    }
}
