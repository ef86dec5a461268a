/*
 * Reuses the referral-code layout as a promo-code form. onCreateView retitles it, prefills the
 * configured promotion code when there is one, and sends close and accept clicks to onClick.
 * Accepting a non-blank code shows progress tagged post_money_promotion and posts {"promocode":
 * code}. onApiResult then hides that progress. On success it shows a toast and dismisses. On
 * failure it shows an error toast and stays open, so the code can be edited. The one tag ties the
 * request, its progress dialog and its result together.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyStartRequests;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened from the promotion notification: shows the configured promotion code and applies it to
 * the wallet through post_money_promotion, as the deposit screen does.
 */
public final class ApplyPromoCodeDialog extends DialogFragment implements View.OnClickListener, ApiListener {
    MaterialEditText codeEditText;

    public static ApplyPromoCodeDialog newInstance() {
        return new ApplyPromoCodeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.referral_code_layout, container, false);
        codeEditText = (MaterialEditText) contentView.findViewById(R.id.payment_materialedittext_referral_code);
        ((HeadingMedium) contentView.findViewById(R.id.referral_code_layout_heading)).setText(getString(R.string.enter_promo_code));
        codeEditText.setEt_hint(getString(R.string.use_promocode));
        codeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Without a config or a code, the field stays empty for the user to fill in.
        if (AppSession.getInstance().adConfig != null && AppSession.getInstance().adConfig.getPromotionCode() != null) {
            codeEditText.setEt_text(AppSession.getInstance().adConfig.getPromotionCode());
        }
        contentView.findViewById(R.id.button_accept_referral_code).setOnClickListener(this);
        contentView.findViewById(R.id.referral_code_layout_closeImageView).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.referral_code_layout_closeImageView) {
            dismissAllowingStateLoss();
        } else if (codeEditText.validate("blank", getString(R.string.pramotion_code_empty))) {
            JSONObject promo = new JSONObject();
            try {
                promo.put("promocode", codeEditText.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogHelper.showProgress(getActivity(), "post_money_promotion");
            MoneyStartRequests.postMoneyPromotion(this, promo, getActivity());
        }
    }

    @Override
    public void onApiResult(ApiResult result) {
        // The result can arrive after the dialog has left its activity. getActivity and isAdded
        // guard the getString and toast calls. Results with any other tag belong to other requests
        // and are ignored.
        if (getActivity() == null || !isAdded() || !"post_money_promotion".equals(result.tag)) {
            return;
        }
        // The progress is hidden before either branch, so it never outlives the request.
        DialogHelper.hideProgress("post_money_promotion");
        if (result.status.equals("success")) {
            // The "applied" flag only chooses which success message is shown; the dialog closes in
            // both cases.
            boolean applied = JsonParser.getBoolean((JSONObject) result.data, "applied");
            ToastUtils.makeStyledToast(getActivity(), getString(applied ? R.string.promocode_text_true : R.string.valid_promotioncode), Toast.LENGTH_LONG, true).show();
            dismissAllowingStateLoss();
        } else {
            // The error code in the server message is mapped to a local string. When
            // lookupMessageId returns 0 or less, the raw server message is shown instead.
            int id = ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message));
            ToastUtils.makeStyledToast(getActivity(), id > 0 ? getString(id) : result.message, Toast.LENGTH_LONG, false).show();
        }
    }
}
