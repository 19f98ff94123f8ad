/*
 * Bottom sheet offering three choices after a search-timeout message: continue searching, raise
 * the price, or cancel the order. Each button forwards its choice to ListenerNoOffer. The header
 * shows the text of the SocketMessageSearchTimeout set through updateSocketMessageSearchTimeout
 * before the view is built, or a default string otherwise. The sheet is made non-hideable, and a
 * state callback snaps it back to expanded whenever it is dragged; that callback is removed again
 * in onDetach. The listener and context come from the two-argument constructor or, when the sheet
 * is rebuilt, from the hosting activity in onAttach.
 */
package org.ta.easy.auction.auction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.ta.easy.R;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageSearchTimeout;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.sip.sample.common.interfaces.OnSingleClickListener;

public class NoOfferBottomSheetDialog extends BottomSheetDialogFragment {

    public static final String TAG = "NoOfferBottomSheetDialog";
    ListenerNoOffer listener;
    Context context;
    SocketMessageSearchTimeout socketMessageSearchTimeout;


    /**
     * Continue and cancel dismiss the sheet before calling back, while increase leaves it open.
     */
    public interface ListenerNoOffer {
        void continueSearchOrderFromNoOfferBottomSheetDialog();
        void increaseCostOrderFromNoOfferBottomSheetDialog();
        void cancelOrderFromNoOfferBottomSheetDialog();
    }


    public NoOfferBottomSheetDialog(Context context, ListenerNoOffer listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * For the fragment manager, which rebuilds a showing sheet after a rotation or a process
     * restore; onAttach then takes the context and listener from the hosting activity.
     */
    public NoOfferBottomSheetDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
        // A host that does not implement the interface leaves the constructor's listener
        // unchanged. After a rebuild with the no-argument constructor, that leaves the listener
        // null, and any button tap then fails.
        if (context instanceof ListenerNoOffer) listener=(ListenerNoOffer) context;
    }

    /**
     * Set in onViewCreated and read by the drag callback and by onDetach.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    // Keeps the sheet expanded when the user tries to drag it
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Only affects the header if called before onViewCreated; a later call does not update the
     * text already shown.
     */
    public void updateSocketMessageSearchTimeout(SocketMessageSearchTimeout socketMessageSearchTimeout) {
        this.socketMessageSearchTimeout = socketMessageSearchTimeout;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The content view's parent is made transparent so that only the layout's own background
        // shows around the sheet.
        View contentView = View.inflate(getContext(), R.layout.dialog_bottom_sheet_cancel_auction, null);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent ));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bottom_sheet_cancel_auction, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.ll_bottom_sheet));

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // setPeekHeight takes pixels, so the collapsed height varies with screen density.
        mBottomSheetBehavior.setPeekHeight(340);

        mBottomSheetBehavior.setHideable(false);
        mBottomSheetBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        if (tvHeader != null) {
            // The message text is used only when it exists and is non-empty; otherwise the default
            // auction string is shown.
            if (socketMessageSearchTimeout != null && !socketMessageSearchTimeout.getData().getText().isEmpty()) {
                tvHeader.setText(socketMessageSearchTimeout.getData().getText());
            } else {
                tvHeader.setText(context.getString(R.string.auction_bottom_dialog));
            }
            tvHeader.setTextColor(ColorStyle.getInstance().getTextMainColor());
        }

        // The background is recolored only when it is a GradientDrawable; any exception, such as a
        // missing view, is logged and the sheet still opens.
        try {
            LinearLayout linearLayout = view.findViewById(R.id.ll_bottom_sheet);
            Drawable background = linearLayout.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(ColorStyle.getInstance().getBackgroundGreyColor());
            }
            linearLayout.setBackground(background);
        }catch (Exception e){
            Log.d("LinearLayout: ", "background " + e.getMessage());
        }

        Button btnContinueSearch = view.findViewById(R.id.btnContinueSearch);
        // Both action buttons take the brand color, while the cancel button keeps its layout
        // styling.
        set_buttons(btnContinueSearch, TaxiService.getInstance().getBrandColor());

        Button btnIncreasePrice = view.findViewById(R.id.btnIncreasePrice);
        set_buttons(btnIncreasePrice, TaxiService.getInstance().getBrandColor());

        initListeners(view);
    }

    private void initListeners(View view) {
        View btnContinueSearch = view.findViewById(R.id.btnContinueSearch);
        btnContinueSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The sheet is dismissed first, so the listener runs after the sheet is on its way
                // out.
                dismiss();
                listener.continueSearchOrderFromNoOfferBottomSheetDialog();
            }
        });

        View btnIncreasePrice = view.findViewById(R.id.btnIncreasePrice);
        btnIncreasePrice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.increaseCostOrderFromNoOfferBottomSheetDialog();
            }
        });

        View btnCancelOrder = view.findViewById(R.id.btnCancelOrder);
        btnCancelOrder.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                listener.cancelOrderFromNoOfferBottomSheetDialog();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Relies on onViewCreated having set mBottomSheetBehavior; detaching before a view was
        // created would throw here.
        mBottomSheetBehavior.removeBottomSheetCallback(mBottomSheetBehaviorCallback);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Every state, whether pressed, focused, activated or default, gets the same color, so a tap
     * does not change the button's look. Corners are rounded to 30 pixels.
     */
    public void set_buttons(Button button, int color_idd) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, {}},
                new int[] {color_idd, color_idd, color_idd, color_idd}));
        gd.setCornerRadius(30f);
        button.setBackground(gd);
    }
}
