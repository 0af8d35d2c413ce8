/*
 * Stand-in for the host platform's database, held in memory: each entity's records by id.
 */
package host;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DataStore {

	private static final Map<String, Map<Long, DynamicObject>> ENTITIES = new LinkedHashMap<>();

	/** The records of the entity whose id is among the ids. */
	public static DynamicObject[] load(String entity, Collection<Long> ids) {
		return ENTITIES.getOrDefault(entity, new LinkedHashMap<>()).values().stream()
				.filter(record -> ids.contains(record.getLong("id"))).toArray(DynamicObject[]::new);
	}

	/** Stores the records, replacing those with the same id. */
	public static void save(String entity, DynamicObject[] records) {
		Map<Long, DynamicObject> stored = ENTITIES.computeIfAbsent(entity, key -> new LinkedHashMap<>());
		for (DynamicObject record : records) {
			stored.put(record.getLong("id"), record);
		}
	}

	/** Every entity's records, for printing. */
	public static Map<String, Map<Long, DynamicObject>> all() {
		return ENTITIES;
	}

	public static void clear() {
		ENTITIES.clear();
	}
}
