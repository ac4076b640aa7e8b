package eu.torvono.api.domain.base;

import org.springframework.data.rest.core.config.Projection;

/**
 * Projection interface for getting a subset of the domain properties.
 * Always annotate the interface with @Projection and provide name - list of properties
 * that we want to get via JSON API
 */
@Projection(name = "default", types = SurveyPhoto.class)
public interface SurveyPhotoListProjection extends PhotoListProjection {
    /**
     * Nests the survey as SurveyProjection, not the full entity.
     */
    SurveyProjection getSurvey();
}
