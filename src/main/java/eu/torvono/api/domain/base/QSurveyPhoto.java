/*
 * Gives Querydsl typed paths for SurveyPhoto. Every photo property comes from _super, a QPhoto
 * over the same path, and the only property added here is the survey reference. Construction
 * follows the same chain as QSurvey: all constructors reach the last one, which builds survey only
 * if the inits ask for it.
 */
package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QSurveyPhoto is a Querydsl query type for SurveyPhoto
 */
public class QSurveyPhoto extends EntityPathBase<SurveyPhoto> {

    private static final long serialVersionUID = 225233590L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSurveyPhoto surveyPhoto = new QSurveyPhoto("surveyPhoto");

    /**
     * Built with this as its parent, so the inherited paths share this instance's root alias.
     */
    public final QPhoto _super = new QPhoto(this);

    // inherited
    public final StringPath code = _super.code;

    // inherited
    public final DateTimePath<java.util.Date> createdTime = _super.createdTime;

    // inherited
    public final StringPath description = _super.description;

    // inherited
    public final StringPath fileName = _super.fileName;

    // inherited
    public final StringPath filePath = _super.filePath;

    // inherited
    public final ComparablePath<com.vividsolutions.jts.geom.Geometry> geometry = _super.geometry;

    // inherited
    public final StringPath id = _super.id;

    public final QSurvey survey;

    // inherited
    public final StringPath thumbnailPath = _super.thumbnailPath;

    // inherited
    public final StringPath title = _super.title;

    public QSurveyPhoto(String variable) {
        this(SurveyPhoto.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSurveyPhoto(Path<? extends SurveyPhoto> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSurveyPhoto(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSurveyPhoto(PathMetadata metadata, PathInits inits) {
        this(SurveyPhoto.class, metadata, inits);
    }

    public QSurveyPhoto(Class<? extends SurveyPhoto> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // From the DIRECT2 root, survey receives one remaining level, so survey.transect is built
        // but survey.transect.photo is null. From a nested, non-root path, survey itself is null.
        this.survey = inits.isInitialized("survey") ? new QSurvey(forProperty("survey"), inits.get("survey")) : null;
    }

}
