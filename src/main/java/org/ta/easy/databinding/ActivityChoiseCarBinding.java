/*
 * Declares the typed view fields for the activity_choise_car layout and static ways to obtain a
 * binding for it. Every inflate overload reaches ViewDataBinding.inflateInternal with this layout
 * id, and every bind overload reaches ViewDataBinding.bind. The variants without a component
 * parameter pass DataBindingUtil.getDefaultComponent(). The protected constructor just records the
 * views a subclass found, and the fields stay fixed afterwards.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChoiseCarBinding extends ViewDataBinding {
    @NonNull
    public final org.ta.easy.view.widget.StatefulRecyclerView cars;
    @NonNull
    public final android.widget.LinearLayout emptyView;
    @NonNull
    public final android.widget.FrameLayout flContainerBackBtn;
    @NonNull
    public final android.widget.LinearLayout frameLayout;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.TextView message;
    @NonNull
    public final android.widget.TextView textInternet;

    /**
     * _localFieldCount is passed up to ViewDataBinding for its observable-field tracking. The
     * views are kept exactly as the subclass passes them.
     */
    protected ActivityChoiseCarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , org.ta.easy.view.widget.StatefulRecyclerView cars
        , android.widget.LinearLayout emptyView
        , android.widget.FrameLayout flContainerBackBtn
        , android.widget.LinearLayout frameLayout
        , android.widget.ImageView ivBack
        , android.widget.TextView message
        , android.widget.TextView textInternet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cars = cars;
        this.emptyView = emptyView;
        this.flContainerBackBtn = flContainerBackBtn;
        this.frameLayout = frameLayout;
        this.ivBack = ivBack;
        this.message = message;
        this.textInternet = textInternet;
    }

    @NonNull
    public static ActivityChoiseCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, using the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChoiseCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates activity_choise_car into root, attaching it only if
        // attachToRoot is true. The cast depends on that layout id mapping to this type.
        return (ActivityChoiseCarBinding)androidx.databinding.ViewDataBinding.<ActivityChoiseCarBinding>inflateInternal(inflater, org.ta.easy.R.layout.activity_choise_car, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChoiseCarBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: the overload below uses a null root and false for attachToRoot.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChoiseCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityChoiseCarBinding)androidx.databinding.ViewDataBinding.<ActivityChoiseCarBinding>inflateInternal(inflater, org.ta.easy.R.layout.activity_choise_car, null, false, bindingComponent);
    }
    /**
     * For a root view already inflated from this layout, using the default component.
     */
    public static ActivityChoiseCarBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChoiseCarBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind finds the binding for this layout id on view. The cast assumes view
        // really comes from activity_choise_car.
        return (ActivityChoiseCarBinding)bind(bindingComponent, view, org.ta.easy.R.layout.activity_choise_car);
    }
}
