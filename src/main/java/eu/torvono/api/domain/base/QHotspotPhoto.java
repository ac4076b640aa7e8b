package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;

import javax.annotation.Generated;

/**
 * QHotspotPhoto is a Querydsl query type for HotspotPhoto
 */
@Generated("com.querydsl.codegen.EntitySerializer")
public class QHotspotPhoto extends EntityPathBase<HotspotPhoto> {

    private static final long serialVersionUID = -1682213723L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QHotspotPhoto hotspotPhoto = new QHotspotPhoto("hotspotPhoto");

    public final QPhoto _super = new QPhoto(this);

    //inherited
    public final StringPath code = _super.code;

    //inherited
    public final DateTimePath<Date> createdTime = _super.createdTime;

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final StringPath fileName = _super.fileName;

    //inherited
    public final StringPath filePath = _super.filePath;

    //inherited
    public final ComparablePath<Geometry> geometry = _super.geometry;

    public final QHotspot hotspot;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath thumbnailPath = _super.thumbnailPath;

    //inherited
    public final StringPath title = _super.title;

    public QHotspotPhoto(String variable) {
        this(HotspotPhoto.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QHotspotPhoto(Path<? extends HotspotPhoto> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QHotspotPhoto(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QHotspotPhoto(PathMetadata metadata, PathInits inits) {
        this(HotspotPhoto.class, metadata, inits);
    }

    public QHotspotPhoto(Class<? extends HotspotPhoto> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.hotspot = inits.isInitialized("hotspot") ? new QHotspot(forProperty("hotspot"), inits.get("hotspot")) : null;
    }

}
