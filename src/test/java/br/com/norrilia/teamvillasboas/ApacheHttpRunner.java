package br.com.norrilia.teamvillasboas;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runner for tests whose code calls the stub server through Apache's DefaultHttpClient. android-all
 * holds Android's old copies of some org.apache.http classes (SSLSocketFactory among them), which
 * httpclient 4.5 cannot use for https (IncompatibleClassChangeError); here the whole package comes
 * from httpclient/httpcore instead.
 */
public class ApacheHttpRunner extends RobolectricTestRunner {

    public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
