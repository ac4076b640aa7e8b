/*
 * Default Spring Data REST view of a hotspot: its attributes, its survey nested through
 * SurveyProjection, and a computed photo count.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObjectListProjection;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.rest.core.config.Projection;

@Projection(types = {Hotspot.class}, name = "default")
public interface HotspotProjection extends GeometryObjectListProjection {
    Hotspot.HotspotSize getSize();
    Set<Hotspot.DebrisCategory> getCategories();
    List<String> getComments();
    SurveyProjection getSurvey();

    // Safe navigation yields null instead of failing when the photo list is null, and an empty
    // list gives 0.
    @Value("#{target.hotspotPhotos?.size()}")
    Integer getHotspotPhotosCount();
}
