/*
 * Builds the application's Spring conversion service and adds JTS converters both ways between
 * Geometry and WKT text. The parent first builds the service in afterPropertiesSet. A writer is
 * then registered that turns any Geometry into WKT. A factory is also registered that makes one
 * reader per requested Geometry subtype, so a string can be bound directly to, say, a Point field.
 */
package eu.torvono.api.converter;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jts.io.WKTWriter;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.converter.ConverterFactory;
import org.springframework.format.support.FormattingConversionServiceFactoryBean;

@Configurable
/**
 * A central place to register application converters and formatters. 
 */
public class ApplicationConversionServiceFactoryBean extends
		FormattingConversionServiceFactoryBean {

	/**
	 * The type argument only appears in error messages; the returned writer accepts any geometry.
	 */
	public <T extends Geometry> Converter<T, String> getGeometryToStringConverter(
			final Class<T> type) {
		return new Converter<T, String>() {

			// Null input returns null. Writer failures are rethrown unchecked, with the geometry's
			// text in the message.
			public String convert(T geom) {
				String rtn = null;
				if (geom != null) {
					WKTWriter toText = new WKTWriter();
					try {
						rtn = toText.write(geom);
					} catch (ClassCastException ccex) {
						throw new RuntimeException("Not a valid Geometry type "
								+ geom.getClass().toString() + ", required"
								+ type.toString());
					} catch (Exception e) {
						throw new RuntimeException("Not a valid Geometry:"
								+ geom + ".Message: " + e.getMessage());
					}
				}
				return rtn;
			}
		};
	}

	public ConverterFactory<String, Geometry> getStringToGeometryConverterFactory() {
		return new ConverterFactory<String, Geometry>() {

			// Each call returns a converter bound to the requested subtype. For example, "POINT (1
			// 2)" requested as Polygon parses as a Point and is then rejected.
			public <T extends Geometry> Converter<String, T> getConverter(
					Class<T> targetType) {
				return new Converter<String, T>() {

					public T convert(String text) {
						WKTReader fromText = new WKTReader();
						try {
							// A geometry of another subtype fails the cast here.
							return targetType.cast(fromText.read(text));
						} catch (ParseException e) {
							throw new RuntimeException("Not a WKT string:"
									+ text);
						} catch (ClassCastException ccex) {
							throw new RuntimeException(
									"Not a valid Geometry type"
											+ targetType.toString());
						}
					}
				};
			}
		};
	}

	public void afterPropertiesSet() {
		// The parent call must come first, because until it runs getObject() has no service to add
		// converters to.
		super.afterPropertiesSet();
		getObject().addConverter(getGeometryToStringConverter(Geometry.class));
		getObject().addConverterFactory(getStringToGeometryConverterFactory());
	}
}
