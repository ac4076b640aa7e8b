/*
 * Parses a JSON string such as "POINT (1 2)" with a JTS WKTReader; the counterpart of
 * GeometryWktSerializer.
 */
package eu.torvono.api.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.io.IOException;

/**
 * Reads a geometry from WKT text.
 */
public class GeometryWktDeserializer extends JsonDeserializer<Geometry> {

    @Override
    public Geometry deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        try {
            return new WKTReader().read(text);
        } catch (ParseException e) {
            // Malformed WKT becomes a Jackson InvalidFormatException carrying the text and the
            // parser's message, instead of a JTS ParseException.
            throw ctxt.weirdStringException(text, Geometry.class, e.getMessage());
        }
    }
}
