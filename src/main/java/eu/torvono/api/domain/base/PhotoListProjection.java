/*
 * "list" REST view of a photo: its metadata and a thumbnail string from photoService.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObjectListProjection;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.rest.core.config.Projection;

@Projection(types = {Photo.class}, name = "list")
public interface PhotoListProjection extends GeometryObjectListProjection {
    String getTitle();
    String getDescription();
    String getFilePath();
    String getFileName();

    // Evaluated for each rendered photo, so a page of n photos makes n service calls.
    @Value("#{@photoService.getThumbnail(target, null, null)}")
    String getThumbnail();
}
