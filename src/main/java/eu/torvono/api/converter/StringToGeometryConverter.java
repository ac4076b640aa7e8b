/*
 * Parses WKT text into a JTS Geometry of whatever subtype the text names, so "POINT (1 2)" gives a
 * Point. Text that is not valid WKT raises an unchecked exception naming the input.
 */
package eu.torvono.api.converter;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import org.springframework.core.convert.converter.Converter;

/**
 * Converts a WKT string to a Geometry. 
 */

public class StringToGeometryConverter implements
		Converter<String, Geometry> {

	@Override
	public Geometry convert(String text) {
		WKTReader fromText = new WKTReader();
		Geometry rtn = null;
		try {
			rtn = fromText.read(text);
		} catch (ParseException e) { 
			throw new RuntimeException("Not a WKT string:" + text);
		} catch (ClassCastException e){ 
		}
		return rtn;
	}
}
