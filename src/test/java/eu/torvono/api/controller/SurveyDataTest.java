/*
 * Tests the survey-side REST resources against the real database. It covers per-role filtering of
 * survey and transect lists, paging and sorting, nested comments, WKT geometry in JSON and in
 * PostGIS, association links and projections, times stamped by the server, and user-login
 * management with password encoding and mail. It also checks toString and hashCode on entities
 * linked to each other. Setup rows go straight through repositories where HTTP isn't needed, and
 * unique prefixes keep each test's rows apart from those of earlier runs.
 */
package eu.torvono.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.base.Hotspot;
import eu.torvono.api.domain.base.HotspotPhoto;
import eu.torvono.api.domain.base.Survey;
import eu.torvono.api.domain.base.SurveyPhoto;
import eu.torvono.api.domain.base.Transect;
import eu.torvono.api.repository.base.CommentRepository;
import eu.torvono.api.repository.base.SurveyRepository;
import eu.torvono.api.repository.base.TransectRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MvcResult;

public class SurveyDataTest extends AbstractApiTest {

	@Autowired
	SurveyRepository surveyRepository;

	@Autowired
	TransectRepository transectRepository;

	@Autowired
	CommentRepository commentRepository;

	@Autowired
	JdbcTemplate jdbcTemplate;

	/**
	 * Saves a survey directly with a code, an owner and a start time in epoch milliseconds; the
	 * start time drives the list order checked below.
	 */
	private Survey survey(String code, UserLogin surveyor, long startTime) {
		Survey survey = new Survey();
		survey.setCode(code);
		survey.setSurveyor(surveyor);
		survey.setStartTime(new Date(startTime));
		return surveyRepository.save(survey);
	}

	private String location(MvcResult result) {
		return result.getResponse().getHeader("Location");
	}

	@Test
	public void aSurveyorListsOnlyTheirOwnSurveysAndAnAdminAll() throws Exception {
		String code = unique("list");
		UserLogin surveyor = createUser(Role.SURVEYOR);
		survey(code + "-old", surveyor, 1000000L);
		survey(code + "-new", surveyor, 2000000L);
		survey(code + "-other", createUser(Role.SURVEYOR), 3000000L);
		String token = token(surveyor);

		// The list's code filter is expected to ignore case and return the newest start first. The
		// other surveyor's survey stays hidden.
		mvc.perform(get("/surveys/list").param("code", code.toUpperCase()).header("Authorization", token))
				.andExpect(jsonPath("$._embedded.surveys[*].code", contains(code + "-new", code + "-old")));
		// The plain collection is expected to apply the same owner and code filters, giving 2 of
		// the 3 surveys.
		mvc.perform(get("/surveys").param("code", code).header("Authorization", token))
				.andExpect(jsonPath("$._embedded.surveys", hasSize(2)));
		// An admin sees all three, still newest first.
		mvc.perform(get("/surveys/list").param("code", code).header("Authorization", token(createUser(Role.ADMIN))))
				.andExpect(jsonPath("$._embedded.surveys[*].code", contains(code + "-other", code + "-new", code + "-old")));
	}

	@Test
	public void aWktQueryParameterIsBoundToAGeometry() throws Exception {
		UserLogin surveyor = createUser(Role.SURVEYOR);
		Survey survey = survey(unique("point"), surveyor, 0L);
		// A random x coordinate makes it unlikely that a survey from an earlier run sits on the
		// same point, so exactly this survey is expected back.
		survey.setGeometry(new com.vividsolutions.jts.io.WKTReader().read("POINT (" + (int) (Math.random() * 1e6) + " 43)"));
		surveyRepository.save(survey);
		// The text from toText is sent as a query parameter and must bind to a geometry filter.
		mvc.perform(get("/surveys/list").param("geometry", survey.getGeometry().toText()).header("Authorization", token(surveyor)))
				.andExpect(jsonPath("$._embedded.surveys[*].code", contains(survey.getCode())));
	}

	@Test
	public void aSurveyorListsOnlyTheTransectsAssignedToThem() throws Exception {
		String name = unique("transect");
		UserLogin surveyor = createUser(Role.SURVEYOR);
		Transect mine = new Transect();
		mine.setName(name + "-mine");
		// Assignment goes through the transect's user list. The other transect has no users, so
		// only the admin sees it.
		mine.setUserLogins(Collections.singletonList(surveyor));
		transectRepository.save(mine);
		Transect other = new Transect();
		other.setName(name + "-other");
		transectRepository.save(other);

		mvc.perform(get("/transects/list").param("name", name).header("Authorization", token(surveyor)))
				.andExpect(jsonPath("$._embedded.transects[*].name", contains(name + "-mine")));
		mvc.perform(get("/transects/list").param("name", name).header("Authorization", token(createUser(Role.ADMIN))))
				.andExpect(jsonPath("$._embedded.transects[*].name", containsInAnyOrder(name + "-mine", name + "-other")));
	}

