/*
 * "list" view of a hotspot photo that embeds its hotspot, rendered through HotspotProjection.
 */
package eu.torvono.api.domain.base;

import org.springframework.data.rest.core.config.Projection;

@Projection(types = {HotspotPhoto.class}, name = "list")
public interface HotspotPhotoListProjection extends PhotoListProjection {
    HotspotProjection getHotspot();
}
