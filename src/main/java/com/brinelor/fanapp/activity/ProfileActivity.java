/*
 * Shows the session's UserAccount through ActivityProfileBinding and routes taps to wallet
 * screens, dialogs and web pages. It also loads the private contests through
 * PrivateContestRequests and loads them again whenever a corporate code is applied or cleared.
 * Changing the profile picture passes through several steps: the camera-options sheet calls
 * onOptionSelected, which uses the camera (after a permission round trip if needed) or the
 * gallery. onActivityResult then downscales and base64-encodes the picture, and
 * ProfilePictureRequest uploads it. Both requests report back through onApiResult, which tells
 * them apart by result tag.
 */
package com.brinelor.fanapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PrivateContestRequests;
import com.brinelor.fanapp.api.ProfilePictureRequest;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.databinding.ActivityProfileBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PrivateContest;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.CameraOptionsBottomSheet;
import com.brinelor.fanapp.uiComponents.CorporateCodeBottomSheet;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.ReferralCodeDialog;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.UpdateNicknameBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ApplyPromoCodeDialog;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The signed-in user's profile (opened from the home screen's profile picture): name, nickname,
 * referral code, fancash balance and private contests, with the ways into the wallet and profile
 * screens that ManageProfileActivity hosts. The layout is bound through ActivityProfileBinding,
 * which calls the static bind methods below.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ApiListener,
        CameraOptionsBottomSheet.OptionListener, CorporateCodeBottomSheet.CorporateCodeListener {

    /**
     * Set while a ManageProfileActivity screen opened from here is showing; leaving that screen
     * then comes back to the profile.
     */
    public static boolean returnToProfile = false;

    /**
     * Set in onCreate before any listener is registered; onApiResult, onClick and onActivityResult
     * all dereference it.
     */
    ActivityProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil inflates activity_profile and returns its binding, which
        // DataBinderMapperImpl builds after checking the root tag.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        setSupportActionBar(binding.profileToolbar);
        // A profile must already be in the session; a null one would throw at getKycScore on the
        // next line.
        UserAccount profile = AppSession.getInstance().getUserProfile();
        binding.setProfile(profile);
        binding.setProfileCompletion(profile.getKycScore());
        // Verified means a score of exactly 100; e.g. 99 leaves it false, and
        // bindPendingProfileText then shows the pending note.
        binding.setVerified(profile.getKycScore() == 100);
        // All fifteen views share this activity as their listener; onClick tells them apart by
        // identity.
        for (View view : new View[]{binding.backButton, binding.shareButton, binding.depositButton, binding.passbookButton,
                binding.withdrawButton, binding.pendingButton, binding.highlightsButton, binding.nameHeading, binding.profilePicLayout,
                binding.helpButton, binding.referralCodeButton, binding.promotionCodeButton, binding.addCodeButton,
                binding.addCodeTopButton, binding.fancashHelpIcon}) {
            view.setOnClickListener(this);
        }
        // Nothing keeps the returned object; onApiResult handles the contests under the tag
        // "post_private_contest".
        new PrivateContestRequests(this, this);
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // A failed contest load is ignored and the last list stays shown. The unchecked cast
        // relies on this tag carrying an ArrayList of PrivateContest.
        if (result.tag.equals("post_private_contest") && result.status.equals("success")) {
            binding.privateCodeComp.setContests((ArrayList<PrivateContest>) result.data, this);
        } else if (result.tag.equals("post_profile_picture")) {
            // Hidden for both success and failure, using the same tag that onActivityResult used
            // to show it.
            DialogHelper.hideProgress("post_profile_picture");
            if (result.status.equals("success")) {
                // ProfilePictureRequest has put the new address in the profile; bind it again
                binding.setProfile(AppSession.getInstance().getUserProfile());
            } else {
                // Maps the server's error code to a string resource; a non-positive id means no
                // match, so the generic error text is shown.
                int id = ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message));
                SnackbarUtils.makeStyledSnackbar(binding.rootLayout, getString(id > 0 ? id : R.string.error_processing_request), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Compared by reference against the binding's fields; the two add-code buttons share one
        // branch.
        if (view == binding.backButton) {
            onBackPressed();
        } else if (view == binding.shareButton) {
            AppUtils.shareReferral(this);
        } else if (view == binding.depositButton) {
            openManageProfile("deposit_fragment");
        } else if (view == binding.passbookButton) {
            openManageProfile("passbook_fragment");
        } else if (view == binding.withdrawButton) {
            openManageProfile("withdraw_fragment");
        } else if (view == binding.pendingButton) {
            startActivity(new Intent(this, ProfileStepViewActivity.class));
        } else if (view == binding.highlightsButton) {
            startActivity(new Intent(this, FanHighlightsActivity.class));
        } else if (view == binding.nameHeading) {
            UpdateNicknameBottomSheet.newInstance().show(getSupportFragmentManager(), "update_nickname");
        } else if (view == binding.profilePicLayout) {
            CameraOptionsBottomSheet sheet = CameraOptionsBottomSheet.newInstance(getString(R.string.select_photo), "ProfileActivity");
            // The listener is assigned before show, so the choice reaches onOptionSelected.
            sheet.listener = this;
            sheet.show(getSupportFragmentManager(), "camera_options");
        } else if (view == binding.helpButton) {
            // When adConfig gives a null or empty address, openWebPage does nothing.
            openWebPage(AppSession.getInstance().adConfig.getSupportUrl(), "SupportHelp");
        } else if (view == binding.fancashHelpIcon) {
            openWebPage(AppSession.getInstance().adConfig.getFancashHelpUrl(), "FancashHelp");
        } else if (view == binding.referralCodeButton) {
            ReferralCodeDialog.newInstance().show(getSupportFragmentManager(), "referral_code");
        } else if (view == binding.promotionCodeButton) {
            ApplyPromoCodeDialog.newInstance().show(getSupportFragmentManager(), "promotion_code");
        } else if (view == binding.addCodeButton || view == binding.addCodeTopButton) {
            CorporateCodeBottomSheet sheet = CorporateCodeBottomSheet.newInstance();
            sheet.listener = this;
            sheet.show(getSupportFragmentManager(), "coporate_code");
        }
    }

    /**
     * Opens WebViewActivity without is_accept_terms, so back there just closes it. A null or empty
     * url is ignored without any message.
     */
    private void openWebPage(String url, String pageName) {
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("source_url", url).putExtra("page_name", pageName));
        }
    }

    @Override
    public void onCorporateCodeApplied(Contest contest) {
        // Applying and clearing a code both reload the contest list in the same way.
        new PrivateContestRequests(this, this);
    }

    @Override
    public void onCorporateCodeCleared() {
        new PrivateContestRequests(this, this);
    }

    /**
     * The picture comes from the camera (its thumbnail) or the gallery, as PanDetailsFragment takes
     * a document; the camera waits for its permission.
     */
    @Override
    public void onOptionSelected(String tag) {
        // Only "Camera" and "Library" are handled; any other tag does nothing.
        if (tag.equals("Camera")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // 1007 marks both the capture request and the camera permission request, so
                // onRequestPermissionsResult and onActivityResult both key on it.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1007);
            } else {
                // Once the user answers, onRequestPermissionsResult calls this method again if the
                // permission was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1007);
            }
        } else if (tag.equals("Library")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
            // 1118 marks the gallery pick in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_photo)), 1118);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant retries; a denial or an empty grant array does nothing.
        if (requestCode == 1007 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onOptionSelected("Camera");
        }
    }

    /**
     * Sends the picked picture as a JPEG in base64, decoded at a sample size that keeps both sides
     * at 300 px or more (as PanDetailsFragment decodes a gallery image).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, null data and other request codes return before any extra is read.
        if (resultCode != RESULT_OK || data == null || (requestCode != 1007 && requestCode != 1118)) {
            return;
        }
        try {
            Bitmap picture;
            if (requestCode == 1007) {
                // ACTION_IMAGE_CAPTURE with no output file returns only a small thumbnail bitmap
                // in the "data" extra.
                picture = (Bitmap) data.getExtras().get("data");
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass: only the image's size goes into outWidth and outHeight, and no
                // pixels are decoded.
                options.inJustDecodeBounds = true;
                // The stream is opened twice because the bounds pass consumes it; each opening is
                // closed in its own finally.
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
                options.inSampleSize = 1;
                // Doubles the sample size while halving once more would still leave both sides at
                // 300 px or more. E.g. 2000x1500: 1000/750 pass, so 2; 500/375 pass, so 4; 250
                // fails, so the image is decoded at about 500x375. A side under 600 px keeps the
                // size at 1.
                while (options.outWidth / options.inSampleSize / 2 >= 300 && options.outHeight / options.inSampleSize / 2 >= 300) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                in = getContentResolver().openInputStream(data.getData());
                try {
                    // A null result for undecodable data makes compress throw, and the catch then
                    // shows the error.
                    picture = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // Shown only after encoding succeeded, so the catch path never leaves a dialog open;
            // onApiResult hides it.
            DialogHelper.showProgress(this, "post_profile_picture");
            // NO_WRAP keeps the base64 text free of line breaks inside the JSON value.
            new ProfilePictureRequest(this, this, new JSONObject().put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        } catch (Exception e) {
            // Missing extras, an unreadable stream, a null bitmap and a JSONException all end here
            // with the same generic message.
            SnackbarUtils.makeStyledSnackbar(binding.rootLayout, getString(R.string.error_processing_request), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
        }
    }

    private void openManageProfile(String fragmentName) {
        // Set before startActivity, so it already holds when the next screen starts.
        returnToProfile = true;
        startActivity(ManageProfileActivity.createFragmentIntent(this, fragmentName));
    }

    @Override
    public void onBackPressed() {
        // Also cleared when the back button in onClick calls this method.
        returnToProfile = false;
        super.onBackPressed();
    }

    public static void bindPromotionCard(CardView card, UserAccount profile) {
        // Like the other bind methods, this is static so the layout binding can call it, and it
        // treats a null profile as empty.
        card.setVisibility(profile != null && profile.hasPromo ? View.VISIBLE : View.GONE);
    }

    public static void bindNameText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.getDisplayName() : "");
    }

    /**
     * The nickname is the one UpdateNicknameBottomSheet stores.
     */
    public static void bindNicknameText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.nickname : "");
    }

    public static void bindReferralText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.referralCode : "");
    }

    public static void bindPromoText(BodyText text, UserAccount profile) {
        // Ignores the profile; the text comes from shared preferences under "promotion_code".
        text.setText(SharedPrefsHelper.getString(text.getContext(), "promotion_code"));
    }

    /**
     * The profile picture address is kept in profilePictureUrl (the home screen loads it from there too).
     */
    public static void bindProfilePicImage(ImageView image, UserAccount profile) {
        if (profile != null && profile.profilePictureUrl != null && !profile.profilePictureUrl.isEmpty()) {
            // Resource ids of 0 set no placeholder or error image, so the view keeps what it
            // showed until the load completes.
            RequestManager.getInstance(image.getContext()).imageLoader.get(profile.profilePictureUrl, ImageLoader.getImageListener(image, 0, 0));
        }
    }

    public static void bindPendingProfileText(MicroText text, UserAccount profile) {
        // Shown for any score below 100, and hidden for a null profile.
        text.setVisibility(profile != null && profile.getKycScore() < 100 ? View.VISIBLE : View.GONE);
    }
}
