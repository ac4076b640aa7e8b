/*
 * JPA static metamodel for GeometryObject, giving criteria queries typed references to code,
 * creation time and geometry. The id reference is inherited from UUIDObject_.
 */
package eu.torvono.api.domain;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(GeometryObject.class)
public abstract class GeometryObject_ extends UUIDObject_ {

	public static volatile SingularAttribute<GeometryObject, String> code;
	public static volatile SingularAttribute<GeometryObject, Date> createdTime;
	public static volatile SingularAttribute<GeometryObject, Geometry> geometry;

}
