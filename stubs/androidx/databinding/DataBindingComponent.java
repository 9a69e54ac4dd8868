// Stand-in for the androidx.databinding runtime, which no registry serves here.
package androidx.databinding;

/** Marker that the generated bindings pass along; this app declares no binding adapters. */
public interface DataBindingComponent {
}
