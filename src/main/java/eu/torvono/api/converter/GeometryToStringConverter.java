/*
 * Writes any JTS Geometry as WKT text and returns null for null input. Any writer failure is
 * wrapped in an unchecked exception whose message includes the geometry.
 */
package eu.torvono.api.converter;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTWriter;

import org.springframework.core.convert.converter.Converter;

/**
 * Converts a Geometry to a WKT string.
 */

public class GeometryToStringConverter implements
		Converter<Geometry, String> {

	@Override
	public String convert(Geometry geom) {
		String rtn = null;
		if (geom != null) {
			// A fresh writer per call means no writer is shared between calls.
			WKTWriter toText = new WKTWriter();
			try {
				rtn = toText.write(geom);
			} catch (ClassCastException ccex) {
				throw new RuntimeException("Not a valid Geometry type "
						+ geom.getClass().toString() + ", required");
			} catch (Exception e) {
				throw new RuntimeException("Not a valid Geometry:" + geom
						+ ".Message: " + e.getMessage());
			}
		}
		return rtn;
	}
}
