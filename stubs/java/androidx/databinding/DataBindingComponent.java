// Stand-in for the data-binding compiler's generated androidx.databinding.DataBindingComponent: the app
// declares no instance binding adapters, so the component has no members and is always passed as null.
package androidx.databinding;

public interface DataBindingComponent {
}
