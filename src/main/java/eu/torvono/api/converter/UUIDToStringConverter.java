package eu.torvono.api.converter;

import java.util.UUID;

import org.springframework.core.convert.converter.Converter;

/**
 * Converts a UUID to its string form. 
 */

public class UUIDToStringConverter implements
		Converter<UUID, String> {

	@Override
	public String convert(UUID source) {
		// Throws NullPointerException on a null UUID.
		return source.toString();
	}
}
