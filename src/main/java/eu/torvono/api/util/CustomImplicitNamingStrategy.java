/*
 * Supplies Hibernate's default table and column names when a mapping gives none, building on the
 * JPA-compliant implicit strategy. Relation tables join two names with an underscore, and
 * any-mapping columns append a default column name with no separator.
 */
package eu.torvono.api.util;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.ImplicitAnyDiscriminatorColumnNameSource;
import org.hibernate.boot.model.naming.ImplicitAnyKeyColumnNameSource;
import org.hibernate.boot.model.naming.ImplicitCollectionTableNameSource;
import org.hibernate.boot.model.naming.ImplicitEntityNameSource;
import org.hibernate.boot.model.naming.ImplicitJoinColumnNameSource;
import org.hibernate.boot.model.naming.ImplicitJoinTableNameSource;
import org.hibernate.boot.model.naming.ImplicitNamingStrategyJpaCompliantImpl;

public class CustomImplicitNamingStrategy extends ImplicitNamingStrategyJpaCompliantImpl {

	/**
	 * Empty, so any-mapping columns run together: a path owner and a default name id would give
	 * ownerid.
	 */
	protected static final String SEPARATOR = "";
	protected static final String SEPARATOR_RELATIONS = "_";

	@Override
	public Identifier determineAnyDiscriminatorColumnName(final ImplicitAnyDiscriminatorColumnNameSource source) {
		return toIdentifier(
				transformAttributePath(source.getAttributePath())
						+ SEPARATOR
						+ source.getBuildingContext().getMappingDefaults().getImplicitDiscriminatorColumnName(),
				source.getBuildingContext());
	}

	@Override
	public Identifier determineAnyKeyColumnName(final ImplicitAnyKeyColumnNameSource source) {
		return toIdentifier(
				transformAttributePath(source.getAttributePath())
						+ SEPARATOR
						+ source.getBuildingContext().getMappingDefaults().getImplicitIdColumnName(),
				source.getBuildingContext());
	}

	@Override
	public Identifier determinePrimaryTableName(final ImplicitEntityNameSource source) {
		// Delegates unchanged, keeping the inherited primary table naming.
		return super.determinePrimaryTableName(source);
	}

	@Override
	public Identifier determineJoinTableName(final ImplicitJoinTableNameSource source) {
		// Physical table names are used, so owning table orders and non-owning items give
		// orders_items; swapping the owning side changes the name.
		final String name = source.getOwningPhysicalTableName()
				+ SEPARATOR_RELATIONS
				+ source.getNonOwningPhysicalTableName();

		return toIdentifier(name, source.getBuildingContext());
	}

	@Override
	public Identifier determineCollectionTableName(final ImplicitCollectionTableNameSource source) {
		// Joins the transformed entity name and attribute path, e.g. entity Order with attribute
		// tags gives Order_tags.
		final String entityName = transformEntityName(source.getOwningEntityNaming());
		final String name = entityName
				+ SEPARATOR_RELATIONS
				+ transformAttributePath(source.getOwningAttributePath());

		return toIdentifier(name, source.getBuildingContext());
	}

	@Override
	public Identifier determineJoinColumnName(final ImplicitJoinColumnNameSource source) {
		final String name;
		// Element collections, and sources without an attribute path, take the entity name;
		// otherwise the bare attribute path is used with no referenced column appended, so
		// attribute customer yields column customer.
		if (source.getNature() == ImplicitJoinColumnNameSource.Nature.ELEMENT_COLLECTION
				|| source.getAttributePath() == null) {
			name = transformEntityName(source.getEntityNaming()) ;

		} else {
			name = transformAttributePath(source.getAttributePath());
		}

		return toIdentifier(name, source.getBuildingContext());
	}
}
