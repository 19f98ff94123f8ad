/*
 * Lists messages in a divided recycler list with an empty view. When the intent carries a message
 * under BUNDLE_MESSAGE_KEY, only that one is shown; otherwise the list comes from
 * BaseHelper.getMessages(0).
 */
package org.ta.easy.activity.menu;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Message;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.view.recycler.DividerItemDecoration;
import org.ta.easy.view.recycler.RecyclerMessagesListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class Messages extends BaseActivity {

    /**
     * Extras key under which a caller passes a single parcelled message.
     */
    public static final String BUNDLE_MESSAGE_KEY = "MESSAGE_KEY";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.llMainContainer)
    LinearLayout llMainContainer;
    @BindView(R.id.flMainContainer)
    FrameLayout flMainContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_messages);

        // Binding after setContentView fills the toolbar and container fields used below.
        ButterKnife.bind(this);

        // On API levels above UPSIDE_DOWN_CAKE the window is drawn edge to edge, and the
        // containers get the UtilsForAndroid15 settings and the toolbar background colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(llMainContainer);
            flMainContainer.setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }

        // Tints the toolbar's back arrow with the window colour.
        Drawable upArrow = mToolbar.getNavigationIcon();
        upArrow.setColorFilter(ColorStyle.getInstance()._BcGroundWindowAlt(), PorterDuff.Mode.SRC_IN);

        RecyclerMessagesListAdapter mAdapter = new RecyclerMessagesListAdapter(this);
        StatefulRecyclerView mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                android.R.drawable.divider_horizontal_bright));
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);

        Bundle args = getIntent().getExtras();
        // If the key is present but the parcel reads as null, the list is empty and the empty view
        // shows; the stored messages are not used as a fallback.
        if (args != null && args.containsKey(BUNDLE_MESSAGE_KEY)) {
            Message mMessage = args.getParcelable(BUNDLE_MESSAGE_KEY);
            List<Message> arrMessagess = new ArrayList<>();
            if (mMessage != null) {
                Log.i("Messages", "msg: " + mMessage.toString());
                arrMessagess.add(mMessage);
            }
            mAdapter.setDataChanged(arrMessagess);
        } else
            mAdapter.setDataChanged(new BaseHelper(getApplicationContext()).getMessages(0));
        setTitle(getString(R.string.messages));
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        // The back arrow is always shown.
        return true;
    }
}
