package eu.torvono.api.domain.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;
import com.vividsolutions.jts.geom.Geometry;

import eu.torvono.api.domain.QGeometryObject;

import java.util.Date;

import javax.annotation.Generated;

/**
 * QComment is a Querydsl query type for Comment
 */
@Generated("com.querydsl.codegen.EntitySerializer")
public class QComment extends EntityPathBase<Comment> {

    private static final long serialVersionUID = -1832314595L;

    public static final QComment comment1 = new QComment("comment1");

    public final QGeometryObject _super = new QGeometryObject(this);

    //inherited
    public final StringPath code = _super.code;

    public final StringPath comment = createString("comment");

    //inherited
    public final DateTimePath<Date> createdTime = _super.createdTime;

    //inherited
    public final ComparablePath<Geometry> geometry = _super.geometry;

    //inherited
    public final StringPath id = _super.id;

    public QComment(String variable) {
        super(Comment.class, PathMetadataFactory.forVariable(variable));
    }

    public QComment(Path<? extends Comment> path) {
        super(path.getType(), path.getMetadata());
    }

    public QComment(PathMetadata metadata) {
        super(Comment.class, metadata);
    }

}
