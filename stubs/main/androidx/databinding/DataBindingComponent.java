package androidx.databinding;

/**
 * Stand-in for the data binding runtime's component type (the runtime is not served here); the
 * app passes null for it.
 */
public interface DataBindingComponent {
}
