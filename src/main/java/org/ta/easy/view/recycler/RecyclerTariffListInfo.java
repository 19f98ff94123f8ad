/*
 * Shows a list of tariffs, one row each with a name, a price, an info icon and a picture, and
 * highlights the tariff of the active order. Names and car types are looked up by row position,
 * and the car type, as text, is the key into the price map; pictures, notes and descriptions are
 * lists read by the same position. A picture first loads from a bundled drawable whose name comes
 * from its file name. If that fails, it loads from a folder on external storage, and if the file
 * is not there it is downloaded from the server and saved to that folder. Clicking a row tells the
 * listener and redraws the old and new rows; clicking the row that is already highlighted also
 * opens a dialog about that tariff.
 */
package org.ta.easy.view.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sdsmdg.harjot.vectormaster.utilities.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.order_activity.dialogs.DialogAboutTariff;
import org.ta.easy.activity.order_activity.orderConfirm.FPresenterOrderConfirm;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.TextUtils;
import org.ta.easy.view.ViewUtil;

public class RecyclerTariffListInfo extends RecyclerView.Adapter<RecyclerTariffListInfo.ViewHolder> {

    /**
     * Car type id for each row position; its text form is the key into pre_tarrifs_price and is
     * compared with the active order's tariff car.
     */
    HashMap<Integer, Integer> mTarifCartype = new HashMap<>();
    HashMap<Integer, String> mTarifName;
    /**
     * Price text keyed by car type as a string; each value holds '|'-separated fields, of which
     * fields 1 and 2 are shown.
     */
    HashMap<String, String> pre_tarrifs_price;
    /**
     * Picture file name for each row position; it sets the drawable name, the cache file name and
     * the download URL.
     */
    ArrayList<String> img_list;
    ArrayList<Integer> tariff_image = new ArrayList<>();
    HashMap<Integer, Double> proporse_list = new HashMap<>();
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    FPresenterOrderConfirm presenter;
    Activity activity;
    int item = 0;
    int pos = 0;
    boolean IsFirst = true;
    ArrayList<Bitmap> bitmap_list = new ArrayList<>();
    /**
     * Position of the row drawn as selected, or of the last row clicked; the click handler uses it
     * to know which row to redraw and whether to open the dialog.
     */
    int last_item = 0;
    int countAddress = 0;
    /**
     * One progress bar shared by all rows, outside the list; any finished picture load hides it.
     */
    ProgressBar progressBar;
    ArrayList<String> note_list;
    ArrayList<String> description_list;
    private final Context ctx;

