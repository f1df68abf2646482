/*
 * A generic host activity. start packs a fragment's class name and args into the intent. onCreate
 * builds a vertical layout with a hidden back button over a weighted container, then creates the
 * named fragment only on a fresh start, because after recreation the fragment manager restores it.
 * The activity also initialises the shared ImagePicker with itself and forwards every activity
 * result to it, so picker flows started from hosted fragments get their results.
 */
package epd.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

import epd.utils.ImagePicker;

/**
 * Shows the platform fragment it is started with, under a title bar.
 */
public class FragmentContainerActivity extends FragmentActivity {
    public static final String KEY_FRAGMENT = "fragment";
    public static final String KEY_ARGS = "args";

    private View mTitleView;

    public static void start(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // The class name rather than the class, because intents carry strings.
        // Fragment.instantiate recreates the fragment by reflection, so it needs a public
        // no-argument constructor.
        intent.putExtra(KEY_FRAGMENT, fragment.getName());
        intent.putExtra(KEY_ARGS, args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fragment is added, so a hosted page can use the picker from its first
        // callbacks.
        ImagePicker.getInstance().init(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("Back");
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(Color.DKGRAY);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar is just this back button, and it stays hidden until a hosted page calls
        // showTitleView.
        mTitleView = back;
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout container = new FrameLayout(this);
        // The id comes from the named resource, so the add transaction and any fragment restored
        // later target the same container id.
        container.setId(EfunResourceUtil.findViewIdByName(this, "epd_fragment_container"));
        // Zero height with weight 1 makes the container fill whatever the title bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Skipped on recreation; adding again would stack a second copy over the restored
        // fragment.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getBundleExtra(KEY_ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    public void showTitleView() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the picker sees every request code, including ones it did not
        // start.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
