/*
 * Exports FileRecord entities with String ids at the REST path taskdescriptors, with JPA CRUD,
 * paging and query methods for Specifications such as those from FileRecordSpecifications.
 */
package eu.torvono.api.repository.util;

import eu.torvono.api.domain.util.FileRecord;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(path = "taskdescriptors")
public interface FileRecordRepository extends JpaRepository<FileRecord, String>, JpaSpecificationExecutor<FileRecord>{

}
