// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the part of the
// data binding runtime that this app's binding classes call.
package androidx.databinding;

/** Hands binding adapters their instances; this app binds none through it. */
public interface DataBindingComponent {
}
