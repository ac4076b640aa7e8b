/*
 * JPA entity for a surveyed stretch with an optional cover Photo, its Surveys and its assigned
 * accounts; both lists stay out of equals, hashCode and toString.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.GeometryObject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

/**
 * A stretch of coast that is surveyed; userLogins are the surveyors assigned to it.
 */
@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false, exclude = {"surveys", "userLogins"})
@ToString(exclude = {"surveys", "userLogins"})
public class Transect extends GeometryObject {
    String name;
    String description;
    String location;
    @ManyToOne
    Photo photo;
    // Inverse side: Survey.transect holds the foreign key, so adding to this list alone is not
    // persisted.
    @OneToMany(mappedBy = "transect")
    List<Survey> surveys = new ArrayList<>(0);
    // Owning side; this list is what JPA writes to the join table.
    @ManyToMany
    List<UserLogin> userLogins = new ArrayList<>(0);
}
