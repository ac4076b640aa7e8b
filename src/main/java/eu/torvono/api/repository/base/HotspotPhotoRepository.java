/*
 * Exports HotspotPhoto entities with String ids over Spring Data REST at /hotspotphotos; where
 * photos appear in collection responses, each is rendered through HotspotPhotoListProjection
 * instead of the full entity.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.HotspotPhoto;
import eu.torvono.api.domain.base.HotspotPhotoListProjection;
import eu.torvono.api.domain.base.QHotspotPhoto;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "hotspotphotos", collectionResourceRel = "hotspotphotos", itemResourceRel = "hotspotphotos", excerptProjection = HotspotPhotoListProjection.class)
public interface HotspotPhotoRepository extends BaseRepository<HotspotPhoto, String, QHotspotPhoto> {
}
