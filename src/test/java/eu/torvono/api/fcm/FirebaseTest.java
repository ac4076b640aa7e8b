package eu.torvono.api.fcm;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Role;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.http.MediaType;

/**
 * Through the Firebase stand-in of stubs/, which .ci/run starts on the port of the settings.
 */
public class FirebaseTest extends AbstractApiTest {

	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	FirebaseNotificationService firebaseNotificationService;

	@Test
	public void sendForwardsTheNotificationAndReturnsTheAnswer() throws Exception {
		String token = token(createUser(Role.SURVEYOR));
		String notification = "{\"to\":\"%s\",\"notification\":{\"title\":\"Tide\",\"body\":\"high at noon\"}}";
		mvc.perform(post("/fcm/send").header("Authorization", token).contentType(MediaType.APPLICATION_JSON)
				.content(String.format(notification, "/topics/torvono"))).andExpect(content().string(allOf(
						containsString("messageId="), not(containsString("messageId=null")), containsString("multicastId=null"))));
		mvc.perform(post("/fcm/send").header("Authorization", token).contentType(MediaType.APPLICATION_JSON)
				.content(String.format(notification, "device-token"))).andExpect(content().string(allOf(
						containsString("success=1"), containsString("failure=0"), containsString("results=[{message_id="))));
	}

	@Test
	public void notificationsReachTheStandInForTopicsAndTokens() throws Exception {
		firebaseNotificationService.sendNotificationToTopic("Tide", "high at noon", "torvono-all");
		firebaseNotificationService.sendNotificationToTopic("Tide", "high at noon", "device-token");
		output.expect(allOf(containsString("Notification Tide SUCESSFULLY sended to topic torvono-all"),
				containsString("Notification Tide SUCESSFULLY sended to topic device-token")));
	}
}
