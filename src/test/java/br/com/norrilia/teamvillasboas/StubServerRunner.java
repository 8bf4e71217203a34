package br.com.norrilia.teamvillasboas;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runner for tests whose code goes through Apache's DefaultHttpClient. android-all carries ~20
 * old org.apache.http classes (its SSLSocketFactory among them) that the sandbox would load
 * instead of httpclient 4.5's, and an https request then fails with IncompatibleClassChangeError.
 * Here org.apache.http comes whole from httpclient on the test class path. The class named as well
 * keeps this sandbox apart from the default runner's (sandboxes are shared by an equal
 * configuration, and the package list is not part of that equality).
 */
public class StubServerRunner extends RobolectricTestRunner {

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the default configuration, so everything else is instrumented as usual. Only
        // these two exclusions differ, and they decide which sandbox the method shares.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
