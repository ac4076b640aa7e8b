/*
 * Tests device registration at /auth/device, deletion rules, and the generic /devices resource. At
 * /auth/device the type and platform are derived from the User-Agent header and the push token
 * identifies the device. register posts with a chosen agent and returns the parsed reply, failing
 * unless the status is 200.
 */
package eu.torvono.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Device;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.DeviceRepository;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

public class DeviceTest extends AbstractApiTest {

	/**
	 * This mobile agent is expected to map to type MOBILE and platform ANDROID; the DESKTOP agent
	 * below maps to type NORMAL.
	 */
	private static final String PHONE = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0 Mobile Safari/537.36";

	private static final String DESKTOP = "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0";

	@Autowired
	DeviceRepository deviceRepository;

	private JsonNode register(String token, String userAgent, String body) throws Exception {
		return json.readTree(mvc.perform(post("/auth/device").header("Authorization", token).header("User-Agent", userAgent)
				.contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString());
	}

	@Test
	public void aDeviceIsRegisteredFromTheUserAgentAndUpdatedByItsToken() throws Exception {
		String pushToken = unique("push");
		UserLogin first = createUser(Role.SURVEYOR);
		JsonNode phone = register(token(first), PHONE, "{\"token\":\"" + pushToken + "\",\"name\":\"Pixel\"}");
		assertEquals("MOBILE", phone.get("deviceType").asText());
		assertEquals("ANDROID", phone.get("devicePlatform").asText());

		UserLogin second = createUser(Role.SURVEYOR);
		// Re-registering the same push token as another user keeps the same device id but moves
		// ownership to that user. The last connection must not go backwards, and comparing the
		// text works as a time order only while both values share one format.
		JsonNode again = register(token(second), PHONE, "{\"token\":\"" + pushToken + "\"}");
		assertEquals(phone.get("id"), again.get("id"));
		assertEquals(second.getId(), deviceRepository.findByToken(pushToken).get().getUserLogin().getId());
		assertTrue(again.get("lastConnection").asText().compareTo(phone.get("lastConnection").asText()) >= 0);

		// Without a deviceType the desktop agent yields NORMAL; an explicit type in the body wins
		// over the agent.
		assertEquals("NORMAL", register(token(first), DESKTOP, "{\"token\":\"" + unique("push") + "\"}").get("deviceType").asText());
		assertEquals("TABLET", register(token(first), DESKTOP, "{\"token\":\"" + unique("push") + "\",\"deviceType\":\"TABLET\"}")
				.get("deviceType").asText());
		// the user's devices don't loop back into the user's JSON
		mvc.perform(get("/auth/profile").header("Authorization", token(first))).andExpect(status().isOk());
	}

	@Test
	public void usersDeleteOnlyTheirOwnDevices() throws Exception {
		String ownerToken = token(createUser(Role.SURVEYOR));
		String other = token(createUser(Role.SURVEYOR));
		String id = register(ownerToken, PHONE, "{\"token\":\"" + unique("push") + "\"}").get("id").asText();

		// Another user's delete still answers 200 but leaves the device in place; only the owner's
		// delete removes it.
		mvc.perform(delete("/auth/device/" + id).header("Authorization", other)).andExpect(status().isOk());
		assertTrue(deviceRepository.findById(id).isPresent());
		mvc.perform(delete("/auth/device/" + id).header("Authorization", ownerToken)).andExpect(status().isOk());
		assertFalse(deviceRepository.findById(id).isPresent());
	}

	@Test
	public void theDevicesResourceStampsConnectionTimes() throws Exception {
		String token = token(createUser(Role.ADMIN));
		// Posted to the generic resource without a content type. The link time in the body is
		// expected to be replaced on create.
		String location = mvc.perform(post("/devices").header("Authorization", token).content("{\"token\":\"" + unique("rest")
				+ "\",\"deviceType\":\"MOBILE\",\"linkConnection\":\"2000-01-01T00:00:00.000+0000\"}"))
				.andExpect(status().isCreated()).andReturn().getResponse().getHeader("Location");
		String id = location.substring(location.lastIndexOf('/') + 1);
		Device created = deviceRepository.findById(id).get();
		// Expects the stored link time past the fixed millisecond bound and equal to the last
		// connection time, so create stamps both from one value rather than taking the body's.
		assertTrue(created.getLinkConnection().getTime() > 946684800000L);
		assertEquals(created.getLinkConnection(), created.getLastConnection());

		mvc.perform(patch(location).header("Authorization", token).content("{\"name\":\"renamed\"}"))
				.andExpect(status().is2xxSuccessful());
		// A PATCH must move the last connection time past its value at creation.
		assertTrue(deviceRepository.findById(id).get().getLastConnection().after(created.getLastConnection()));
		mvc.perform(get(location).header("Authorization", token)).andExpect(jsonPath("$.name").value("renamed"));
		mvc.perform(delete(location).header("Authorization", token)).andExpect(status().isNoContent());
		assertFalse(deviceRepository.findById(id).isPresent());
	}
}
