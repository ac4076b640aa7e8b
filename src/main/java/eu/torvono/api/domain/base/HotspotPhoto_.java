/*
 * JPA metamodel for HotspotPhoto, adding the hotspot association to the photo attributes for typed
 * queries.
 */
package eu.torvono.api.domain.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(HotspotPhoto.class)
public abstract class HotspotPhoto_ extends Photo_ {
    public static volatile SingularAttribute<HotspotPhoto, Hotspot> hotspot;
}
