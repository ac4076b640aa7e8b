package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObjectListProjection;

import org.springframework.data.rest.core.config.Projection;

/**
 * Projection interface for getting a subset of the domain properties.
 * Always annotate the interface with @Projection and provide name - list of properties
 * that we want to get via JSON API
 */
@Projection(name = "default", types = Transect.class)
public interface TransectProjection extends GeometryObjectListProjection {

    String getDescription();

    String getLocation();

    String getName();

    /**
     * The photo is exposed as a list projection rather than the Photo entity.
     */
    PhotoListProjection getPhoto();
}
