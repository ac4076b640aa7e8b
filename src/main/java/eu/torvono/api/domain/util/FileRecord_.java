/*
 * Holds the JPA static metamodel for FileRecord: typed attribute handles for its single-valued
 * fields, usable in Criteria queries in place of string property names, with the inherited
 * attributes reached through UUIDObject_.
 */
package eu.torvono.api.domain.util;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.UUIDObject_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FileRecord.class)
public abstract class FileRecord_ extends UUIDObject_ {

	/**
	 * The JPA provider assigns these static fields when the persistence unit starts, so they stay
	 * null before then.
	 */
	public static volatile SingularAttribute<FileRecord, UserLogin> userLogin;
	public static volatile SingularAttribute<FileRecord, String> fileName;
	public static volatile SingularAttribute<FileRecord, String> resourceId;
	public static volatile SingularAttribute<FileRecord, Date> uploadDate;
	public static volatile SingularAttribute<FileRecord, String> resource;
	public static volatile SingularAttribute<FileRecord, String> filePath;
	public static volatile SingularAttribute<FileRecord, String> thumbnailPath;
	public static volatile SingularAttribute<FileRecord, String> mimeType;

}
