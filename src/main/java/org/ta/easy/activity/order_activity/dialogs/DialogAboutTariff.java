/*
 * Shows a read-only card for one tariff, filled only from the constructor values; its one action
 * is closing it.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;

import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.databinding.DialogTarifInfoBinding;

/**
 * Details of one tariff: image, name, price, description and note (both Markdown). countAddress
 * is the number of route points the price was computed for.
 */
public class DialogAboutTariff extends DialogA {
    private final String mDescription;
    private final String mName;
    private final String mPrice;
    private final String mNote;
    private final Bitmap mImage;

    public DialogAboutTariff(Context context, String description, String name, String price, String note, Bitmap image, int countAddress) {
        super(context);
        mDescription = description;
        mName = name;
        mPrice = price;
        mNote = note;
        mImage = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is reached through view binding; main1 and comentOk are the panel and close
        // button that DialogColors paints.
        DialogTarifInfoBinding binding = DialogTarifInfoBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        onStartSize(95);
        DialogColors.paint(this, binding.main1, binding.comentOk);

        binding.imageView13.setImageBitmap(mImage);
        binding.textView12.setText(mName);
        binding.textView13.setText(mPrice);
        // A null description or note is rendered as empty Markdown instead of being passed on.
        binding.textView14.loadMarkdown(mDescription == null ? "" : mDescription);
        binding.textView15.loadMarkdown(mNote == null ? "" : mNote);
        binding.comentOk.setOnClickListener(v -> dismiss());
    }
}
