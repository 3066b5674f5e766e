/*
 * Stand-in for the Cytoscape host, which no registry serves: the service registrar. Services are
 * kept with their types and properties; an object registered with registerAllServices receives
 * every event whose listener interface it implements.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;

import org.cytoscape.event.CyEvent;
import org.cytoscape.service.util.CyServiceRegistrar;

public class Registrar implements CyServiceRegistrar {

	private final List<Service> services = new ArrayList<>();
	private final List<BiConsumer<Object, Properties>> registerHooks = new ArrayList<>();
	private final List<BiConsumer<Object, Class<?>>> unregisterHooks = new ArrayList<>();

	/** Tells the window about registered actions, panel components and context menus. */
	void onRegister(BiConsumer<Object, Properties> added, BiConsumer<Object, Class<?>> removed) {
		registerHooks.add(added);
		unregisterHooks.add(removed);
	}

	public <S> S getService(Class<S> serviceClass) {
		return getService(serviceClass, null);
	}

	public <S> S getService(Class<S> serviceClass, String filter) {
		String key = null;
		String value = null;
		if (filter != null) {
			// Only the simple form "(key=value)" is understood.
			String[] parts = filter.replace("(", "").replace(")", "").split("=", 2);
			key = parts[0].trim();
			value = parts[1].trim();
		}
		for (Service service : new ArrayList<>(services)) {
			if (service.types.contains(serviceClass)
					&& (key == null || value.equals(service.props.getProperty(key))))
				return serviceClass.cast(service.object);
		}
		return null;
	}

	public void registerService(Object service, Class<?> serviceClass, Properties props) {
		services.add(new Service(service, new HashSet<>(Arrays.asList(serviceClass)), props));
		for (BiConsumer<Object, Properties> hook : registerHooks)
			hook.accept(service, props);
	}

	public void registerAllServices(Object service, Properties props) {
		Set<Class<?>> types = new HashSet<>();
		for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass())
			addInterfaces(c, types);
		services.add(new Service(service, types, props));
		for (BiConsumer<Object, Properties> hook : registerHooks)
			hook.accept(service, props);
	}

	private static void addInterfaces(Class<?> type, Set<Class<?>> types) {
		for (Class<?> i : type.getInterfaces()) {
			types.add(i);
			addInterfaces(i, types);
		}
	}

	public void unregisterService(Object service, Class<?> serviceClass) {
		// This removes the whole entry that holds the type. An object registered with
		// registerAllServices therefore drops out under all of its interfaces at once. Cytoscape
		// registers each interface separately and unregisters only the one named.
		services.removeIf(s -> s.object == service && s.types.contains(serviceClass));
		for (BiConsumer<Object, Class<?>> hook : unregisterHooks)
			hook.accept(service, serviceClass);
	}

	/** The registered services of a type, in the order they were registered, with their properties. */
	public <S> List<S> getServices(Class<S> type) {
		List<S> found = new ArrayList<>();
		for (Service service : new ArrayList<>(services))
			if (type.isInstance(service.object) && !found.contains(service.object))
				found.add(type.cast(service.object));
		return found;
	}

	Properties getProperties(Object object) {
		for (Service service : services)
			if (service.object == object)
				return service.props;
		return new Properties();
	}

	void deliver(CyEvent<?> event) {
		for (Object listener : getServices(event.getListenerClass())) {
			try {
				java.lang.reflect.Method handler = listener.getClass().getMethod("handleEvent", event.getClass());
				handler.setAccessible(true);
				handler.invoke(listener, event);
			} catch (InvocationTargetException e) {
				// As in the host, a failing listener is reported and the others still run.
				e.getCause().printStackTrace();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final class Service {
		final Object object;
		final Set<Class<?>> types;
		final Properties props;

		Service(Object object, Set<Class<?>> types, Properties props) {
			this.object = object;
			this.types = types;
			this.props = props == null ? new Properties() : props;
		}
	}
}
