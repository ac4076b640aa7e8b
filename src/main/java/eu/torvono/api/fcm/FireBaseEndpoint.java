/*
 * Exposes a POST endpoint that relays a client-supplied FirebaseNotification to the configured
 * Firebase API URL and echoes the reply. Each request builds its own RestTemplate with header
 * interceptors, serializes the notification to JSON, posts it, logs the parsed FirebaseResponse
 * and returns that response's text with status 200. Settings come from the injected
 * FirebaseSettings and are read again on every call.
 */
package eu.torvono.api.fcm;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class FireBaseEndpoint {

    private final FirebaseSettings fcmSettings;

    @Autowired
    public FireBaseEndpoint(FirebaseSettings fcmSettings) {
        this.fcmSettings = fcmSettings;
    }

    private static Logger logger = LoggerFactory.getLogger(FireBaseEndpoint.class);

    /**
     * Forwards the posted notification to the Firebase API and returns its response
     */
    @RequestMapping(value = "/fcm/send", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<?> sendNotification(@RequestBody FirebaseNotification firebaseNotification) throws IOException, ServletException {
        RestTemplate restTemplate = new RestTemplate();

        ArrayList<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        // Authorization uses the server key here, in the form "key=<serverKey>", while
        // FirebaseNotificationService uses the API key instead.
        interceptors.add(new HeaderRequestInterceptor("Authorization", "key=" + fcmSettings.getServerKey()));
        interceptors.add(new HeaderRequestInterceptor("Content-Type", "application/json"));
        restTemplate.setInterceptors(interceptors);

        ObjectMapper mapper = new ObjectMapper();
        // The body is serialized to a JSON string up front, so RestTemplate sends that text as it
        // is.
        HttpEntity<String> request = new HttpEntity<>(mapper.writeValueAsString(firebaseNotification));
        // With RestTemplate's default error handler a 4xx or 5xx reply throws here, so the lines
        // below run only for a successful response.
        FirebaseResponse firebaseResponse = restTemplate.postForObject(fcmSettings.getApiUrl(), request, FirebaseResponse.class);
        logger.info("Firebase response is: " + firebaseResponse.toString());
        return new ResponseEntity<>(firebaseResponse.toString(), HttpStatus.OK);
    }
}
