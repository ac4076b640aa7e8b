/*
 * A photo tied to a survey. survey is left out of equals, hashCode and toString, which avoids a
 * loop back through Survey.surveyPhotos.
 */
package eu.torvono.api.domain.base;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@EqualsAndHashCode(callSuper = false, exclude = "survey")
@ToString(exclude = "survey")
public class SurveyPhoto extends Photo {

    @ManyToOne
    protected Survey survey;

}
