/*
 * JPA static metamodel for SurveyPhoto. The persistence provider fills survey at startup so
 * criteria queries can use it.
 */
package eu.torvono.api.domain.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SurveyPhoto.class)
public abstract class SurveyPhoto_ extends Photo_ {
	public static volatile SingularAttribute<SurveyPhoto, Survey> survey;
}
