/*
 * A GeometryObject entity with one text field; equals ignores inherited fields, so two comments
 * with the same text are equal.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.GeometryObject;

import javax.persistence.Entity;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false)
@ToString
public class Comment extends GeometryObject {
    String comment;
}
