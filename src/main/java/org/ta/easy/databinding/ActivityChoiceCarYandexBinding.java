/*
 * Declares the typed view fields for the activity_choice_car_yandex layout, plus static factories
 * that inflate the layout or attach to an existing root. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads end in
 * ViewDataBinding.bind. The overloads that take no component simply pass
 * DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views a
 * subclass has located, so each field is set once and never reassigned.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChoiceCarYandexBinding extends ViewDataBinding {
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
     * _localFieldCount goes to ViewDataBinding to size its observable-field tracking. The views
     * are stored in the order the subclass passes them.
     */
    protected ActivityChoiceCarYandexBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static ActivityChoiceCarYandexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChoiceCarYandexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding. The cast relies on the layout id belonging to this type.
        return (ActivityChoiceCarYandexBinding)androidx.databinding.ViewDataBinding.<ActivityChoiceCarYandexBinding>inflateInternal(inflater, org.ta.easy.R.layout.activity_choice_car_yandex, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChoiceCarYandexBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant: the form below passes a null root and false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChoiceCarYandexBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityChoiceCarYandexBinding)androidx.databinding.ViewDataBinding.<ActivityChoiceCarYandexBinding>inflateInternal(inflater, org.ta.easy.R.layout.activity_choice_car_yandex, null, false, bindingComponent);
    }
    /**
     * Attaches to a root view already inflated from this layout, using the default component.
     */
    public static ActivityChoiceCarYandexBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChoiceCarYandexBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind looks up the binding for this layout id on view. The cast assumes
        // view was inflated from activity_choice_car_yandex.
        return (ActivityChoiceCarYandexBinding)bind(bindingComponent, view, org.ta.easy.R.layout.activity_choice_car_yandex);
    }
}
