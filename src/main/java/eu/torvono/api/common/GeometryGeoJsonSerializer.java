package eu.torvono.api.common;

import com.bedatadriven.jackson.datatype.jts.serialization.GeometrySerializer;

/**
 * Writes a geometry as GeoJSON (jackson-datatype-jts).
 */
public class GeometryGeoJsonSerializer extends GeometrySerializer {
}
