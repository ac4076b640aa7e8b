/*
 * JPA entity for a debris hotspot recorded within a survey, holding its size, free-text comments,
 * debris categories and photos. Lombok supplies the accessors, equality and toString over these
 * fields. The photo list is owned, so saving or deleting a hotspot carries its photos with it.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false, exclude = "survey")
@ToString(exclude = "survey")
public class Hotspot extends GeometryObject {
    /**
     * Stored by constant name, so renaming a constant breaks existing rows while reordering
     * constants is harmless.
     */
    @Enumerated(value = EnumType.STRING)
    HotspotSize size;
    @ManyToOne
    @NotNull
    Survey survey;
    @ElementCollection
    List<String> comments = new ArrayList<>();
    /**
     * Unlike comments, this set has no initializer and stays null until it is assigned.
     */
    @ElementCollection(targetClass = DebrisCategory.class)
    @Enumerated(value = EnumType.STRING)
    Set<DebrisCategory> categories;

    /**
     * HotspotPhoto.hotspot holds the link, so each photo must point back to this hotspot to be
     * stored as attached. Removing a photo from this list deletes it.
     */
    @OneToMany(mappedBy = "hotspot", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<HotspotPhoto> hotspotPhotos = new ArrayList<>(0);

    public enum HotspotSize {
        SMALL, MEDIUM, LARGE
    }

    public enum DebrisCategory {
        PLASTIC, METAL, LUMBER, CLOTH_FABRIC, GLASS, RUBBER, VEGETABLE, OTHER_UNCLASSIFIABLE
    }
}
