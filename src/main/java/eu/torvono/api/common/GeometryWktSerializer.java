/*
 * Converts a JTS Geometry with WKTWriter and writes the result as a JSON string; the counterpart
 * of GeometryWktDeserializer.
 */
package eu.torvono.api.common;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTWriter;

import java.io.IOException;

/**
 * Writes a geometry as WKT text.
 */
public class GeometryWktSerializer extends JsonSerializer<Geometry> {

    @Override
    public void serialize(Geometry value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The default WKTWriter writes two dimensions, so Z values are not written out.
        gen.writeString(new WKTWriter().write(value));
    }
}
