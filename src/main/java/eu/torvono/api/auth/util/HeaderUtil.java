/*
 * Builds Spring HttpHeaders that report the outcome of an entity operation. Success helpers form a
 * key from APPLICATION_NAME, the entity name and a verb suffix, and hand it to createAlert, which
 * adds alert and params headers. createFailureAlert logs instead and adds error and params
 * headers. Header names insert APPLICATION_NAME into a MessageFormat pattern.
 */
package eu.torvono.api.auth.util;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;

/**
 * Utility class for HTTP headers creation.
 */
public final class HeaderUtil {

	private final static Logger log = LoggerFactory.getLogger(HeaderUtil.class);
	private static final String APPLICATION_NAME = "Clean Atlantic Project";

	private HeaderUtil() {
	}

	public static HttpHeaders createAlert(String message, String param) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(MessageFormat.format("X-{0}-alert", APPLICATION_NAME), message);
		headers.add(MessageFormat.format("X-{0}-params", APPLICATION_NAME), param);
		return headers;
	}

	public static HttpHeaders createEntityCreationAlert(String entityName, String param) {
		// For example, entityName "photo" and param "42" give an alert value of APPLICATION_NAME +
		// ".photo.created" and a params header of "42".
		return createAlert(APPLICATION_NAME + "." + entityName + ".created", param);
	}

	public static HttpHeaders createEntityLinkAlert(String entityName, String param) {
		return createAlert(APPLICATION_NAME + "." + entityName + ".linked", param);
	}

	public static HttpHeaders createEntityUpdateAlert(String entityName, String param) {
		return createAlert(APPLICATION_NAME + "." + entityName + ".updated", param);
	}

	public static HttpHeaders createEntityDeletionAlert(String entityName, String param) {
		return createAlert(APPLICATION_NAME + "." + entityName + ".deleted", param);
	}

	public static HttpHeaders createFailureAlert(String entityName, String errorKey, String defaultMessage) {
		log.error("Entity processing failed, {}", defaultMessage);

		HttpHeaders headers = new HttpHeaders();
		// Here the params header carries the entity name, and defaultMessage reaches only the log,
		// not any header.
		headers.add(MessageFormat.format("X-{0}-error", APPLICATION_NAME), "error." + errorKey);
		headers.add(MessageFormat.format("X-{0}-params", APPLICATION_NAME), entityName);
		return headers;
	}
}
