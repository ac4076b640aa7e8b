/*
 * JPA static metamodel for Transect, filled in by the persistence provider at startup so criteria
 * queries can name its attributes.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.GeometryObject_;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Transect.class)
public abstract class Transect_ extends GeometryObject_ {
	public static volatile SingularAttribute<Transect, String> name;
	public static volatile ListAttribute<Transect, Survey> surveys;
	public static volatile SingularAttribute<Transect, String> description;
	/**
	 * Single-valued, so criteria code can join or compare photo directly, whereas surveys and
	 * userLogins need collection joins.
	 */
	public static volatile SingularAttribute<Transect, Photo> photo;
	public static volatile SingularAttribute<Transect, String> location;
	public static volatile ListAttribute<Transect, UserLogin> userLogins;
}
