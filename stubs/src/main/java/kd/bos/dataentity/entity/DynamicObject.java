/*
 * Stand-in for the host platform's DynamicObject: a record of named values.
 */
package kd.bos.dataentity.entity;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String key) {
		return values.get(key);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** A Number as long; null as 0. */
	public long getLong(String key) {
		Object value = values.get(key);
		return value == null ? 0L : ((Number) value).longValue();
	}

	/** The value's text; null as null. */
	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public Date getDate(String key) {
		return (Date) values.get(key);
	}

	/** The fields in the order they were first set, read-only. */
	public Map<String, Object> getValues() {
		return Collections.unmodifiableMap(values);
	}
}
