/*
 * Sends a title and message as a Firebase notification to a topic or to a single recipient. Each
 * call builds a RestTemplate with a UTF-8 string converter and header interceptors, fills a new
 * FirebaseNotification, chooses its target from the topic argument, posts the JSON to the
 * configured API URL and logs the outcome. The API key, not the server key, authorizes these
 * requests.
 */
package eu.torvono.api.fcm;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
@Transactional
public class FirebaseNotificationService {

    private static Logger logger = LoggerFactory.getLogger(FirebaseNotificationService.class);

    private static String TOPIC_PREFIX = "/topics/";

    private static String TORVONO_TOPIC = "torvono";

    private final FirebaseSettings fcmSettings;

    @Autowired
    public FirebaseNotificationService(FirebaseSettings fcmSettings) {
        this.fcmSettings = fcmSettings;
    }

    public void sendNotificationToTopic(String title, String message, String topic) throws IOException {
        RestTemplate restTemplate = new RestTemplate();
        // Placing the UTF-8 converter first lets it win over the default String converter, which
        // would encode the JSON body as ISO-8859-1 and mangle non-Latin titles.
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));

        ArrayList<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderRequestInterceptor("Authorization", "key=" + fcmSettings.getApiKey()));
        interceptors.add(new HeaderRequestInterceptor("Content-Type", "application/json; chartset=utf-8"));
        restTemplate.setInterceptors(interceptors);

        FirebaseNotification firebaseNotification = new FirebaseNotification();
        FirebaseNotification.Notification notification = firebaseNotification.getNotification();
        notification.setTitle(title);
        notification.setBody(message);

        // A topic starting with "torvono", such as "torvono-news", is sent to
        // "/topics/torvono-news"; any other value is used as the recipient unchanged. A null topic
        // throws here.
        if (topic.startsWith(TORVONO_TOPIC)) {
            // group of users
            firebaseNotification.setTo(TOPIC_PREFIX + topic);
        } else {
            // specified user
            firebaseNotification.setTo(topic);
        }
        ObjectMapper mapper = new ObjectMapper();
        HttpEntity<String> request = new HttpEntity<>(mapper.writeValueAsString(firebaseNotification));
        ResponseEntity<String> responseEntity = restTemplate.exchange(fcmSettings.getApiUrl(), HttpMethod.POST, request, String.class);
        // Default error handling throws on 4xx and 5xx, so the error branch logs only other non-OK
        // statuses, such as 204.
        if (responseEntity.getStatusCode() == HttpStatus.OK) {
            logger.info(MessageFormat.format("Notification {0} SUCESSFULLY sended to topic {1}", title, topic));
        } else {
            logger.error(responseEntity.getBody());
        }
    }
}
