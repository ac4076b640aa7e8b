/*
 * Base type for litter recorded in a survey, tying each record to one survey; it carries no
 * @Entity mapping of its own.
 */
package eu.torvono.api.domain.base;

import eu.torvono.api.domain.UUIDObject;

import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false)
@ToString
public class MarineLitter extends UUIDObject {
    /**
     * Enforced only when Bean Validation runs on the object.
     */
    @NotNull
    protected Survey survey;
}
