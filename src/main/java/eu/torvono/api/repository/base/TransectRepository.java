/*
 * Publishes Transect entities with String ids at the REST path /transects, rendering them through
 * TransectProjection wherever they appear in collection or embedded responses.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.QTransect;
import eu.torvono.api.domain.base.Transect;
import eu.torvono.api.domain.base.TransectProjection;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "transects", collectionResourceRel = "transects", itemResourceRel = "transects", excerptProjection = TransectProjection.class)
public interface TransectRepository extends BaseRepository<Transect, String, QTransect> {
}
