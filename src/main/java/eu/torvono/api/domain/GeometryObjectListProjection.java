/*
 * Spring Data REST projection named "list" that limits GeometryObject output to id, code, creation
 * time and geometry.
 */
package eu.torvono.api.domain;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "list", types = { GeometryObject.class })
public interface GeometryObjectListProjection {

	String getId();

	String getCode();

	Date getCreatedTime();

	Geometry getGeometry();

}
