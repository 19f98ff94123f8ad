package androidx.databinding;

/**
 * Per-app component interface of the data-binding runtime. This app declares no instance binding
 * adapters (its one adapter, BindingAdapters.setTextOnButton, is static), so the interface has no
 * getters. It only serves as the parameter type of the bindings and of DataBindingUtil.
 */
public interface DataBindingComponent {
}