	@Test
	public void anAdminPagesAndSortsAllSurveysAndTransects() throws Exception {
		String token = token(createUser(Role.ADMIN));
		survey(unique("paged"), createUser(Role.SURVEYOR), 0L);
		Transect transect = new Transect();
		transect.setName(unique("sorted"));
		transectRepository.save(transect);

		// Page size 1 returns one element, while totalElements must report every survey in the
		// table, matching the repository count.
		mvc.perform(get("/surveys/list").param("page", "0").param("size", "1").header("Authorization", token))
				.andExpect(jsonPath("$._embedded.surveys", hasSize(1)))
				.andExpect(jsonPath("$.page.totalElements").value(surveyRepository.count()));
		// With name sort, the first element must equal the lowest name the database returns
		// itself, so the check holds whatever rows exist and both sides use the database's
		// collation.
		mvc.perform(get("/transects/list").param("sort", "name").param("size", "1").header("Authorization", token))
				.andExpect(jsonPath("$._embedded.transects[0].name").value(
						jdbcTemplate.queryForObject("SELECT name FROM transect ORDER BY name LIMIT 1", String.class)))
				.andExpect(jsonPath("$.page.totalElements").value(transectRepository.count()));
	}

	@Test
	public void aCommentIsAddedListedAndDeleted() throws Exception {
		UserLogin surveyor = createUser(Role.SURVEYOR);
		String id = survey(unique("comments"), surveyor, 0L).getId();
		String token = token(surveyor);
		// Comments are created under the survey's path, and the new id is read from the JSON
		// reply.
		String body = mvc.perform(post("/surveys/" + id + "/comments").header("Authorization", token)
				.contentType(MediaType.APPLICATION_JSON).content("{\"comment\":\"plastic bottles\"}"))
				.andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
		String commentId = json.readTree(body).get("id").asText();
		mvc.perform(get("/surveys/" + id + "/comments").header("Authorization", token))
				.andExpect(jsonPath("$._embedded.comments[*].comment", contains("plastic bottles")));

		mvc.perform(delete("/surveys/" + id + "/comments/" + commentId).header("Authorization", token))
				.andExpect(status().isNoContent());
		// With no comments left, the reply has no _embedded section at all.
		mvc.perform(get("/surveys/" + id + "/comments").header("Authorization", token))
				.andExpect(jsonPath("$._embedded").doesNotExist());
		assertTrue(!commentRepository.findById(commentId).isPresent());

		// Posting under an id that doesn't exist (the real id plus "x") must give 404 and store
		// nothing, as the unchanged count shows.
		long comments = commentRepository.count();
		mvc.perform(post("/surveys/" + id + "x/comments").header("Authorization", token)
				.contentType(MediaType.APPLICATION_JSON).content("{\"comment\":\"orphan\"}")).andExpect(status().isNotFound());
		assertEquals(comments, commentRepository.count());
	}

