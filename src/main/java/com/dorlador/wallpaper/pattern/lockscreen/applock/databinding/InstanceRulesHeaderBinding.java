/*
 * Declares the public view references and static entry points for the rule header layout, while
 * setViewModel and the dirty-flag logic live in a concrete subclass that passes each view into the
 * constructor. The inflate and bind methods hand the layout id to DataBindingUtil or
 * ViewDataBinding.bind and cast the result to this type.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public abstract class InstanceRulesHeaderBinding extends ViewDataBinding {
    public final Spinner playlistChosenBy;
    public final TextView playlistChosenByPrefix;
    public final Switch playlistMatchAll;
    public final LinearLayout playlistMatchAllContainer;
    /**
     * Typed as plain View; InstanceRulesHeaderBindingImpl casts this field to RelativeLayout to
     * attach a click listener, and casts playlistMaximumInputText to EditText.
     */
    public final View playlistMaximum;
    public final View playlistMaximumInputText;
    public final TextView playlistMaximumPrefix;
    public final TextView playlistMaximumSuffix;
    public final TextInputLayout playlistNameInput;
    public final AppCompatEditText playlistNameInputText;
    public final CheckBox playlistSongCapCheck;
    public final RelativeLayout ruleHeaderInstance;

    /**
     * The subclass registers the given view model for change notifications, marks its dirty bit
     * and requests a rebind.
     */
    public abstract void setViewModel(RuleHeaderViewModel ruleHeaderViewModel);

    /**
     * _localFieldCount is the number of observable objects the subclass watches, and
     * InstanceRulesHeaderBindingImpl passes 1. Each view argument is stored as given, and the
     * subclass calls setTag on every one right after this returns, so none may be null.
     */
    protected InstanceRulesHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Spinner playlistChosenBy, TextView playlistChosenByPrefix, Switch playlistMatchAll, LinearLayout playlistMatchAllContainer, View playlistMaximum, View playlistMaximumInputText, TextView playlistMaximumPrefix, TextView playlistMaximumSuffix, TextInputLayout playlistNameInput, AppCompatEditText playlistNameInputText, CheckBox playlistSongCapCheck, RelativeLayout ruleHeaderInstance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playlistChosenBy = playlistChosenBy;
        this.playlistChosenByPrefix = playlistChosenByPrefix;
        this.playlistMatchAll = playlistMatchAll;
        this.playlistMatchAllContainer = playlistMatchAllContainer;
        this.playlistMaximum = playlistMaximum;
        this.playlistMaximumInputText = playlistMaximumInputText;
        this.playlistMaximumPrefix = playlistMaximumPrefix;
        this.playlistMaximumSuffix = playlistMaximumSuffix;
        this.playlistNameInput = playlistNameInput;
        this.playlistNameInputText = playlistNameInputText;
        this.playlistSongCapCheck = playlistSongCapCheck;
        this.ruleHeaderInstance = ruleHeaderInstance;
    }

    public static InstanceRulesHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRulesHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRulesHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRulesHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the layout id to its binding class, which is taken to be this
        // one.
        return DataBindingUtil.inflate(inflater, R.layout.instance_rules_header, root, attachToRoot, bindingComponent);
    }

    public static InstanceRulesHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching to one.
        return DataBindingUtil.inflate(inflater, R.layout.instance_rules_header, null, false, bindingComponent);
    }

    public static InstanceRulesHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout id tells ViewDataBinding.bind which binding to create, and the result is cast
        // to this type.
        return (InstanceRulesHeaderBinding) bind(bindingComponent, view, R.layout.instance_rules_header);
    }
}
