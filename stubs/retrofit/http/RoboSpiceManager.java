// Stand-in for the RoboSpice fork of Retrofit 1: the parameter holding the SpiceManager that runs the request.
package retrofit.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoboSpiceManager {
}
