/*
 * JPA static metamodel for Comment, adding the comment text attribute to the inherited ones for
 * type-checked criteria queries.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObject_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Comment.class)
public abstract class Comment_ extends GeometryObject_ {
    public static volatile SingularAttribute<Comment, String> comment;
}
