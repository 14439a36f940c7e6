/*
 * Likes v3012 while signed out and expects the local favourite service to record it and the button
 * to show it. Signing in as u1003 then has to carry that like into the server store for the
 * account.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IFavorite;

import org.junit.Test;

/** A like made signed out stays, and joins the account at sign-in (FavMergeReceiver). */
public class PagerSignedOutLikeTest extends PagerTestBase {

    @Test
    public void aSignedOutLikeStaysAndIsTheAccountsAfterSignIn() {
        View like = shownPage(openVideo("v3012").get()).findViewById(R.id.btn_fav);
        like.performClick();
        // Signed out, the like is checked through the local IFavorite service, since no account
        // exists on the server to hold it.
        waitFor(() -> GarrimexService.getService(IFavorite.class).isFavorited("v3012"));
        assertTrue(like.isSelected());

        signIn("13800000003", "abc12345");
        // The account starts without this like, so it can only appear in the store if the
        // signed-out like was merged at sign-in.
        waitFor(() -> server.store.likes("u1003").contains("v3012"));
    }
}
