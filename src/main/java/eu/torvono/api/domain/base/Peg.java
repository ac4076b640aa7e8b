/*
 * Marine litter record for pegs that counts broken and whole pegs separately.
 */
package eu.torvono.api.domain.base;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false)
@ToString
public class Peg extends MarineLitter {
    /**
     * Boxed Integers, so a count that was never set is null, not 0.
     */
    Integer countBroken;
    Integer countWhole;
}
