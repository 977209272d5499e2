// Stand-in for the RoboSpice fork of Retrofit 1: the cache expiry (ms) handed to SpiceManager.execute.
package retrofit.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoboSpiceCacheExpiry {
    long value();
}
