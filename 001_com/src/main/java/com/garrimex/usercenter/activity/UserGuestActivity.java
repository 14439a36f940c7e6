/*
 * Hosts UserGuestFragment and passes it the intent's extras unchanged. Unlike the other pages here
 * it extends FragmentActivity directly, so it has no title bar helper and no lifecycle log
 * observer.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garrimex.android.R;
import com.garrimex.usercenter.fragment.guest.UserGuestFragment;

/**
 * 他人个人页：内容是 UserGuestFragment，参数（uid、source）原样从 intent 的 extras 传入
 */
public class UserGuestActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_guest_activity);
        // Only on first creation, so re-creation doesn't stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uc_guest_container, UserGuestFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
