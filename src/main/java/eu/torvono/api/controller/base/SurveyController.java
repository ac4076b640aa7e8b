/*
 * Exposes survey endpoints beyond plain repository CRUD: a filtered, paged survey list, and a
 * survey's comment sub-collection that can be listed, added to and removed from. Comments are
 * separate entities held in the survey's comments list. Adding saves the comment and then the
 * survey; removing saves the survey and then deletes the comment. Responses are built from
 * projections rather than entities. An unknown survey id gives ResourceNotFoundException on every
 * endpoint that takes one.
 */
package eu.torvono.api.controller.base;

import com.querydsl.core.types.Predicate;

import eu.torvono.api.domain.base.Comment;
import eu.torvono.api.domain.base.CommentListProjection;
import eu.torvono.api.domain.base.Survey;
import eu.torvono.api.domain.base.SurveyProjection;
import eu.torvono.api.repository.base.CommentRepository;
import eu.torvono.api.repository.base.SurveyRepository;

import java.beans.ConstructorProperties;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.PagedResources;
import org.springframework.hateoas.Resources;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SurveyController {

	Logger logger = LoggerFactory.getLogger(SurveyController.class);

	private final CommentRepository commentRepository;
	private final SurveyRepository surveyRepository;
	private final ProjectionFactory projectionFactory;
	

	/**
	 * Surveys come newest first by startTime unless the request supplies its own sort. The
	 * predicate is bound from request parameters using SurveyRepository's bindings.
	 */
	@RequestMapping(method = RequestMethod.GET, value="/surveys/list")
	public PagedResources<?> getSurveys(@QuerydslPredicate(root = Survey.class, bindings = SurveyRepository.class) Predicate predicate,
			@PageableDefault(sort = { "startTime" }, direction = Sort.Direction.DESC) Pageable pageable,		
			PagedResourcesAssembler<SurveyProjection> pagedAssembler) {
		
		Page<Survey> results = surveyRepository.findAll(predicate, pageable);
		// Mapping the Page keeps its totals for pagedAssembler, which adds page metadata and
		// links.
		Page<SurveyProjection> projected = results.map(
		        l -> projectionFactory.createProjection(SurveyProjection.class, l)
		);
		
		return pagedAssembler.toResource(projected);
	}
	
	
	/**
	 * Adds a comment to a survey. The comment is saved before it is linked so that the link refers
	 * to a stored entity; an unknown survey gives 404 and stores nothing.
	 */
	@RequestMapping(value = "/surveys/{id}/comments", method = RequestMethod.POST)
    public ResponseEntity<?> createSurveyComment(
    		@PathVariable("id") String id, 
    		@RequestBody Comment comment) {
    	
    	Survey survey = surveyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
    	Comment newComment = commentRepository.save(comment);
    	
    	// Adding to the loaded list links the comment to the survey; the survey save below
    	// persists that link.
    	survey.getComments().add(newComment);
    	surveyRepository.save(survey);
    	
        CommentListProjection projected = projectionFactory.createProjection(CommentListProjection.class, newComment);

    	// The projection is returned as the body with status 201, without a HATEOAS Resource
    	// wrapper.
    	return new ResponseEntity<>(projected, HttpStatus.CREATED);
    }

	
	@RequestMapping(value = "/surveys/{id}/comments", method = RequestMethod.GET)
    public Resources<?> getSurveyComments(
    		@PathVariable String id) {
   	
		Survey survey = surveyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
		
		// All comments are returned at once, unpaged, each as a CommentListProjection.
		List<CommentListProjection> projected = survey.getComments().stream()
		        .map(l -> projectionFactory.createProjection(CommentListProjection.class, l))
		        .collect(Collectors.toList());
		
		return new Resources<>(projected);
    }
	
	
	@RequestMapping(value = "/surveys/{id}/comments/{commentId}", method = RequestMethod.DELETE)
    public ResponseEntity<?> deleteSurveyComments(
    		@PathVariable String id,
    		@PathVariable String commentId) {
   	
		Survey survey = surveyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
		
		List<Comment> comments = survey.getComments();

		// An explicit iterator lets the matching comment be removed during the loop; only the
		// first comment whose id equals commentId is removed.
		Iterator<Comment> iterator = comments.iterator();
		boolean removed = false;
				
		while (iterator.hasNext()) {
			Comment comment = iterator.next();
			
			if (comment.getId().equals(commentId)) {
				iterator.remove();
				removed = true;
				break;
			}
		}
    	// The survey is saved whether or not a comment matched.
    	surveyRepository.save(survey);
		
		// Delete the comment 
		if (removed) {
			// Deletion happens only after the survey no longer refers to the comment, and only for
			// a comment found in this survey, so a commentId belonging to another survey is left
			// untouched.
			commentRepository.deleteById(commentId);
		}
		
		// Answers 204 even when no comment matched, so an unknown commentId is not reported.
		return new ResponseEntity<>(null, HttpStatus.NO_CONTENT);
    }
	
	/**
	 * Names the constructor parameters for the three injected collaborators.
	 */
	@ConstructorProperties({"commentRepository","surveyRepository","projectionFactory"})
	@Autowired
	public SurveyController(
			final CommentRepository commentRepository,
			final SurveyRepository surveyRepository,
			final ProjectionFactory projectionFactory) {				
		this.commentRepository = commentRepository;
		this.surveyRepository = surveyRepository;
		this.projectionFactory = projectionFactory;
	}
}
