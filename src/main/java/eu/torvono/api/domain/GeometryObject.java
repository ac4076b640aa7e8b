/*
 * JPA mapped superclass that adds a creation time, a code string and an optional geometry column
 * to the id inherited from UUIDObject. Lombok supplies the accessors.
 */
package eu.torvono.api.domain;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * With callSuper false, equality and hash code use only this class's fields, not the inherited id.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@MappedSuperclass
public class GeometryObject extends UUIDObject {

	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	@NotNull
	protected Date createdTime;

	protected String code;

	@Column(name = "geometry", nullable = true, columnDefinition = "Geometry")
	protected Geometry geometry;
	
	/**
	 * Runs before the first insert. A time set by the caller is kept; only a null time is replaced
	 * with the current time.
	 */
	@PrePersist
	private void validateCreatedDateTime() {
		if (getCreatedTime() == null) {
			setCreatedTime(new Date());
		}
	}
}
