/*
 * Checks that the REST root, fetched with a surveyor's token, advertises a link for each exposed
 * repository resource.
 */
package eu.torvono.api;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasKey;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eu.torvono.api.auth.security.domain.Role;

import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

public class ApplicationTest extends AbstractApiTest {

	@Test
	public void restRootListsTheResources() throws Exception {
		ResultActions root = mvc.perform(get("/").header("Authorization", token(createUser(Role.SURVEYOR))))
				.andExpect(status().isOk());
		// Each rel only has to be a key of _links; neither their order nor any extra links are
		// checked.
		for (String rel : new String[] { "surveys", "transects", "hotspots", "comments", "photos", "hotspotphotos",
				"surveyphotos", "devices", "userlogins", "userroles" }) {
			root.andExpect(jsonPath("$._links", hasKey(rel)));
		}
		// the file records keep their default rel and are published at /taskdescriptors
		root.andExpect(jsonPath("$._links.fileRecords.href", containsString("/taskdescriptors")));
	}
}
