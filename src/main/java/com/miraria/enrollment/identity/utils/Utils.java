/*
 * Static helpers for null and blank checks, upper-casing and reflection over fields. copyBean
 * moves like-named fields between objects. generateSearchQuery and getSearchParameters walk the
 * same set fields of a criteria object, in the same order, to build the condition text and the
 * values for its named parameters. Both must therefore see the same criteria state.
 */
package com.miraria.enrollment.identity.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Utils {

	/** The active status of a record. */
	public static final Integer RECORD_STATUS_ONE = 1;

	/** The page size of a search that names none. */
	public static final Integer DEFAULT_LIMIT = 10;

	/**
	 * Null, or a number equal to 0 (ids, times, indexes).
	 */
	public static boolean isNull(Object value) {
		// Compares as double, so 0, 0L and 0.0 all count as null while 0.5 does not; any non-null
		// non-number counts as set.
		return value == null || (value instanceof Number && ((Number) value).doubleValue() == 0);
	}

	/**
	 * Null only: 0 is a valid value.
	 */
	public static boolean isOnlyNull(Object value) {
		return value == null;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isInList(Integer value, Integer... list) {
		// A null value gives false even if the list holds null; otherwise equals decides
		// membership.
		return value != null && Arrays.asList(list).contains(value);
	}

	public static String toUpper(String value, boolean trim) {
		if (value == null) {
			return null;
		}
		// Trimming comes before upper-casing, so " ab " gives "AB" with trim and " AB " without.
		return (trim ? value.trim() : value).toUpperCase();
	}

	/**
	 * The list as "3,7,9".
	 */
	public static String listToString(List<Integer> list) {
		// An empty list gives an empty string, a null element appears as "null", and a null list
		// throws NullPointerException.
		return list.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

	/**
	 * Copies every like-named field of the same type from one object to the other, nulls
	 * included. A String copied into a field marked ToUpper is trimmed and upper-cased.
	 */
	public static void copyBean(Object from, Object to) {
		try {
			// Fields come from the source's class chain, nearest class first; static and final
			// fields are never copied.
			for (Field source : fields(from.getClass())) {
				Field target = field(to.getClass(), source.getName());
				// Exact types matter: an Integer field is not copied into a Long one, nor an int
				// into an Integer, because isAssignableFrom is false for both.
				if (target == null || !target.getType().isAssignableFrom(source.getType())) {
					continue;
				}
				Object value = source.get(from);
				// Upper-casing follows the target field's annotation, not the source's.
				if (value instanceof String && enabled(target, ToUpper.class)) {
					value = toUpper((String) value, true);
				}
				target.set(to, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The condition text for every set field of the criteria, to be appended after "where 1=1":
	 * " and o.field = :field", with named parameters only. Obj gives the path in place of the
	 * field's name; Like, Gte/FromDate and Lte/ToDate give the operator; Comparable(enabled =
	 * false) leaves the field out.
	 */
	public static String generateSearchQuery(Object criteria) {
		StringBuilder where = new StringBuilder();
		// The LinkedHashMap keeps field order, so each condition lines up with the value
		// getSearchParameters stores under the same name.
		for (Field field : searchParameterFields(criteria).keySet()) {
			Obj obj = field.getAnnotation(Obj.class);
			// The parameter name stays the field's name even when Obj changes the path: a field
			// roleId with Obj value role.id gives " and o.role.id = :roleId".
			String path = obj != null && obj.enabled() ? obj.value() : field.getName();
			String operator = " = ";
			// Like wins over Gte and Lte when a field carries several of them.
			if (enabled(field, Like.class)) {
				operator = " like ";
			} else if (enabled(field, Gte.class) || enabled(field, FromDate.class)) {
				operator = " >= ";
			} else if (enabled(field, Lte.class) || enabled(field, ToDate.class)) {
				operator = " <= ";
			}
			where.append(" and o.").append(path).append(operator).append(':').append(field.getName());
		}
		// Empty when no field is set, leaving a query that ends in "where 1=1" unfiltered.
		return where.toString();
	}

	/**
	 * The values that the named parameters of generateSearchQuery take, by name: upper-cased for
	 * ToUpper, and as "%value%" for Like.
	 */
	public static Map<String, Object> getSearchParameters(Object criteria) {
		Map<String, Object> parameters = new LinkedHashMap<>();
		searchParameterFields(criteria).forEach((field, value) -> {
			// Works on value.toString(), so a non-String field marked ToUpper becomes a String;
			// Like then wraps it, e.g. "ann" becomes "%ANN%".
			if (enabled(field, ToUpper.class)) {
				value = toUpper(value.toString(), true);
			}
			if (enabled(field, Like.class)) {
				value = "%" + value + "%";
			}
			parameters.put(field.getName(), value);
		});
		return parameters;
	}

	private static Map<Field, Object> searchParameterFields(Object criteria) {
		Map<Field, Object> values = new LinkedHashMap<>();
		try {
			for (Field field : fields(criteria.getClass())) {
				// Comparable here is this package's annotation type, which hides
				// java.lang.Comparable within the package.
				Comparable comparable = field.getAnnotation(Comparable.class);
				Object value = field.get(criteria);
				// Null fields are left out of both query and parameters; a primitive field boxes
				// to a non-null value and is always included, even at 0.
				if (value != null && (comparable == null || comparable.enabled())) {
					values.put(field, value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static boolean enabled(Field field, Class<? extends Annotation> type) {
		Annotation annotation = field.getAnnotation(type);
		try {
			// Every annotation checked this way must declare a boolean enabled(); otherwise the
			// lookup fails and surfaces as IllegalStateException.
			return annotation != null && (Boolean) type.getMethod("enabled").invoke(annotation);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The instance fields of the class and its superclasses, made accessible.
	 */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					// Makes private fields readable and writable for copyBean and the search
					// helpers.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field field(Class<?> type, String name) {
		// Rescans the whole class chain on every call; with shadowed names, the nearest class's
		// field wins.
		return fields(type).stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
	}
}
