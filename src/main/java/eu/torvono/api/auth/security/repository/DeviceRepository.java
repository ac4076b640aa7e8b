/*
 * Exposes Device entities as a paged, sortable REST collection at "devices", with a list
 * projection for embedded results and Querydsl predicate filtering. Lookups by token and by owning
 * user are added as derived queries.
 */
package eu.torvono.api.auth.security.repository;

import com.querydsl.core.types.dsl.StringPath;

import eu.torvono.api.auth.security.domain.Device;
import eu.torvono.api.auth.security.domain.DeviceListProjection;
import eu.torvono.api.auth.security.domain.QDevice;
import eu.torvono.api.auth.security.domain.UserLogin;

import java.util.List;
import java.util.Optional;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.querydsl.binding.QuerydslBinderCustomizer;
import org.springframework.data.querydsl.binding.QuerydslBindings;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * Spring Data JPA repositories for Device domain entity.
 */
@RepositoryRestResource(collectionResourceRel = "devices", path = "devices", itemResourceRel = "devices", excerptProjection = DeviceListProjection.class)
public interface DeviceRepository
        extends PagingAndSortingRepository<Device, String>, QuerydslPredicateExecutor<Device>,
        QuerydslBinderCustomizer<QDevice> {

    @Override
    default public void customize(QuerydslBindings bindings, QDevice device) {
        // Every String property filter becomes a case-insensitive substring match on the first
        // value given; for example, a name filter of "pho" matches "iPhone".
        bindings.bind(String.class).first((StringPath path, String value) -> path.containsIgnoreCase(value));
    }

    /**
     * Device registration uses this to decide between updating an existing device and creating a
     * new one.
     */
    Optional<Device> findByToken(String token);

    List<Device> findAllByUserLogin(@Param("userLogin") UserLogin userLogin);

}
