/*
 * The base of every login screen. onAttach keeps the context and SDK language before the view is
 * built, so the subclass steps can use them. The steps run so that data is loaded before the view
 * that may depend on it, and the view exists before it is filled and wired. Screens move forward
 * with startFragment, which passes "sign" and "data" as arguments, and move back with
 * finishFragment.
 */
package com.talnora.os.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.os.utils.EfunHelper;

/**
 * A login screen. Its view is built in the order initDatas, getContentView, initViews,
 * initListeners; startFragment shows the next screen in the same container.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so every subclass step can use it.
     */
    protected Context mContext;
    protected View mView;
    /** The SDK language, e.g. "en_US". */
    protected String language;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        language = EfunResConfiguration.getSDKLanguage(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initDatas comes first because getContentView may read what it loads, e.g.
        // ChooseBindMethodFragment picks its title from sign.
        initDatas();
        mView = getContentView();
        initViews();
        initListeners();
        return mView;
    }

    protected abstract View getContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initListeners();

    /** Shows the string "<language>_<name>" as a toast. */
    protected void toast(String name) {
        Toast.makeText(mContext, EfunHelper.getString(mContext, name), Toast.LENGTH_SHORT).show();
    }

    protected void startFragment(BaseFragment fragment, String tag) {
        // The default sign is 0 and the default data is null.
        startFragment(fragment, tag, 0, null);
    }

    protected void startFragment(BaseFragment fragment, String tag, int sign) {
        startFragment(fragment, tag, sign, null);
    }

    protected void startFragment(BaseFragment fragment, String tag, String data) {
        startFragment(fragment, tag, 0, data);
    }

    /**
     * Shows fragment in place of this one, with the arguments "sign" and "data" and this one as
     * its target; back returns here.
     */
    protected void startFragment(BaseFragment fragment, String tag, int sign, String data) {
        // Always a fresh Bundle, so any arguments the fragment already had are replaced.
        Bundle args = new Bundle();
        args.putInt("sign", sign);
        args.putString("data", data);
        fragment.setArguments(args);
        fragment.setTargetFragment(this, 0);
        // getId() is this fragment's container, so the new screen takes its place. The tag names
        // both the fragment and its back-stack entry.
        getFragmentManager().beginTransaction()
                .replace(getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    protected void finishFragment() {
        // Pops the last entry, which returns to the screen that started this one.
        getFragmentManager().popBackStack();
    }
}
