/*
 * Contract for saving, listing and deleting uploaded files grouped by a resource name and an
 * owning object id. The Class overloads derive the resource name from a class, and
 * getAbsoluteFileUrl turns the stored relative paths into file-system paths.
 */
package eu.torvono.api.controller.util;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface MultipartFileManager {

    public String getAbsoluteFileUrl (String filePath);
    String saveMultiPartFile(String resource, String objectId, MultipartFile mpfile);
    String saveMultiPartFile(Class clazz, String objectId, MultipartFile mpfile);
    String saveThumbnailFile(String resource, String objectId, MultipartFile mpfile);
    public MultipartFile findMultiPartFileById(String idfile);
    public List<String> findMultiPartFilesByResource(String resource, String oid);
    public List<String> findMultiPartFilesByObject(Class clazz, String oid);
    public void deleteMultiPartFileById(String idfile);
    public void deleteMultiPartFileByObject(Class clazz, String oid);
    public void deleteMultiPartFileByResource(String resource, String oid);

}
