/*
 * Shows the auction offers received over the socket as cards and lets the user accept or decline
 * each one. onBindViewHolder fills a card with price, car, driver photo, distance, travel time and
 * rating. It also wires the decline button and the progress bar to OnDeclineAcceptOfferInterface,
 * then starts a countdown animation on that bar. When a countdown ends, the offer is deleted from
 * the local database. The backing list is the caller's own instance, returned by getDataList.
 * addNewItem appends to it without notifying the adapter, while removeOffer removes on the UI
 * thread and notifies.
 */
package org.ta.easy.auction.auction.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.auction.auction.helper.OnDeclineAcceptOfferInterface;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.sip.sample.common.interfaces.OnSingleClickListener;
import org.ta.easy.utils.TextUtils;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.ViewItemHolder> {

    /**
     * May be null; both click handlers check for null before calling it.
     */
    private final OnDeclineAcceptOfferInterface onDeclineAcceptOfferInterface;
    /**
     * Stored by reference, so changes made through getDataList or by the caller show on the next
     * bind or count.
     */
    List<SocketMessageAuctionData> socketMessageAuctionDataList;
    private final LayoutInflater mInflater;
    Context context;

    /**
     * removeOffer casts context to Activity, so an adapter built with any other Context fails
     * there.
     */
    public AuctionAdapter(Context context, List<SocketMessageAuctionData> socketMessageAuctionDataList, OnDeclineAcceptOfferInterface onDeclineAcceptOfferInterface) {
        this.socketMessageAuctionDataList = socketMessageAuctionDataList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.onDeclineAcceptOfferInterface = onDeclineAcceptOfferInterface;
    }

    @NotNull
    @Override
    public ViewItemHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new ViewItemHolder(mInflater.inflate(R.layout.item_auction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NotNull ViewItemHolder holder, int position) {
        // Styling runs on every bind, so a recycled card always takes the current ColorStyle
        // colors.
        initStyle(holder);
        SocketMessageAuctionData socketMessageAuctionData = socketMessageAuctionDataList.get(holder.getAbsoluteAdapterPosition());

        String offer_sum = socketMessageAuctionData.getCost().toString();
        offer_sum = TextUtils.removePointZero(offer_sum);
        offer_sum = offer_sum + " " + TaxiService.getInstance().getCurrency();
        holder.tvOfferPrice.setText(offer_sum);

        holder.tvOfferCarModel.setText(socketMessageAuctionData.getDriver().getCar().getModel());
        Glide.with(holder.ivDriverImage.getContext())
                .load(TaxiService.getInstance().getUrlString(socketMessageAuctionData.getDriver().getImg()))
                .apply(new RequestOptions().placeholder(R.drawable.ic_smile))
                .circleCrop()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(holder.ivDriverImage);
        holder.tvOfferDriverName.setText(socketMessageAuctionData.getDriver().getFullName());
        // intValue drops any fraction before dividing, so the distance is counted in whole
        // thousandths; 2500 gives 2.5 km.
        double distance_km = (double) socketMessageAuctionData.getDistance().intValue() / (double) 1000;

        // Setting value 1 selects miles; any other value shows kilometres. A whole number prints
        // with no decimals and anything else with two. For example, 3000 gives "3 km", and 2500
        // gives 2.5 km, then 1.5534275 mi, then "1.55 mi".
        if (TaxiService.getInstance().getSettings().getDistanceUnit() == 1) {
            double distance_mi = distance_km * 0.621371;
            if (distance_mi == Math.floor(distance_mi)) {
                holder.tvOfferDistance.setText(String.format(Locale.US, "%.0f", distance_mi) + " mi");
            } else {
                holder.tvOfferDistance.setText(String.format(Locale.US, "%.2f", distance_mi) + " mi");
            }
        } else {
            if (distance_km == Math.floor(distance_km)) {
                holder.tvOfferDistance.setText(String.format(Locale.US, "%.0f", distance_km) + " km");
            } else {
                holder.tvOfferDistance.setText(String.format(Locale.US, "%.2f", distance_km) + " km");
            }
        }

        // The time is divided by 60 and rounded up, so 61 gives "2 min", 120 gives "2 min" and 0
        // gives "0 min".
        String str = String.valueOf((int) Math.ceil((double) socketMessageAuctionData.getTime().intValue() / (double) 60));
        holder.tvOfferTime.setText(str + " min");
        holder.tvOfferRaiting.setText(String.valueOf(socketMessageAuctionData.getDriver().getRating()));


        // Both click handlers pass the holder's current position at the time of the click.
        holder.btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onDeclineAcceptOfferInterface != null) {
                    onDeclineAcceptOfferInterface.onDeclineAction(socketMessageAuctionData, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        // Accepting is done by tapping the progress bar, which stays clickable only until its
        // countdown ends.
        holder.progress_bar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onDeclineAcceptOfferInterface != null) {
                    onDeclineAcceptOfferInterface.onAcceptAction(socketMessageAuctionData, holder.getAbsoluteAdapterPosition());
                }
            }
        });

        // Called last, after the click handlers exist, so the bar is tappable as soon as the
        // countdown starts.
        initProgressBar(holder.progress_bar, socketMessageAuctionData);
    }

    private void initProgressBar(ProgressBar progressBar, SocketMessageAuctionData socketMessageAuctionData) {
        // The progress drawable must be a LayerDrawable with at least two layers, or the cast or
        // the layer lookups fail.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressBarDrawable = layerDrawable.getDrawable(0);
        Drawable secondProgressDrawable = layerDrawable.getDrawable(1);
        // Background layer: brand color at half opacity
        progressBarDrawable.setColorFilter(TaxiService.getInstance().getBrandColor() & 0xffffff | 0x80000000, PorterDuff.Mode.SRC_IN);
        // The second layer takes the full, opaque brand color.
        secondProgressDrawable.setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
        // Seconds are converted to milliseconds in long arithmetic; 30 gives a 30000 ms countdown.
        long time = socketMessageAuctionData.getTimeProgressbar().intValue() * 1000L;
        progressBar.setClickable(true);
        // The bar is reset to full on every bind, so the countdown always runs from 100 down to 0.
        progressBar.setProgress(100);
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, socketMessageAuctionData.getId().toString(), progressBar.getProgress(), 0);
        // The bar's tag holds the animator of its latest bind. An earlier animator of a reused bar
        // runs on to its end for its own offer but no longer touches the bar.
        progressBar.setTag(R.id.progress_bar, anim);
        // A duration of 0 ends the animation at once, which deletes the offer and disables the bar
        // right away.
        anim.setDuration(time);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                if (progressBar.getTag(R.id.progress_bar) == animation)
                    progressBar.setProgress(animProgress);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown ends, the offer is deleted from the local database and the
                // bar, unless bound again since, stops accepting taps. The list entry itself is
                // left in place.
                AppDB.getInstance().getDatabase().getOffers().delete(socketMessageAuctionData);
                if (progressBar.getTag(R.id.progress_bar) == animation)
                    progressBar.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * All colors come from the ColorStyle singleton, and the three key figures are set in bold.
     */
    private void initStyle(ViewItemHolder holder) {
        holder.cvContainer.setCardBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());
        holder.tvOfferPrice.setTypeface(null, Typeface.BOLD);
        holder.tvOfferTime.setTypeface(null, Typeface.BOLD);
        holder.tvOfferDistance.setTypeface(null, Typeface.BOLD);

        holder.tvOfferPrice.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.tvOfferCarModel.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.tvOfferDriverName.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.tvOfferTime.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.tvOfferDistance.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.tvOfferRaiting.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.vwLine.setBackgroundColor(ColorStyle.getInstance().getLightGrayAlt());
    }

    /**
     * The adapter is not notified, so the caller must send the matching notify call after adding.
     */
    public void addNewItem(SocketMessageAuctionData socketMessageAuctionData) {
        socketMessageAuctionDataList.add(socketMessageAuctionData);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<SocketMessageAuctionData> getDataList() {
        return socketMessageAuctionDataList;
    }

    /**
     * Out-of-range positions are ignored. The context must be an Activity, because the list is
     * changed and the notifications are sent on its UI thread.
     */
    public void removeOffer(int pos) {
        ((Activity) context).runOnUiThread(() -> {
            if ((pos >= 0) && (pos < socketMessageAuctionDataList.size())) {
                // When the last entry is removed, the whole list is refreshed; otherwise only the
                // removed row is animated out.
                if (socketMessageAuctionDataList.isEmpty() || socketMessageAuctionDataList.size() == 1) {
                    socketMessageAuctionDataList.remove(pos);
                    notifyDataSetChanged();
                } else {
                    socketMessageAuctionDataList.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return socketMessageAuctionDataList.size();
    }

    /**
     * Looks up every child view once per inflated card, so each bind reuses these references.
     */
    static class ViewItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvOfferPrice;
        private final TextView tvOfferCarModel;
        private final ImageView ivDriverImage;
        private final TextView tvOfferDriverName;
        private final TextView tvOfferTime;
        private final TextView tvOfferDistance;
        private final TextView tvOfferRaiting;
        private final Button btnCancel;
        private final ProgressBar progress_bar;
        private final View vwLine;
        private final CardView cvContainer;

        ViewItemHolder(View itemView) {
            super(itemView);
            tvOfferPrice = itemView.findViewById(R.id.tvOfferPrice);
            tvOfferCarModel = itemView.findViewById(R.id.tvOfferCarModel);
            ivDriverImage = itemView.findViewById(R.id.ivDriverImage);
            tvOfferDriverName = itemView.findViewById(R.id.tvOfferDriverName);
            tvOfferTime = itemView.findViewById(R.id.tvOfferTime);
            tvOfferDistance = itemView.findViewById(R.id.tvOfferDistance);
            tvOfferRaiting = itemView.findViewById(R.id.tvOfferRaiting);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            vwLine = itemView.findViewById(R.id.vwLine);
            cvContainer = itemView.findViewById(R.id.cvContainer);
        }
    }
}
