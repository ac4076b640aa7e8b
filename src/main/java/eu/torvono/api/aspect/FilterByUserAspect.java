/*
 * Limits paged QueryDSL findAll calls on the survey and transect repositories to rows linked to
 * the caller, but only when the caller holds the SURVEYOR authority. Each around-advice reads the
 * predicate argument and ANDs an ownership condition onto it, built from the principal's
 * user-login id. It then proceeds with the rewritten argument array. Callers without that
 * authority keep their predicate unchanged. A null predicate becomes an empty BooleanBuilder, so
 * the repository receives a non-null predicate.
 */
package eu.torvono.api.aspect;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;

import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.auth.security.domain.UserContext;
import eu.torvono.api.domain.base.QSurvey;
import eu.torvono.api.domain.base.QTransect;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Aspect
@Transactional
@Component
public class FilterByUserAspect {

    @PersistenceContext
    private EntityManager entitymanager;

    /**
     * The '+' makes the pointcut match findAll(Predicate, Pageable) on SurveyRepository and on any
     * subtype, so implementations are intercepted too.
     */
    @Pointcut("execution(* eu.torvono.api.repository.base.SurveyRepository+.findAll(com.querydsl.core.types.Predicate,org.springframework.data.domain.Pageable))")
    public void surveyFindAll() {
    }

    @Pointcut("execution(* eu.torvono.api.repository.base.TransectRepository+.findAll(com.querydsl.core.types.Predicate,org.springframework.data.domain.Pageable))")
    public void transectFindAll() {
    }

    @Around("surveyFindAll()")
    public Object findSurveysByUserLogin(final ProceedingJoinPoint pjp) throws Throwable {
        Object[] args = pjp.getArgs();
        Predicate predicate = null;
        // Only a null or a Predicate first argument is taken as the base filter to extend.
        if (args[0] == null || args[0] instanceof Predicate) {
            predicate = (Predicate) args[0];
        }

        if (SecurityContextHolder.getContext().getAuthentication().isAuthenticated()) {
            // The principal is cast to UserContext, so an authenticated request needs a
            // UserContext principal or this throws ClassCastException.
            UserContext userContext = (UserContext) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            // Authorities are compared by their string form with SURVEYOR's authority; any other
            // set of roles skips the ownership filter.
            if (userContext.getAuthorities().stream().filter(g -> g.toString().equals(Role.SURVEYOR.authority())).findAny().isPresent()) {
                BooleanExpression bySurveyorExp = QSurvey.survey.surveyor.id.eq(userContext.getUserLoginId());
                if (predicate != null) {
                    // Example: a request filter on some field becomes "surveyor.id = caller's id
                    // AND that filter", so a surveyor only sees their own matches.
                    predicate = ExpressionUtils.allOf(bySurveyorExp, predicate);
                } else {
                    predicate = bySurveyorExp;
                }
                args[0] = predicate;
            }
        }
        if (args[0] == null) {
            // An empty BooleanBuilder adds no condition, so the query still pages over all rows
            // instead of receiving a null predicate.
            args[0] = new BooleanBuilder();
        }
        // Proceeding with the array hands the rewritten predicate to the repository in place of
        // the original argument.
        return pjp.proceed(args);
    }

    @Around("transectFindAll()")
    public Object findTransectsByUserLogin(final ProceedingJoinPoint pjp) throws Throwable {
        Object[] args = pjp.getArgs();
        Predicate predicate = null;
        if (args[0] == null || args[0] instanceof Predicate) {
            predicate = (Predicate) args[0];
        }

        if (SecurityContextHolder.getContext().getAuthentication().isAuthenticated()) {
            UserContext userContext = (UserContext) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            if (userContext.getAuthorities().stream().filter(g -> g.toString().equals(Role.SURVEYOR.authority())).findAny().isPresent()) {
                // any() makes a transect match when at least one of its userLogins has the
                // caller's id, so a transect can be visible to several users.
                BooleanExpression byUserLoginExp = QTransect.transect.userLogins.any().id.eq(userContext.getUserLoginId());
                if (predicate != null) {
                    predicate = ExpressionUtils.allOf(byUserLoginExp, predicate);
                } else {
                    predicate = byUserLoginExp;
                }
                args[0] = predicate;
            }
        }
        if (args[0] == null) {
            args[0] = new BooleanBuilder();
        }
        return pjp.proceed(args);
    }

}
