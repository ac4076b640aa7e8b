/*
 * JPA entity that records one upload: who uploaded it, when, its name, MIME type and stored paths,
 * and the resource it belongs to, given by name and id rather than by a foreign key.
 */
package eu.torvono.api.domain.util;

import com.fasterxml.jackson.annotation.JsonIgnore;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.domain.UUIDObject;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.springframework.web.multipart.MultipartFile;

/**
 * A file uploaded for a resource (resource name and id), stored by the MultipartFileManager.
 */
@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false)
@ToString
public class FileRecord extends UUIDObject {
    @ManyToOne
    UserLogin userLogin;
    String fileName;
    /**
     * resource and resourceId are plain strings, so the database does not check that the target
     * exists.
     */
    String resourceId;
    @Temporal(TemporalType.TIMESTAMP)
    Date uploadDate;
    String resource;
    String filePath;
    String thumbnailPath;
    String mimeType;
    /**
     * The upload content, transient and kept out of JSON; only the paths and metadata are
     * persisted.
     */
    @Transient
    @JsonIgnore
    MultipartFile file;
}
