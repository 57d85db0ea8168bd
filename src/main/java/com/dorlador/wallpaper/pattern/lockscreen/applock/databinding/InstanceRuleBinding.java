/*
 * Connects one rule row to a RuleViewModel: three selector spinners, a value text field inside a
 * wrapper, and a remove icon. Calling setViewModel, or a property change notification from the
 * registered view model, sets bits in mDirtyFlags. The data binding runtime then calls
 * executeBindings, which takes and clears those bits under the object lock, reads only the getters
 * whose bits are set, and writes those values into the views. Bit 256 stands for everything, so
 * the invalidateAll at construction forces a full first pass. Instances come from the static
 * inflate and bind methods, which only accept a root view carrying this layout's tag.
 */
package com.dorlador.wallpaper.pattern.lockscreen.applock.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.drareza.music.viewmodel.RuleViewModel;
import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class InstanceRuleBinding extends ViewDataBinding {
    /**
     * Both stay null, so mapBindings has no included layouts or extra id-only views to resolve and
     * fills only the seven bound slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Spinner fieldSelector;
    public final ImageView instanceRemove;
    /**
     * One bit per observed value: 1 is the view model itself, 2 selectedType, 4 selectedFilter, 8
     * valueSpinnerVisibility, 16 valueAdapter, 32 selectedValue, 64 valueTextVisibility, 128
     * valueText and 256 everything. The initial -1 has all bits set until the constructor's
     * invalidateAll replaces it with 256.
     */
    private long mDirtyFlags = -1L;
    private RuleViewModel mViewModel;
    public final RelativeLayout ruleInstance;
    public final Spinner typeSelector;
    public final Spinner valueSpinner;
    public final TextView valueText;
    public final FrameLayout valueTextWrapper;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public InstanceRuleBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed objects; the view model is the only one, and setViewModel
        // registers it at slot 0.
        super(bindingComponent, root, 1);
        // Slot indices follow the layout order, with the root RelativeLayout at 0 and the remove
        // icon at 6.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fieldSelector = (Spinner) bindings[2];
        this.fieldSelector.setTag(null);
        this.instanceRemove = (ImageView) bindings[6];
        this.instanceRemove.setTag(null);
        this.ruleInstance = (RelativeLayout) bindings[0];
        this.ruleInstance.setTag(null);
        this.typeSelector = (Spinner) bindings[1];
        this.typeSelector.setTag(null);
        this.valueSpinner = (Spinner) bindings[3];
        this.valueSpinner.setTag(null);
        this.valueText = (TextView) bindings[5];
        this.valueText.setTag(null);
        this.valueTextWrapper = (FrameLayout) bindings[4];
        this.valueTextWrapper.setTag(null);
        // invalidateAll runs only after every final view field is assigned, because the rebind it
        // schedules reads all of them.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 256 is part of every mask tested in executeBindings (257, 259, 261 and so on), so
            // this single bit refreshes every view and listener.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only BR.viewModel is accepted. Any other id returns false, which tells the caller
            // the variable does not belong to this binding.
            case BR.viewModel:
                setViewModel((RuleViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(RuleViewModel viewModel) {
        // Registers the new view model as observed object 0 and drops any earlier registration, so
        // its property notifications arrive in onFieldChange with localFieldId 0; a null view
        // model makes executeBindings write defaults.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is inside every mask, so a new view model refreshes all views, not only the
            // listeners.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public RuleViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Slot 0 is the only observed object, so any other localFieldId is ignored; a true return
     * makes the runtime schedule a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RuleViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each property id to its own dirty bit; BR._all sets bit 1, which matches every mask and
     * so pulls in every getter. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeViewModel(RuleViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case BR.selectedFilter:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case BR.selectedType:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case BR.selectedValue:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case BR.valueAdapter:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case BR.valueSpinnerVisibility:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case BR.valueText:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            case BR.valueTextVisibility:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a change flagged while the views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // With a null view model every local keeps its default: listeners and adapters become
        // null, the selections 0, the text null, and both visibilities 0, which is View.VISIBLE.
        RuleViewModel viewModel = this.mViewModel;
        AdapterView.OnItemSelectedListener viewModelFilterSelectedListener = null;
        AdapterView.OnItemSelectedListener viewModelTypeSelectedListener = null;
        SpinnerAdapter viewModelFilterAdapter = null;
        int viewModelSelectedValue = 0;
        View.OnClickListener viewModelOnRemoveClick = null;
        SpinnerAdapter viewModelValueAdapter = null;
        int viewModelSelectedFilter = 0;
        AdapterView.OnItemSelectedListener viewModelValueSelectedListener = null;
        int viewModelValueTextVisibility = 0;
        String viewModelValueText = null;
        View.OnClickListener viewModelOnValueTextClick = null;
        int viewModelValueSpinnerVisibility = 0;
        int viewModelSelectedType = 0;
        // 511 is the union of all nine bits. For example, if only selectedValue changed,
        // dirtyFlags is 32: 289 & 32 is nonzero, so getSelectedValue is read, while 257 & 32 is
        // zero, so the listeners and the filter adapter are left as they were.
        if ((511 & dirtyFlags) != 0) {
            if ((257 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelFilterSelectedListener = viewModel.getFilterSelectedListener();
                    viewModelTypeSelectedListener = viewModel.getTypeSelectedListener();
                    viewModelFilterAdapter = viewModel.getFilterAdapter();
                    viewModelOnRemoveClick = viewModel.onRemoveClick();
                    viewModelValueSelectedListener = viewModel.getValueSelectedListener();
                    viewModelOnValueTextClick = viewModel.onValueTextClick();
                }
            }
            if ((289 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSelectedValue = viewModel.getSelectedValue();
                }
            }
            if ((273 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelValueAdapter = viewModel.getValueAdapter();
                }
            }
            if ((261 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSelectedFilter = viewModel.getSelectedFilter();
                }
            }
            if ((321 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelValueTextVisibility = viewModel.getValueTextVisibility();
                }
            }
            if ((385 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelValueText = viewModel.getValueText();
                }
            }
            if ((265 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelValueSpinnerVisibility = viewModel.getValueSpinnerVisibility();
                }
            }
            if ((259 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSelectedType = viewModel.getSelectedType();
                }
            }
        }
        if ((257 & dirtyFlags) != 0) {
            // The filter adapter is installed here, before the filter selection below, so that
            // setSelection indexes into the new adapter when both are dirty.
            this.fieldSelector.setAdapter(viewModelFilterAdapter);
            this.fieldSelector.setOnItemSelectedListener(viewModelFilterSelectedListener);
            this.instanceRemove.setOnClickListener(viewModelOnRemoveClick);
            this.typeSelector.setOnItemSelectedListener(viewModelTypeSelectedListener);
            this.valueSpinner.setOnItemSelectedListener(viewModelValueSelectedListener);
            this.valueText.setOnClickListener(viewModelOnValueTextClick);
        }
        if ((261 & dirtyFlags) != 0) {
            this.fieldSelector.setSelection(viewModelSelectedFilter);
        }
        if ((259 & dirtyFlags) != 0) {
            this.typeSelector.setSelection(viewModelSelectedType);
        }
        if ((265 & dirtyFlags) != 0) {
            this.valueSpinner.setVisibility(viewModelValueSpinnerVisibility);
        }
        // The value spinner's adapter is installed before its selection below, so when both are
        // dirty setSelection indexes into the new adapter.
        if ((273 & dirtyFlags) != 0) {
            this.valueSpinner.setAdapter(viewModelValueAdapter);
        }
        if ((289 & dirtyFlags) != 0) {
            this.valueSpinner.setSelection(viewModelSelectedValue);
        }
        if ((385 & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // text, so an unchanged value is not rewritten.
            TextViewBindingAdapter.setText(this.valueText, viewModelValueText);
        }
        if ((321 & dirtyFlags) != 0) {
            this.valueTextWrapper.setVisibility(viewModelValueTextVisibility);
        }
    }

    public static InstanceRuleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRuleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.instance_rule, root, attachToRoot, bindingComponent);
    }

    public static InstanceRuleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRuleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, which checks the
        // root tag.
        return bind(inflater.inflate(R.layout.instance_rule, null, false), bindingComponent);
    }

    public static InstanceRuleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InstanceRuleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view, including one with a
        // null tag, makes this throw.
        if ("layout/instance_rule_0".equals(view.getTag())) {
            return new InstanceRuleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
