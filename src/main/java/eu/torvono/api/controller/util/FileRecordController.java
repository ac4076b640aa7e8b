/*
 * REST endpoints under /filerecords that link FileRecord rows to files stored through
 * MultipartFileManager. An upload saves the file, plus a thumbnail for image MIME types, then
 * records the current user, the date and the relative file path. Download and delete load the
 * record by id and resolve its stored path through getAbsoluteFileUrl; delete removes the disk
 * file first and then the row.
 */
package eu.torvono.api.controller.util;

import eu.torvono.api.domain.util.FileRecord;
import eu.torvono.api.repository.util.FileRecordRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping(value = "/filerecords", headers = "Accept=application/json", produces = "application/json")
@RestController
public class FileRecordController {

    Logger logger = LoggerFactory.getLogger(FileRecordController.class);

    @Autowired FileRecordRepository fileRecordRepository;
    @Autowired public MultipartFileManager multipartFileManager;
    @Autowired public UserLoginHelper userLoginHelper;


    @RequestMapping(value = "/upload", method = RequestMethod.POST, headers = {"Accept=application/json"})
    public ResponseEntity<String> uploadAuditFile(FileRecord fileRecord,  HttpServletRequest httpServletRequest) {

        // filepath is null when the upload is empty or the save fails, and the record is still
        // saved with that null path.
        String filepath = multipartFileManager.saveMultiPartFile(fileRecord.getResource(), fileRecord.getResourceId(), fileRecord.getFile());
        String mimeType = fileRecord.getMimeType();
        // Stores application/octet-stream when no type was given, while the local mimeType keeps
        // the client's value for the thumbnail check.
        fileRecord.setMimeType(mimeType!=null?mimeType:"application/octet-stream");
        // Only image/ types get a thumbnail, and a failed thumbnail leaves thumbnailPath null.
        if (mimeType != null && mimeType.startsWith("image/")) {
            String thumbnailpath = multipartFileManager.saveThumbnailFile(fileRecord.getResource(), fileRecord.getResourceId(), fileRecord.getFile());
            fileRecord.setThumbnailPath(thumbnailpath);
        }
        fileRecord.setUserLogin(userLoginHelper.getUserLogin());
        fileRecord.setUploadDate(new Date());
        fileRecord.setFilePath(filepath);
        // The multipart is cleared only after both saves have read it, so the upload content is
        // not stored with the record.
        fileRecord.setFile(null);
        fileRecordRepository.save(fileRecord);
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        // Success is a bare 200 with no body.
        return new ResponseEntity<>(headers, HttpStatus.OK);

    }

    @RequestMapping(value = "/{id}/download", method = RequestMethod.GET)
    public void downloadFile(@PathVariable("id") String id, HttpServletResponse response) {
        // An unknown id throws ResourceNotFoundException before any file access.
        FileRecord fileRecord = fileRecordRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
        try {
            File file = new File( multipartFileManager.getAbsoluteFileUrl(fileRecord.getFilePath()));
            try (FileInputStream fis = new FileInputStream(file)) {
            response.setContentType(fileRecord.getMimeType());
            response.addHeader("Content-Disposition", "attachment; filename=" + fileRecord.getFileName());
            IOUtils.copy(fis, response.getOutputStream());
            response.flushBuffer();
            }
        } catch (IOException ex) {
            logger.info("Error writing file to output stream. Filename was '{}'", fileRecord.getFileName());
            // The IOException is logged and turned into an unchecked exception, so the failure
            // propagates out of the handler.
            throw new RuntimeException("IOError writing file to output stream");
        }

    }

    @RequestMapping(value="/{id}", method=RequestMethod.DELETE, headers = "Accept=application/json")
    public ResponseEntity<String> deleteFromJson(@PathVariable("id") String id) {
        FileRecord fileRecord = fileRecordRepository.findById(id).orElse(null);
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        if (fileRecord==null) {
            // Unlike download, a missing record here returns 404 instead of throwing.
            return new ResponseEntity<>(headers, HttpStatus.NOT_FOUND);
        }
        // deleteMultiPartFileById expects a path, so the stored relative path is resolved first;
        // the row is removed even if no file existed.
        multipartFileManager.deleteMultiPartFileById(multipartFileManager.getAbsoluteFileUrl(fileRecord.getFilePath()));
        fileRecordRepository.delete(fileRecord);
        return new ResponseEntity<>(headers, HttpStatus.OK);
    }


}
