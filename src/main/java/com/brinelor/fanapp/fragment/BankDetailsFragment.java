/*
 * Collects a payout bank account and a passbook image or PDF, shows the account's verification
 * state, and submits both to the server. onCreateView binds the views and starts a status fetch
 * whose reply, tagged "get_verify_bank", picks between a read-only card and an editable form from
 * the profile's bankVerification. Submitting runs submitBankDetails twice. The first pass
 * validates and starts an IFSC lookup whose reply opens a confirmation dialog, and the password
 * sheet behind it calls onPasswordEntered, which reruns it to post the verify and upload requests.
 * All replies return through onApiResult, told apart by tag.
 */
package com.brinelor.fanapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.api.BankAccountApi;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.api.UploadPassbookResponseListener;
import com.brinelor.fanapp.api.VerifyBankResponseListener;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ScoringRules;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.CameraOptionsBottomSheet;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Bank details fragment.
 */
public final class BankDetailsFragment extends Fragment implements View.OnClickListener, ApiListener,VerifyPasswordBottomSheet.PasswordListener ,CameraOptionsBottomSheet.OptionListener  {


    /**
     * The Form layout.
     */
    RelativeLayout formLayout;
    /**
     * The Details card.
     */
    CardView detailsCard;
    /**
     * The Account type group.
     */
    RadioGroup accountTypeGroup;
    /**
     * The Response layout.
     */
    LinearLayout responseLayout;
    /**
     * The Bank name text.
     */
    BodyText bankNameText;
    /**
     * The Ifsc code text.
     */
    BodyText ifscCodeText;
    /**
     * The Ifsc branch text.
     */
    BodyText ifscBranchText;
    /**
     * The Ifsc address text.
     */
    BodyText ifscAddressText;
    /**
     * The Account type text.
     */
    BodyText accountTypeText;
    /**
     * The Account number text.
     */
    BodyText accountNumberText;
    /**
     * The First name text.
     */
    BodyText firstNameText;
    /**
     * The Rejection text.
     */
    BodyText rejectionText;
    /**
     * The Status text.
     */
    SubText statusText;
    /**
     * The Edit details button.
     */
    HyperLinkButton editDetailsButton;
    /**
     * The Ifsc dialog.
     */
    AlertDialog ifscDialog;
    /**
     * The First name input.
     */
    MaterialEditText firstNameInput;
    /**
     * The Account number edit.
     */
    EditText accountNumberEdit;
    /**
     * The Account number input.
     */
    MaterialEditText accountNumberInput;
    /**
     * The Reenter account input.
     */
    MaterialEditText reenterAccountInput;
    /**
     * The Reenter account edit.
     */
    EditText reenterAccountEdit;
    /**
     * The Ifsc input.
     */
    MaterialEditText ifscInput;
    /**
     * The Submit button.
     */
    ActionButton submitButton;
    /**
     * The Upload layout.
     */
    RelativeLayout uploadLayout;
    /**
     * The Legal icon.
     */
    ImageView legalIcon;
    /**
     * The Pending icon.
     */
    ImageView pendingIcon;
    /**
     * The Approved icon.
     */
    ImageView approvedIcon;
    /**
     * The Remove image button.
     */
    ImageView removeImageButton;
    /**
     * The Upload button text.
     */
    BodyText uploadButtonText;
    /**
     * The Passbook image.
     */
    ImageView passbookImage;
    /**
     * The Pdf tagline.
     */
    HeadingMedium pdfTagline;
    /**
     * The Rejection layout.
     */
    LinearLayout rejectionLayout;

    /**
     * Host activity when it implements BankDetailsUpdateListener, set in onAttach and cleared in
     * onDetach; it is told once both submissions succeed and may be null.
     */
    private BankDetailsUpdateListener resultListener;
    /**
     * The Session.
     */
    AppSession session = AppSession.getInstance();
    /**
     * The User profile.
     */
    UserAccount userProfile = session.getUserProfile();
    /**
     * The Bank details.
     */
    ScoringRules bankDetails = userProfile.bankDetails;
    /**
     * The Items.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * The Image path.
     */
    String imagePath = null;
    /**
     * The Image name.
     */
    String imageName = "pan.jpg";
    /**
     * The Camera image uri.
     */
    Uri cameraImageUri;
    /**
     * The Passbook bitmap.
     */
    Bitmap passbookBitmap = null;
    /**
     * The Selected path.
     */
    String selectedPath = "";
    /**
     * The Picker source.
     */
    String pickerSource;
    /**
     * False on the first submit pass, which validates and starts the IFSC lookup;
     * onPasswordEntered sets it true so the next pass builds and posts the requests, and that pass
     * sets it back to false.
     */
    private boolean submitPending = false;
    /**
     * Set by a successful verify reply; the submission only counts as done when this and
     * passbookVerified are both true, whichever reply arrives last.
     */
    private boolean accountVerified = false;
    /**
     * Set by a successful upload reply; paired with accountVerified in the same way.
     */
    private boolean passbookVerified = false;
    /**
     * Password entered in the VerifyPasswordBottomSheet, sent as "password" in both the verify and
     * the upload request bodies.
     */
    private String transactionPassword = "";
    /**
     * The Verify responded.
     */
    boolean verifyResponded = false;
    /**
     * The File format.
     */
    String fileFormat = "" ;
    /**
     * The Passbook base 64.
     */
    String passbookBase64 = "";


