/*
 * Jackson module named Wkt that binds JTS Geometry values to the WKT serializer and deserializer;
 * JsonObjectMapper and WktObjectMapper both register it.
 */
package eu.torvono.api.common;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.vividsolutions.jts.geom.Geometry;

public class WktModule extends SimpleModule {
	
    public WktModule() {
        super("Wkt");
        addSerializer(Geometry.class, new GeometryWktSerializer());

        addDeserializer(Geometry.class, new GeometryWktDeserializer());

    }

}
