package androidx.databinding;

/**
 * Stand-in for the interface that the data binding compiler generates for each app. The app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
