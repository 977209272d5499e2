// Stand-in for the RoboSpice fork of Retrofit 1: marks an interface method that runs as a RoboSpice request.
package retrofit.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoboSpiceRequest {
}
