/*
 * Stores uploaded multipart files on disk under repositoryPath/resource/, naming each one
 * resourceId + fileNameSeparator + its original filename, and finds or deletes them by a
 * case-insensitive filename prefix match on the id. Relative paths resolve against the webapp root
 * that setServletConfig captures, through getAbsoluteFileUrl. Before writing, a save checks that
 * the canonical target lies inside the repository folder. Image uploads can also be written as
 * 200-pixel-wide JPEG thumbnails in a thumbs subfolder. addMultipartFileRecord keeps a records.xml
 * per resource through JAXB, and repositoryPath and fileNameSeparator are bound from the
 * diskfilemanager configuration properties.
 */
package eu.torvono.api.controller.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletConfigAware;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Component
@ConfigurationProperties(prefix = "diskfilemanager")
public class DiskMultipartFileManager implements MultipartFileManager, ServletConfigAware {
    private final Logger log = LoggerFactory.getLogger(DiskMultipartFileManager.class);

    /**
     * Fixed thumbnail width; the height follows the image's aspect ratio.
     */
    private static final int THUMBNAIL_WIDTH = 200;
    private static final int THUMBNAIL_HEIGHT = 200;

    public String getRepositoryPath() {
        return repositoryPath;
    }

    public void setRepositoryPath(String repositoryPath) {
        this.repositoryPath = repositoryPath;
    }

    public String getWebappPath() {
        return webappPath;
    }

    @Override
    public String getAbsoluteFileUrl (String filePath) {
        // A path containing a colon (a drive letter or URL scheme) or starting with "/" is treated
        // as absolute and returned unchanged; anything else gets webappPath prefixed. With
        // webappPath "/srv/app/", "repository/doc/" becomes "/srv/app/repository/doc/". Relative
        // paths resolve correctly only after setServletConfig has set webappPath.
        return (!filePath.contains(":") && !filePath.startsWith("/")) ? (webappPath + filePath) :  filePath;
    }

    public void setWebappPath(String webappPath) {
        this.webappPath = webappPath;
    }

    public String getFileNameSeparator() {
        return fileNameSeparator;
    }

    public void setFileNameSeparator(String fileNameSeparator) {
        this.fileNameSeparator = fileNameSeparator;
    }

    /**
     * Name of the per-resource XML record store that addMultipartFileRecord creates and rewrites.
     */
    protected final String RECORDS_XML_FILE = "records.xml";
    protected String repositoryPath;
    protected String webappPath;
    /**
     * Default separator: id "42" and upload "a.pdf" give "42_a.pdf".
     */
    protected String fileNameSeparator = "_";

    /**
     * A relative default, so the repository ends up under the webapp root.
     */
    public DiskMultipartFileManager() {
        repositoryPath = "repository";
    }

