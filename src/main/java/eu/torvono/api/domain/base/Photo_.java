/*
 * JPA metamodel for Photo, listing its file, thumbnail and text attributes for type-checked
 * criteria queries.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObject_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Photo.class)
public abstract class Photo_ extends GeometryObject_ {
    public static volatile SingularAttribute<Photo, String> fileName;
    public static volatile SingularAttribute<Photo, String> filePath;
    /**
     * Neither photo projection exposes thumbnailPath; the list view asks photoService for the
     * thumbnail instead.
     */
    public static volatile SingularAttribute<Photo, String> thumbnailPath;
    public static volatile SingularAttribute<Photo, String> description;
    public static volatile SingularAttribute<Photo, String> title;
}
