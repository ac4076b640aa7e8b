/*
 * Defines the Querydsl path type for FileRecord, whose fields build type-checked predicates and
 * orderings such as fileRecord.fileName.eq(name). The shared static instance fileRecord is the
 * usual entry point, and every constructor funnels into the last one, which decides whether the
 * userLogin path is built. Inherited properties are reached through _super, a path over the same
 * entity.
 */
package eu.torvono.api.domain.util;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import eu.torvono.api.auth.security.domain.QUserLogin;
import eu.torvono.api.domain.QUUIDObject;

import java.util.Date;

/**
 * QFileRecord is a Querydsl query type for FileRecord
 */
public class QFileRecord extends EntityPathBase<FileRecord> {

    private static final long serialVersionUID = 515593118L;

    /**
     * DIRECT2 makes a root path initialize its direct entity properties two levels deep, so
     * fileRecord.userLogin is ready without extra setup.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFileRecord fileRecord = new QFileRecord("fileRecord");

    public final QUUIDObject _super = new QUUIDObject(this);

    public final StringPath fileName = createString("fileName");

    public final StringPath filePath = createString("filePath");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath mimeType = createString("mimeType");

    public final StringPath resource = createString("resource");

    public final StringPath resourceId = createString("resourceId");

    public final StringPath thumbnailPath = createString("thumbnailPath");

    public final DateTimePath<java.util.Date> uploadDate = createDateTime("uploadDate", java.util.Date.class);

    public final QUserLogin userLogin;

    public QFileRecord(String variable) {
        this(FileRecord.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFileRecord(Path<? extends FileRecord> path) {
        // PathInits.getFor chooses the inits from the path metadata, using INITS for a root
        // variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFileRecord(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFileRecord(PathMetadata metadata, PathInits inits) {
        this(FileRecord.class, metadata, inits);
    }

    public QFileRecord(Class<? extends FileRecord> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // userLogin is created only when the inits ask for it; otherwise it is null and must not
        // be dereferenced.
        this.userLogin = inits.isInitialized("userLogin") ? new QUserLogin(forProperty("userLogin"), inits.get("userLogin")) : null;
    }

}
