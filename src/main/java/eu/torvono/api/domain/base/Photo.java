/*
 * JPA entity for an image placed by its GeometryObject geometry, holding a title, a description
 * and the stored file and thumbnail paths.
 */
package eu.torvono.api.domain.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

import eu.torvono.api.domain.GeometryObject;

import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.springframework.web.multipart.MultipartFile;

@Entity
@Data
@FieldDefaults(level = AccessLevel.PROTECTED)
@EqualsAndHashCode(callSuper = false)
@ToString
public class Photo extends GeometryObject {
    String title;
    String description;
    String fileName;
    String filePath;
    String thumbnailPath;
    /**
     * The uploaded file, only while it is being stored.
     */
    @Transient
    @JsonIgnore
    MultipartFile file;
}
