package eu.torvono.api.domain.base;

import eu.torvono.api.auth.security.domain.UserLoginProjection;
import eu.torvono.api.domain.GeometryObjectListProjection;

import java.util.Date;
import java.util.Set;

import org.springframework.data.rest.core.config.Projection;

/**
 * Projection interface for getting a subset of the domain properties.
 * Always annotate the interface with @Projection and provide name - list of properties
 * that we want to get via JSON API
 */
@Projection(name = "default", types = Survey.class)
public interface SurveyProjection extends GeometryObjectListProjection {

    /**
     * Null for a survey that was saved and not reloaded, since the database assigns this value.
     */
    Integer getSequenceId();

    Date getEndTime();

    Date getStartTime();

    Survey.SurveyStatus getStatus();

    Integer getPegsBroken();

    Integer getPegsWhole();

    /**
     * Exposes the surveyor only through UserLoginProjection, not the whole UserLogin.
     */
    UserLoginProjection getSurveyor();

    Set<Survey.SurveyType> getSurveyTypes();

    /**
     * Transect is nested in its own projection, which leaves out its surveys and userLogins lists.
     */
    TransectProjection getTransect();

}
