/*
 * Typed JPA criteria reference to UUIDObject's string id, set by the provider.
 */
package eu.torvono.api.domain;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UUIDObject.class)
public abstract class UUIDObject_ {
	
	public static volatile SingularAttribute<UUIDObject,String> id;

}
