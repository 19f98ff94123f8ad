package org.ta.easy.instances;

import android.content.Context;
import android.graphics.Color;

import org.ta.easy.R;

/**
 * The colours of the light and the dark theme. BaseActivity.setContentView sets the mode before
 * each layout is inflated; every getter answers for the current mode.
 */
public class ColorStyle {
    private static ColorStyle instance;

    public static synchronized ColorStyle getInstance() {
        if (instance == null) {
            instance = new ColorStyle();
        }
        return instance;
    }

    private boolean dark;

    private ColorStyle() {
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isLight() {
        return !dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    private int pick(String light, String dark) {
        return Color.parseColor(this.dark ? dark : light);
    }

    /**
     * The brand colour of the service; its dark-theme variant in the dark theme.
     */
    public int BrandColor() {
        return dark ? TaxiService.getInstance().getBrandedColorAlt() : TaxiService.getInstance().getBrandColor();
    }

    /** Screen background, status and navigation bars, toolbars. */
    public int getBackgroundGreyColor() {
        return pick("#F2F2F2", "#121212");
    }

    /** Main text. */
    public int getTextMainColor() {
        return pick("#212121", "#F5F5F5");
    }

    /** Secondary text, hints and inactive icons. */
    public int getLightGray() {
        return pick("#9E9E9E", "#8E8E93");
    }

    public int getLightGrayAlt() {
        return pick("#E0E0E0", "#3A3A3C");
    }

    public int getLightGrayNew() {
        return pick("#EEEEEE", "#2C2C2E");
    }

    /** Dividers and connector lines. */
    public int getLineColor() {
        return pick("#DDDDDD", "#38383A");
    }

    /** Background of dialogs and of the sign-in screens. */
    public int _BcGroundWindow2() {
        return pick("#FFFFFF", "#2C2C2E");
    }

    /** Icons drawn on the screen background (back arrows, status icons, map buttons). */
    public int _BcGroundWindowAlt() {
        return pick("#333333", "#E5E5EA");
    }

    /** Cards and full screens: white in the light theme, black in the dark one. */
    public int getBLACKorWHITE() {
        return pick("#FFFFFF", "#000000");
    }

    /** The second colour of filled icons: white in the light theme, black in the dark one. */
    public int getWHITE() {
        return pick("#FFFFFF", "#000000");
    }

    /** The opposite of the background, for text and progress over it. */
    public int getBackgroundRevert() {
        return pick("#212121", "#F5F5F5");
    }

    /** The pins of the intermediate addresses. */
    public int getGrayPointTwoAddress() {
        return pick("#BDBDBD", "#636366");
    }

    /** Background of a tariff card. */
    public int getTariffBackgroundColor() {
        return pick("#FFFFFF", "#2C2C2E");
    }

    /** Background behind an edge-to-edge screen (API 35 and up). */
    public int getBackgroundAndroid15(Context context) {
        return getBLACKorWHITE();
    }

    /** Background behind an edge-to-edge screen with a toolbar (API 35 and up). */
    public int getBackgroundAndroidToolbar15(Context context) {
        return getBackgroundGreyColor();
    }

    /**
     * A drawable resource id, not a colour: the rounded background of a dialog.
     */
    public int getBckDialog2() {
        return dark ? R.drawable.bck_dialog_dark : R.drawable.bck_dialog_light;
    }
}
