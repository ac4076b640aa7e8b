/*
 * JPA entity for a photo attached to a hotspot, on the owning side of Hotspot.hotspotPhotos.
 */
package eu.torvono.api.domain.base;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false, exclude = "hotspot")
@ToString(exclude = "hotspot")
public class HotspotPhoto extends Photo {
    @ManyToOne
    protected Hotspot hotspot;
}
