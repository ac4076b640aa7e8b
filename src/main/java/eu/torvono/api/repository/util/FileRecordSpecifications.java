package eu.torvono.api.repository.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import eu.torvono.api.domain.util.FileRecord;
import eu.torvono.api.domain.util.FileRecord_;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;

/**
 * file filters
 *
 * Sample of way how to use this filters:
 * FileRecordSpecifications.processWhere("{\"resourceId\":{\"==\":\"some-id\"},\"resource\":{\"==\":\"surveys\"},\"fileName\":{\"in\":\"report\"}}");
 */
public class FileRecordSpecifications {

    /**
     * Expression to retrieve file records by ResourceId
     * @param resourceId String
     * @return specification for file records
     */
    public static Specification<FileRecord> hasResourceId(final String resourceId) {
        return new Specification<FileRecord>() {
            @Override
            public Predicate toPredicate(Root<FileRecord> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Path<String> path = root.get(FileRecord_.resourceId);
                return cb.equal(path, resourceId);
            }
        };
    }

    /**
     * Expression to retrieve file records by resource
     * @param resource String
     * @return specification for file records
     */
    public static Specification<FileRecord> hasResource(final String resource) {
        return new Specification<FileRecord>() {
            @Override
            public Predicate toPredicate(Root<FileRecord> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Path<String> path = root.get(FileRecord_.resource);
                return cb.equal(path, resource);
            }
        };
    }


    /**
     * Custom Predicate for searching file records by fileName
     *
     * call hasFileNameLike(value) to search for all fileName contains sub-string value (Case insensitive).
     * For multiple searching values are separated by comma (spaces are then dropped).
     *
     * For example: "REPORT,2020" finds  "%report%2020%" pattern (file names containing
     * 'report' followed by '2020')
     *
     * @param fileName the subString to search
     * @return specification for file records
     */
    public static Specification<FileRecord> hasFileNameLike(final String fileName) {
        return new Specification<FileRecord>() {
            @Override
            public Predicate toPredicate(Root<FileRecord> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Wraps the lowered term in wildcards, so "REPORT" becomes "%report%" and matches
                // anywhere in the name.
                String likePattern =  new StringBuilder("%").append(fileName.toLowerCase()).append("%").toString();
                // Commas become wildcards and spaces are dropped only when a comma is present:
                // "REPORT, 2020" gives "%report%2020%", an ordered match, while "my report" keeps
                // its space.
                if (likePattern.contains(","))
                    likePattern = likePattern.replace(",", "%").replace(" ", "");
                Path<String> path = root.get(FileRecord_.fileName);

                // Lowering the column as well keeps the match case-insensitive on both sides.
                return cb.like(cb.lower(path), likePattern);
            }
        };
    }


    /**
     * Builds file filters from a JSON where clause
     */
    public static Specifications<FileRecord> processWhere(String where) {
        HashMap <String,Object> map = new HashMap<>();

        try {
            // Expects a JSON object keyed by field name, each holding an operator map such as
            // {"==": "id"}; malformed JSON lands in the catch and yields null.
            map = new ObjectMapper().readValue(where, new TypeReference<HashMap<String, Object>>(){});

        // Stays null until a filter applies; the first filter starts the chain with where and
        // later ones are ANDed onto it.
        Specifications<FileRecord> specs = null;

            // A field whose value is not an object throws ClassCastException here, which is caught
            // and turns the whole result into null.
            Map resourceId = (Map)map.get("resourceId");
            if (resourceId != null) {
                // Only the "==" operator is read for resourceId; other operators are ignored.
                String searchTerm = (String)resourceId.get("==");
                if (searchTerm != null) {
                    specs = (specs == null) ? Specifications.where(hasResourceId(searchTerm)) : specs.and(hasResourceId(searchTerm));
                }
            }

            Map resource = (Map)map.get("resource");
            if (resource != null) {
                String searchTerm = (String)resource.get("==");
                if (searchTerm != null) {
                    specs = (specs == null) ? Specifications.where(hasResource(searchTerm)) : specs.and(hasResource(searchTerm));
                }
            }

            Map fileName = (Map) map.get("fileName");
            // Only "in" is read for fileName, and toString lets a non-string value such as a
            // number be used as the term.
            if (fileName != null && fileName.size()>0 && fileName.get("in")!=null) {
                String searchTerm = fileName.get("in").toString();
                if (searchTerm != null) {
                    specs = (specs == null) ? Specifications.where(hasFileNameLike(searchTerm)) : specs.and(hasFileNameLike(searchTerm));
                }
            }
            // Null when no recognised filter is present, so callers must handle the case of no
            // filtering.
            return specs;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * sort or order by ["ResourceId","DESC|ASC"]
     */
    public static Sort processOrderBy(String orderBy) {
        try {
            // Expects a JSON array of at least two strings: field name then direction.
            String [] sortArray = new ObjectMapper().readValue(orderBy, TypeFactory.defaultInstance().constructArrayType(String.class));
            // Any direction other than exactly "DESC" sorts ascending, including "desc"; an array
            // shorter than two throws and yields null.
            return new Sort("DESC".equals(sortArray[1]) ? Sort.Direction.DESC : Sort.Direction.ASC, sortArray[0]);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
