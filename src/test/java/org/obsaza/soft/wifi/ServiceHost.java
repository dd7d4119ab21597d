/*
 * Makes bindService and unbindService behave like the system for services named by class. The
 * first bind of a class posts a task to the main looper. That task creates the service, registers
 * the binder from its onBind for the intent with the application's shadow, and only then passes
 * the bind to Robolectric's own bindService, which hands that binder to the connection. Later
 * binds of the same class go straight to Robolectric. All three collections are static, so every
 * context shares them; clearAll must run between tests or a service from one test stays created in
 * the next.
 */
package org.obsaza.soft.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The system's part of bindService, which Robolectric leaves out: the bound service is created when it is first
 * bound, and its own binder goes to the connection; it is destroyed when its last client unbinds.
 */
@Implements(className = "android.app.ContextImpl")
public class ServiceHost extends ShadowContextImpl {
	/**
	 * Class names whose creation has been scheduled or done; a failed add marks a class already
	 * handled, so no second instance is made.
	 */
	private static final Set<String> created = new HashSet<String>();
	/**
	 * Maps each connection to the class it last bound; a connection that binds another class
	 * overwrites its entry.
	 */
	private static final Map<ServiceConnection, String> clients = new HashMap<ServiceConnection, String>();
	/**
	 * Controllers of the created services by class name, kept so the last unbind can destroy the
	 * service.
	 */
	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();

	/** A new phone: no service runs. */
	static void clearAll() {
		created.clear();
		clients.clear();
		running.clear();
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		final ComponentName name = intent.getComponent();
		// An implicit intent is never recorded, so unbinding it destroys nothing.
		if (name != null)
			clients.put(connection, name.getClassName());
		if (name == null || !created.add(name.getClassName()))
			return super.bindService(intent, connection, flags);
		// as on a phone, the service is created after the caller's current main-thread work (e.g. an activity's
		// whole start), then the connection is told
		final Intent bound = intent;
		// Final copies let the posted Runnable use the arguments after this method has returned.
		final ServiceConnection conn = connection;
		final int bindFlags = flags;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
					ServiceController<? extends Service> controller = Robolectric.buildService(cls, bound).create();
					running.put(name.getClassName(), controller);
					Service service = controller.get();
					Application app = RuntimeEnvironment.getApplication();
					// The binder must be registered before the bind below, or the connection would
					// not receive the service's own binder.
					shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bound, name, service.onBind(bound));
				} catch (ClassNotFoundException e) {
					// A component naming no loadable class fails the looper task rather than the
					// caller.
					throw new IllegalStateException(e);
				}
				ServiceHost.super.bindService(bound, conn, bindFlags);
			}
		});
		// True is returned at once, before the service exists; the connection hears only once the
		// looper has run the posted task.
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		super.unbindService(connection);
		String name = clients.remove(connection);
		// Example: two connections bound to one class; the first unbind leaves the name in clients
		// and nothing happens, the second removes it and the service is destroyed. A class still
		// waiting on its posted task is not in running and is left alone.
		if (name != null && !clients.containsValue(name) && running.containsKey(name)) {
			created.remove(name);
			running.remove(name).destroy();
		}
	}
}
