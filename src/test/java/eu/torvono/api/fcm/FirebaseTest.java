/*
 * Checks that /fcm/send forwards a notification to the configured messaging URL and returns its
 * answer as text, and that the notification service addresses a topic name and a device token
 * differently. The second test temporarily points the shared settings at a local receiver that
 * records each posted "to" field.
 */
package eu.torvono.api.fcm;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.sun.net.httpserver.HttpServer;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Role;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * /fcm/send through the Firebase stand-in of stubs/, which .ci/run starts on the port of the settings;
 * the service's posts read by a receiver in the test.
 */
public class FirebaseTest extends AbstractApiTest {

	@Autowired
	FirebaseNotificationService firebaseNotificationService;

	@Autowired
	FirebaseSettings firebaseSettings;

	@Test
	public void sendForwardsTheNotificationAndReturnsTheAnswer() throws Exception {
		String token = token(createUser(Role.SURVEYOR));
		// A recipient under /topics/ gets an answer holding only message_id, so the text shows a
		// messageId while multicastId stays null.
		mvc.perform(post("/fcm/send").header("Authorization", token).contentType(MediaType.APPLICATION_JSON)
				.content("{\"to\":\"/topics/torvono\",\"notification\":{\"title\":\"Tide\",\"body\":\"high at noon\"}}"))
				.andExpect(content().string(allOf(
						containsString("messageId="), not(containsString("messageId=null")), containsString("multicastId=null"))));
	}

	@Test
	public void notificationsArePostedToATopicOrToADeviceToken() throws Exception {
		// The receiver's handler runs on the server's own thread, so the list must be safe to read
		// from the test thread.
		List<String> posted = new CopyOnWriteArrayList<>();
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		receiver.createContext("/", exchange -> {
			posted.add(json.readTree(exchange.getRequestBody()).get("to").asText());
			// A length of -1 sends the response with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		receiver.start();
		String apiUrl = firebaseSettings.getApiUrl();
		firebaseSettings.setApiUrl("http://127.0.0.1:" + receiver.getAddress().getPort() + "/fcm/send");
		try {
			firebaseNotificationService.sendNotificationToTopic("Tide", "high at noon", "torvono-all");
			firebaseNotificationService.sendNotificationToTopic("Tide", "high at noon", "device-token");
		} finally {
			firebaseSettings.setApiUrl(apiUrl);
			receiver.stop(0);
		}
		// The first name is expected with a /topics/ prefix, the second unchanged, and in the
		// order they were sent.
		assertEquals(Arrays.asList("/topics/torvono-all", "device-token"), posted);
	}
}
