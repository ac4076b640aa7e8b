/*
 * Publishes SurveyPhoto entities, keyed by String ids, at the REST path /surveyphotos, with
 * SurveyPhotoListProjection as the excerpt used in collection and embedded responses.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.QSurveyPhoto;
import eu.torvono.api.domain.base.SurveyPhoto;
import eu.torvono.api.domain.base.SurveyPhotoListProjection;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "surveyphotos", collectionResourceRel = "surveyphotos", itemResourceRel = "surveyphotos", excerptProjection = SurveyPhotoListProjection.class)
public interface SurveyPhotoRepository extends BaseRepository<SurveyPhoto, String, QSurveyPhoto> {
}
