package eu.torvono.api.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

/**
 * ObjectMapper used to (de)serialize all objects to JSON
 */
public class JsonObjectMapper extends ObjectMapper {
    
    @Autowired
    WebApplicationContext context;
    
    public JsonObjectMapper() {
        // Don't fail on unknown properties
        this.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        
        // Null properties are left out of the output, as in CustomObjectMapper, but no "@type"
        // property is added.
        this.setSerializationInclusion(JsonInclude.Include.NON_NULL);        
        
        // Add the Wkt Module to serialize/deserialize JTS Geometries
        
        this.registerModule(new WktModule());
              
    }
    
}