    /**
     * Keeps references to the caller's maps and lists, not copies, so later changes made by the
     * caller show up on the next bind.
     */
    public RecyclerTariffListInfo(Context context, HashMap<Integer, String> mTarifName
            , HashMap<Integer, Integer> mTarifCartype
            , HashMap<String, String> pre_tarrifs_price
            , HashMap<Integer, Double> proporse_list
            , Activity activity, ArrayList<String> img_list
            , ArrayList<String> note_list, ArrayList<String> description_list
            , ProgressBar progressBar, int countAddress) {
        this.mInflater = LayoutInflater.from(context);
        this.mTarifName = mTarifName;
        this.pre_tarrifs_price = pre_tarrifs_price;
        this.mTarifCartype = mTarifCartype;
        this.proporse_list = proporse_list;
        this.activity = activity;
        this.img_list = img_list;
        this.progressBar = progressBar;
        this.note_list = note_list;
        this.description_list = description_list;
        last_item = 0;
        this.ctx = context;
        this.countAddress = countAddress;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_tarif_list_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads the first settings row and hides the price container when the service is set to hide
     * costs. It only ever hides the container. Any exception, such as an empty settings table, is
     * logged and leaves visibility as it was.
     */
    private void visiblePrice(LinearLayout llContainerPrice) {
        try {
            SettingsAn settings = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if (settings != null && settings.getResponse().getService().getHideCost() != null) {
                if (settings.getResponse().getService().getHideCost()) {    //     скрываем стоимость тарифа
                    llContainerPrice.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Log.d("RecyclerTariffListInfo: ", "visiblePrice " + e.getMessage());
        }
    }

    /**
     * Saves a downloaded picture into the cache folder as PNG. getOutputMediaFile has already
     * posted a load of that file into img; that load runs after this method has written and closed
     * the file. A null file means the name resolved outside the folder, and nothing is written.
     */
    private void storeImage(String fileName, Bitmap image, ImageView img) {
        File pictureFile = getOutputMediaFile(fileName, img);
        if (pictureFile == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("TAG", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("TAG", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds <external storage>/Android/data/<package>/Files/<fileName> and posts a Glide load
     * into img: the file itself, or the default picture if it is missing. A name such as
     * "../x.png" resolves outside the folder, so only the default picture is posted and null is
     * returned.
     */
    private File getOutputMediaFile(String fileName, ImageView img) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + TaxiService.getInstance().getPacKage()
                + "/Files");
        File pictureFile = new File(mediaStorageDir.getPath() + File.separator + fileName);
        Handler handler = new Handler();
        if (!isInsideDir(mediaStorageDir, pictureFile)) {
            handler.post(() -> Glide.with(activity).load(R.drawable.defalt).into(img));
            return null;
        }
        handler.post(() -> Glide.with(activity).load(pictureFile)
                .error(Glide.with(activity).load(R.drawable.defalt))
                .into(img));
        return pictureFile;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. The separator is appended so
     * that the folder "/d/Files" does not match "/d/Files2/x.png". A path that cannot be resolved
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads by getAdapterPosition. A missing car type becomes the text "null" through
        // String.valueOf and so finds no price.
        String myTextViewStr = mTarifName.get(holder.getAdapterPosition());
        final String mTarifCartypeStr = String.valueOf(mTarifCartype.get(holder.getAdapterPosition()));
        holder.myTextView.setText(myTextViewStr);

        // progress_info_tarif_list
        try {
            holder.progress_info_tarif_list.getIndeterminateDrawable().setColorFilter(ColorStyle.getInstance().BrandColor()
                    , PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Log.d("RecyclerTariffListInfo: ", "onBindViewHolder holder.progress_info_tarif_list problem set color " + e.getMessage());
        }

        visiblePrice(holder.llContainerPrice);

        //  устанавливаем стоимость воедно
        if (pre_tarrifs_price != null) {
            if (pre_tarrifs_price.get(mTarifCartypeStr) != null) {
                // Example: "x||150.0" splits into ["x", "", "150.0"]; field 1 is blank, so field 2
                // is shown. split drops trailing empty fields, so a value needs a non-blank field
                // 1 or a third field to avoid an index error.
                String[] price_split = pre_tarrifs_price.get(mTarifCartypeStr).split("\\|");
                holder.item_tarif_list_info_Price.setTextColor(ColorStyle.getInstance().getLightGray());
                // A blank field 1 shows field 2 after removePointZero and addSpace; otherwise
                // field 1 is shown after removePointZero only. Both are rendered as HTML.
                if (price_split[1].trim().equals("")) {
                    price_split[2] = TextUtils.removePointZero(price_split[2]);

                    price_split[2] = TextUtils.addSpace(price_split[2]);
                    holder.item_tarif_list_info_Price.setText(Html.fromHtml(price_split[2]));
                } else {
                    price_split[1] = TextUtils.removePointZero(price_split[1]);
                    holder.item_tarif_list_info_Price.setText(Html.fromHtml(price_split[1]));
                }
            } else {
                // Clears any price a recycled row still shows from an earlier tariff.
                holder.item_tarif_list_info_Price.setText("");
            }
        }

        // The spinner hides once this tariff has a price. It stays visible while this tariff has
        // no price yet. In any other case it keeps its current state.
        if (pre_tarrifs_price != null && pre_tarrifs_price.size() > 0 && pre_tarrifs_price.get(mTarifCartypeStr) != null) {
            holder.progress_info_tarif_list.setVisibility(View.GONE);
        }

        if (pre_tarrifs_price != null && (pre_tarrifs_price.size() == 0 || pre_tarrifs_price.get(mTarifCartypeStr) == null)) {
            holder.progress_info_tarif_list.setVisibility(View.VISIBLE);
        }

        //  рисуем иконку
        Bitmap bitmapdraw = ViewUtil.bitmapDescriptorFromVector_color(ctx, R.drawable.info_new, ColorStyle.getInstance().getLineColor());
        holder.item_tarif_list_img.setImageBitmap(bitmapdraw);

        // рисуем фон
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorStyle.getInstance().getTariffBackgroundColor());
        gd.setStroke(2, ColorStyle.getInstance().getLineColor());
        gd.setCornerRadius(Utils.dpToPx(18));
        // findViewById also matches the view's own id, so this sets the background of the row
        // layout itself.
        holder.item_tariff_list_linaer.findViewById(R.id.item_tariff_list_linaer).setBackground(gd);

        // выделяем выбранный тариф
        try {
            // A row is selected when its car type, as text, equals the tariff car of the order at
            // the selected-order index. Any exception, such as no active order, leaves the row in
            // the plain style.
            if (mTarifCartype != null && ((OrderDB) AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder())).getTariff_car().equals(String.valueOf(mTarifCartype.get(holder.getAdapterPosition())))) {
                //  рисуем иконку
                Bitmap bitmapdraw1 = ViewUtil.bitmapDescriptorFromVector_color(ctx, R.drawable.info_new, TaxiService.getInstance().getBrandColor2());
                holder.item_tarif_list_img.setImageBitmap(bitmapdraw1);

                //    рисуем фон
                GradientDrawable gd1 = new GradientDrawable();
                gd1.setColor(ColorStyle.getInstance().getTariffBackgroundColor());
                gd1.setStroke(2, TaxiService.getInstance().getBrandColor());
                gd1.setCornerRadius(Utils.dpToPx(18));
                holder.item_tariff_list_linaer.findViewById(R.id.item_tariff_list_linaer).setBackground(gd1);

                //  полная непрозрачность
                holder.item_tariff_list_linaer.setAlpha(1);

                // The selected row is recorded here, so a first click on it opens the dialog
                // straight away.
                last_item = holder.getAdapterPosition();
            }
        } catch (Exception ignored) {
        }

        // Drawable name is "a" plus the file name without its last four characters, so
        // "econom.png" becomes "aeconom". A null entry gives "" and a name of four characters or
        // fewer gives "a".
        String img_name_url = "";
        if (img_list.get(holder.getAdapterPosition()) != null) {
            img_name_url = "a";
            if (img_list.get(holder.getAdapterPosition()).length() > 4) {
                img_name_url = "a" + img_list.get(holder.getAdapterPosition()).substring(0, img_list.get(holder.getAdapterPosition()).length() - 4);
            }
        }

        // getIdentifier returns 0 when no drawable has that name. A failed load then goes to
        // onLoadFailed below.
        int init = activity.getResources().getIdentifier(img_name_url
                , "drawable", TaxiService.getInstance().getPacKage());
        // Position when the load started; the download callback checks it to see whether the
        // holder now shows another row.
        final int post = holder.getAdapterPosition();

        Glide.with(holder.itemView).load(init)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                                + "/Android/data/"
                                + TaxiService.getInstance().getPacKage()
                                + "/Files");

                        // If the folder cannot be created, the method returns before the shared
                        // progress bar is hidden.
                        if (!mediaStorageDir.exists()) {
                            if (!mediaStorageDir.mkdirs()) return false;
                        }

                        String nameImages = img_list.get(post);
                        File pictureFile = new File(mediaStorageDir.getPath() + File.separator + nameImages);

                        if (!isInsideDir(mediaStorageDir, pictureFile)) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Handler handler0 = new Handler();
                            handler0.post(() -> Glide.with(activity).load(R.drawable.defalt).into(holder.imageView));
                            return false;
                        }

                        // With no cached file, a blank or "null" name goes straight to the default
                        // picture; any other name is downloaded from the server.
                        if (!pictureFile.exists()) {
                            if (img_list.get(post) != null) {
                                if (img_list.get(post).trim().isEmpty() || img_list.get(post).trim().equals("null")) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    Handler handler1 = new Handler();
                                    handler1.post(() -> Glide.with(activity).load(pictureFile)
                                            .error(Glide.with(activity).load(R.drawable.defalt))
                                            .into(holder.imageView));
                                } else {
                                    Glide.with(holder.itemView).asBitmap()
                                            .load("http://" + TaxiService.getInstance().getIp() + "/taxi/images/tariffs/" + img_list.get(post))
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    // Saves and shows the download only if the holder
                                                    // still shows the same row, so a recycled row does
                                                    // not get another tariff's picture.
                                                    if (holder.getAdapterPosition() == post) {
                                                        storeImage(img_list.get(post), resource, holder.imageView);
                                                    }
                                                }

                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    Handler handler = new Handler();
                                                    handler.post(() -> Glide.with(activity).load(R.drawable.defalt).into(holder.imageView));
                                                }
                                            });
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                Handler handler1 = new Handler();
                                handler1.post(() -> Glide.with(activity).load(pictureFile)
                                        .error(Glide.with(activity).load(R.drawable.defalt))
                                        .into(holder.imageView));
                            }
                        } else {
                            // The cached file exists, so it is shown without a download.
                            progressBar.setVisibility(View.INVISIBLE);
                            Handler handler1 = new Handler();
                            handler1.post(() -> Glide.with(holder.itemView).load(pictureFile)
                                    .error(Glide.with(activity).load(R.drawable.defalt))
                                    .into(holder.imageView));
                        }
                        // Returning false lets Glide also report the failure to the target, after
                        // the fallback load has been posted.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide put the drawable into imageView.
                        return false;
                    }
                }).into(holder.imageView);

        // Uses the bind-time position, not the current adapter position, for the listener, the
        // redraws and the dialog's lists.
        holder.item_tariff_list_linaer.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(holder.itemView, mTarifCartype.get(position), position);
            }
            IsFirst = false;
            // Redraws both the old and the new row so each one picks up the selected or plain
            // style from the active order on rebind.
            notifyItemChanged(last_item);
            notifyItemChanged(position);
            // Compared before last_item is updated, so this is true only when the clicked row was
            // already selected or was the last one clicked.
            if (holder.getAdapterPosition() == last_item) {
                ((Activity) ctx).runOnUiThread(() -> {
                    String price = "";
                    try {
                        // Removes every '|' from the raw price value and turns the HTML into plain
                        // text. With no price the exception is logged and the price stays "".
                        price = String.valueOf(Html.fromHtml("<big><big><big>" + pre_tarrifs_price.get(mTarifCartypeStr).replace("|", "") + "</big></big></big>"));
                    } catch (Exception e) {
                        Log.d("holder.item_tariff_list_linaer", "" + e.getMessage());
                    }

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) holder.imageView.getDrawable();
                    if (bitmapDrawable == null) {
                        // If the picture has not loaded yet, the default drawable is used for the
                        // dialog.
                        bitmapDrawable = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.defalt);
                    }
                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    try {
                        // Adds a space at the first place where a digit is directly followed by a
                        // letter, so "150USD" becomes "150 USD".
                        price = price.replaceFirst("(?<=\\d)(?=\\p{L})", " ");
                    } catch (Exception ignored) {
                    }
                    try {
                        price = TextUtils.removeFirstNumber(price);
                    } catch (Exception e) {
                        Log.d("RecyclerTariffListInfo", "removeFirstNumber" + e.getMessage());
                    }
                    DialogAboutTariff dialogAboutTariff = new DialogAboutTariff(
                            ctx, description_list.get(position), myTextViewStr, price, note_list.get(position), bitmap, countAddress);
                    dialogAboutTariff.show();
                });
            }
            // Records the clicked row, so a second click on it opens the dialog.
            last_item = position;
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Row count comes from the name map. The image, note and description lists must have at
        // least this many entries.
        return mTarifName.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_tariff_list_linaer;
        LinearLayout llContainerPrice;
        TextView myTextView;
        ImageView imageView;
        TextView item_tarif_list_info_Price;
        ImageView item_tarif_list_img;
        ProgressBar progress_info_tarif_list;

        ViewHolder(View itemView) {
            super(itemView);
            item_tarif_list_img = itemView.findViewById(R.id.item_tarif_list_img);
            item_tariff_list_linaer = itemView.findViewById(R.id.item_tariff_list_linaer);
            myTextView = itemView.findViewById(R.id.item_tarif_list_info_Name);
            myTextView.setTextColor(ColorStyle.getInstance().getTextMainColor());
            imageView = itemView.findViewById(R.id.item_tarifList_info_imageView);
            item_tarif_list_info_Price = itemView.findViewById(R.id.item_tarif_list_info_Price);
            progress_info_tarif_list = itemView.findViewById(R.id.progress_info_tarif_list);
            llContainerPrice = itemView.findViewById(R.id.llContainerPrice);
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        return mTarifName.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int mTarifCartype, int position);
    }

    /**
     * Gives the button a background with rounded corners of 10 px. Pressed, focused, activated and
     * default states all get the same colour, so the button looks the same in every state.
     */
    public void set_buttons(Button btn, int color) {

        int EnabledColor = color;
        int EnabledHighlighted = color;
        int EnabledFocusedColor = color;
        int DisabledColor = color;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},        //  нажато
                new int[]{android.R.attr.state_focused},        //  фокус
                new int[]{android.R.attr.state_activated},
                new int[]{}
        }, new int[]{
                EnabledColor,
                EnabledHighlighted,
                EnabledFocusedColor,
                DisabledColor
        }));

        gradientDrawable.setCornerRadius(10);
        btn.setBackground(gradientDrawable);
    }
}
