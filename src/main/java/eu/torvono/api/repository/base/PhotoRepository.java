/*
 * Exports Photo entities with String ids at the REST path /photos, using PhotoListProjection as
 * the excerpt shown in collection and embedded responses.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.Photo;
import eu.torvono.api.domain.base.PhotoListProjection;
import eu.torvono.api.domain.base.QPhoto;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "photos", collectionResourceRel = "photos", itemResourceRel = "photos", excerptProjection = PhotoListProjection.class)
public interface PhotoRepository extends BaseRepository<Photo, String, QPhoto> {
}