    /**
     * Rotates Bitmap to its correct orientation
     */
    private static Bitmap correctOrientation(Bitmap bitmap, String imagePath) {
        int orientation;
        try {
            // Reads the EXIF orientation tag from the file at imagePath; any read failure makes
            // the whole method return null, so callers get no bitmap rather than an unrotated one.
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return null;
        }
        // Only the three pure rotation tags are mapped; mirrored or missing tags leave the angle
        // at 0 and the bitmap unrotated.
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

        if (rotationAngle != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.preRotate(rotationAngle);
            // The rotated bitmap is a new one whose width and height swap for 90 and 270 degrees,
            // so a 640x480 source becomes 480x640.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        }
        // The result is a mutable ARGB_8888 copy in every case, including when no rotation was
        // applied.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Decodes the image behind a content Uri in two passes: a bounds-only pass reads the size,
     * then a second decode uses a power-of-two inSampleSize so the longer side lands near
     * REQUIRED_SIZE. For a 4000x3000 image, scaleFactor is 4000 / 50 = 80, highestOneBit turns
     * that into 64, and the bitmap comes out about 62x46. Returns null when the bounds pass cannot
     * read a size.
     */
    private Bitmap decodeSampledBitmap(Uri selectedImage)
            throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final int REQUIRED_SIZE = 50;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The bounds pass consumes this stream, so a second stream is opened for the real decode
        // below.
        InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImage);

        o.inJustDecodeBounds = true;
        o.inDither = true;

        o.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(inputStream, null, o);
        inputStream.close();

        // The new size we want to scale to
        int largestDimension; //This dimension has the largest value.
        int imageWidth = o.outWidth;
        int imageHeight = o.outHeight;

        // BitmapFactory leaves both sizes at -1 when the stream cannot be read as an image.
        if (imageWidth == -1 || imageHeight == -1) {
            // could not load image
            return null;
        } else {

            if (imageHeight > imageWidth) {
                largestDimension = imageHeight;
            } else {
                largestDimension = imageWidth;
            }

            // Find the correct scale value. It should be the power of 2.
            int scaleFactor = 1;
            if (largestDimension > REQUIRED_SIZE) {
                scaleFactor = (int) (largestDimension / REQUIRED_SIZE);

            }

            // Set bitmap options to scale the image decode target
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // highestOneBit rounds the factor down to a power of two; for images whose longer side
            // is 50 pixels or less the factor stays 1 and the image is decoded at full size.
            opts.inSampleSize = Integer.highestOneBit((int) Math.floor(scaleFactor));
            if (opts.inSampleSize == 0) {
                opts.inSampleSize = 1;
            }
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decode bitmap with inSampleSize set

            inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
            Bitmap bMap = BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();
            return bMap;
        }

    }

    /**
     * New instance fragment.
     *
     * @return the fragment
     */
    public static Fragment newInstance() {

        // No arguments are attached; the fragment reads everything it needs from AppSession.
        return new BankDetailsFragment();
    }

    /**
     * Fill fields.
     */
    private void fillFields() {
        // Prefills from the bankDetails captured when the fragment was built; the account number
        // is cleared, so the user must type it and its re-entry again.
        firstNameInput.setEt_text(bankDetails.holderName);
        accountNumberInput.setEt_text("");
        ifscInput.setEt_text(bankDetails.ifscCode);
        // A null accountType leaves the radio group as it is; any value other than the tag_savings
        // string checks the current-account button.
        if (bankDetails.accountType != null) {
            if (bankDetails.accountType.equals(getResources().getString(R.string.tag_savings))) {
                accountTypeGroup.check(R.id.bankDetailsFragment_radioButton_savingsAccount);
            } else {
                accountTypeGroup.check(R.id.bankDetailsFragment_radioButton_currentAccount);
            }
        }
    }

