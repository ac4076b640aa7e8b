/*
 * Exposes UserLogin entities as a paged REST collection at "userlogins" with a list projection and
 * Querydsl filtering. It also declares derived finders by login, email, activation key, reset key
 * and unactivated accounts older than a cutoff.
 */
package eu.torvono.api.auth.security.repository;

import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.StringPath;

import eu.torvono.api.auth.security.domain.QUserLogin;
import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.domain.UserLoginListProjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.querydsl.binding.QuerydslBinderCustomizer;
import org.springframework.data.querydsl.binding.QuerydslBindings;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "userlogins", path = "userlogins", itemResourceRel = "userlogins", excerptProjection = UserLoginListProjection.class)
public interface UserLoginRepository
        extends PagingAndSortingRepository<UserLogin, String>, QuerydslPredicateExecutor<UserLogin>,
        QuerydslBinderCustomizer<QUserLogin> {

    @Override
    default public void customize(QuerydslBindings bindings, QUserLogin userlogin) {
    	
    	// Every Date property filter must carry exactly two values, which form an inclusive range
    	// in either order: values given later-then-earlier are sorted into earlier-then-later
    	// before between is built.
    	bindings.bind(Date.class).all((path, values) -> {
                List<? extends Date> dates = new ArrayList<>(values);
                // The cast relies on the bound Date paths being DateTimePath, which provides
                // between.
                DateTimePath<Date> datePath = (DateTimePath<Date>) path;
                Collections.sort(dates);
                if (dates.size() == 2) {
                	return Optional.of(datePath.between(dates.get(0), dates.get(1)));
                }
                // One value or three values are rejected with an exception rather than ignored.
                throw new IllegalArgumentException("2 date params(from & to) expected for:" + path + " found:" + values);
            }
        );
    	
    	// String filters match case-insensitively as substrings, using only the first value given.
    	bindings.bind(String.class).first((StringPath path, String value) -> path.containsIgnoreCase(value));
    	
    }
    
    Optional<UserLogin> findByLoginEquals(String login);

    List<UserLogin> findByLoginContains(String login);

    /**
     * Returns users with this login whose enabled flag differs from the value passed in.
     */
    List<UserLogin> findByLoginEqualsAndEnabledNot(String login, Boolean enabled);
    
    Optional<UserLogin> findByLoginEqualsAndEnabled(String login, Boolean enabled);
    
    Optional<UserLogin> findOneByActivationKey(@Param("key") String activationKey);
    
    Optional<UserLogin> findOneByResetKey(@Param("key") String resetKey);
    
    Optional<UserLogin> findOneByLogin(@Param("login") String login);
    
    Optional<UserLogin> findOneByUserEmail(@Param("userEmail") String userEmail);
    
    /**
     * The daily cleanup in UserLoginService uses this to find accounts that were never activated
     * and were created before the cutoff.
     */
    List<UserLogin> findAllByActivatedIsFalseAndCreatedTimeBefore(@Param("createdTime") Date dateTime);
        
}
