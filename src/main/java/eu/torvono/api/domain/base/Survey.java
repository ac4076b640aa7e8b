/*
 * JPA entity for one survey on a transect by a surveyor, holding its status, types, time range and
 * peg counts. It owns hotspots, photos and comments through cascading lists, so saving or deleting
 * a survey does the same to them.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.GeometryObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.rest.core.annotation.RestResource;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Represents a geographical survey event occuring at a moment in time on a given transect.
 */
@Entity
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class Survey extends GeometryObject {

    /**
     * The database fills this from the surveys_id_seq sequence, and insertable = false keeps JPA
     * from sending a value on insert.
     */
    @Column(columnDefinition = "int DEFAULT nextval('surveys_id_seq')", insertable = false)
    protected Integer sequenceId;

    /**
     * Stored by constant name, so renaming OPEN or CLOSE breaks rows that are already saved.
     */
    @Enumerated(EnumType.STRING)
    protected SurveyStatus status;

    @ManyToOne
    protected UserLogin surveyor;

    @ManyToOne
    protected Transect transect;

    @ElementCollection(targetClass = SurveyType.class)
    @Enumerated(EnumType.STRING)
    protected Set<SurveyType> surveyTypes;

    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date startTime;

    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date endTime;

    protected Integer pegsBroken;

    protected Integer pegsWhole;

    /**
     * Inverse side of the survey field on Hotspot. orphanRemoval deletes a hotspot once it is
     * removed from this list, and the list starts empty rather than null.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "survey", orphanRemoval = true)
    private List<Hotspot> Hotspot = new ArrayList<>(0);

    @OneToMany(mappedBy = "survey", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SurveyPhoto> surveyPhotos = new ArrayList<>(0);

    /**
     * With no mappedBy, JPA links this one-way list through a join table by default.
     */
    @RestResource(path = "comments", rel = "comments")
    @OneToMany(cascade = CascadeType.ALL)
    private List<Comment> comments = new ArrayList<>(0);

    public enum SurveyType {
        HOTSPOTS,
        PEGS
    }

    public enum SurveyStatus {
        OPEN,
        CLOSE
    }

}
