/*
 * Stores uploaded photo files and thumbnails through MultipartFileManager, persists Photo records
 * with PhotoRepository, and turns stored images into base64 data URIs. Both getThumbnail and
 * getBase64Photo either take a Photo or look one up by id, then share getBase64Image, which reads
 * the file, scales it, redraws it as RGB and encodes it through encodeToString and writeImage. The
 * save methods write the file first, so the returned path is stored with the record; deletePhoto
 * removes the files before the entity.
 */
package eu.torvono.api.service.base;

import eu.torvono.api.controller.util.MultipartFileManager;
import eu.torvono.api.domain.base.Photo;
import eu.torvono.api.repository.base.PhotoRepository;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@Service
@Transactional
public class PhotoService {
    Logger logger = LoggerFactory.getLogger(PhotoService.class);


    protected final PhotoRepository photoRepository;
    @Autowired
    public MultipartFileManager multipartFileManager;

    /**
     * The file is saved under the "photos" resource and photo.getId(), the same pair deletePhoto
     * later uses to find it; a photo with no file is still saved.
     */
    public Photo saveFile(Photo photo) {
        if (photo.getFile() != null) {
            String filepath = multipartFileManager.saveMultiPartFile("photos", photo.getId(), photo.getFile());
            photo.setFilePath(filepath);
        }
        photoRepository.save(photo);
        return photo;
    }

    /**
     * Returns null both for a null photo and when the image cannot be read or encoded, so callers
     * cannot tell these cases apart.
     */
    public String getThumbnail(Photo photo, Integer width, Integer height) {
        if (photo != null) {
            return this.getBase64Image(width, height, photo.getThumbnailPath(), null);
        }
        return null;
    }

    public String getThumbnail(String photoId, Integer width, Integer height) {
        // An unknown id becomes null here, and the overload above then returns null.
        Photo photo = photoRepository.findById(photoId).orElse(null);
        return this.getThumbnail(photo, width, height);
    }

    public String getBase64Photo(Photo photo, Integer width, Integer height) {
        if (photo != null) {
            return this.getBase64Image(width, height, photo.getFilePath(), null);
        }
        return null;
    }

    public String getBase64Photo(String photoId, Integer width, Integer height) {
        Photo photo = photoRepository.findById(photoId).orElse(null);
        return this.getBase64Photo(photo, width, height);
    }

    public Photo saveThumbnail(Photo photo) {
        if (photo.getFile() != null) {
            String thumbnailpath = multipartFileManager.saveThumbnailFile("photos", photo.getId(), photo.getFile());
            photo.setThumbnailPath(thumbnailpath);
        }
        photoRepository.save(photo);
        return photo;
    }

    /**
     * File cleanup errors are printed and swallowed, so the entity is still deleted; a failure
     * stops the loop and leaves any later files on disk.
     */
    public void deletePhoto(Photo photo) {
        try {
            List<String> mpf = multipartFileManager.findMultiPartFilesByResource("photos", photo.getId());
            for (String idfile : mpf) {
                multipartFileManager.deleteMultiPartFileById(idfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoRepository.delete(photo);
    }

    /**
     * Every caller passes a null mimeType, so the type is always probed from the file; if probing
     * returns null, writeImage finds no writer and the result is null.
     */
    private String getBase64Image(Integer width, Integer height, String filePath, String mimeType)  {
        try {

            File file = new File(multipartFileManager.getAbsoluteFileUrl(filePath));
            Image img;
            try (FileInputStream fis = new FileInputStream(file)) {

                if (mimeType == null) {
                    mimeType = Files.probeContentType(file.toPath());
                }
                // ImageIO.read returns null for a file it cannot decode; that makes img.getWidth
                // throw and ends in the NullPointerException branch.
                img = ImageIO.read(fis);
            }
            int w = img.getWidth(null);
            int h = img.getHeight(null);
            double scale = 1;

            // Scaling with respect of width or height only
            if (width != null) {
                scale = width.doubleValue() / w;
            } else if (height != null) {
                scale = height.doubleValue() / h;
            }

            if (scale != 1) {
                // The int cast truncates, e.g. 333 scaled by 0.5 becomes 166.
                h = (int) (h * scale);
                w = (int) (w * scale);
                img = img.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            }
            // getScaledInstance returns a plain Image, so it is drawn onto a TYPE_INT_RGB
            // BufferedImage for the writers; any alpha channel is dropped.
            BufferedImage buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            buffered.getGraphics().drawImage(img, 0, 0, null);
            String base64Img = encodeToString(buffered, mimeType);
            // Produces a data URI such as data:image/png;base64,... from the probed type.
            base64Img = base64Img == null ? null : "data:" + mimeType + ";base64," + base64Img;
            return base64Img;
        }
        catch (IOException ioex){
            logger.info("getBase64Image: Error writing file to output stream. Filename was '" + filePath + "'");
            return null;
        }
        catch(NullPointerException nullex) {

            logger.info("getBase64Image: Error writing file to output stream. Filepath is null");
            return null;
        }
    }


    private String encodeToString(BufferedImage bi, String mimeType) {
        String imageString = null;

        try {
            byte[] imageBytes = writeImage(bi, mimeType);
            // Padding is omitted, so the text length need not be a multiple of four.
            imageString = Base64.getEncoder().withoutPadding().encodeToString(imageBytes);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageString;
    }
    /**
     * Uses the first writer registered for the MIME type.
     */
    public byte[] writeImage(BufferedImage bi, String mimeType) throws IOException{
        // Only one writer is tried, since the body always returns; a null type, or a type with no
        // registered writer, skips the loop and reaches the exception.
        for (Iterator<ImageWriter> writers =
             mimeType == null ? Collections.<ImageWriter>emptyIterator() : ImageIO.getImageWritersByMIMEType(mimeType); writers.hasNext();) {
            ImageWriter writer = writers.next();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (ImageOutputStream ios = ImageIO.createImageOutputStream(baos)) {
                writer.setOutput(ios);
                writer.write(bi);
            } finally {
                writer.dispose();
            }
            // Read after the try block, because closing the ImageOutputStream flushes the written
            // bytes into baos.
            return baos.toByteArray();
        }
        throw new IOException("Cannot write to this mimetype: " + mimeType);

    }

}
