/*
 * Gives every test method its own Robolectric sandbox by making the instrumentation configuration
 * differ from one method to the next.
 */
package xyj;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that each start of the game is a start in a new
 * process, as on a device: no state of the game is left from an earlier test.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Robolectric keeps one sandbox per distinct configuration. Naming a class unique to this
		// method, "process.<test class>.<method>", makes each configuration distinct, so each
		// method gets a new class loader and the game's static state starts fresh.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
				.build();
	}
}
