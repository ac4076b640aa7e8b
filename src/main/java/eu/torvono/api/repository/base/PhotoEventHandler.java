/*
 * Listens to Spring Data REST events for Photo, HotspotPhoto and SurveyPhoto and sets the creation
 * time on a photo just before it is first saved.
 */
package eu.torvono.api.repository.base;

import eu.torvono.api.domain.base.HotspotPhoto;
import eu.torvono.api.domain.base.Photo;
import eu.torvono.api.domain.base.SurveyPhoto;

import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

@Component
@RepositoryEventHandler({Photo.class, HotspotPhoto.class, SurveyPhoto.class})
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class PhotoEventHandler {

    private static Logger logger = LoggerFactory.getLogger(PhotoEventHandler.class);

    @HandleBeforeCreate
    public void handleBeforeCreate(Photo photo) {
        // Runs only on create, not on later updates, and replaces any createdTime the client sent
        // with the server's current time.
        photo.setCreatedTime(new Date());
    }

    private final PhotoRepository photoRepository;
}
