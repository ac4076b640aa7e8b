/*
 * Querydsl query type for UUIDObject that exposes the string id path. QGeometryObject embeds one
 * as _super so that its id path shares its root.
 */
package eu.torvono.api.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QUUIDObject is a Querydsl query type for UUIDObject
 */
public class QUUIDObject extends EntityPathBase<UUIDObject> {

    private static final long serialVersionUID = -1444584811L;

    public static final QUUIDObject uUIDObject = new QUUIDObject("uUIDObject");

    public final StringPath id = createString("id");

    public QUUIDObject(String variable) {
        super(UUIDObject.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * QGeometryObject's _super uses this constructor with its own path. As a result, id is
     * addressed on that entity rather than on a separate root.
     */
    public QUUIDObject(Path<? extends UUIDObject> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUUIDObject(PathMetadata metadata) {
        super(UUIDObject.class, metadata);
    }

}