    /**
     * Derives a folder name from a class: "com.example.Foo" becomes "com_example_foo".
     */
    protected String transformToResource(Class clazz) {
        return clazz.getName().toLowerCase().replace(".","_");
    }
    /**
     * Salva il file MultiPartFile in ${repositoryPath}/${resource} concatenando
     * ${oid} e il parametro ${fileNameSeparator} al nome originale del file.
     * Restituisce il percorso del file al termine delle operazioni (perpath interno).
     *
     * @param resource resource del file.
     * @param resourceId oid dell'oggetto a cui si relaziona il file.
     * @param mpfile MultipartFile da salvare.
     * @return Percorso relativo del file.
     */
    public String saveMultiPartFile(String resource, String resourceId, MultipartFile mpfile) {

        // A null or empty upload writes nothing and returns null.
        if (mpfile!=null && mpfile.getSize()>0) {
            try {
                FileOutputStream outputStream = null;
                // folder stays relative so that the returned path is relative; only the file I/O
                // uses the resolved absolute folder.
                String folder = repositoryPath+File.separator + resource + File.separator;
                // A second upload with the same id and original name overwrites the earlier file.
                String filename = resourceId + fileNameSeparator + mpfile.getOriginalFilename();
                String filepath = folder + filename;
                String absoluteFolder = getAbsoluteFileUrl(folder);
                File folders = new File(absoluteFolder);
                File target = new File(absoluteFolder, filename);
                // Both the folder and the final file are canonicalised and compared with the
                // repository root, so a resource or filename whose ".." segments climb out of it
                // is refused with null.
                if (!isInsideRepository(folders) || !isInsideRepository(target)) {
                    log.error("Rejected file path outside repository for file:{}", mpfile.getName());
                    return null;
                }
                try {

                    // The result of mkdirs is not checked; if it fails, opening the stream throws
                    // and the catch returns null.
                    folders.mkdirs();
                    outputStream = new FileOutputStream(target);
                    // getBytes loads the whole upload into memory before writing it.
                    outputStream.write(mpfile.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("Error while saving file:{}", mpfile.getName());
                    return null;
                } finally {
                    // An IOException from close is not caught by the inner catch; it reaches the
                    // outer catch, which also returns null.
                    if (outputStream != null)
                        outputStream.close();
                }
                // Callers get the relative path and pass it back through getAbsoluteFileUrl
                // whenever they need the file.
                return filepath;

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String saveThumbnailFile(String resource, String resourceId, MultipartFile mpfile) {

        if (mpfile!=null && mpfile.getSize()>0) {
            FileOutputStream outputStream = null;
            String origfolder = repositoryPath+File.separator + resource + File.separator;
            // Thumbnails sit in a thumbs subfolder under the same name as the original upload.
            String thumbfolder = origfolder + "thumbs" + File.separator;
            String filename = resourceId + fileNameSeparator + mpfile.getOriginalFilename();
            String filepath = thumbfolder + filename;
            try {

                String absoluteFolder = getAbsoluteFileUrl(thumbfolder);
                File folders = new File(absoluteFolder);
                File target = new File(absoluteFolder, filename);
                if (!isInsideRepository(folders) || !isInsideRepository(target)) {
                    log.error("Rejected file path outside repository for file:{}", mpfile.getName());
                    return null;
                }
                folders.mkdirs();
                // ImageIO.read returns null for a format it cannot decode; getWidth then throws,
                // and the catch returns null.
                Image img = ImageIO.read(mpfile.getInputStream());
                int w = img.getWidth(null);
                int h = img.getHeight(null);
                // Width is fixed at 200 and the height scales to match: 800x600 gives a scale of
                // 0.25 and a 200x150 thumbnail. Images narrower than 200 pixels are enlarged.
                double scale =  (double) THUMBNAIL_WIDTH / w;
                h = (int) (h * scale);
                w = (int) (w * scale);
                // TYPE_INT_RGB has no alpha channel, which suits the JPEG encoder used below.
                BufferedImage bimg = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
                bimg.createGraphics().drawImage(img.getScaledInstance(w,h, Image.SCALE_SMOOTH),0,0,null);
                // Always encoded as JPEG, whatever the source format.
                ImageIO.write(bimg, "jpg", target);
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("Error while saving file:{}", mpfile.getName());
                    return null;
                }
                return filepath;

        }
        return null;
    }

    public String saveMultiPartFile(Class clazz, String objectId, MultipartFile mpfile) {
        return saveMultiPartFile(transformToResource(clazz),objectId, mpfile);
    }

    /**
     * Path.startsWith compares whole name elements, so "/srv/repository2/x" does not count as
     * inside "/srv/repository". Resolving symlinks and ".." on both sides makes the comparison use
     * real locations.
     */
    private boolean isInsideRepository(File file) throws IOException {
        File base = new File(getAbsoluteFileUrl(repositoryPath + File.separator)).getCanonicalFile();
        return file.getCanonicalFile().toPath().startsWith(base.toPath());
    }

    public MultipartFile findMultiPartFileById(String idfile) {
        MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
        return (CommonsMultipartFile) request.getFile(idfile.toString());
    }

    public List<String> findMultiPartFilesByObject(Class clazz, String oid) {
        return findMultiPartFilesByResource(transformToResource(clazz), oid);
    }

    /**
     * Returns the absolute path of each file in the resource folder whose name starts with oid,
     * ignoring case. This is a plain prefix match, so oid "4" also matches "42_a.pdf".
     */
    public List<String> findMultiPartFilesByResource(String resource, String oid) {

        String folder = getEntityPath(resource);
        FilenameFilter objectFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                String lowercaseName = name.toLowerCase();
                if (lowercaseName.startsWith(oid.toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        File f = new File(folder);
        // listFiles returns null when the folder is missing; the loop guard then yields an empty
        // list.
        File[] files = f.listFiles(objectFilter);
        String entityPath = getEntityPath(resource);
        List<String> rtn  = new ArrayList<>();
        for (int i=0; files != null && i<files.length; i++) {
            rtn.add(entityPath + files[i].getName());
        }
        return rtn;
    }

    /**
     * idfile is a file-system path, not an id; FileRecordController passes the resolved absolute
     * path. Whether the delete succeeds is not reported.
     */
    public void deleteMultiPartFileById(String idfile) {
        File fout = new File(idfile);
        if (fout.exists())
            fout.delete();
    }

    public void deleteMultiPartFileByObject(Class clazz, String oid) {
        deleteMultiPartFileByResource(transformToResource(clazz), oid);
    }

    /**
     * Spring calls this as a ServletConfigAware bean and captures the webapp root that relative
     * paths resolve against. repositoryPath is reset to its default if property binding left it
     * null.
     */
    public void setServletConfig(ServletConfig servletConfig) {
        webappPath = servletConfig.getServletContext().getRealPath("/");
        if (repositoryPath == null)
            repositoryPath = "repository";
        log.info("MultipartFileManager Config. repositoryPath: {}, fileNameSeparator: {}", repositoryPath, fileNameSeparator);
    }

    /**
     * The trailing separator lets callers append a filename directly.
     */
    protected String getEntityPath(String resource) {
        return getAbsoluteFileUrl(repositoryPath+File.separator + resource + File.separator );
    }

    /**
     * Same prefix match as findMultiPartFilesByResource, but takes each path from
     * File.getAbsolutePath.
     */
    protected List<String> findFilesPathByResource(String resource, String oid) {

        String folder = getEntityPath(resource);
        FilenameFilter objectFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                String lowercaseName = name.toLowerCase();
                if (lowercaseName.startsWith(oid.toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        File f = new File(folder);
        File[] files = f.listFiles(objectFilter);
        List<String> rtn  = new ArrayList<>();
        for (int i=0; files != null && i<files.length; i++) {
            rtn.add(files[i].getAbsolutePath());
        }
        return rtn;
    }

    protected List<String> findFilesPathByObject(Class clazz, String oid) {
        return findFilesPathByResource(transformToResource(clazz), oid);
    }


    protected List<MultipartFileRecord> getMultipartFileRecords(Class clazz, String oid) {
        return new ArrayList<>();
    }

    /**
     * A null record is rejected up front. Otherwise the record is merged into the resource's
     * records.xml, which is created first if it is missing.
     */
    protected void addMultipartFileRecord(String resource, MultipartFileRecord record) throws InvalidParameterException {
        if (record == null)
            throw new InvalidParameterException("Try to register a NULL MultipartFileRecord");
        String folder = getEntityPath(resource);
        // folder already ends with a separator; java.io.File collapses the doubled separator.
        File r = new File(folder+File.separator+RECORDS_XML_FILE);
        if (!r.exists()) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(r));
                OutputStreamWriter w = new OutputStreamWriter(out);
                w.write("<!-- Multipart File records for resource " + resource + "-->");
                w.write("<!-- Created on " + SimpleDateFormat.getDateTimeInstance().format(new Date()) + "-->");
                // The empty root uses the element name and namespace that JAXB maps to
                // MultipartFileRecordStore, so the first unmarshal succeeds.
                w.write("<multipartFileRecordStore xmlns=\"mprecordstore\"/>");
                w.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null)
                    try {out.close();} catch (IOException e) { e.printStackTrace(); }
            }
        }
        try {
            JAXBContext context = JAXBContext.newInstance(MultipartFileRecordStore.class);
            Unmarshaller um = context.createUnmarshaller();
            MultipartFileRecordStore store;
            // try-with-resources closes the reader before the same file is rewritten below.
            try (FileReader reader = new FileReader(folder + File.separator + RECORDS_XML_FILE)) {
                store = (MultipartFileRecordStore) um.unmarshal(reader);
            }
            List<MultipartFileRecord> list = store.getMultipartFileRecords();
            // Equality uses only oid and originalFileName, so registering the same file again
            // replaces its entry and moves it to the end of the list.
            if (list.contains(record)) list.remove(record);
            list.add(record);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // The whole store is rewritten on each call.
            m.marshal(store, new File(folder + File.separator + RECORDS_XML_FILE));
        } catch (Exception e) {
            // Failures are only printed, and the caller is not told.
            e.printStackTrace();
        }
    }


    /**
     * Deletes every file whose name starts with rid, ignoring case; a missing folder deletes
     * nothing.
     */
    public void deleteMultiPartFileByResource(String resource, String rid) {
        List<String> files = findFilesPathByResource(resource, rid);
        for (String file : files) {
            File fout = new File(file);
            if (fout.exists())
                fout.delete();
        }
    }

}
