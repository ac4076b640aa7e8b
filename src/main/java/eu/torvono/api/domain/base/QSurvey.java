/*
 * Describes the Survey entity as typed Querydsl paths so queries can refer to its properties with
 * compile-time checking. Its own properties are created from their names. code, id, createdTime
 * and geometry are taken from _super, a QGeometryObject built over this same path, so both resolve
 * to one root. Every constructor ends in the last one, which uses a PathInits to decide whether
 * the surveyor and transect join paths exist. The static survey instance is the usual root for
 * queries.
 */
package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import eu.torvono.api.auth.security.domain.QUserLogin;
import eu.torvono.api.domain.QGeometryObject;

/**
 * QSurvey is a Querydsl query type for Survey
 */
public class QSurvey extends EntityPathBase<Survey> {

    private static final long serialVersionUID = 1651584220L;

    /**
     * DIRECT2 builds reference paths two levels deep from a root variable, so survey.transect and
     * survey.transect.photo exist but a third level does not.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSurvey survey = new QSurvey("survey");

    public final QGeometryObject _super = new QGeometryObject(this);

    // inherited
    public final StringPath code = _super.code;

    public final ListPath<Comment, QComment> comments = this.<Comment, QComment>createList("comments", Comment.class, QComment.class, PathInits.DIRECT2);

    // inherited
    public final DateTimePath<java.util.Date> createdTime = _super.createdTime;

    public final DateTimePath<java.util.Date> endTime = createDateTime("endTime", java.util.Date.class);

    // inherited
    public final ComparablePath<com.vividsolutions.jts.geom.Geometry> geometry = _super.geometry;

    public final ListPath<Hotspot, QHotspot> Hotspot = this.<Hotspot, QHotspot>createList("Hotspot", Hotspot.class, QHotspot.class, PathInits.DIRECT2);

    // inherited
    public final StringPath id = _super.id;

    public final NumberPath<Integer> pegsBroken = createNumber("pegsBroken", Integer.class);

    public final NumberPath<Integer> pegsWhole = createNumber("pegsWhole", Integer.class);

    public final NumberPath<Integer> sequenceId = createNumber("sequenceId", Integer.class);

    public final DateTimePath<java.util.Date> startTime = createDateTime("startTime", java.util.Date.class);

    public final EnumPath<Survey.SurveyStatus> status = createEnum("status", Survey.SurveyStatus.class);

    public final QUserLogin surveyor;

    public final ListPath<SurveyPhoto, QSurveyPhoto> surveyPhotos = this.<SurveyPhoto, QSurveyPhoto>createList("surveyPhotos", SurveyPhoto.class, QSurveyPhoto.class, PathInits.DIRECT2);

    public final SetPath<Survey.SurveyType, EnumPath<Survey.SurveyType>> surveyTypes = this.<Survey.SurveyType, EnumPath<Survey.SurveyType>>createSet("surveyTypes", Survey.SurveyType.class, EnumPath.class, PathInits.DIRECT2);

    public final QTransect transect;

    public QSurvey(String variable) {
        this(Survey.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSurvey(Path<? extends Survey> path) {
        // PathInits.getFor returns INITS only when the metadata is a root variable. For a nested
        // path no references are initialized, so surveyor and transect stay null.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSurvey(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSurvey(PathMetadata metadata, PathInits inits) {
        this(Survey.class, metadata, inits);
    }

    public QSurvey(Class<? extends Survey> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // A reference field stays null unless inits names it. The nested inits from inits.get are
        // passed down, so each level uses up one step of depth, and dereferencing a null reference
        // path throws NullPointerException.
        this.surveyor = inits.isInitialized("surveyor") ? new QUserLogin(forProperty("surveyor"), inits.get("surveyor")) : null;
        this.transect = inits.isInitialized("transect") ? new QTransect(forProperty("transect"), inits.get("transect")) : null;
    }

}
