// Stand-in for the android.databinding runtime: the (normally generated) holder of binding adapters; none are needed here.
package android.databinding;

public interface DataBindingComponent {
}
