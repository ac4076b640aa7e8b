/*
 * Jackson module named GeoJson that binds JTS Geometry values, for writing and reading, to the
 * GeometryGeoJson serializer and deserializer on any ObjectMapper that registers it.
 */
package eu.torvono.api.common;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.vividsolutions.jts.geom.Geometry;

public class GeoJsonModule extends SimpleModule {
	
    public GeoJsonModule() {
        super("GeoJson");
        addSerializer(Geometry.class, new GeometryGeoJsonSerializer());

        addDeserializer(Geometry.class, new GeometryGeoJsonDeserializer());

    }

}
