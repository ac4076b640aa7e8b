/*
 * Serves a paged, filterable list of transects at GET /transects/list. Spring binds request
 * parameters into a Querydsl predicate, customised by TransectRepository's bindings, and into a
 * Pageable with the @PageableDefault defaults. The repository runs the query, each entity is
 * turned into a TransectProjection, and PagedResourcesAssembler adds page metadata and navigation
 * links.
 */
package eu.torvono.api.controller.base;

import com.querydsl.core.types.Predicate;

import eu.torvono.api.domain.base.Transect;
import eu.torvono.api.domain.base.TransectProjection;
import eu.torvono.api.repository.base.TransectRepository;

import java.beans.ConstructorProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.PagedResources;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TransectController {

	Logger logger = LoggerFactory.getLogger(TransectController.class);

	private final TransectRepository transectRepository;
	private final ProjectionFactory projectionFactory;
	

	@RequestMapping(method = RequestMethod.GET, value="/transects/list")
	public PagedResources<?> getTransects(@QuerydslPredicate(root = Transect.class, bindings = TransectRepository.class) Predicate predicate,
			@PageableDefault Pageable pageable,		
			PagedResourcesAssembler<TransectProjection> pagedAssembler) {
		
		// Filtering and paging both happen in the repository query, so the page holds only
		// matching rows.
		Page<Transect> results = transectRepository.findAll(predicate, pageable);
		// Mapping the Page rather than a list keeps its total count and page numbers for the
		// assembler.
		Page<TransectProjection> projected = results.map(
		        l -> projectionFactory.createProjection(TransectProjection.class, l)
		);
		return pagedAssembler.toResource(projected);
	}
	
	
	/**
	 * Names the constructor parameters for the injected repository and projection factory.
	 */
	@ConstructorProperties({"transectRepository","projectionFactory"})
	@Autowired
	public TransectController(
			final TransectRepository transectRepository,
			final ProjectionFactory projectionFactory) {				
		this.transectRepository = transectRepository;
		this.projectionFactory = projectionFactory;
	}
}
