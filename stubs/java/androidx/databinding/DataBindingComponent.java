// Stand-in for the androidx.databinding runtime (no version of it is served by a registry): DataBindingComponent.
package androidx.databinding;

/** Supplies instances of binding-adapter classes; this app's adapters are static, so it has none. */
public interface DataBindingComponent {
}
