/*
 * Reads GeoJSON of any geometry type into a JTS Geometry through the generic parser.
 */
package eu.torvono.api.common;

import com.bedatadriven.jackson.datatype.jts.parsers.GenericGeometryParser;
import com.bedatadriven.jackson.datatype.jts.serialization.GeometryDeserializer;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

/**
 * Reads a geometry from GeoJSON (jackson-datatype-jts).
 */
public class GeometryGeoJsonDeserializer extends GeometryDeserializer<Geometry> {

    public GeometryGeoJsonDeserializer() {
        // A default GeometryFactory uses floating precision and SRID 0, so parsed geometries carry
        // no coordinate system.
        super(new GenericGeometryParser(new GeometryFactory()));
    }
}
