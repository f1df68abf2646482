/*
 * A template for platform pages. onCreateView inflates the subclass layout. Then onActivityCreated
 * passes the created root view to the subclass's setup hook and calls loadData last, so the views
 * are bound before any data loads.
 */
package epd.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A platform page: inflates {@link #LayoutId()}, then sets its views up and loads its data.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int LayoutId();

    /**
     * An overload of the framework method that takes the root view. It receives getView(), which
     * is the view onCreateView returned.
     */
    protected abstract void onActivityCreated(View container, Bundle savedInstanceState);

    protected void loadData() {
    }

    /** The URL the page loads; none by default. */
    protected String getRequestUrl() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated(getView(), savedInstanceState);
        // Runs after setup, so loading can fill views the setup hook has already found.
        loadData();
    }
}
