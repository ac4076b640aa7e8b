package eu.torvono.api.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

/**
 * Basic ObjectMapper used to (de)serialize all objects
 */

public class CustomObjectMapper extends ObjectMapper {

	/**
	 * Injected only when the mapper is a Spring-managed bean; construction via "new" leaves it
	 * null.
	 */
	@Autowired
	WebApplicationContext context;

	public CustomObjectMapper() {

		// Only include non null values on serialization
		this.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Don't fail on unknown properties
		this.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		// Don't fail on empty beans
		this.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		// Don't fail on explicitly ignored properties
		this.disable(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES);
		//ignore failed on self references!
		this.disable(SerializationFeature.FAIL_ON_SELF_REFERENCES);

		// Dates are written as ISO-style text rather than as numeric epoch values.
		this.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

		// Write type names as an "@type" property for values declared as Object
		TypeResolverBuilder <?> typer = new ObjectMapper.DefaultTypeResolverBuilder(ObjectMapper.DefaultTyping.JAVA_LANG_OBJECT);
		// With Id.NAME and a null resolver, the "@type" value is the logical type name, not the
		// fully qualified class name.
		typer = typer.init(JsonTypeInfo.Id.NAME, null);
		typer = typer.inclusion(JsonTypeInfo.As.PROPERTY);
		typer = typer.typeProperty("@type");
		this.setDefaultTyping(typer);
	}

	@Override
	public String writeValueAsString(Object value) throws JsonProcessingException {
		if (value instanceof Collection) {
			// Collections are written as arrays. The element type of an array is known, so a list
			// is not written with the default typing for Object values.
			return super.writeValueAsString(((Collection)value).toArray());
		}
		else return super.writeValueAsString(value);
	}


}
