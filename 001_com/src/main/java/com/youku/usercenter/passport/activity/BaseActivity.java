/*
 * Base activity that keeps a list of BackCallback objects registered by fragments and uses it for
 * back handling and page statistics. addFragment and removeFragment maintain the list. Moving from
 * empty to non-empty pauses the page in Statistics, and moving back to empty resumes it. onResume
 * resumes the page only when no fragment is registered, while onPause always pauses it. The back
 * key goes to the most recently added callback, or to the default handling when none is
 * registered.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.youku.usercenter.passport.fragment.BackCallback;
import com.youku.usercenter.passport.fragment.BaseFragment;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.statistics.Statistics;

import java.util.ArrayList;

public class BaseActivity extends Activity implements BaseFragment.FragmentCallback {

    /**
     * Set on the first onStart so the window style is applied once per instance. onCreate resets
     * it to false.
     */
    private boolean hasStarted = false;
    /**
     * Created lazily on the first addFragment, so both null and empty mean no fragments. Entries
     * keep insertion order, and the last element is treated as the top.
     */
    protected ArrayList<BackCallback> fragmentStack;

    @Override
    public void addFragment(BackCallback backCallback) {
        if (null == fragmentStack) {
            fragmentStack = new ArrayList<BackCallback>();
        }
        fragmentStack.add(backCallback);
        // Only the change from zero to one entry pauses the page, so adding more callbacks does
        // not pause it again.
        if (1 == fragmentStack.size()) {
            onStackNotEmpty();
        }
    }

    @Override
    public void removeFragment(BackCallback backCallback) {
        if (null == fragmentStack || fragmentStack.size() <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < fragmentStack.size(); i++) {
            // Matches by reference and removes only the first occurrence. A callback that was
            // never added is ignored and does not trigger onStackEmpty.
            if (fragmentStack.get(i) == backCallback) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            fragmentStack.remove(index);
            if (0 == fragmentStack.size()) {
                onStackEmpty();
            }
        }
    }

    public void onStackNotEmpty() {
        Statistics.pausePage(this);
    }

    public void onStackEmpty() {
        Statistics.resumePage(this);
    }

    protected boolean hasFragments() {
        if (null != fragmentStack && fragmentStack.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (null != fragmentStack && fragmentStack.size() > 0) {
            BackCallback backCallback = fragmentStack.get(fragmentStack.size() - 1);
            backCallback.onBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasStarted = false;
        Statistics.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasFragments()) {
            Statistics.resumePage(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasStarted) {
            hasStarted = true;
            PassportButtonStyle.applyWindowStyle(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Statistics.pausePage(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        FragmentManager fragmentManager = getFragmentManager();
        // Pops every fragment back-stack entry and clears the list directly. This method itself
        // does not call removeFragment or onStackEmpty.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (null != fragmentStack) {
            fragmentStack.clear();
        }
    }

}