	@Test
	public void resourcesTakeAndGiveWktGeometriesLinksAndProjections() throws Exception {
		String token = token(createUser(Role.ADMIN));
		// Associations are sent as resource URIs; the surveyor link is built from the new user's
		// id.
		String surveyor = "http://localhost/userlogins/" + createUser(Role.SURVEYOR).getId();
		String survey = location(mvc.perform(post("/surveys").header("Authorization", token)
				.content("{\"code\":\"wkt\",\"geometry\":\"POINT (-8.4 43.3)\",\"surveyor\":\"" + surveyor + "\"}"))
				.andExpect(status().isCreated()).andReturn());
		String id = survey.substring(survey.lastIndexOf('/') + 1);
		// The geometry is read back as the same WKT string. The database text has no space after
		// the type name, because that is how ST_AsText writes it.
		mvc.perform(get(survey).header("Authorization", token)).andExpect(jsonPath("$.geometry").value("POINT (-8.4 43.3)"));
		assertEquals("POINT(-8.4 43.3)", jdbcTemplate.queryForObject("SELECT ST_AsText(geometry) FROM survey WHERE id = ?",
				String.class, id));

		String transect = location(mvc.perform(post("/transects").header("Authorization", token)
				.content("{\"name\":\"coast\",\"geometry\":\"LINESTRING (0 0, 1 1)\"}")).andReturn());
		// A to-one link is set by a PUT of a text/uri-list body to the association path, answered
		// with 204.
		mvc.perform(put(survey + "/transect").header("Authorization", token).contentType("text/uri-list").content(transect))
				.andExpect(status().isNoContent());
		String hotspot = location(mvc.perform(post("/hotspots").header("Authorization", token)
				.content("{\"size\":\"SMALL\",\"categories\":[\"PLASTIC\"],\"survey\":\"" + survey + "\"}"))
				.andExpect(status().isCreated()).andReturn());
		// The default projection is expected to inline the survey together with its transect and
		// surveyor.
		mvc.perform(get(hotspot).param("projection", "default").header("Authorization", token))
				.andExpect(jsonPath("$.categories[0]").value("PLASTIC"))
				.andExpect(jsonPath("$.survey.transect.name").value("coast"))
				.andExpect(jsonPath("$.survey.surveyor.id").value(surveyor.substring(surveyor.lastIndexOf('/') + 1)));

		String photo = location(mvc.perform(post("/surveyphotos").header("Authorization", token)
				.content("{\"title\":\"beach\",\"createdTime\":\"2000-01-01T00:00:00.000+0000\",\"survey\":\"" + survey + "\"}"))
				.andReturn());
		// The posted createdTime is expected to be replaced by the server, so the stored value
		// must not keep the posted year.
		String createdTime = json.readTree(mvc.perform(get(photo).header("Authorization", token)).andReturn()
				.getResponse().getContentAsString()).get("createdTime").asText();
		assertTrue(createdTime, !createdTime.startsWith("2000"));
		mvc.perform(delete(photo).header("Authorization", token)).andExpect(status().isNoContent());
		mvc.perform(get(photo).header("Authorization", token)).andExpect(status().isNotFound());

		// a survey, its hotspot and their photos, each linked both ways, print and hash
		Survey linked = new Survey();
		Hotspot spot = new Hotspot();
		HotspotPhoto spotPhoto = new HotspotPhoto();
		SurveyPhoto surveyPhoto = new SurveyPhoto();
		spot.setSurvey(linked);
		linked.getHotspot().add(spot);
		spotPhoto.setHotspot(spot);
		spot.getHotspotPhotos().add(spotPhoto);
		surveyPhoto.setSurvey(linked);
		linked.getSurveyPhotos().add(surveyPhoto);
		// Each toString must contain its child's text, and the four objects must stay distinct in
		// a HashSet. Both checks need toString, equals and hashCode to finish despite the
		// back-references.
		assertTrue(linked.toString().contains(spot.toString()) && spot.toString().contains(spotPhoto.toString()));
		assertEquals(4, new HashSet<>(Arrays.asList(linked, spot, spotPhoto, surveyPhoto)).size());
	}

	@Test
	public void userLoginsEncodePasswordsSendMailsAndFilterByCreatedTime() throws Exception {
		String token = token(createUser(Role.ADMIN));
		// The login is mixed case, and the email uses its lower-cased form.
		String login = unique("Admin");
		String email = login.toLowerCase() + "@example.com";
		// The role is linked by URI and the password is sent in clear. Logging in with it succeeds
		// only if the stored value matches through the password encoder.
		String user = location(mvc.perform(post("/userlogins").header("Authorization", token)
				.content("{\"login\":\"" + login + "\",\"password\":\"first-pass\",\"userEmail\":\"" + email
						+ "\",\"enabled\":true,\"activated\":true,\"userRole\":\"http://localhost/userroles/role-surveyor\"}"))
				.andExpect(status().isCreated()).andReturn());
		login(login, "first-pass");
		// The password must never appear in the resource JSON.
		mvc.perform(get(user).header("Authorization", token)).andExpect(jsonPath("$.password").doesNotExist());

		// The login filter is expected to ignore case.
		mvc.perform(get("/userlogins").param("login", login.toLowerCase()).header("Authorization", token))
				.andExpect(jsonPath("$._embedded.userlogins[*].login", contains(login)));
		String now = "2100-01-01T00:00:00.000Z";
		// Two createdTime values form a from-to range: the account falls inside the wide range and
		// outside the one that starts later.
		mvc.perform(get("/userlogins").param("login", login).param("createdTime", "2000-01-01T00:00:00.000Z", now)
				.header("Authorization", token)).andExpect(jsonPath("$._embedded.userlogins", hasSize(1)));
		mvc.perform(get("/userlogins").param("login", login).param("createdTime", "2099-01-01T00:00:00.000Z", now)
				.header("Authorization", token)).andExpect(jsonPath("$._embedded.userlogins", hasSize(0)));
		// A single createdTime value is not a valid range and is expected to fail with 500.
		mvc.perform(get("/userlogins").param("createdTime", now).header("Authorization", token))
				.andExpect(status().isInternalServerError());
		// The PUT sends a new password along with the passwordReset and sendRequestEmail flags.
		// Afterwards exactly one mail must have reached the address.
		mvc.perform(put(user).header("Authorization", token).content("{\"login\":\"" + login
				+ "\",\"password\":\"second-pass\",\"passwordReset\":true,\"sendRequestEmail\":true,\"userEmail\":\""
				+ email + "\",\"enabled\":true,\"activated\":true}")).andExpect(status().is2xxSuccessful());
		login(login, "second-pass");
		assertEquals(1, greenMail.getReceivedMessagesForDomain(email).length);

		// Roles are addressed by fixed ids such as role-admin.
		mvc.perform(get("/userroles/role-admin").header("Authorization", token)).andExpect(jsonPath("$.role").value("ADMIN"));
	}
}
