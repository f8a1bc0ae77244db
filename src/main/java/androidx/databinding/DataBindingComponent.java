package androidx.databinding;

/**
 * The component interface that the data-binding compiler would generate; the app defines no
 * binding adapters that need one.
 */
public interface DataBindingComponent {
}
