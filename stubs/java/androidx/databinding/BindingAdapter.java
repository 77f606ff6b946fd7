// Stand-in for the androidx.databinding runtime (no version of it is served by a registry): the @BindingAdapter annotation.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a static method that sets the named layout attributes; read by the data-binding compiler. */
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();
}
