/*
 * Unit tests for geometry JSON mapping, with no Spring context. GeoJsonModule must round-trip a
 * JTS geometry through a GeoJSON object, while the WKT mappers read and write geometries as WKT
 * strings and reject malformed text.
 */
package eu.torvono.api.common;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

public class GeometryJsonTest {

	@Rule
	public ExpectedException thrown = ExpectedException.none();

	@Test
	public void geoJsonModuleWritesAndReadsGeoJson() throws Exception {
		ObjectMapper mapper = new ObjectMapper().registerModule(new GeoJsonModule());
		Geometry line = new WKTReader().read("LINESTRING (-8.4 43.3, -8.5 43.4)");
		String geoJson = mapper.writeValueAsString(line);
		assertEquals("LineString", mapper.readTree(geoJson).get("type").asText());
		// JTS Geometry.equals compares exactly, so every coordinate must survive the round trip
		// unchanged.
		assertEquals(line, mapper.readValue(geoJson, Geometry.class));
	}

	@Test
	public void wktMappersRefuseTextThatIsNotWkt() throws Exception {
		ObjectMapper mapper = new WktObjectMapper();
		assertEquals("\"POINT (1 2)\"", mapper.writeValueAsString(mapper.readValue("\"POINT (1 2)\"", Geometry.class)));
		// The expectation is set before the read, so the exception from the unterminated WKT ends
		// the test as a pass.
		thrown.expect(JsonMappingException.class);
		new JsonObjectMapper().readValue("\"POINT (1\"", Geometry.class);
	}
}
