package eu.torvono.api.repository.util;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specifications;

/**
 * Contract for turning JSON where and orderBy strings into JPA filters and sorting.
 */
public interface WhereSpecificationExecutor<T> {

    /**
     * Establish specification details and conditions for how to apply to query
     *
     * @param where specifications in JSON format
     * @return specification for query object
     */
    Specifications<T> processWhere(String where);

    /**
     * Establish Order By details with direction and fields
     *
     * @param orderBy specifications in JSON format
     * @return sort classes for query object
     */
    Sort processOrderBy(String orderBy);
}
