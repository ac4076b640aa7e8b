/*
 * Exposes Comment entities, keyed by String ids, as a Spring Data REST resource at /comments, with
 * the same relation name for collection and item links.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.Comment;
import eu.torvono.api.domain.base.QComment;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "comments", collectionResourceRel = "comments", itemResourceRel = "comments")
public interface CommentRepository extends BaseRepository<Comment, String, QComment> {
}
