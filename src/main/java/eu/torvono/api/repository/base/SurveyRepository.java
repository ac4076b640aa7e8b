/*
 * Exports Survey entities with String ids over Spring Data REST at /surveys, embedding each
 * through SurveyProjection in collection and related-resource responses.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.QSurvey;
import eu.torvono.api.domain.base.Survey;
import eu.torvono.api.domain.base.SurveyProjection;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "surveys", collectionResourceRel = "surveys", itemResourceRel = "surveys", excerptProjection = SurveyProjection.class)
public interface SurveyRepository  extends BaseRepository<Survey, String, QSurvey > {
}
