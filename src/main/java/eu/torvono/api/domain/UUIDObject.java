package eu.torvono.api.domain;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

/**
 * Base of the entities: a String id generated as a UUID.
 */
@Data
@MappedSuperclass
public class UUIDObject {

	/**
	 * Hibernate's uuid2 generator fills this with a UUID string when the entity is first
	 * persisted.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	protected String id;
}
