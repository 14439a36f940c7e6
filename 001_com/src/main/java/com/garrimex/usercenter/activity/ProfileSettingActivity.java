/*
 * Edits the signed-in user's avatar, nickname and intro. The avatar path runs from the dialog to
 * the camera or gallery, then to onActivityResult and the upload; mCameraFile holds the camera
 * target between the dialog and the result. Saving sends the name first and the intro second,
 * skips any field equal to the cached mUserInfo, and stops at the first failed request. After the
 * chain, user info is fetched again and the page closes. mUserInfo is loaded at start and after
 * each upload or save, and it is the baseline for these comparisons.
 */
package com.garrimex.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.usercenter.common.network.UCHttpCallback;
import com.garrimex.usercenter.common.network.UCHttpManager;
import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;
import com.garrimex.usercenter.utils.ChoosePhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑资料：头像（拍照或相册，选好即上传）、昵称、简介（点保存提交，昵称不能为空）
 */
public class ProfileSettingActivity extends UCBaseActivity {

    /**
     * ChoosePhotoDialog 用的请求码：拍照 512，相册 256
     */
    private static final int REQUEST_CAMERA = 512;
    /**
     * onActivityResult ignores every other request code, so these values must match the ones
     * ChoosePhotoDialog starts its activities with.
     */
    private static final int REQUEST_GALLERY = 256;

    /**
     * 拍照时相机写入的文件通过 FileProvider 交出去（清单里注册的 authority）
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.garrimex.android.usercenter.fileprovider";

    private ImageView mAvatar;
    private EditText mNameEdit;
    private EditText mIntroEdit;

    private YCUserInfo mUserInfo;
    /**
     * Target file for the camera shot; it is replaced each time the dialog opens and read back
     * when the camera result arrives, and it is null if creating it failed.
     */
    private File mCameraFile;
    private ChoosePhotoDialog mChoosePhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_profile_setting_activity);
        initTitleBar(getString(R.string.uc_profile_title));

        mAvatar = (ImageView) findViewById(R.id.uc_profile_avatar);
        mNameEdit = (EditText) findViewById(R.id.uc_profile_name);
        mIntroEdit = (EditText) findViewById(R.id.uc_profile_intro);

        findViewById(R.id.uc_profile_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePhotoDialog();
            }
        });
        findViewById(R.id.uc_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // The flag true is passed here and in refreshUserInfo. A null result leaves the fields
        // empty and mUserInfo null, so a later save compares against empty strings.
        GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
            @Override
            public void handle(YCUserInfo data) {
                if (data != null) {
                    mUserInfo = data;
                    bindAvatar();
                    mNameEdit.setText(data.userName);
                    // Moves the cursor to the end of the prefilled name.
                    mNameEdit.setSelection(mNameEdit.getText().length());
                    mIntroEdit.setText(data.desp);
                }
            }
        }, true);
    }

    private void bindAvatar() {
        ImageBinder.bindCircleImage(mAvatar,
                mUserInfo == null || mUserInfo.imageUrls == null ? "" : mUserInfo.imageUrls.large,
                R.drawable.t7_default_avatar);
    }

    private void showChoosePhotoDialog() {
        // If the temp file or its uri can't be made, the dialog still opens, with a null uri.
        Uri storageUri = null;
        try {
            mCameraFile = ChoosePhotoDialog.createTempImageFile();
            if (mCameraFile != null) {
                storageUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, mCameraFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is kept in a field so onActivityResult can dismiss it.
        mChoosePhotoDialog = new ChoosePhotoDialog(this, R.style.uc_choose_photo_dialog, storageUri);
        mChoosePhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super and don't dismiss the dialog.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // The dialog is dismissed before the result check, so a cancelled pick also closes it.
        if (mChoosePhotoDialog != null) {
            mChoosePhotoDialog.dismiss();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera writes to the file made when the dialog opened, so the stored path is
            // used rather than the returned intent.
            path = mCameraFile == null ? null : mCameraFile.getAbsolutePath();
        } else if (data != null && data.getData() != null) {
            // The gallery returns a content uri, which is copied to a local file first.
            path = copyToCache(data.getData());
        }
        if (path == null) {
            YCToast.show(R.string.uc_profile_avatar_failed);
            return;
        }
        // On success the cached info is fetched again and the avatar rebound, and the page stays
        // open.
        UCHttpManager.getInstance().uploadUserAvatar(path, new UCHttpCallback<BaseApiModel>() {
            @Override
            public void handleResponse(BaseApiModel result) {
                YCToast.show(R.string.uc_profile_avatar_uploaded);
                refreshUserInfo(false);
            }

            @Override
            public void onResponseError(Throwable e) {
                YCToast.show(R.string.uc_profile_avatar_failed);
            }
        });
    }

    /**
     * 相册返回的是 content uri，先复制到缓存目录再上传
     */
    private String copyToCache(Uri uri) {
        // The name is fixed, so each gallery pick overwrites the previous copy.
        File file = new File(getCacheDir(), "uc_avatar_upload.jpg");
        // try-with-resources closes both streams, including after a read or write error.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException | SecurityException e) {
            // Read or write failures and a denied uri return null, which onActivityResult reports
            // as a failed avatar.
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 昵称为空不提交；昵称、简介只提交改了的，先昵称后简介
     */
    private void saveProfile() {
        // Both fields are trimmed, so a name of only spaces counts as empty, and changes to
        // spacing alone don't count as an edit.
        final String name = mNameEdit.getText().toString().trim();
        final String intro = mIntroEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            YCToast.show(R.string.uc_profile_name_empty);
            return;
        }
        // Without loaded user info the old name is empty, so any non-empty name is sent.
        String oldName = mUserInfo == null ? "" : mUserInfo.userName;
        if (name.equals(oldName)) {
            saveIntro(intro);
            return;
        }
        // The intro is sent only after the name request succeeds, which keeps the name-then-intro
        // order.
        UCHttpManager.getInstance().updateUserName(name, new UCHttpCallback<BaseApiModel>() {
            @Override
            public void handleResponse(BaseApiModel result) {
                saveIntro(intro);
            }

            @Override
            public void onResponseError(Throwable e) {
                YCToast.show(R.string.uc_profile_save_failed);
            }
        });
    }

    private void saveIntro(String intro) {
        // A null cached intro counts as empty, so an empty field with no prior intro sends
        // nothing.
        String oldIntro = mUserInfo == null || mUserInfo.desp == null ? "" : mUserInfo.desp;
        if (intro.equals(oldIntro)) {
            // When nothing changed, the save still counts as done and the page closes.
            onProfileSaved();
            return;
        }
        UCHttpManager.getInstance().updateUserIntro(intro, new UCHttpCallback<BaseApiModel>() {
            @Override
            public void handleResponse(BaseApiModel result) {
                onProfileSaved();
            }

            @Override
            public void onResponseError(Throwable e) {
                YCToast.show(R.string.uc_profile_save_failed);
            }
        });
    }

    private void onProfileSaved() {
        YCToast.show(R.string.uc_profile_saved);
        refreshUserInfo(true);
    }

    /**
     * 重新拉取用户信息（更新全局缓存，个人页回来时显示新资料）
     */
    private void refreshUserInfo(final boolean finishAfter) {
        // finishAfter is true after a save, so the page closes only once the fetch calls back;
        // after an avatar upload it is false.
        GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
            @Override
            public void handle(YCUserInfo data) {
                if (data != null) {
                    mUserInfo = data;
                    bindAvatar();
                }
                // finish runs even when the fetch returns null.
                if (finishAfter) {
                    finish();
                }
            }
        }, true);
    }
}
