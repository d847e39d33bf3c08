// Written as the data binding generator would (the build has no Android Gradle plugin to generate it):
// the app declares no binding adapters, so the component is empty.
package androidx.databinding;

/**
 * Binding constructors take this type; ActivityWebviewLayoutBindingImpl accepts it as null.
 */
public interface DataBindingComponent {
}
