/*
 * Shows a bottom-anchored, full-width dialog that lets the user take a profile photo with the
 * camera, pick one from the gallery, or cancel. The constructor stores the target Uri and builds
 * the view; each button then calls one launch method, which starts the chosen intent through the
 * hosting activity so that activity's onActivityResult receives the result. Camera launches use
 * request code 512 and gallery launches use 256, which the activity uses to tell them apart. A
 * static helper makes a temporary JPEG file, with a fixed-name fallback in the public Pictures
 * directory.
 */
package com.garrimex.usercenter.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;
import com.garrimex.usercenter.activity.ProfileSettingActivity;

import java.io.File;
import java.io.IOException;

public class ChoosePhotoDialog extends Dialog {
    public Uri storageUri;

    private Context context;
    private View dialogView;
    private ProfileSettingActivity activity;

    public ChoosePhotoDialog(Context context, int theme, Uri storage) {
        super(context, theme);
        this.context = context;
        // activity is set only for this host type and stays null for any other context; the launch
        // methods then fall into their catch branch and show the failure toast.
        if (context instanceof ProfileSettingActivity) {
            activity = (ProfileSettingActivity) context;
        }

        storageUri = storage;
        initDialogView();
    }

    private void initDialogView() {
        Window window = getWindow();
        // requestFeature has to run before setContentView, or Android throws, so this step must
        // stay ahead of the inflate and set below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        dialogView = LayoutInflater.from(context).inflate(R.layout.ucenter_profile_pick_image, null);

        setContentView(dialogView);

        // Width is set after setContentView so the dialog spans the full screen width at the
        // bottom, not the default narrow dialog width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        initClickListener();
    }

    private void initClickListener() {
        dialogView.findViewById(R.id.pick_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the public field at click time, so a Uri assigned after construction is
                // the one the camera writes to.
                takePhotoFromCamera(storageUri);
            }
        });

        dialogView.findViewById(R.id.pick_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoFromGallery();
            }
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void takePhotoFromCamera(Uri storageUri) {
        try {
            // With EXTRA_OUTPUT the camera app writes the full image to storageUri, so the result
            // is read from that Uri.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, storageUri),
                                         512);
        } catch (Exception e) {
            e.printStackTrace();
            YCToast.show(R.string.profile_open_camera_failed);
        }
    }

    public void takePhotoFromGallery() {
        try {
            Intent intent = null;
            // Below API 19 a generic image GET_CONTENT chooser is used; from 19 on, ACTION_PICK
            // targets MediaStore external images directly.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            activity.startActivityForResult(intent, 256);
        } catch (Exception e) {
            e.printStackTrace();
            YCToast.show(R.string.profile_open_gallery_failed);
        }
    }

    /**
     * Returns null if both attempts fail, since every exception is caught here. createTempFile
     * adds a unique part to the name on each call, while the fallback always reuses one fixed name
     * and only builds the File object, without creating it on disk.
     */
    public static File createTempImageFile() throws IOException {
        File tempImageFile = null;

        try {
            File sdcard = Environment.getExternalStorageDirectory();
            if (!sdcard.exists()) {
                sdcard.mkdirs();
            }
            tempImageFile = File.createTempFile("youku_avatar_temp", ".jpg", sdcard);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!path.exists()) {
                    path.mkdirs();
                }
                tempImageFile = new File(path, "JPEG_youku_avatar_temp.jpg");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return tempImageFile;
    }
}
