/*
 * Gives the system account framework an authenticator, so that an account of this type can exist
 * for system sync. The service creates one Authenticator in onCreate and hands out its binder in
 * onBind. The authenticator does no real account work: adding an account and confirming
 * credentials return null. Editing properties, tokens, token labels, credential updates and
 * feature queries all throw UnsupportedOperationException.
 */
package com.garrimex.android.push.accoutsys;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 账号类型（=包名）的认证服务：账号只用于系统同步保活，不支持登录、取token等操作
 */
public class AuthenticatorService extends Service {

    /**
     * Created in onCreate, which the system runs before onBind, so onBind can return its binder
     * without a null check.
     */
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // getIBinder is the binder the account manager talks to, and every bind gets the same
        // instance.
        return mAuthenticator.getIBinder();
    }

    /**
     * Its constructor passes the context to AbstractAccountAuthenticator, which builds the binder
     * returned by onBind.
     */
    static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Throws for any caller, as do the token, label, credential-update and feature methods
            // below.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Returning null gives the account manager no result bundle, so no add-account screen
            // or intent comes from here.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            // Null here as well, so no credential check is run.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
