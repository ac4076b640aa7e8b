/*
 * Starts the Spring Boot application with scheduling on and wires the web layer: a projection
 * factory, a WKT Jackson module, the BCrypt encoder used at login, request-binding converters, and
 * the spring-mobile interceptor with its argument resolver. The request mapping is replaced by one
 * that hands a request on to later handler mappings when its path matches but its HTTP method does
 * not.
 */
package eu.torvono.api;

import eu.torvono.api.common.WktModule;
import eu.torvono.api.converter.GeometryToStringConverter;
import eu.torvono.api.converter.StringToGeometryConverter;
import eu.torvono.api.converter.UUIDToStringConverter;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Bean;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.projection.SpelAwareProxyProjectionFactory;
import org.springframework.format.FormatterRegistry;
import org.springframework.mobile.device.DeviceHandlerMethodArgumentResolver;
import org.springframework.mobile.device.DeviceResolverHandlerInterceptor;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@SpringBootApplication
@EnableScheduling
public class TorvonoApiApplication implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(TorvonoApiApplication.class, args);
	}

	/**
	 * Projections for the controllers; as a bean it resolves @photoService in their @Value.
	 */
	@Bean
	public ProjectionFactory projectionFactory() {
		return new SpelAwareProxyProjectionFactory();
	}

	/**
	 * Geometries travel as WKT, in the JSON of the controllers and of Spring Data REST.
	 */
	@Bean
	public WktModule wktModule() {
		return new WktModule();
	}

	/**
	 * PhotoController maps only DELETE /photos/{id}: other methods on that path go on to Spring
	 * Data REST's item resource instead of ending in 405.
	 */
	@Bean
	public WebMvcRegistrations passOtherMethodsToSpringDataRest() {
		return new WebMvcRegistrations() {
			@Override
			public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
				return new RequestMappingHandlerMapping() {
					@Override
					protected HandlerMethod getHandlerInternal(HttpServletRequest request) throws Exception {
						// Returning null lets the DispatcherServlet try the next HandlerMapping,
						// where Spring Data REST sits; only method-not-supported falls through,
						// and other lookup errors still propagate. This mapping serves all
						// @RequestMapping controllers, so every controller path behaves this way,
						// not just /photos/{id}.
						try {
							return super.getHandlerInternal(request);
						} catch (HttpRequestMethodNotSupportedException e) {
							return null;
						}
					}
				};
			}
		};
	}

	@Bean
	public PasswordEncoder passwordEncoder() {
		// Passwords stored on UserLogin must be BCrypt hashes for LoginProcessingFilter's check to
		// pass.
		return new BCryptPasswordEncoder();
	}

	@Override
	public void addFormatters(FormatterRegistry registry) {
		// Used by the MVC conversion service when binding request parameters and path variables to
		// typed arguments.
		registry.addConverter(new StringToGeometryConverter());
		registry.addConverter(new GeometryToStringConverter());
		registry.addConverter(new UUIDToStringConverter());
	}

	/**
	 * spring-mobile resolves the caller's Device from the User-Agent for DeviceEndpoint.
	 */
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new DeviceResolverHandlerInterceptor());
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		// Reads the Device that the interceptor stored on the request, so both registrations are
		// needed for a handler to take a Device parameter.
		resolvers.add(new DeviceHandlerMethodArgumentResolver());
	}
}
