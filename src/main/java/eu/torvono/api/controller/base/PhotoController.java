/*
 * Handles file transfer and deletion for photos that already exist in PhotoRepository. An upload
 * attaches a multipart file and name to a stored photo, then calls PhotoService's saveFile and
 * then saveThumbnail. Download streams the file at the photo's stored path as an attachment. The
 * image endpoint returns the file's bytes or, when that fails, a default logo read through the
 * ServletContext. Delete goes through PhotoService. Each endpoint first looks the photo up by its
 * path id and fails with ResourceNotFoundException when it is absent. Create and delete answer
 * with a PhotoListProjection.
 */
package eu.torvono.api.controller.base;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import eu.torvono.api.controller.util.MultipartFileManager;
import eu.torvono.api.domain.base.Photo;
import eu.torvono.api.domain.base.PhotoListProjection;
import eu.torvono.api.repository.base.PhotoRepository;
import eu.torvono.api.service.base.PhotoService;

import java.beans.ConstructorProperties;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
public class PhotoController implements ServletContextAware {
	
    /**
     * Set by Spring through setServletContext; used only to load the fallback logo in getImage.
     */
    ServletContext servletContext;
	
	Logger logger = LoggerFactory.getLogger(PhotoController.class);
	
    private final PhotoRepository photoRepository;
    private final PhotoService photoService;
    private final MultipartFileManager multipartFileManager;
    private final ProjectionFactory projectionFactory;
	
    private Photo getPhotoFromMultiPartRequest(MultipartHttpServletRequest request) {
    	Photo photo = new Photo();
    	photo.setDescription(request.getParameter("description"));
    	
    	if (request.getParameter("geometry") != null) {
	    	try {
	    		Geometry geometry = new WKTReader().read(request.getParameter("geometry"));
	    		photo.setGeometry(geometry);
	    	} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
    	photo.setFileName(request.getParameter("fileName"));

    	String base64 = request.getParameter("fileBase64");
    	// Strip a data URL prefix, if any
    	if (base64 != null) {
    		base64 = base64.replaceFirst("^data:image/(png|jpeg|jpg);base64,", "");
    	}
    	
    	if (base64 != null) {
    		byte[] data = Base64.decodeBase64(base64);
    		MockMultipartFile mockMultipartFile = new MockMultipartFile(request.getParameter("fileName"), data);
    		photo.setFile(mockMultipartFile);
    	} else {
    		photo.setFile(request.getFile("file"));
    	}
    	
    	if (photo.getFile() != null) {
    		photo.setId(String.valueOf(UUID.randomUUID().getLeastSignificantBits()));
    		String filepath = multipartFileManager.saveMultiPartFile("photos", photo.getId(), photo.getFile());
    		photo.setFilePath(filepath);
    		photo.setFile(null);
    	}

    	return photo;
    }

    
    /**
     * Spring binds the request's multipart form fields into the transient photo argument. Only its
     * file and fileName are copied onto the stored photo, so any other submitted fields are
     * ignored.
     */
    @RequestMapping(value = "/photos/{id}/upload", method = RequestMethod.POST, headers={"Content-Type= multipart/form-data"})
    public ResponseEntity<?> create(@PathVariable("id") String id, Photo photo, HttpServletRequest httpServletRequest) {

        Photo persistedPhoto = photoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
        
        persistedPhoto.setFile(photo.getFile());
        
        persistedPhoto.setFileName(photo.getFileName());

        // The file is saved before the thumbnail, and both calls receive the stored photo carrying
        // the uploaded file.
        photoService.saveFile(persistedPhoto);
        photoService.saveThumbnail(persistedPhoto);
        
    	PhotoListProjection projected = projectionFactory.createProjection(PhotoListProjection.class, persistedPhoto);
        
        // Answers 201 with the projection wrapped in a HATEOAS Resource.
        return new ResponseEntity<>(new Resource<>(projected), HttpStatus.CREATED);
    }
    
    
    @RequestMapping(value = "/photos/{id}/download", method = RequestMethod.GET)
    public void downloadFile(@PathVariable("id") String id, HttpServletResponse response) {
        Photo photo = photoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
        try {
            // The file is opened before any header is written, so a missing or unreadable file
            // fails before the response is given a content type or download name.
            File file = new File(photo.getFilePath());
            try (FileInputStream fis = new FileInputStream(file)) {
    		response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition", "attachment; filename=" + photo.getFileName());
            IOUtils.copy(fis, response.getOutputStream());
            // try-with-resources closes the input stream after the copy and flush, including when
            // copying throws.
            response.flushBuffer();
            }
        } catch (IOException ex) {
            logger.info("Error writing file to output stream. Filename was '" + photo.getFileName() + "'");
            // Any IOException, from opening, copying or flushing, is logged at info level and
            // rethrown as an unchecked RuntimeException.
            throw new RuntimeException("IOError writing file to output stream");
        }
    }
    
    @RequestMapping(value = "/photos/{id}/image", method = RequestMethod.GET, headers={"Accept=image/webp"}, produces = "image/jpeg")
    public @ResponseBody byte[] getImage(@PathVariable("id") String id, HttpServletResponse response) {
        Photo photo = photoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Resource with Id:" + id + " not found"));
        try {
        	// The whole file is read into memory and returned as the response body.
        	File file = new File(photo.getFilePath());
            try (FileInputStream fis = new FileInputStream(file)) {
            return IOUtils.toByteArray(fis);
            }
        } catch (Exception ex) {
        	// Fall back to the default logo when the photo file can't be read
			try (InputStream in = servletContext.getResourceAsStream("/images/logoTorvoNo.jpg")) {
                // The catch takes any Exception, so a failure of any kind while reading the photo,
                // not only an I/O error, leads here.
                return IOUtils.toByteArray(in);
			} catch (IOException e1) {
				e1.printStackTrace();
				// If the logo cannot be read either, the body is null.
				return null;
			}
        }    	
    }
    

    @RequestMapping(value = "/photos/{id}", method = RequestMethod.DELETE, headers={"Accept=application/json"})
	public ResponseEntity<?> deleteFromJson(@PathVariable("id") String id) throws ResourceNotFoundException {
    	
        // A missing photo is turned into ResourceNotFoundException below, the same outcome as
        // orElseThrow in the other endpoints.
        Photo photo = photoRepository.findById(id).orElse(null);
    	
    	if (photo == null) {
    		throw new ResourceNotFoundException("Resource with Id:" + id + " not found");
    	}
    	
    	photoService.deletePhoto(photo);
    	
        // The projection is built from the photo object loaded before deletion, so the response
        // describes the photo as it was, with status 200.
        PhotoListProjection projected = projectionFactory.createProjection(PhotoListProjection.class, photo);

    	return new ResponseEntity<>(new Resource<>(projected), HttpStatus.OK);
	}
    
    
	/**
	 * Called by Spring as a ServletContextAware callback during bean setup, before requests are
	 * served.
	 */
	@Override
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

	/**
	 * Names the constructor parameters for the four injected collaborators.
	 */
	@ConstructorProperties({"photoRepository","photoService","multipartFileManager","projectionFactory"})
    @Autowired
	public PhotoController(		
    		final PhotoRepository photoRepository,
    		final PhotoService photoService,
    		final MultipartFileManager multipartFileManager,
    		final ProjectionFactory projectionFactory) {				
    	this.photoRepository = photoRepository;
    	this.photoService = photoService;
    	this.multipartFileManager = multipartFileManager;
    	this.projectionFactory = projectionFactory;
		
	}
}
