/*
 * Publishes Hotspot entities with String ids at the REST path /hotspots, embedding them through
 * HotspotProjection wherever they appear in collection or related-resource responses.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.Hotspot;
import eu.torvono.api.domain.base.HotspotProjection;
import eu.torvono.api.domain.base.QHotspot;
import eu.torvono.api.repository.common.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "hotspots", collectionResourceRel = "hotspots", itemResourceRel = "hotspots", excerptProjection = HotspotProjection.class)
public interface HotspotRepository extends BaseRepository<Hotspot, String, QHotspot > {
}
