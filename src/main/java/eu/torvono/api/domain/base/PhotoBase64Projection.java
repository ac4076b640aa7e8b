/*
 * "base64" REST view of a photo: its metadata plus a Base64 string computed for each request.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObjectListProjection;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.rest.core.config.Projection;

@Projection(types = {Photo.class}, name = "base64")
public interface PhotoBase64Projection extends GeometryObjectListProjection {
    String getTitle();
    String getDescription();
    String getFilePath();
    String getFileName();

    // Calls the photoService bean with the photo and two null arguments each time this view is
    // rendered.
    @Value("#{@photoService.getBase64Photo(target, null, null)}")
    String getBase64Photo();
}
