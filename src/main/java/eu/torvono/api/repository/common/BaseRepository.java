/*
 * Combines paging and sorting, Querydsl predicate queries and a binding rule that every repository
 * extending it inherits; Q is the entity's Querydsl root type.
 */
package eu.torvono.api.repository.common;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.StringPath;

import java.io.Serializable;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.querydsl.binding.QuerydslBinderCustomizer;
import org.springframework.data.querydsl.binding.QuerydslBindings;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Base of the repositories: paging and sorting, Querydsl predicates, strings matched in part and
 * case-insensitively.
 */
@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable, Q extends EntityPath<?>>
        extends PagingAndSortingRepository<T, ID>, QuerydslPredicateExecutor<T>, QuerydslBinderCustomizer<Q> {

    @Override
    default public void customize(QuerydslBindings bindings, Q root) {
        // Every String property in a web query becomes a case-insensitive substring match, e.g.
        // ?name=oast matches "Coast"; first() uses only the first value when a parameter is
        // repeated.
        bindings.bind(String.class).first((StringPath path, String value) -> path.containsIgnoreCase(value));
    }
}
