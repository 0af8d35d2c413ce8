/*
 * Hands out the project's services: one shared instance per class, made on first request.
 */
package kd.sihc.soecadm.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {

	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

	public static Object getService(Class<?> serviceClass) {
		return SERVICES.computeIfAbsent(serviceClass, key -> {
			try {
				return key.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

}
