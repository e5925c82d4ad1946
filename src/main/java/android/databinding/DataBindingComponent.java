package android.databinding;

/**
 * What the data-binding compiler generates when the app declares no instance binding adapters:
 * an empty component interface.
 */
public interface DataBindingComponent {
}
