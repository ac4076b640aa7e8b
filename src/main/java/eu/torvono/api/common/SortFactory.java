/*
 * Builds Spring Data Sort objects from request-style values. On any exception it prints the stack
 * trace and returns null, so callers must handle null.
 */
package eu.torvono.api.common;

import org.springframework.data.domain.Sort;

public class SortFactory {

	public static Sort createSort(String[] orderBy,String sort) {
		try {
			// Only the exact string "DESC" selects descending; "desc" or null give ascending.
			return new Sort("DESC".equals(sort) ? Sort.Direction.DESC : Sort.Direction.ASC, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Sort createSort(String orderBy,String sort) {
		try {
			return new Sort("DESC".equals(sort) ? Sort.Direction.DESC : Sort.Direction.ASC, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
