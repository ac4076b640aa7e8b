package eu.torvono.api.fcm;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The answer of the Firebase legacy HTTP API: a message id for a topic, counts and results for
 * device tokens.
 */
@Data
public class FirebaseResponse {

    @JsonProperty("multicast_id")
    private Long multicastId;

    private Integer success;

    private Integer failure;

    @JsonProperty("canonical_ids")
    private Integer canonicalIds;

    /**
     * One entry per device token, in the order sent, holding a message_id or an error.
     */
    private List<Map<String, String>> results;

    @JsonProperty("message_id")
    private String messageId;

    private String error;
}
