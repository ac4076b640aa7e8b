/*
 * Gives Querydsl typed paths for Transect: its own description, location and name columns, the
 * inherited geometry columns from _super, and the photo, surveys and userLogins associations.
 * Constructors chain to the last one, which creates photo only when the PathInits allows it.
 * surveys and userLogins are list paths created for every instance, whatever the inits.
 */
package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import eu.torvono.api.auth.security.domain.QUserLogin;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.QGeometryObject;

/**
 * QTransect is a Querydsl query type for Transect
 */
public class QTransect extends EntityPathBase<Transect> {

    private static final long serialVersionUID = 916119792L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransect transect = new QTransect("transect");

    public final QGeometryObject _super = new QGeometryObject(this);

    // inherited
    public final StringPath code = _super.code;

    /**
     * Taken from _super like the other inherited paths, so it resolves against the same root.
     */
    public final DateTimePath<java.util.Date> createdTime = _super.createdTime;

    public final StringPath description = createString("description");

    // inherited
    public final ComparablePath<com.vividsolutions.jts.geom.Geometry> geometry = _super.geometry;

    // inherited
    public final StringPath id = _super.id;

    public final StringPath location = createString("location");

    public final StringPath name = createString("name");

    public final QPhoto photo;

    /**
     * A collection path needs no inits, because the element QSurvey path is created only when a
     * query calls any() or get(index).
     */
    public final ListPath<Survey, QSurvey> surveys = this.<Survey, QSurvey>createList("surveys", Survey.class, QSurvey.class, PathInits.DIRECT2);

    public final ListPath<UserLogin, QUserLogin> userLogins = this.<UserLogin, QUserLogin>createList("userLogins", UserLogin.class, QUserLogin.class, PathInits.DIRECT2);

    public QTransect(String variable) {
        this(Transect.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransect(Path<? extends Transect> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransect(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransect(PathMetadata metadata, PathInits inits) {
        this(Transect.class, metadata, inits);
    }

    public QTransect(Class<? extends Transect> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Only the property metadata is passed, not inits.get("photo"), so the depth left in inits
        // is not carried into the photo path.
        this.photo = inits.isInitialized("photo") ? new QPhoto(forProperty("photo")) : null;
    }

}
