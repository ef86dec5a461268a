/*
 * Binds a quote layout to a QuoteItem, showing the quote wrapped by a format string and the
 * author's first and last name joined by a space. It has no observable slots, and onFieldChange
 * always returns false. The two text views therefore change only when executeBindings runs after a
 * rebind request.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.QuoteItem;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class QuoteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    private final BodyText nameText;
    private final BodyText quoteText;
    /**
     * Bit 1 is the quote item and bit 2 a full refresh; mask 3 in executeBindings covers both.
     */
    private long dirtyFlags;
    private QuoteItem quoteItem;

    public QuoteBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1;
        Object[] views = mapBindings(bindingComponent, view, 3, includes, viewsWithIds);
        this.container = (LinearLayout) views[0];
        this.container.setTag(null);
        this.quoteText = (BodyText) views[1];
        this.quoteText.setTag(null);
        this.nameText = (BodyText) views[2];
        this.nameText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Leaves only bit 2 set, so the first pass runs the mask 3 block.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String quoteItemCreatorAsName = null;
        String quoteItemTextAsQuotesAround = null;
        QuoteItem quoteItem = this.quoteItem;
        if ((dirtyFlags & 3) != 0) {
            String str;
            // With a null item the quote argument stays null and the name is null, yet the format
            // call still runs: quoteText gets the wrapper around a null argument, and nameText is
            // set to null.
            if (quoteItem != null) {
                quoteItemTextAsQuotesAround = quoteItem.quote;
                // For example, firstName "A" and lastName "B" become "A B".
                str = quoteItem.firstName + " " + quoteItem.lastName;
            } else {
                str = null;
            }
            quoteItemTextAsQuotesAround = String.format(this.quoteText.getResources().getString(R.string.quotesaround), new Object[]{quoteItemTextAsQuotesAround});
            quoteItemCreatorAsName = str;
        }
        if ((dirtyFlags & 3) != 0) {
            this.quoteText.setText(quoteItemTextAsQuotesAround);
            this.nameText.setText(quoteItemCreatorAsName);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 2; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
