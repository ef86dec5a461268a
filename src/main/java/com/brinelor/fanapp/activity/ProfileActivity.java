package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PrivateContestRequests;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.databinding.ActivityProfileBinding;
import com.brinelor.fanapp.model.PrivateContest;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.UpdateNicknameBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * The signed-in user's profile (opened from the home screen's profile picture): name, nickname,
 * referral code, fancash balance and private contests, with the ways into the wallet and profile
 * screens that ManageProfileActivity hosts. The layout is bound through ActivityProfileBinding,
 * which calls the static bind methods below.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ApiListener {

    /**
     * Set while a ManageProfileActivity screen opened from here is showing; leaving that screen
     * then comes back to the profile.
     */
    public static boolean returnToProfile = false;

    ActivityProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        setSupportActionBar(binding.profileToolbar);
        UserAccount profile = AppSession.getInstance().getUserProfile();
        binding.setProfile(profile);
        binding.setProfileCompletion(profile.getKycScore());
        binding.setVerified(profile.getKycScore() == 100);
        for (View view : new View[]{binding.backButton, binding.shareButton, binding.depositButton, binding.passbookButton,
                binding.withdrawButton, binding.pendingButton, binding.highlightsButton, binding.nameHeading}) {
            view.setOnClickListener(this);
        }
        new PrivateContestRequests(this, this);
    }

    @Override
    public void onResult2(ApiListener.ApiResult result) {
        if (result.tag.equals("post_private_contest") && result.status.equals("success")) {
            binding.privateCodeComp.setContests((ArrayList<PrivateContest>) result.data, this);
        }
    }

    @Override
    public void onClick(View view) {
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
        }
    }

    private void openManageProfile(String fragmentName) {
        returnToProfile = true;
        startActivity(ManageProfileActivity.createFragmentIntent(this, fragmentName));
    }

    @Override
    public void onBackPressed() {
        returnToProfile = false;
        super.onBackPressed();
    }

    public static void bindPromotionCard(CardView card, UserAccount profile) {
        card.setVisibility(profile != null && profile.hasPromo ? View.VISIBLE : View.GONE);
    }

    public static void bindNameText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.getDisplayName() : "");
    }

    /**
     * The nickname is kept in upiId (UpdateNicknameBottomSheet stores it there).
     */
    public static void bindNicknameText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.upiId : "");
    }

    public static void bindReferralText(BodyText text, UserAccount profile) {
        text.setText(profile != null ? profile.referralCode : "");
    }

    public static void bindPromoText(BodyText text, UserAccount profile) {
        text.setText(SharedPrefsHelper.getString2(text.getContext(), "promotion_code"));
    }

    /**
     * The profile picture address is kept in email (the home screen loads it from there too).
     */
    public static void bindProfilePicImage(ImageView image, UserAccount profile) {
        if (profile != null && profile.email != null && !profile.email.isEmpty()) {
            RequestManager.getInstance(image.getContext()).imageLoader.get(profile.email, ImageLoader.getImageListener(image, 0, 0));
        }
    }

    public static void bindPendingProfileText(MicroText text, UserAccount profile) {
        text.setVisibility(profile != null && profile.getKycScore() < 100 ? View.VISIBLE : View.GONE);
    }
}
