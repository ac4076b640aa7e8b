/*
 * JPA metamodel for Hotspot, used to build type-checked criteria queries; the persistence provider
 * assigns these static fields at startup.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObject_;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Hotspot.class)
public abstract class Hotspot_ extends GeometryObject_ {
    /**
     * The list and set attribute types match the entity's collection fields, so joins on comments,
     * photos or categories keep their element types.
     */
    public static volatile ListAttribute<Hotspot, String> comments;
    public static volatile SingularAttribute<Hotspot, Hotspot.HotspotSize> size;
    public static volatile ListAttribute<Hotspot, HotspotPhoto> hotspotPhotos;
    public static volatile SingularAttribute<Hotspot, Survey> survey;
    public static volatile SetAttribute<Hotspot, Hotspot.DebrisCategory> categories;
}
