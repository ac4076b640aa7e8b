/*
 * Tests photo and file-record storage end to end. Records are created over HTTP, files uploaded as
 * multipart, then downloaded, projected as base64, deleted and queried. Images are drawn in
 * memory, so no image fixtures are needed, and openFiles reads this process's descriptor table to
 * check that reads leave no file handle open. A fresh surveyor and token are made before each
 * test.
 */
package eu.torvono.api.controller;

import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eu.torvono.api.AbstractApiTest;
import eu.torvono.api.auth.security.domain.Role;
import eu.torvono.api.domain.base.Photo;
import eu.torvono.api.domain.util.FileRecord;
import eu.torvono.api.repository.base.PhotoRepository;
import eu.torvono.api.repository.util.FileRecordRepository;
import eu.torvono.api.repository.util.FileRecordSpecifications;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

public class PhotoAndFileTest extends AbstractApiTest {

	@Autowired
	PhotoRepository photoRepository;

	@Autowired
	FileRecordRepository fileRecordRepository;

	String token;

	@Before
	public void logIn() throws Exception {
		token = token(createUser(Role.SURVEYOR));
	}

	private static byte[] image(String format) throws Exception {
		// A 400x300 RGB image with one red pixel, encoded in whatever ImageIO format is asked for,
		// such as "jpg" or "png".
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/** How many of this JVM's open files have a path that starts with the given one (Linux). */
	private static long openFiles(String path) throws Exception {
		// Each entry under /proc/self/fd is a symlink to what that descriptor refers to. Entries
		// that vanish or can't be read are mapped to an empty string and normally drop out of the
		// count. Works only on Linux.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.map(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString();
				} catch (Exception e) {
					return "";
				}
			}).filter(target -> target.startsWith(path)).count();
		}
	}

	/** A photo record made through /photos, with an uploaded JPEG. */
	private String uploadedPhoto(byte[] jpeg, String title) throws Exception {
		// The record is created first and the file is then uploaded to its id. The upload reply
		// must carry a JPEG data-URI thumbnail.
		String location = mvc.perform(post("/photos").header("Authorization", token).content("{\"title\":\"" + title + "\"}"))
				.andExpect(status().isCreated()).andReturn().getResponse().getHeader("Location");
		String id = location.substring(location.lastIndexOf('/') + 1);
		mvc.perform(multipart("/photos/" + id + "/upload").file(new MockMultipartFile("file", "beach.jpg", "image/jpeg", jpeg))
				.param("fileName", "beach.jpg").header("Authorization", token))
				.andExpect(status().isCreated())
				.andExpect(jsonPath("$.thumbnail", startsWith("data:image/jpeg;base64,")));
		return id;
	}

	@Test
	public void anUploadedPhotoIsStoredWithAThumbnailAndDownloadedAgain() throws Exception {
		byte[] jpeg = image("jpg");
		// ImageIO may keep cache files under the temp directory. The count must be the same before
		// and after the upload, which means thumbnail generation closed them.
		String imageCaches = new File(System.getProperty("java.io.tmpdir"), "imageio").getPath();
		long cachesOpen = openFiles(imageCaches);
		String id = uploadedPhoto(jpeg, "upload");
		assertEquals(cachesOpen, openFiles(imageCaches));
		Photo photo = photoRepository.findById(id).get();
		assertTrue(new File(photo.getThumbnailPath()).isFile());
		mvc.perform(get("/photos/" + id + "/download").header("Authorization", token))
				.andExpect(status().isOk()).andExpect(content().bytes(jpeg));
		// The download must have closed the stored file.
		assertEquals(0, openFiles(photo.getFilePath()));

		// a file whose type can't be guessed has no thumbnail to show
		mvc.perform(multipart("/photos/" + id + "/upload").file(new MockMultipartFile("file", "beach", "image/jpeg", jpeg))
				.param("fileName", "beach").header("Authorization", token))
				.andExpect(status().isCreated()).andExpect(jsonPath("$.thumbnail", nullValue()));
	}

	@Test
	public void theImageFallsBackToThePlaceholderAndTheBase64ProjectionHoldsIt() throws Exception {
		byte[] jpeg = image("jpg");
		String id = uploadedPhoto(jpeg, "image");
		// Asking for webp is expected to return the stored JPEG bytes unchanged.
		mvc.perform(get("/photos/" + id + "/image").header("Authorization", token).header("Accept", "image/webp"))
				.andExpect(content().bytes(jpeg));
		assertEquals(0, openFiles(photoRepository.findById(id).get().getFilePath()));
		mvc.perform(get("/photos/" + id).param("projection", "base64").header("Authorization", token))
				.andExpect(jsonPath("$.base64Photo", startsWith("data:image/jpeg;base64,")));

		Photo unread = photoRepository.findById(id).get();
		// Pointing the record at a missing path makes the image endpoint fall back to the
		// placeholder. The relative path resolves from the working directory, so the test must run
		// from the project root.
		unread.setFilePath("/nonexistent/beach.jpg");
		photoRepository.save(unread);
		mvc.perform(get("/photos/" + id + "/image").header("Authorization", token).header("Accept", "image/webp"))
				.andExpect(content().bytes(Files.readAllBytes(Paths.get("src/main/webapp/images/logoTorvoNo.jpg"))));
	}

	@Test
	public void deletingAPhotoRemovesTheRecordAndItsFile() throws Exception {
		String id = uploadedPhoto(image("jpg"), "delete");
		File file = new File(photoRepository.findById(id).get().getFilePath());
		assertTrue(file.isFile());
		// Deleting must remove both the row and the file on disk.
		mvc.perform(delete("/photos/" + id).header("Authorization", token).header("Accept", "application/json"))
				.andExpect(status().isOk());
		assertFalse(photoRepository.findById(id).isPresent());
		assertFalse(file.exists());
	}

	@Test
	public void aFileRecordIsUploadedDownloadedListedAndDeleted() throws Exception {
		byte[] png = image("png");
		String resourceId = unique("rid");
		// The upload is keyed by resource name and a unique resourceId, which is then used to find
		// the record through hasResourceId.
		mvc.perform(multipart("/filerecords/upload").file(new MockMultipartFile("file", "map.png", "image/png", png))
				.param("resource", "surveys").param("resourceId", resourceId).param("fileName", "map.png")
				.param("mimeType", "image/png").header("Authorization", token).header("Accept", "application/json"))
				.andExpect(status().isOk());
		FileRecord record = fileRecordRepository.findAll(FileRecordSpecifications.hasResourceId(resourceId)).get(0);
		assertTrue(new File(record.getThumbnailPath()).isFile());
		// Owner and upload date are expected to be filled in by the server, since the request
		// sends neither.
		assertTrue(record.getUserLogin() != null && record.getUploadDate() != null);

		mvc.perform(get("/filerecords/" + record.getId() + "/download").header("Authorization", token)
				.header("Accept", "application/json"))
				.andExpect(content().contentType("image/png")).andExpect(content().bytes(png));
		assertEquals(0, openFiles(record.getFilePath()));
		// The same record is served under /taskdescriptors, the path the REST root links for file
		// records.
		mvc.perform(get("/taskdescriptors/" + record.getId()).header("Authorization", token))
				.andExpect(jsonPath("$.resourceId").value(resourceId));

		mvc.perform(delete("/filerecords/" + record.getId()).header("Authorization", token).header("Accept", "application/json"))
				.andExpect(status().isOk());
		assertFalse(new File(record.getFilePath()).exists());
		// A second delete of the same id must give 404.
		mvc.perform(delete("/filerecords/" + record.getId()).header("Authorization", token).header("Accept", "application/json"))
				.andExpect(status().isNotFound());
	}

	private FileRecord record(String resource, String resourceId, String fileName) {
		// Saved straight to the repository with only resource, resource id and file name, skipping
		// the upload path.
		FileRecord record = new FileRecord();
		record.setResource(resource);
		record.setResourceId(resourceId);
		record.setFileName(fileName);
		return fileRecordRepository.save(record);
	}

	@Test
	public void fileRecordsAreFilteredAndSortedFromJson() throws Exception {
		String resource = unique("res");
		// The fourth record sits under a different resource, so the resource filter is what keeps
		// its lowercase twin out.
		record(resource, "1", "Report-2020.pdf");
		record(resource, "2", "report 2021.pdf");
		record(resource, "1", "summary.jpg");
		record(unique("res"), "1", "report-2020.pdf");

		// The where clause is a JSON map from field to an operator map. With "==" on resource and
		// "in" with "REPORT,2020" on fileName, only Report-2020.pdf is expected back.
		List<String> names = fileRecordRepository.findAll(FileRecordSpecifications.processWhere("{\"resource\":{\"==\":\""
				+ resource + "\"},\"fileName\":{\"in\":\"REPORT,2020\"}}")).stream().map(FileRecord::getFileName)
				.collect(Collectors.toList());
		assertEquals(1, names.size());
		assertEquals("Report-2020.pdf", names.get(0));

		// Order-by is a two-element array of field and direction. DESC on fileName puts
		// summary.jpg ahead of Report-2020.pdf, and the resourceId filter drops the record with id
		// 2.
		names = fileRecordRepository.findAll(FileRecordSpecifications.processWhere("{\"resource\":{\"==\":\"" + resource
				+ "\"},\"resourceId\":{\"==\":\"1\"}}"), FileRecordSpecifications.processOrderBy("[\"fileName\",\"DESC\"]"))
				.stream().map(FileRecord::getFileName).collect(Collectors.toList());
		assertArrayEquals(new Object[] { "summary.jpg", "Report-2020.pdf" }, names.toArray());

		// Malformed input yields null rather than an exception: a plain value in place of an
		// operator map, or an order with no direction.
		assertNull(FileRecordSpecifications.processWhere("{\"resource\":\"not an operator map\"}"));
		assertNull(FileRecordSpecifications.processOrderBy("[\"fileName\"]"));
	}
}
