package tv.caldalin.android.zala.mobile;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Robolectric's runner, with the app's calls of System.exit recorded instead of ending the test JVM,
 * so that a test can see the app end its process. Robolectric intercepts calls only in the classes it
 * instruments: the test names the app's classes that exit in {@code @Config(instrumentedPackages)}.
 */
public class ExitRecordingTestRunner extends RobolectricTestRunner {

    /** The status of the app's last System.exit, or null while it has not exited. */
    public static Integer exitStatus;

    public ExitRecordingTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new ExitInterceptor());
        return interceptors;
    }

    /** Public with a no-argument constructor: the sandbox makes its own instance. */
    public static class ExitInterceptor extends Interceptor {

        public ExitInterceptor() {
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", MethodType.methodType(void.class, int.class));
        }

        public static void exit(int status) {
            exitStatus = status;
        }
    }
}
