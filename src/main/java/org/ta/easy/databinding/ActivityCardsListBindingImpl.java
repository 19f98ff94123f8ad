/*
 * Binds the cards-list activity layout to colors from ColorStyle.getInstance(). The constructor
 * maps the view tree into a 13-slot array, passes ten views to the superclass fields, keeps three
 * containers in private fields, and then marks itself dirty. Each pass of executeBindings reads
 * four colors once and applies them to backgrounds, the message text and the content image. The
 * 0x1 bit of mDirtyFlags, guarded by this object's monitor, is the only state that links
 * invalidateAll, hasPendingBindings and executeBindings. There are no variables or observed
 * fields, so colors are re-read only after another invalidateAll.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.utils.BindingAdapters;

public class ActivityCardsListBindingImpl extends ActivityCardsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no binding expression take slots 8 to 12, after the tagged
        // slots 0 to 7. mapBindings uses this table to place them in the array.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 10);
        sViewsWithIds.put(R.id.cards_list, 11);
        sViewsWithIds.put(R.id.textInternet, 12);
    }
    /**
     * Starts at -1L, with every bit set, so the binding counts as pending even before the
     * constructor's invalidateAll. Only the 0x1 bit is ever tested.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout boundView2;
    /**
     * Like boundView2, this field and boundView6 hold containers that are reachable only through
     * their slots (2, 4, 6) in the mapBindings array. executeBindings paints their backgrounds.
     */
    @NonNull
    private final android.widget.FrameLayout boundView4;
    @NonNull
    private final android.widget.LinearLayout boundView6;

    /**
     * mapBindings walks root and fills a 13-element array, placing tagged views by their tag index
     * and id-only views by sViewsWithIds. The size must exceed the highest index, 12.
     */
    public ActivityCardsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCardsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable fields are registered, so onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (org.ta.easy.view.widget.StatefulRecyclerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            );
        // Binding tags are cleared after mapping so the views' tags stay free. The root instead
        // carries this binding through setRootTag.
        this.btnAddCard.setTag(null);
        this.contentImage.setTag(null);
        this.flMainContainer.setTag(null);
        this.llMainContainer.setTag(null);
        this.boundView2 = (android.widget.FrameLayout) bindings[2];
        this.boundView2.setTag(null);
        this.boundView4 = (android.widget.FrameLayout) bindings[4];
        this.boundView4.setTag(null);
        this.boundView6 = (android.widget.LinearLayout) bindings[6];
        this.boundView6.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so colors are applied even without an explicit
        // executePendingBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1L with just the 0x1 bit, which is the only bit
                // executeBindings tests.
                mDirtyFlags = 0x1L;
        }
        // requestRebind posts the pass for a later frame rather than running it now, so several
        // invalidations in a row collapse into one executeBindings call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from an invalidateAll until the next executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the argument and returns true for any id. Nothing is stored and nothing is
        // marked dirty.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can ever trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the same lock means an invalidateAll arriving
        // mid-pass sets the bit again and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardsMainCardColor = 0;
        int cardsMainTextMainColor = 0;
        int backgroundGreyColor = 0;
        int cardsMainBackgroundColor = 0;

        // Right after construction, dirtyFlags is 0x1, so all four colors are read. A later pass
        // with no invalidateAll sees 0 and leaves every view untouched.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read ColorStyle.getInstance().getLightGray()
                    cardsMainBackgroundColor = ColorStyle.getInstance().getLightGray();
                    // read ColorStyle.getInstance().getBackgroundGreyColor()
                    backgroundGreyColor = ColorStyle.getInstance().getBackgroundGreyColor();
                    // read ColorStyle.getInstance().getTextMainColor()
                    cardsMainTextMainColor = ColorStyle.getInstance().getTextMainColor();
                    // read ColorStyle.getInstance().getBLACKorWHITE()
                    cardsMainCardColor = ColorStyle.getInstance().getBLACKorWHITE();
        }
        if ((dirtyFlags & 0x1L) != 0) {

                BindingAdapters.setTextOnButton(this.btnAddCard, true);
                BaseActivity.VecImageStroke211(this.contentImage, "title_cardblack", cardsMainBackgroundColor, 0, 0);
            // convertColorToDrawable wraps each int color in a ColorDrawable. The outer container
            // and boundView6 share the grey, and both FrameLayouts share the card color.
            ViewBindingAdapter.setBackground(this.llMainContainer, Converters.convertColorToDrawable(backgroundGreyColor));
            ViewBindingAdapter.setBackground(this.boundView2, Converters.convertColorToDrawable(cardsMainCardColor));
            ViewBindingAdapter.setBackground(this.boundView4, Converters.convertColorToDrawable(cardsMainCardColor));
            ViewBindingAdapter.setBackground(this.boundView6, Converters.convertColorToDrawable(backgroundGreyColor));
                this.message.setTextColor(cardsMainTextMainColor);

        }
    }
}
