/*
 * JAXB-mapped description of one stored upload: owner id, creation time, user, content type,
 * original filename and absolute path. FIELD access serialises the fields directly as mprecord
 * elements inside MultipartFileRecordStore. Equality and hashing use only oid and
 * originalFileName, which lets addMultipartFileRecord replace an existing entry for the same file.
 */
package eu.torvono.api.controller.util;

import java.util.Date;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.web.multipart.MultipartFile;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "mprecord")
public class MultipartFileRecord {

    private String oid;
    private Date datetime;
    private String user;
    private String contentType;
    private String originalFileName;
    private String absolutePath;

    /**
     * JAXB needs this no-argument constructor to unmarshal records.
     */
    public MultipartFileRecord() {

    }

    /**
     * Takes the original filename and content type from the upload itself.
     */
    public MultipartFileRecord(String oid, MultipartFile mpfile, String absolutePath, String user) {
        this(oid, mpfile.getOriginalFilename(), absolutePath, mpfile.getContentType(), user);
    }

    public MultipartFileRecord(String oid, String originalFileName, String absolutePath, String contentType, String user) {
        this.oid = oid;
        this.user = user;
        this.contentType = contentType;
        this.originalFileName = originalFileName;
        this.absolutePath = absolutePath;
        // New records are stamped with the current time; unmarshalled records keep the stored
        // value through the field.
        this.datetime = new Date();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MultipartFileRecord)) return false;
        MultipartFileRecord other = (MultipartFileRecord) obj;
        // Two records with the same oid and originalFileName are equal whatever their other
        // fields. A null oid or originalFileName on the receiving record throws
        // NullPointerException here.
        if (this.oid.equals(other.oid) && this.originalFileName.equals(other.originalFileName))
            return true;
        // Records with a different key fall back to identity comparison.
        return super.equals(obj);
    }

    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records share a hash.
        return Objects.hash(this.oid, this.originalFileName);
    }

    public String getOid() {
        return this.oid;
    }

    public Date getDatetime() {
        return this.datetime;
    }

    public String getUser() {
        return this.user;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getOriginalFileName() {
        return this.originalFileName;
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public void setOid(final String oid) {
        this.oid = oid;
    }

    public void setDatetime(final Date datetime) {
        this.datetime = datetime;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setOriginalFileName(final String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setAbsolutePath(final String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String toString() {
        return "MultipartFileRecord(oid=" + this.getOid() + ", datetime=" + this.getDatetime() + ", user=" + this.getUser() + ", contentType=" + this.getContentType() + ", originalFileName=" + this.getOriginalFileName() + ", absolutePath=" + this.getAbsolutePath() + ")";
    }
}
