/*
 * Querydsl query type for GeometryObject with typed paths for code, creation time and geometry.
 * The inherited id is reached through a nested QUUIDObject. With these paths, predicates such as
 * geometryObject.code.eq("A1") are built without string property names.
 */
package eu.torvono.api.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;

/**
 * QGeometryObject is a Querydsl query type for GeometryObject
 */
public class QGeometryObject extends EntityPathBase<GeometryObject> {

    private static final long serialVersionUID = -790671188L;

    /**
     * Default root instance for queries that need no alias.
     */
    public static final QGeometryObject geometryObject = new QGeometryObject("geometryObject");

    /**
     * Passing this makes the superclass paths share this entity's root, so id below resolves
     * against it.
     */
    public final QUUIDObject _super = new QUUIDObject(this);

    public final StringPath code = createString("code");

    public final DateTimePath<Date> createdTime = createDateTime("createdTime", Date.class);

    /**
     * Geometry is exposed as a generic comparable path, which offers equality and ordering
     * operators.
     */
    public final ComparablePath<Geometry> geometry = createComparable("geometry", Geometry.class);

    //inherited
    public final StringPath id = _super.id;

    public QGeometryObject(String variable) {
        super(GeometryObject.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata from an existing path, for example a join path.
     */
    public QGeometryObject(Path<? extends GeometryObject> path) {
        super(path.getType(), path.getMetadata());
    }

    public QGeometryObject(PathMetadata metadata) {
        super(GeometryObject.class, metadata);
    }

}
