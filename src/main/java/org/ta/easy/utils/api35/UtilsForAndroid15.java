package org.ta.easy.utils.api35;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class UtilsForAndroid15 {
    public static void setSettingsOnView(View view) {
        // The listener is set only on API 35 and newer. On older releases the view keeps the
        // margins from its layout.
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                // Apply the insets as margins on all four sides of the view.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // The view's parent must give it MarginLayoutParams, or the cast above fails.
                // Margins are assigned, not added, because the listener runs again whenever the
                // insets change. Any margins set in the layout are replaced.
                mlp.leftMargin = insets.left;
                mlp.topMargin = insets.top;
                mlp.bottomMargin = insets.bottom;
                mlp.rightMargin = insets.right;
                v.setLayoutParams(mlp);

                // Consume the insets so they are not passed down to descendant views.
                return WindowInsetsCompat.CONSUMED;
            });
        }


    }

    /**
     * This does the same as setSettingsOnView, but on every API level. A view holds only one
     * insets listener, so only the last of these helpers applied to a view takes effect.
     */
    public static void setSettingsOnToolbarAllVersion(View view){

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {


            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            // Apply the insets as margins on all four sides of the view.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.topMargin = insets.top;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            v.setLayoutParams(mlp);


            // Consume the insets so they are not passed down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });



    }



    public static void setSettingsOnViewAllVersionButtonDown(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the top and bottom insets as margins, with extra space at the bottom.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = insets.top;
            // The extra 20 is in pixels, not dp. For example, a 48 px navigation bar gives a
            // bottom margin of 68. Side margins stay unchanged, and display cutouts are not
            // counted.
            mlp.bottomMargin = insets.bottom + 20;
            v.setLayoutParams(mlp);
            // Consume the insets so they are not passed down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });
    }



    public static void setSettingsOnViewAllVersionButtonDown2(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply only the bottom inset as a margin, with extra space.

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = insets.bottom+10;
            v.setLayoutParams(mlp);
            // Consume the insets so they are not passed down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });

    }

    public static void setSettingsOnViewAllVersionButtonDown3(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply only the bottom inset as a margin, with extra space.

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Unlike setSettingsOnViewAllVersionButtonDown2, this passes the insets on, so child
            // views still receive them.
            mlp.bottomMargin = insets.bottom+10;
            v.setLayoutParams(mlp);
            // Pass the insets on to descendant views.
            return windowInsets;
        });

    }
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left as they are. requestLayout is needed
        // because the params are changed in place rather than set again.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Настройка паддинга снизу
     * */
    public static void applyNavBarPadding(View targetView) {
        if (targetView != null) {
            // Only the bottom padding follows the navigation bar, and it replaces any bottom
            // padding from the layout. The other sides keep their current padding, and the insets
            // go on to child views.
            ViewCompat.setOnApplyWindowInsetsListener(
                    targetView,
                    (view, windowInsets) -> {
                        // Получаем размеры инсетов
                        Insets navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        // Применяем новые отступы
                        view.setPadding(
                                view.getPaddingLeft(),
                                view.getPaddingTop(),
                                view.getPaddingRight(),
                                navigationBarInsets.bottom
                        );
                        // Передаём инсеты дальше
                        return windowInsets;
                    }
            );
        }
    }

    public static void applyStatusBarPadding(View targetView) {
        // All four sides are padded with system bar and cutout insets, replacing the layout's
        // padding. Child views receive no insets afterwards.
        ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                (view, windowInsets) -> {
                    // Получаем размеры инсетов
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    // Применяем новые отступы
                    view.setPadding(insets.left, insets.top,  insets.right, insets.bottom);
                    // Прекращаем обрабатывать инсеты
                    return WindowInsetsCompat.CONSUMED;
                }
        );
    }

    public static void applyStatusBarPadding2(View targetView) {
        if (targetView != null) {

            ViewCompat.setOnApplyWindowInsetsListener(
                    targetView,
                    (view, windowInsets) -> {
                        // Only navigation bar insets are used, on all four sides, so status bar
                        // and cutout space add no padding.
                        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

                        view.setPadding(
                                systemBarInsets.left,
                                systemBarInsets.top,
                                systemBarInsets.right,
                                systemBarInsets.bottom
                        );

                        return windowInsets;

                    }
            );
        }
    }

}
