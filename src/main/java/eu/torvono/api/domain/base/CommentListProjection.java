/*
 * Spring Data REST "list" view of a Comment: the shared geometry-object fields plus the comment
 * text.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObjectListProjection;

import org.springframework.data.rest.core.config.Projection;

@Projection(types = {Comment.class}, name = "list")
public interface CommentListProjection extends GeometryObjectListProjection {
    String getComment();
}
