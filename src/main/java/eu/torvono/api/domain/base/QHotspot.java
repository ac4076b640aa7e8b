package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;
import com.vividsolutions.jts.geom.Geometry;

import eu.torvono.api.domain.QGeometryObject;

import java.util.Date;

import javax.annotation.Generated;

/**
 * QHotspot is a Querydsl query type for Hotspot
 */
@Generated("com.querydsl.codegen.EntitySerializer")
public class QHotspot extends EntityPathBase<Hotspot> {

    private static final long serialVersionUID = -1683109491L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QHotspot hotspot = new QHotspot("hotspot");

    public final QGeometryObject _super = new QGeometryObject(this);

    public final SetPath<Hotspot.DebrisCategory, EnumPath<Hotspot.DebrisCategory>> categories = this.<Hotspot.DebrisCategory, EnumPath<Hotspot.DebrisCategory>>createSet("categories", Hotspot.DebrisCategory.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final StringPath code = _super.code;

    public final ListPath<String, StringPath> comments = this.<String, StringPath>createList("comments", String.class, StringPath.class, PathInits.DIRECT2);

    //inherited
    public final DateTimePath<Date> createdTime = _super.createdTime;

    //inherited
    public final ComparablePath<Geometry> geometry = _super.geometry;

    public final ListPath<HotspotPhoto, QHotspotPhoto> hotspotPhotos = this.<HotspotPhoto, QHotspotPhoto>createList("hotspotPhotos", HotspotPhoto.class, QHotspotPhoto.class, PathInits.DIRECT2);

    //inherited
    public final StringPath id = _super.id;

    public final EnumPath<Hotspot.HotspotSize> size = createEnum("size", Hotspot.HotspotSize.class);

    public final QSurvey survey;

    public QHotspot(String variable) {
        this(Hotspot.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QHotspot(Path<? extends Hotspot> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QHotspot(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QHotspot(PathMetadata metadata, PathInits inits) {
        this(Hotspot.class, metadata, inits);
    }

    public QHotspot(Class<? extends Hotspot> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.survey = inits.isInitialized("survey") ? new QSurvey(forProperty("survey"), inits.get("survey")) : null;
    }

}
