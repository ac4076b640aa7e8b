/*
 * JPA static metamodel for Survey, adding its own attributes to those of GeometryObject_. The
 * persistence provider assigns each volatile static field at startup, so they are null before
 * then. Criteria queries use them as type-checked attribute references.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.GeometryObject_;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Survey.class)
public abstract class Survey_ extends GeometryObject_ {
	public static volatile ListAttribute<Survey, Comment> comments;
	public static volatile SingularAttribute<Survey, Transect> transect;
	public static volatile SetAttribute<Survey, Survey.SurveyType> surveyTypes;
	public static volatile SingularAttribute<Survey, Integer> pegsBroken;
	public static volatile SingularAttribute<Survey, Integer> pegsWhole;
	public static volatile ListAttribute<Survey, SurveyPhoto> surveyPhotos;
	public static volatile SingularAttribute<Survey, UserLogin> surveyor;
	public static volatile SingularAttribute<Survey, Date> startTime;
	public static volatile SingularAttribute<Survey, Date> endTime;
	/**
	 * Named Hotspot with a capital H to match the entity field, because a metamodel field name
	 * must equal the attribute name.
	 */
	public static volatile ListAttribute<Survey, Hotspot> Hotspot;
	public static volatile SingularAttribute<Survey, Integer> sequenceId;
	public static volatile SingularAttribute<Survey, Survey.SurveyStatus> status;
}