    /**
     * Shows a Snackbar for a failed reply. A null response.data is treated as a network error;
     * otherwise the error code parsed from response.message is looked up, and a positive result is
     * used as a string resource id, with a failure event logged alongside. Codes that map to no
     * resource get one fixed fallback string.
     */
    private void showResponseError(ApiResult response) {
        String messageId;
        if (response.data != null) {
            messageId = JsonParser.extractErrorCode(response.message);
            if (ErrorMessages.lookupMessageId(messageId) > 0) {
                // Any exception in this block, for example from a fragment that no longer has an
                // activity, drops the message without showing anything.
                try {
                    String loginMode = session.getUserProfile().fanId;
                    String lastFailureReason = getResources().getString(ErrorMessages.lookupMessageId(messageId));
                    // Analytics failures are caught separately so they cannot stop the Snackbar
                    // below from showing.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("failure_reason", lastFailureReason);
                        AnalyticsHelper.logEvent("bank_details_failure", bundle);
                    } catch (Exception exp) {
                    }
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(messageId)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
                } catch (Exception exp) {
                }
            } else {
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        } else {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.NetworkError), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
        }
    }

    /**
     * Shows message in the same error-styled long Snackbar that validation failures use, attached
     * to the activity's content view.
     */
    private void showMessage(String message) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
    }

    /**
     * Fills the card from the cached session profile, then starts an IFSC lookup. The card is
     * visible by the time that reply arrives, so onApiResult fills the bank fields instead of
     * opening the confirmation dialog.
     */
    private void showVerifiedDetails() {
        // The account number is shown through the bankAccountNumber format string, taken from the
        // cached profile rather than from the form.
        accountNumberText.setText(String.format(getString(R.string.bankAccountNumber), bankDetails.accountNumber));
        firstNameText.setText(bankDetails.holderName);
        if (bankDetails.accountType != null) {
            // Here accountType is compared with "S" ignoring case, whereas fillFields compares it
            // with the tag_savings string resource.
            accountTypeText.setText(getString(bankDetails.accountType.equalsIgnoreCase("S") ? R.string.savings_account : R.string.current_account));
        }
        BankAccountApi.lookupIfsc(this, getActivity(), bankDetails.ifscCode);
    }

    /**
     * Runs in two passes keyed on submitPending. With it false the form is validated and, when a
     * passbook is held, an IFSC lookup starts, whose reply leads through the confirmation dialog
     * to the password sheet. With it true, reached from onPasswordEntered, the form is validated
     * again and the verify and upload bodies are built and queued. The first failing check shows
     * its own message and nothing further runs.
     */
    private void submitBankDetails() {

        // Checks stop at the first failure, in this order: holder name of at least 3 characters,
        // account number of at least 5, IFSC of exactly 11 after the whitespace filter, an account
        // type chosen, and the re-entered number equal to the first.
        if (firstNameInput.getValue().isEmpty() || firstNameInput.getValue().length() < 3) {
            firstNameInput.validate("blank", getString(R.string.err_msg_name));
        } else if (accountNumberInput.getValue().isEmpty() || accountNumberInput.getValue().length() < 5) {
            accountNumberInput.validate("blank", getString(R.string.err_msg_accountno));
        } else if (ifscInput.getValue().isEmpty() || ifscInput.getValue().length() != 11) {
            ifscInput.validate("err", getString(R.string.err_msg_ifsccode));
        } else if (accountTypeGroup.getCheckedRadioButtonId() == -1) {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getActivity().getResources().getString(R.string.select_accountype), Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
        } else if (!accountNumberInput.getValue().equals(reenterAccountInput.getValue())) {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getActivity().getResources().getString(R.string.msg_hint_accountno_notmatching), Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();

        } else {
            // Without a transaction password the user is sent to create one; the form keeps its
            // contents and nothing is sent.
            if (!userProfile.hasTransactionPassword) {
                startActivity(ManageProfileActivity.createFragmentIntent(getActivity(),"create_transaction_password"));
            } else {
                if (!submitPending) {
                    ifscInput.validate("clr_err_fcs", "");
                    // fileFormat is "I" after a camera or gallery pick and "P" after a PDF pick;
                    // the initial empty string means nothing was picked, which falls to the upload
                    // prompt.
                    if(!fileFormat.equals("") && fileFormat.equals("I")){
                        if (passbookBitmap != null) {
                            // The lookup reply, tagged "get_ifsc_lookup", arrives while
                            // detailsCard is hidden, so onApiResult opens the confirmation dialog
                            // rather than filling the card.
                            BankAccountApi.lookupIfsc(this, getActivity(), ifscInput.getValue().trim());
                        } else {
                            showMessage((getContext().getResources().getString(R.string.upload_bank_passbook)));
                        }
                    }
                    else if(fileFormat.equals("P")) {
                        if (passbookBase64 != null) {
                            BankAccountApi.lookupIfsc(this, getActivity(), ifscInput.getValue().trim());
                        } else {
                            showMessage((getContext().getResources().getString(R.string.upload_bank_passbook)));
                        }
                    }
                    else{
                        showMessage((getContext().getResources().getString(R.string.upload_bank_passbook)));
                    }
                } else {
                    // This progress dialog is hidden in onApiResult once the verify and upload
                    // replies come back, or below when no upload is queued.
                    DialogHelper.showProgress(getActivity(), "get_verify_bank");
                    final JSONObject bankAccountRequestJson = new JSONObject();
                    String jsonAccountType = null;
                    try {
                        // The account type goes out as the tag_savings or tag_current string, the
                        // same tag_savings value fillFields compares against when prefilling.
                        if (R.id.bankDetailsFragment_radioButton_savingsAccount == accountTypeGroup.getCheckedRadioButtonId()) {
                            jsonAccountType = getResources().getString(R.string.tag_savings);
                        } else {
                            jsonAccountType = getResources().getString(R.string.tag_current);
                        }
                        bankAccountRequestJson.put("ifsc", ifscInput.getValue().trim());
                        bankAccountRequestJson.put("account_number", accountNumberInput.getValue());
                        bankAccountRequestJson.put("acc_holder_name", firstNameInput.getValue());
                        bankAccountRequestJson.put("account_type", jsonAccountType);
                        bankAccountRequestJson.put("password", transactionPassword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // bitmapString ends as the Base64 passbook, as null when the image is too
                    // small, or as "" when no image is held; only a non-empty value lets the two
                    // requests go out.
                    String bitmapString = "";
                    if(fileFormat.equals("I")) {
                        if (passbookBitmap != null) {
                            ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
                            // Either side is enough: a 600x500 bitmap passes on its height, while
                            // 600x400 fails both and is rejected with the minimum-size message.
                            if (passbookBitmap.getWidth() > 640 || passbookBitmap.getHeight() > 480) {
                                // Quality drops to 75 only when the pixel buffer exceeds 800000
                                // bytes and a side exceeds 1000. A 1280x960 ARGB_8888 bitmap holds
                                // 4915200 bytes and gets 75; an 800x600 one holds 1920000 bytes
                                // but has no side over 1000, so it gets 100.
                                int quality;
                                // Large images are compressed harder
                                if (passbookBitmap.getByteCount() > 800000 && (passbookBitmap.getWidth() > 1000 || passbookBitmap.getHeight() > 1000)) {
                                    quality = 75;
                                } else {
                                    quality = 100;
                                }
                                passbookBitmap.compress(Bitmap.CompressFormat.JPEG, quality, imageBytes);
                                // Base64.DEFAULT wraps lines every 76 characters, the same flag
                                // the PDF branch in onActivityResult uses, so both formats are
                                // encoded alike.
                                bitmapString = Base64.encodeToString(imageBytes.toByteArray(), Base64.DEFAULT);
                            } else {
                                showMessage(getString(R.string.img_min_widthhight));
                                bitmapString = null;
                            }
                        } else {
                            showMessage(getActivity().getResources().getString(R.string.bank_image_not_upload));
                        }
                    }
                    else{
                        bitmapString = passbookBase64;
                    }

                    if (bitmapString != null && !bitmapString.equals("")) {
                        // The account details and the passbook are posted as two separate requests
                        FragmentActivity verifyActivity = getActivity();
                        // Both requests report to this fragment through BankAccountApi.callback.
                        // onApiResult tells them apart only by tag.
                        BankAccountApi.callback = this;
                        ApiResult verifyResult = new ApiResult();
                        Selection verifyEndpoint = ApiEndpoints.postVerifyBank;
                        if (verifyActivity != null) {
                            // The verify request is queued only once the passbook is encoded, so an
                            // image or encoding failure sends neither request.
                            com.android.volley.toolbox.JsonObjectRequest verifyRequest = RequestManager.newJsonRequest(verifyActivity, Request.Method.POST, verifyEndpoint,
                                    bankAccountRequestJson, new VerifyBankResponseListener(verifyResult, verifyActivity),
                                    BankAccountApi.callback, verifyResult, ApiEndpoints.postVerifyBank.url);
                            // The verify request is tagged with the endpoint url, which is what
                            // onApiResult compares with postVerifyBank.url to recognise this
                            // reply.
                            RequestManager.getInstance(verifyActivity).addToRequestQueue(verifyRequest, verifyActivity);
                        }
                        final JSONObject passBookUploadJson = new JSONObject();
                            try {
                                passBookUploadJson.put("bank", bitmapString);
                                // force is true only when the cached bankVerification is "P".
                                if (userProfile.bankVerification.equals("P")) {
                                    passBookUploadJson.put("force", true);
                                } else {
                                    passBookUploadJson.put("force", false);
                                }
                                // file_format carries the same "I" or "P" value, telling the
                                // server whether the bank field holds a JPEG or a PDF.
                                passBookUploadJson.put("file_format",fileFormat);
                                passBookUploadJson.put("password", transactionPassword);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        FragmentActivity uploadActivity = getActivity();
                        BankAccountApi.callback = this;
                        ApiResult uploadResult = new ApiResult();
                        Selection uploadEndpoint = ApiEndpoints.postUploadBank;
                        if (uploadActivity != null) {
                            // The tag "post_upload_passbook" must match the string onApiResult
                            // compares against.
                            com.android.volley.toolbox.JsonObjectRequest uploadRequest = RequestManager.newJsonRequest(uploadActivity, Request.Method.POST, uploadEndpoint,
                                    passBookUploadJson, new UploadPassbookResponseListener(uploadResult, uploadActivity),
                                    BankAccountApi.callback, uploadResult, "post_upload_passbook");
                            RequestManager.getInstance(uploadActivity).addToRequestQueue(uploadRequest, uploadActivity);
                        }
                    } else {
                        // Reached with an unset, too-small or removed passbook; the progress shown
                        // above is hidden here because no reply will come back to hide it.
                        showMessage(getActivity().getResources().getString(R.string.error_processing_image));
                        DialogHelper.hideProgress("get_verify_bank");
                    }
                    ifscInput.validate("clr_err_fcs", "");
                    // Resetting here means the next tap on submit starts again from validation and
                    // a fresh IFSC lookup, even while the posts are still in flight.
                    submitPending = false;
                }
            }
        }
    }
    /**
     * Show form mode.
     */
    private void showFormMode() {
        // Shows the editable form, submit button and legal icon and hides the card, status and
        // response views; showCardMode sets the same views the opposite way.
        formLayout.setVisibility(View.VISIBLE);
        detailsCard.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        responseLayout.setVisibility(View.GONE);
        legalIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Show card mode.
     */
    private void showCardMode() {
        formLayout.setVisibility(View.GONE);
        detailsCard.setVisibility(View.VISIBLE);
        responseLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        legalIcon.setVisibility(View.GONE);
    }

    /**
     * Show status card.
     */
    private void showStatusCard() {
        // Sets only the card, response, status and form views, leaving the submit button and legal
        // icon to showCardMode, which onApiResult calls right after.
        detailsCard.setVisibility(View.VISIBLE);
        responseLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
    }

    /**
     * Show form only.
     */
    private void showFormOnly() {
        // Opposite of showStatusCard; it leaves the submit button untouched, so callers pair it
        // with showFormMode.
        detailsCard.setVisibility(View.GONE);
        responseLayout.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the camera with request code 1007. From Android N on, the photo is aimed at a
     * timestamped JPEG in a CameraDemo folder under the public Pictures directory, and
     * cameraImageUri keeps that Uri for onActivityResult to read back; earlier versions rely on
     * the small bitmap in the result's "data" extra.
     */
    private void openCamera() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File parentFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraDemo");
                File file;
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    file = null;
                } else {
                    // The name carries the time to the second, so two shots within the same second
                    // reuse one file name.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    file = new File(parentFile.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                }
                cameraImageUri = Uri.fromFile(file);

                if (file != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }
                startActivityForResult(intent, 1007);

            } catch (Exception e) {
            }

        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            startActivityForResult(intent, 1007);
        }
    }

    /*The function to request permission*/
    private boolean requestStoragePermissions() {

        // Requests read access under code 1112 and write access under 1113 when either is missing;
        // requests are asynchronous, so a false return means the pick waits for
        // onRequestPermissionsResult. Traced through, the return is true whenever write access is
        // already granted and otherwise equals the read check.
        Boolean result = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1112);
            result = false;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1113);
        }
        return result;
    }

    private void openGallery() {
        // ACTION_PICK on the external images table, shown in a chooser; the result comes back
        // under request code 1118 with a content Uri in getData.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, getActivity().getResources().getString(R.string.select_file)), 1118);
    }

    private void openPdfPicker() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, 1006);
        }

    /**
     * Single entry point for the replies this fragment started, dispatched on response.tag: the
     * verify post (tagged with its url), the status fetch, the IFSC lookup and the passbook
     * upload. The verify and upload branches each set their flag on success, and whichever
     * completes the pair marks the profile "P", shows a toast, notifies resultListener and
     * finishes the activity. Error statuses go to showResponseError; any other status is ignored.
     */
    @Override
    public void onApiResult(ApiResult response) {

        // Returns early for a reply that arrives when the fragment has no activity and is not
        // added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // verifyResponded is set by the first verify or upload reply, so the "get_verify_bank"
        // progress from the second submit pass is hidden when any later reply arrives.
        if (verifyResponded) {
            DialogHelper.hideProgress("get_verify_bank");
        }
        if (response.tag.equals(ApiEndpoints.postVerifyBank.url)) {
            verifyResponded = true;
            if (response.status.equals("success")) {
                accountVerified = true;
                // The two posts can answer in either order, so this branch completes only if the
                // upload has already succeeded; otherwise the upload branch completes it.
                if (accountVerified && passbookVerified) {
                    try {
                        String loginMode = session.getUserProfile().fanId;
                        AnalyticsHelper.logBankDetailsSuccess();
                    } catch (Exception exp) {
                    }
                    // Sets the cached status to "P", the value the status branch below shows as
                    // the card with the edit link.
                    session.getUserProfile().setBankVerification("P");
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.updated_bankdetails), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    if (resultListener != null) {
                        resultListener.onPanUpdated(this);
                    }
                    getActivity().finish();
                }
            } else if (response.status.equals("error")) {
                showResponseError(response);
            }
        } else if (response.tag.equals("get_verify_bank")) {
            // Reply to the status fetch started in onCreateView. bankVerification picks the layout. "A"
            // shows the card with no edit link and "P" shows the card with the edit link. "E"
            // shows an empty form and "R" shows a prefilled form plus the rejection reason. Other
            // values leave the layout as it is.
            DialogHelper.hideProgress("get_verify_bank");
            if (response.status.equals("success")) {
                // For "P" the status line gets the generic profile_status string; otherwise a
                // non-null rejectionCode is turned into its message and shown both in the
                // rejection text and the status line.
                if (session.getUserProfile().bankVerification.equals("P")) {
                    statusText.setText(getContext().getResources().getString(R.string.profile_status));
                } else if (session.getUserProfile().bankDetails.rejectionCode != null) {
                    String message = getString(ErrorMessages.lookupMessageId(session.getUserProfile().bankDetails.rejectionCode));
                    rejectionText.setText(message);
                    statusText.setText(message);
                }
                switch (session.getUserProfile().bankVerification) {
                    case "A":
                        showStatusCard();
                        showCardMode();
                        showVerifiedDetails();
                        editDetailsButton.setVisibility(View.GONE);
                        rejectionText.setVisibility(View.GONE);
                        rejectionLayout.setVisibility(View.GONE);
                        break;
                    case "E":
                        showFormMode();
                        showFormOnly();
                        rejectionText.setVisibility(View.GONE);
                        rejectionLayout.setVisibility(View.GONE);

                        break;
                    case "P":
                        showStatusCard();
                        showCardMode();
                        showVerifiedDetails();
                        editDetailsButton.setVisibility(View.VISIBLE);
                        rejectionText.setVisibility(View.GONE);
                        rejectionLayout.setVisibility(View.GONE);
                        break;
                    case "R":
                        showFormMode();
                        showFormOnly();
                        fillFields();
                        editDetailsButton.setVisibility(View.GONE);
                        rejectionText.setVisibility(View.VISIBLE);
                        rejectionLayout.setVisibility(View.VISIBLE);
                        break;
                }

            } else if (response.status.equals("error")) {
                showResponseError(response);
            }
        } else if (response.tag.equals("get_ifsc_lookup")) {
            DialogHelper.hideProgress("get_ifsc_lookup");
            if (response.status.equals("success")) {
                // Card visibility tells the two callers apart: hidden means the first submit pass,
                // which gets a confirmation dialog, and visible means showVerifiedDetails, which
                // only fills the card's bank fields.
                if (detailsCard.getVisibility() == View.GONE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View v = getLayoutInflater().inflate(R.layout.bank_ifsc_details_dialog, null);
                    builder.setView(v);
                    HeadingSmall bankIfscBranchCode = (HeadingSmall) v.findViewById(R.id.ifsc_code_branch);
                    BodyText bankIfscAddress = (BodyText) v.findViewById(R.id.ifsc_code_address);

                    final HyperLinkButton ifscButton = (HyperLinkButton) v.findViewById(R.id.btn_confirm_ifsc);
                    CheckBox ifscAgreeCheckbox = (CheckBox) v.findViewById(R.id.ifsc_agree_checkbox);
                    // The confirm button starts disabled and grey; IfscAgreeCheckListener enables
                    // it only while the agreement box is ticked.
                    ifscButton.setEnabled(false);
                    ifscButton.setBackgroundColor(getContext().getResources().getColor(R.color.grey_500));
                    ifscButton.setTextColor(getContext().getResources().getColor(R.color.colorLight));
                    ifscAgreeCheckbox.setOnCheckedChangeListener(new IfscAgreeCheckListener(this, ifscButton));

                    if (session.getUserProfile().bankDetails != null && !session.getUserProfile().bankDetails.equals("")) {
                        // The branch line is built from the session profile's bankName, branch and
                        // branchIfsc through the ifsc_branch format string, not from the IFSC
                        // typed in the form.
                        bankIfscBranchCode.setText(String.format(getString(R.string.ifsc_branch), session.getUserProfile().bankDetails.bankName, session.getUserProfile().bankDetails.branch, session.getUserProfile().bankDetails.branchIfsc));
                        bankIfscAddress.setText(session.getUserProfile().bankDetails.address);
                    }
                    // Confirming opens the password sheet and dismisses this dialog; the entered
                    // password reaches onPasswordEntered, which reruns submitBankDetails.
                    ifscButton.setOnClickListener(new PasswordDialogOpener(this));

                    // Kept in a field so PasswordDialogOpener can dismiss it after opening the
                    // password sheet.
                    ifscDialog = builder.create();
                    ifscDialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    ifscDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ifscDialog.show();

                } else {
                    if (session.getUserProfile().bankDetails != null && !session.getUserProfile().bankDetails.equals("")) {
                        bankNameText.setText(String.format(getString(R.string.ifsc_bank_name), session.getUserProfile().bankDetails.bankName));
                        ifscCodeText.setText(String.format(getString(R.string.ifsc_bank_code), session.getUserProfile().bankDetails.branchIfsc));
                        ifscBranchText.setText(String.format(getString(R.string.ifsc_bank_branch), session.getUserProfile().bankDetails.branch));
                        ifscAddressText.setText(String.format(getString(R.string.ifsc_bank_address), session.getUserProfile().bankDetails.address));
                    }
                }
            } else if (response.status.equals("error")) {
                showResponseError(response);
            }
        } else if (response.tag.equals("post_upload_passbook")) {
            // Mirrors the verify branch with the two flags' roles swapped; it also sets
            // verifyResponded so a later reply hides the progress.
            verifyResponded = true;
            if (response.status.equals("success")) {
                passbookVerified = true;
                if (accountVerified && passbookVerified) {

                    try {
                        String loginMode = session.getUserProfile().fanId;
                        AnalyticsHelper.logBankDetailsSuccess();
                    } catch (Exception exp) {
                    }
                    session.getUserProfile().setBankVerification("P");
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.updated_bankdetails), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    if (resultListener != null) {
                        resultListener.onPanUpdated(this);
                    }
                    getActivity().finish();
                }
            } else if (response.status.equals("error")) {
                showResponseError(response);
            }
        }
    }

    /**
     * Receives the bottom-sheet choice, "Camera", "Library" or "Pdf", and stores it in
     * pickerSource, which onRequestPermissionsResult reads to resume the pick after a permission
     * prompt. Each branch opens its picker at once only if the permissions it checks are already
     * granted; any other string does nothing.
     */
    @Override
    public void onOptionSelected(String item) {
        pickerSource = item;
        if(pickerSource.equals("Camera")) {
            int cameraPermissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            Boolean permission = false;
            if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            } else {
                // A missing camera permission is requested under code 1007, and the camera then
                // opens from onRequestPermissionsResult rather than here.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1007);
            }
            if (permission && requestStoragePermissions()) {
                openCamera();
            }
        }
            else  if( pickerSource.equals("Library"))
            {
                if (requestStoragePermissions()){
                    openGallery();
                }
            }

            else if( pickerSource.equals("Pdf"))
            {
                if (requestStoragePermissions()) {
                    openPdfPicker();
                }
            }
    }

    /**
     * Called by the VerifyPasswordBottomSheet; stores the password and reruns submitBankDetails
     * with submitPending set, so the form is checked again before both posts are built.
     */
    @Override
    public void onPasswordEntered(String password) {
        transactionPassword = password;
        submitPending = true;
        submitBankDetails();
    }

    //Activity result event listener
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled by request code: 1007 for the camera, 1006 for the PDF picker, 1118
        // for the gallery, 1008 to reshow an image path, and any other code whose low 16 bits are
        // 1007. Successful branches set passbookBitmap or passbookBase64 and show the preview and
        // remove button; cancelled results change nothing, and exceptions in the camera, PDF and
        // gallery branches are caught and dropped.
        super.onActivityResult(requestCode, resultCode, data);

        // mask the requestcode to 16 bit value
        int localRequestCode = requestCode & 0xFFFF;

        //Check if image uploaded properly from gallery or camera
        if (resultCode == Activity.RESULT_OK) {
            //if selected source is from camera
            if (requestCode == 1007) {

                try {
                    Bitmap bMapScaled;

                    // Before N, the thumbnail from the "data" extra is written as a JPEG to the
                    // app cache directory under a millisecond timestamp, then read back.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        Object extras = data.getExtras().get("data");
                        Bitmap bMap = (Bitmap) extras;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bMap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        String timeStamp = String.valueOf(System.currentTimeMillis());
                        File destination = new File(getActivity().getCacheDir(), timeStamp + ".jpg");

                        try {
                            destination.createNewFile();
                            FileOutputStream fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }

                        Uri outputFileUri = Uri.fromFile(destination);
                        fileFormat = "I";
                        imagePath = String.valueOf(destination);
                        imageName = timeStamp;
                        UriPathResolver.getPath(getActivity(), outputFileUri);
                        // The thumbnail is only a fallback when no bitmap is held yet; the
                        // getBitmap read just below replaces it whenever the cache file can be
                        // read.
                        if (passbookBitmap == null) {
                            passbookBitmap = (Bitmap) data.getExtras().get("data");
                        }
                        try {
                            passbookBitmap = android.provider.MediaStore.Images.Media.getBitmap(getActivity()
                                    .getContentResolver(), outputFileUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The preview is scaled to a fixed 512-pixel width keeping the aspect
                        // ratio: a 160x120 thumbnail gives scale 3.2 and height 384.
                        // passbookBitmap itself keeps the size read above for the upload.
                        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(new File(outputFileUri
                                .getPath())));
                        Bitmap scaledBitmap = null;
                        int width = 512;
                        double scale = width / (double) bitmap.getWidth();
                        int newHeight = (int) (bitmap.getHeight() * scale);
                        fileFormat = "I";
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
                        passbookImage.setVisibility(View.VISIBLE);
                        removeImageButton.setVisibility(View.VISIBLE);
                        passbookImage.setImageBitmap(scaledBitmap);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                            // From N on, the full photo is read back from the cameraImageUri set
                            // by openCamera, so the submit size check sees the camera's real
                            // resolution.
                            passbookBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cameraImageUri);
                            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(new File(cameraImageUri.getPath())));
                            int width = 512;
                            double scale = width / (double) bitmap.getWidth();
                            int newHeight = (int) (bitmap.getHeight() * scale);
                            bMapScaled = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
                            passbookImage.setVisibility(View.VISIBLE);
                            fileFormat = "I";
                            removeImageButton.setVisibility(View.VISIBLE);
                            passbookImage.setImageBitmap(bMapScaled);
                        }
                    }
                } catch (Exception e) {
                }
            }else if (requestCode == 1006)
            {
                try {
                    Uri selectedUri = (Uri) data.getData();;
                    if (selectedUri != null) {
                        fileFormat = "P";
                        // The thread policy is set to permit everything before the file and stream
                        // work below, which runs on the calling thread.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        // Any earlier copy at this fixed path is deleted first; the file is then
                        // created again and opened as outStream.
                        File file = new File(Environment.getExternalStorageDirectory() + "/Brinelor/doc/brinelor123.pdf");
                        if (file.exists()) {
                            file.delete();
                        }
                        InputStream in = null;
                        OutputStream outStream = null;
                        try {
                            in = getContext().getContentResolver().openInputStream(selectedUri);
                            file = new File(Environment.getExternalStorageDirectory() + "/Brinelor/doc/brinelor123.pdf");
                            if(!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                            if(!file.exists())
                                file.createNewFile();
                            outStream = new FileOutputStream(file);
                            // The chosen document is read in 9999-byte chunks straight into a
                            // Base64 encoder backed by memory, so the whole encoded PDF ends up
                            // held as one string.
                            byte[] buff = new byte[9999];
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // encode base64 to write
                            Base64OutputStream b64os = new Base64OutputStream(out, android.util.Base64.DEFAULT);
                                try {
                                    int len;
                                    while ((len = in.read(buff)) != -1) {
                                        b64os.write(buff, 0, len);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Rethrowing sends the read failure to the outer IOException
                                    // handler, which skips the assignment below and leaves
                                    // passbookBase64 unchanged.
                                    throw e;
                                }
                                try {
                                    // Closing the Base64 stream writes the final partial group and
                                    // its padding, so it has to happen before out.toString() reads
                                    // the result.
                                    b64os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String strbase64data = out.toString();
                                passbookBase64 = strbase64data;
                                removeImageButton.setVisibility(View.VISIBLE);
                                passbookImage.setVisibility(View.GONE);
                                // For a PDF the image preview is hidden and the upload label
                                // switches to file_uploaded and stops being clickable until the
                                // remove button restores it.
                                uploadButtonText.setText(getContext().getResources().getString(R.string.file_uploaded));
                                uploadButtonText.setTextDrawable(0);
                                uploadButtonText.setClickable(false);
                            }
                            catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            if(outStream != null) {
                                try {
                                    outStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
            else if (requestCode == 1118) {
                Cursor cursor = null;
                try {
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        fileFormat = "I";
                        // The gallery Uri is resolved to a file path through the MediaStore DATA
                        // column, and the bitmap is then decoded from that path.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        android.support.v4.content.CursorLoader loader = new android.support.v4.content.CursorLoader(getActivity(), selectedUri, proj, null, null, null);
                        cursor = loader.loadInBackground();
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String selectedImagePath = cursor.getString(column_index);
                            String timeStamp = String.valueOf(System.currentTimeMillis());
                            imagePath = selectedImagePath;
                            imageName = timeStamp + ".jpg";
                            BitmapFactory.Options o = new BitmapFactory.Options();
                            o.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(selectedImagePath, o);

                            final int REQUIRED_SIZE = 500;
                            int scale = 1;

                            // Starts at half the original size and halves until either side drops
                            // below 500: a 4000x3000 photo starts at 2000x1500, loops to 500x375,
                            // and ends with inSampleSize 4 and a 1000x750 bitmap.
                            int width_tmp = o.outWidth
                                    / scale / 2, height_tmp = o.outHeight / scale / 2;

                            while (width_tmp >= REQUIRED_SIZE && height_tmp >= REQUIRED_SIZE) {
                                width_tmp /= 2;
                                height_tmp /= 2;
                                scale *= 2;
                            }
                            o.inSampleSize = scale;
                            o.inJustDecodeBounds = false;
                            passbookBitmap = BitmapFactory.decodeFile(selectedImagePath, o);
                            // selectedPath and imagePath both hold the gallery file path;
                            // imagePath later drives the full-screen preview in onClick.
                            selectedPath = imagePath;
                            passbookImage.setVisibility(View.VISIBLE);
                            removeImageButton.setVisibility(View.VISIBLE);
                            passbookImage.setImageBitmap(passbookBitmap);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }


            } else if (requestCode == 1008) {
                // With imagePath already set, the stored path is shown; otherwise the returned
                // data's path is shown, and a null data Uri returns with the views unchanged.
                if (imagePath != null) {
                    passbookImage.setVisibility(View.VISIBLE);
                    removeImageButton.setVisibility(View.VISIBLE);
                } else {
                    if (data.getData() == null) {
                        return;
                    }
                    String ImagePaths = data.getData().getPath().toString();
                    removeImageButton.setVisibility(View.VISIBLE);
                    passbookImage.setVisibility(View.VISIBLE);
                    passbookImage.setImageURI(Uri.parse(ImagePaths));

                }
                passbookImage.setImageURI(Uri.parse(imagePath));
            } else if (localRequestCode == 1007) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        // Repeats the pre-N camera handling above, writing the thumbnail to the
                        // cache directory and additionally applying EXIF rotation through
                        // correctOrientation.
                        Object bitmapValue = data.getExtras().get("data");
                        Bitmap bitMap = (Bitmap) bitmapValue;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        String timeStamp = String.valueOf(System.currentTimeMillis());
                        File destination = new File(getActivity().getCacheDir(), timeStamp + ".jpg");

                        try {
                            destination.createNewFile();
                            FileOutputStream fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Uri outputFileUri = Uri.fromFile(destination);
                        imagePath = String.valueOf(destination);
                        imageName = timeStamp;
                        String filePath = UriPathResolver.getPath(getActivity(), outputFileUri);
                        Bitmap rotatedBitmap;

                        // Cleared first so a failed read falls back to the thumbnail instead of
                        // keeping a bitmap from an earlier pick.
                        passbookBitmap = null;
                        try {
                            passbookBitmap = android.provider.MediaStore.Images.Media.getBitmap(getActivity()
                                    .getContentResolver(), outputFileUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (passbookBitmap == null) {
                            passbookBitmap = (Bitmap) data.getExtras().get("data");
                        }
                        // rotatedBitmap only feeds the preview; the unrotated passbookBitmap is
                        // what submit later encodes.
                        rotatedBitmap = correctOrientation(passbookBitmap, filePath);

                        passbookImage.setVisibility(View.VISIBLE);
                        removeImageButton.setVisibility(View.VISIBLE);
                        if(passbookBitmap !=null){
                            passbookImage.setImageBitmap(rotatedBitmap);
                        }
                    }catch (Exception e) {
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requestCode == 1007 && resultCode == Activity.RESULT_OK) {

                        try {
                        passbookBitmap = android.provider.MediaStore.Images.Media.getBitmap(getActivity()
                                .getContentResolver(), cameraImageUri);
                            // The preview uses the heavily downsampled decode, while
                            // passbookBitmap keeps the full photo for upload.
                            Bitmap bitmap = decodeSampledBitmap(cameraImageUri);
                        passbookImage.setVisibility(View.VISIBLE);
                        removeImageButton.setVisibility(View.VISIBLE);
                        passbookImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds resultListener only when the host activity implements BankDetailsUpdateListener; any
     * other host gets no completion callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BankDetailsUpdateListener) {
            this.resultListener = (BankDetailsUpdateListener) context;
        } else {
            this.resultListener = null;
        }

    }

    /**
     * Dispatches the views registered in onCreateView; ids without a case here, such as the upload
     * layout, do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankdetailsfragment_Materialedittext_firstname:
            case R.id.bankdetailsfragment_Materialedittext_accountnumber:
            case R.id.bankdetailsfragment_Materialedittext_reenter_accountnumber:
            case R.id.bankdetailsfragment_Materialedittext_ifsccode:
                // Tapping any form field switches the window to resize mode so the keyboard does
                // not cover the fields below.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;

            case R.id.bankdetailsfragment_button_submit:
                // Submit proceeds only with a budget whose winnings are at least 100; a null
                // budget counts as insufficient and shows the toast.
                if (session.getUserProfile().budget != null && session.getUserProfile().budget.winnings >= 100) {
                    submitBankDetails();
                } else {
                    ToastUtils.makeStyledToast(getActivity(),
                            getString(R.string.no_sufficient_winning_bal), Toast.LENGTH_LONG, false)
                            .show();
                }
                break;
            case R.id.text_browse_bank:
                // The bottom sheet reports the chosen source back through onOptionSelected,
                // because this fragment is set as its listener.
                CameraOptionsBottomSheet bottomSheet = CameraOptionsBottomSheet.newInstance(getString(R.string.upload_document),"BankDetailsFragment");
                bottomSheet.listener=this;
                bottomSheet.show(getActivity().getSupportFragmentManager().beginTransaction(), bottomSheet.getTag());
                break;

            case R.id.bankdetailsfragment_editDetailsButton:
                // Switches from the card to a prefilled form; the account number has to be typed
                // again because fillFields clears it.
                showFormOnly();
                showFormMode();
                fillFields();
                break;
            case R.id.pandetailsfragment_imageview_bankimg:

                try {
                    ImageView expandedImageView = new ImageView(getActivity());
                    // Both branches fill a preview copy only. passbookBitmap, which submit later
                    // encodes and checks against 640x480, is kept.
                    Bitmap previewBitmap = passbookBitmap;
                    if (imagePath != null) {
                        try {
                            previewBitmap = decodeSampledBitmap(Uri.parse(imagePath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (cameraImageUri != null) {
                        // Without a gallery path the preview rescales the camera file behind
                        // cameraImageUri to a 512-pixel width, as in onActivityResult.
                        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(new File(cameraImageUri
                                .getPath())));
                        Bitmap scaledBitmap = null;
                        int width = 512;
                        double scale = width / (double) bitmap.getWidth();
                        int newHeight = (int) (bitmap.getHeight() * scale);
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
                        previewBitmap = scaledBitmap;
                    }
                    expandedImageView.setImageBitmap(previewBitmap);
                    expandedImageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    expandedImageView.setAdjustViewBounds(true);
                    expandedImageView.setPadding(8, 8, 8, 8);

                    final Dialog nagDialog = new Dialog(getActivity());
                    nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    nagDialog.setContentView(expandedImageView);
                    nagDialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    nagDialog.show();

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ic_close_image_bank:
                // Clears both the image and the PDF payload, so the first submit pass shows the
                // upload prompt until a new file is picked.
                passbookBitmap = null;
                passbookBase64 = null;
                removeImageButton.setVisibility(View.GONE);
                passbookImage.setVisibility(View.GONE);
                uploadButtonText.setText(getContext().getResources().getString(R.string.upload_passbook));
                uploadButtonText.setTextDrawable(R.drawable.ic_file_upload_black_24dp);
                uploadButtonText.setClickable(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view and listener, then shows the "get_verify_bank" progress and starts the
     * status fetch; the form or card layout is chosen later in onApiResult, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("BankDetailsFragment");
        View rootView = inflater.inflate(R.layout.bankdetails_fragment, container, false);
        firstNameInput = (MaterialEditText) rootView.findViewById(R.id.bankdetailsfragment_Materialedittext_firstname);
        firstNameInput.setEt_hint(getActivity().getResources().getString(R.string.msg_hint_account_firstname));
        firstNameInput.setOnClickListener(this);
        firstNameInput.editText.setOnFocusChangeListener(new BankDetailsFocusListener(this));
        firstNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountNumberInput = (MaterialEditText) rootView.findViewById(R.id.bankdetailsfragment_Materialedittext_accountnumber);
        accountNumberInput.setEt_hint(getActivity().getResources().getString(R.string.msg_hint_account_accountno));
        // The account number is masked as a password field and long press is turned off on both
        // number fields, so the first entry cannot be copied and pasted into the re-entry field.
        accountNumberInput.setPasswordInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD, false);
        accountNumberInput.setOnClickListener(this);

        accountNumberEdit = accountNumberInput.editText;
        accountNumberEdit.setTransformationMethod(new PasswordTransformationMethod());
        accountNumberEdit.setLongClickable(false);
        accountNumberEdit.setOnFocusChangeListener(new BankDetailsFocusListener(this));
        reenterAccountInput = (MaterialEditText) rootView.findViewById(R.id.bankdetailsfragment_Materialedittext_reenter_accountnumber);
        reenterAccountInput.setEt_hint(getActivity().getResources().getString(R.string.msg_hint_reenter_account_accountno));
        reenterAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        reenterAccountInput.setOnClickListener(this);
        reenterAccountEdit = reenterAccountInput.editText;
        reenterAccountEdit.setLongClickable(false);
        reenterAccountInput.editText.setOnFocusChangeListener(new BankDetailsFocusListener(this));
        ifscInput = (MaterialEditText) rootView.findViewById(R.id.bankdetailsfragment_Materialedittext_ifsccode);
        ifscInput.setEt_hint(getActivity().getResources().getString(R.string.msg_hint_account_ifsccode));
        ifscInput.setInputType(InputType.TYPE_CLASS_TEXT);
        ifscInput.setEditTextMaxLength(15);
        ifscInput.setOnClickListener(this);
        ifscInput.editText.setOnFocusChangeListener(new BankDetailsFocusListener(this));
        // The filter drops whitespace as text is typed or pasted; setFilters replaces the field's
        // whole filter list with this one.
        WhitespaceStrippingFilter whitespaceStrippingFilter = new WhitespaceStrippingFilter(this);
        ifscInput.editText.setFilters(new InputFilter[]{whitespaceStrippingFilter});
        submitButton = (ActionButton) rootView.findViewById(R.id.bankdetailsfragment_button_submit);
        submitButton.setOnClickListener(this);
        uploadLayout = (RelativeLayout) rootView.findViewById(R.id.bankdetailsfragment_relativelayout_upload);
        uploadLayout.setOnClickListener(this);
        passbookImage = (ImageView) rootView.findViewById(R.id.pandetailsfragment_imageview_bankimg);
        removeImageButton = (ImageView) rootView.findViewById(R.id.ic_close_image_bank);
        ifscCodeText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_ifscCodeTextView);
        bankNameText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_bankTextView);
        ifscBranchText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_ifscBranchTextView);
        ifscAddressText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_ifscAddressTextView);
        accountNumberText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_accountNumberTextView);
        firstNameText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_firstNameTextView);
        accountTypeText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_dataView_accountTypeTextView);
        editDetailsButton = (HyperLinkButton) rootView.findViewById(R.id.bankdetailsfragment_editDetailsButton);
        editDetailsButton.setOnClickListener(this);
        detailsCard = (CardView) rootView.findViewById(R.id.bankdetailsfragment_dataView_cardView);
        formLayout = (RelativeLayout) rootView.findViewById(R.id.bankdetailsfragment_linearlayout_relative);
        accountTypeGroup = (RadioGroup) rootView.findViewById(R.id.bankDetailsFragment_radioGroup_accountType);
        rejectionText = (BodyText) rootView.findViewById(R.id.bankdetailsfragment_rejectionReasonTextView);
        uploadButtonText = (BodyText) rootView.findViewById(R.id.text_browse_bank);
        uploadButtonText.setTextDrawable(R.drawable.ic_file_upload_black_24dp);
        statusText = (SubText) rootView.findViewById(R.id.bankdetailsfragment_status_text);
        legalIcon = (ImageView) rootView.findViewById(R.id.bankdetails_iv_legal);
        rejectionLayout = (LinearLayout) rootView.findViewById(R.id.bandkdetails_rejectionReasonTextView_ll);
        uploadButtonText.setOnClickListener(this);
        passbookImage.setOnClickListener(this);
        removeImageButton.setOnClickListener(this);
        // This progress key is hidden by the "get_verify_bank" branch of onApiResult.
        DialogHelper.showProgress(getActivity(), "get_verify_bank");
        BankAccountApi.verifyBankAccount(this, getActivity());
        pendingIcon = (ImageView) rootView.findViewById(R.id.bankdetails_iv_pendingimage);
        // The pending icon is hidden only for "A". When bankVerification is null it keeps its layout
        // default.
        if (userProfile.bankVerification != null) {
            pendingIcon.setVisibility(pendingIcon == null || userProfile.bankVerification.equals("A") ? View.GONE : View.VISIBLE);
        }
        approvedIcon = (ImageView) rootView.findViewById(R.id.bankdetails_iv_approved);
        responseLayout = (LinearLayout) rootView.findViewById(R.id.bankdetails_ll_responsetxt);
        pdfTagline = (HeadingMedium) rootView.findViewById(R.id.pdf_tagline_bank);

        return rootView;
    }

    /**
     * Drops the host reference so a reply arriving after detach cannot notify the old activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.resultListener = null;
    }

    /**
     * Resumes a pick stopped for permissions. Code 1007 opens the camera only if storage access is
     * then granted as well; code 1112 reopens by pickerSource, where any value other than Camera
     * or Library opens the PDF picker. Only the first grant result is checked, and code 1113 has
     * no branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1007) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestStoragePermissions()) {
                openCamera();
            }
        }
        if (requestCode == 1112){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                if(pickerSource.equals("Camera")) {
                    openCamera();
                }
                else  if( pickerSource.equals("Library"))
                {
                    openGallery();
                }
                else
                {
                    openPdfPicker();
                }
            }
        }
    }

    /**
     * The interface Bank details update listener.
     */
    public interface BankDetailsUpdateListener {

        /**
         * On pan updated.
         *
         * @param fragment the fragment
         */
        void onPanUpdated(Fragment fragment);
    }

}
