/*
 * Collects a PAN name and number plus one attachment, a camera or gallery photo or a PDF, and
 * submits them for verification. onCreateView binds the views and sends a GET whose reply comes
 * back to onApiResult. Tapping browse opens an options sheet. onOptionSelected and
 * onRequestPermissionsResult obtain permissions and start a picker, and onActivityResult stores
 * the result in panBitmap or encodedPdf and sets uploadDocType. verifyPan validates the input and
 * asks for a password through a bottom sheet. On its second pass it sends a details request and an
 * upload request, and onApiResult reports their joint success to the host.
 */
package com.brinelor.fanapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.brinelor.fanapp.api.PanVerifyCallback;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PanCardRequests;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.databinding.PanDetailsBinding;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.StatusInfo;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.CameraOptionsBottomSheet;
import com.brinelor.fanapp.uiComponents.CameraOptionsBottomSheet.OptionListener;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet.PasswordListener;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for adding pan details
 */
public class PanDetailsFragment extends Fragment implements View.OnClickListener, ApiListener, PasswordListener, OptionListener {
    /**
     * Written to the crash log by CrashLogger.logMessage at the start of onCreateView.
     */
    public static String TAG = "ag";
    /**
     * Bundle key under which onSaveInstanceState stores clickedButtonValue. onCreateView reads it
     * back so a permission result can resume the chosen action after the fragment is recreated.
     */
    final String clickedButtonKey = "clickedButtonValue";
    /**
     * Bundle key for uploadDocType, written and restored the same way as clickedButtonKey.
     */
    final String uploadDocTypeKey = "uploadDocType";
    ImageView panImage, closeImage, verifiedImage;
    RelativeLayout uploadLayout, dataEntryLayout;
    BodyText browseText, nameText, panNumberText, rejectionText;
    private BodyText sampleText;
    /**
     * The option last picked in the options sheet: "Camera", "Library" or "Pdf".
     * onRequestPermissionsResult reads it to decide which picker to launch once a permission is
     * granted.
     */
    String clickedButtonValue;
    ActionButton verifyButton;
    HyperLinkButton editDetailsButton;
    CardView dataCard;
    /**
     * imagePath holds the cache file path of a pre-N camera shot or the gallery file path read
     * from the media cursor. When it is non-null, the preview tap resamples from it instead of
     * from cameraUri, and the 1008 result branch checks it first.
     */
    String imagePath = null,imageName="pan.jpg";
    /**
     * Copied from imagePath after a gallery image decodes.
     */
    String lastImagePath = "";
    UserAccount profile;
    SubText statusText;
    /**
     * Shared session singleton. It supplies the profile read in onCreate, the profile rebound on
     * every API result, and the profile whose panVerification is set to "P" after a successful
     * submission.
     */
    AppSession profileManager = AppSession.getInstance();
    LinearLayout pendingLayout;
    ImageView pendingImage;
    /**
     * Set to true by the first details or upload result. From then on every onApiResult call hides
     * the progress dialog keyed by the verify-pan URL, including the one verifyPan shows before
     * uploading.
     */
    boolean submitted = false;
    /**
     * Switches verifyPan between its two passes. onPasswordEntered sets it to true before calling
     * verifyPan again, and the submit branch sets it back to false, so every Verify tap asks for
     * the password.
     */
    private boolean passwordEntered = false;
    /**
     * One flag per request. The PAN counts as submitted only when both are true, and the request
     * that finishes second runs the completion steps, whichever one that is.
     */
    private boolean detailsSaved = false,uploadSaved=false;
    ImageView legalImage;
    /**
     * The password returned by VerifyPasswordBottomSheet. It is sent in the body of both the
     * details request and the upload request.
     */
    private String password = "";

    /**
     * The host activity when it implements PanUpdateListener. onAttach sets it and onDetach clears
     * it, and onApiResult calls it after both requests succeed.
     */
    private PanUpdateListener callback;
    /**
     * Inflated in onCreateView. onApiResult rebinds it to the session profile on every result, so
     * the bound views follow the profile held in AppSession.
     */
    private PanDetailsBinding binding;

    /**
     * Decodes the image twice: first for its bounds only, then with a power-of-two inSampleSize
     * that shrinks the larger side to about 50 px. For 4000x3000 the larger side is 4000, 4000 /
     * 50 is 80, highestOneBit(80) is 64, and the result is about 62x46. Returns null when the
     * bounds can't be read. Open failures surface as IOException to the caller.
     */
    private Bitmap decodeSampledBitmap(Uri selectedImage) throws IOException {
        // The first stream is used up by the bounds-only decode, so a second stream is opened
        // further down for the real decode.
        InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
        // Decode image size only
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight.
        o.inJustDecodeBounds = true;
        o.inDither = true;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(inputStream, null, o);
        inputStream.close();

        // BitmapFactory leaves the dimensions at -1 when it cannot decode the stream, so nothing
        // is returned in that case.
        if (o.outWidth == -1 || o.outHeight == -1) {
            return null;
        }

        // largest of the two dimensions
        int max_dim = o.outHeight > o.outWidth ? o.outHeight : o.outWidth;
        double percentToScale = 1;
        // Images whose larger side is 50 px or less keep a scale of 1 and decode at full size. The
        // division is integer division, so 120 px gives 2 and 149 px also gives 2.
        if (max_dim > 50) {
            percentToScale = max_dim / 50;
        }

        //create the options
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //just decode the file
        inputStream = getActivity().getContentResolver().openInputStream(selectedImage);

        int scale = (int) Math.floor(percentToScale);
        // highestOneBit rounds the scale down to a power of two, so 80 becomes 64 and 3 becomes 2.
        int SampleSize = Integer.highestOneBit(scale);
        if (SampleSize == 0) {
            SampleSize = 1;
        }
        opts.inSampleSize = SampleSize;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        Bitmap bm = BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        return bm;
    }

    /**
     * Takes no arguments. The profile comes from AppSession in onCreate, not from fragment
     * arguments.
     */
    public static Fragment newInstance() {
        return new PanDetailsFragment();
    }

    /**
     * Only "A", "P", "R" and "E" change visibility. Any other panVerification value leaves the view as it
     * is, and a null panVerification throws.
     */
    public static void setVisibleIfRejectedOrEditing(View button, UserAccount profile) {
        if (profile.panVerification.equals("A") || profile.panVerification.equals("P")) {
            button.setVisibility(View.GONE);
        } else if (profile.panVerification.equals("R") || profile.panVerification.equals("E")) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a drawable in a title-less dialog sized to its content. The help icons beside the name
     * and PAN fields use it to display a sample card image.
     */
    private void showImage(Drawable drawable) {
        ImageView img = new ImageView(getActivity());
        img.setImageDrawable(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(params);
        img.setAdjustViewBounds(true);
        img.setPadding(8, 8, 8, 8);
        Dialog builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(img);
        builder.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
        builder.show();

    }

    /**
     * No status, or a null or empty message, hides the view. Otherwise the message key is mapped
     * to a string resource through ErrorMessages.
     */
    public static void setReasonText(BodyText reasonTextView, StatusInfo teamSetting) {
        if (teamSetting == null || teamSetting.rejectionCode == null || teamSetting.rejectionCode.isEmpty()) {
            reasonTextView.setVisibility(View.GONE);
        } else {
            reasonTextView.setText(reasonTextView.getContext().getResources().getString(ErrorMessages.lookupMessageId(teamSetting.rejectionCode)));
            reasonTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only "A" hides the edit link, and every other value, including an unrecognised one, shows
     * it. A null panVerification throws because equals is called on it.
     */
    public static void setEditButtonVisibility(HyperLinkButton editDetailsButton, UserAccount profile) {
        if (profile.panVerification.equals("A")) {
            editDetailsButton.setVisibility(View.GONE);
        } else
            editDetailsButton.setVisibility(View.VISIBLE);
    }

    /**
     * "P" takes priority over any team message. profile must be non-null whenever panVerification is not
     * "P", because the second branch reads profile.panDetails.
     */
    public static void setStatusText(SubText statusTextView, UserAccount profile) {
        // Example: a profile with panVerification "R" and a non-empty rejectionCode shows the
        // mapped message, while the same profile with an empty rejectionCode hides the view.
        if (profile != null && profile.panVerification != null && profile.panVerification.equals("P")) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(statusTextView.getContext().getResources().getString(R.string.profile_status));
        } else if (profile.panDetails.rejectionCode != null && !profile.panDetails.rejectionCode.equals("")) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(statusTextView.getContext().getResources().getString(ErrorMessages.lookupMessageId(profile.panDetails.rejectionCode)));
        } else {
            statusTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order: name not empty, PAN characters, PAN length, transaction
     * password, then the password. On the first pass it stops at the password sheet.
     * onPasswordEntered calls it again with passwordEntered true, and that call reaches the submit
     * branch if the earlier checks still pass.
     */
    private void verifyPan() {
        if (nameEditText.getValue().isEmpty()) {
            nameEditText.validate("blank", getActivity().getResources().getString(R.string.pan_name_empty));
            showMessage(getActivity().getResources().getString(R.string.pan_name_empty));
        } else if (!panEditText.getValue().toString().matches("[a-zA-Z0-9 ]*")) {
            panEditText.validate("err", getActivity().getResources().getString(R.string.pan_number_spl));
        } else if (panEditText.getValue().isEmpty() || panEditText.getValue().length() != 10) {
            panEditText.validate("blank", getActivity().getResources().getString(R.string.pan_no_empty));
            showMessage(getActivity().getResources().getString(R.string.pan_no_empty));
        } else if (!profile.hasTransactionPassword) {
            Intent intent = ManageProfileActivity.createFragmentIntent(getActivity(), "create_transaction_password");
            startActivity(intent);
        } else if (!passwordEntered) {
            panEditText.validate("clr_err_fcs", "");
            // For an image the password sheet opens only once panBitmap is set. For a PDF it opens
            // only when encodedPdf is non-null. encodedPdf starts as "", so a PDF whose read
            // failed still opens the sheet, and the submit branch then rejects the empty string.
            if (uploadDocType != null && !uploadDocType.equals("") && uploadDocType.equals("I")) {
                     if(panBitmap!=null) {
                             FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            VerifyPasswordBottomSheet verifyPasswordBottomSheet = VerifyPasswordBottomSheet.newInstance();
                            // The sheet reports back through onPasswordEntered on this fragment.
                            verifyPasswordBottomSheet.listener = this;
                            verifyPasswordBottomSheet.show(transaction, "dialog_password");
                    }else{
                        showMessage(getContext().getResources().getString(R.string.upload_pan_image));
                     }
            }else if(uploadDocType !=null && uploadDocType.equals("P"))
            {
                if(encodedPdf !=null){
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    VerifyPasswordBottomSheet verifyPasswordBottomSheet = VerifyPasswordBottomSheet.newInstance();
                    verifyPasswordBottomSheet.listener = this;
                    verifyPasswordBottomSheet.show(transaction, "dialog_password");
                }else{
                    showMessage(getContext().getResources().getString(R.string.upload_pan_image));
                }

            }else{
                // Reached when uploadDocType is still "" because nothing has been picked, or holds
                // any value other than "I" or "P".
                showMessage(getContext().getResources().getString(R.string.upload_pan_image));
            }
        }

        else {
            // Reached only with passwordEntered true, which means only from onPasswordEntered.
            JSONObject panDetails = new JSONObject();
            try {
                panDetails.put("pan", panEditText.getValue());
                panDetails.put("pan_name", nameEditText.getValue());
                panDetails.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The details are saved in a separate request from the document upload. onApiResult
            // treats the PAN as submitted only after both requests succeed, in either order.
            PanCardRequests.savePanCard(this, getActivity(), panDetails);

            // Ends up as the Base64 image, null when encodeImageToBase64 rejects a small image, or
            // encodedPdf. The details request above has already been sent whichever of these it
            // becomes.
            String encodedAttachmentURLForVerifyPan = "";

            if (uploadDocType != null && uploadDocType.equals("I")) {
                if (panBitmap != null) {
                     encodedAttachmentURLForVerifyPan= encodeImageToBase64();
                } else {
                    showMessage(getActivity().getResources().getString(R.string.pan_image_not_upload));
                }
            } else {
                // Any uploadDocType other than "I" takes the PDF text, which is null after the
                // close icon is tapped.
                encodedAttachmentURLForVerifyPan = encodedPdf;
            }

            // A null value sends no upload request and shows no further message here; the size
            // check has already shown its own message for a small image. An empty value shows the
            // processing error.
            if(encodedAttachmentURLForVerifyPan !=null) {
                if(encodedAttachmentURLForVerifyPan !=null && !encodedAttachmentURLForVerifyPan.isEmpty()) {
                    // The dialog is keyed by the endpoint URL, and onApiResult hides it by the
                    // same key.
                    DialogHelper.showProgress(getActivity(), ApiEndpoints.postVerifyPan.url);

                    JSONObject verifyPanJson = new JSONObject();

                    try {
                        verifyPanJson.put("pan", encodedAttachmentURLForVerifyPan);
                        // force is true only when panVerification is already "P".
                        if (profile.panVerification.equals("P")) {
                            verifyPanJson.put("force", true);
                        } else {
                            verifyPanJson.put("force", false);
                        }
                        // Carries uploadDocType, so the server receives "I" for an image or "P"
                        // for a PDF.
                        verifyPanJson.put("file_format", uploadDocType);
                        verifyPanJson.put("password", password);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Whether this upload or the details request finishes first, the later success
                    // triggers the completion in onApiResult.
                    PanCardRequests.uploadPan(this, getActivity(), verifyPanJson);
                }else {
                    showMessage(getActivity().getResources().getString(R.string.pan_error_processing));
                }
            }
            panEditText.validate("clr_err_fcs", "");
            // Reset so the next Verify tap opens the password sheet again.
            passwordEntered = false;
        }

    }

    /**
     * "A" and "P" show the view and "R" and "E" hide it, the opposite of
     * setVisibleIfRejectedOrEditing. Other values leave the visibility unchanged, and a null
     * panVerification throws.
     */
    public static void showForApprovedOrPending(View button, UserAccount profile) {
        if (profile.panVerification.equals("A") || profile.panVerification.equals("P")) {
            button.setVisibility(View.VISIBLE);
        } else if (profile.panVerification.equals("R") || profile.panVerification.equals("E")) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses among three messages. If result.data is null it shows the network error. If the code
     * parsed from result.message maps to a resource id above zero, it logs the mapped text as an
     * analytics event and shows it. Otherwise it shows a fixed string. An exception on the mapped
     * path is swallowed, and then no snackbar appears.
     */
    private void handleFailure(final ApiResult result) {
        if (result.data != null) {
            String errorCode = JsonParser.extractErrorCode(result.message);
            if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                try {
                    String provider = profileManager.getUserProfile().fanId;
                    String reason = getResources().getString(ErrorMessages.lookupMessageId(errorCode));
                    // The analytics call has its own try so that a logging failure still lets the
                    // snackbar show.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("failure_reason", reason);
                        AnalyticsHelper.logEvent("pan_details_failure", bundle);
                    } catch (Exception e) {
                    }
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
                } catch (Exception e) {
                }
            } else {
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        } else {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.NetworkError), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
        }
    }

    /**
     * Handles three tags: "SAVE_PANCARD_DETAILS" and "post_upload_pan" from submission, and
     * "get_verify_pan" from the GET sent in onCreateView. The guard returns only when the fragment
     * has no activity and is also not added.
     */
    @Override
    public final void onApiResult(final ApiResult result) {
        if (getActivity() == null && !isAdded()) {
            return;
        }

        binding.setPanDetails(profileManager.getUserProfile());

        // Before any submission, the only progress dialog is the one from onCreateView, and the
        // "get_verify_pan" branch hides it.
        if (submitted) {
            DialogHelper.hideProgress(ApiEndpoints.postVerifyPan.url);
        }

        if (result.tag.equals("SAVE_PANCARD_DETAILS")) {
            // Set whether the request succeeded or failed, so every later result also hides the
            // dialog.
            submitted = true;
            if (result.status.equals("success")) {
                detailsSaved = true;

                // The locally held profile takes the entered values straight away, without waiting
                // for the upload to finish.
                if(nameEditText !=null)
                    profile.panDetails.panName = nameEditText.getValue();
                if(panEditText !=null)
                    profile.panDetails.panNumber = panEditText.getValue();

                // Example: the details result arrives first and sets detailsSaved while
                // uploadSaved is still false, so nothing more happens. When the upload result
                // arrives it sets uploadSaved and runs the completion in its own branch.
                if(detailsSaved && uploadSaved) {
                    // This sets panVerification to "P" only on the locally held profile, then notifies the
                    // host. The activity is finished only when the host is ManageProfileActivity.
                    profileManager.getUserProfile().setPanVerification("P");
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.update_pan), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    String provider = profileManager.getUserProfile().fanId;
                    AnalyticsHelper.logPanDetailsSuccess();

                    if (callback != null) {
                        callback.onPanUpdated(this);
                    }
                    if (!(getActivity() instanceof ManageProfileActivity)) {
                        return;
                    }
                    getActivity().finish();
                }

            } else {
                handleFailure(result);
            }
        } else if (result.tag.equals("get_verify_pan")) {
            // The dialog is hidden whatever the status, and only a failure is reported.
            DialogHelper.hideProgress(ApiEndpoints.postVerifyPan.url);
            if (!result.status.equals("success")) {
                handleFailure(result);
            }
        } else if (result.tag.equals("post_upload_pan")) {
            // Mirrors the details branch, so either request can be the one that completes the
            // submission.
            submitted = true;
            if (result.status.equals("success")) {
                    uploadSaved = true;
                if(detailsSaved && uploadSaved) {
                    String provider = profileManager.getUserProfile().fanId;
                    AnalyticsHelper.logPanDetailsSuccess();
                    profileManager.getUserProfile().setPanVerification("P");
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.update_pan), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    if (callback != null) {
                        callback.onPanUpdated(this);
                    }

                    // Hosts other than ManageProfileActivity stay on screen after onPanUpdated and
                    // decide what to show next.
                    if (!(getActivity() instanceof ManageProfileActivity)) {
                        return;
                    }
                    getActivity().finish();
                }

            } else {
                handleFailure(result);
            }
        }
    }

    /**
     * Every validation and error message in the fragment goes through this error-styled snackbar
     * on the activity's content view.
     */
    private void showMessage(String msg) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
    }

    /**
     * Option strings other than "Camera", "Library" and "Pdf" are ignored. For "Camera", a missing
     * CAMERA permission is requested with code 1007, and onRequestPermissionsResult carries on
     * from there.
     */
    @Override
    public final void onOptionSelected(String option) {
        clickedButtonValue = option;
        if (clickedButtonValue.equals("Camera")) {
            boolean pe = true;
            int pc = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (pc != PackageManager.PERMISSION_GRANTED) {
                pe = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1007);
            }
            // When the camera permission is missing, the && stops checkStoragePermissions from
            // running, so storage requests are not fired alongside the camera request.
            if (pe && checkStoragePermissions()) {
                launchCamera();
            }
        } else if (clickedButtonValue.equals("Library")) {
            if(checkStoragePermissions())
                pickFromGallery();
        }else if(clickedButtonValue.equals("Pdf"))
        {
            if(checkStoragePermissions())
                pickPdf();
        }
    }

    /**
     * On N and later it creates a timestamped file in a subfolder of the public Pictures directory
     * and passes its Uri as EXTRA_OUTPUT, keeping the Uri in cameraUri for onActivityResult to
     * read. Before N no output is given, so the camera app returns a thumbnail in the "data"
     * extra. Both paths use request code 1007.
     */
    private void launchCamera() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo;
                // place where to store camera taken picture
                File dir =
                        new File(
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES), "CameraDemo");
                // If the folder can't be created, photo stays null, Uri.fromFile throws, and the
                // catch below ends the call without starting the camera.
                if (!dir.exists() && !dir.mkdirs()) {
                    photo = null;
                } else {
                    String timeStamp =
                            new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "IMG_" + timeStamp + ".jpg";

                    // Create an image file name

                    String mCurrentPhotoPath = dir.getPath() + File.separator + imageFileName;
                    photo = new File(mCurrentPhotoPath);
                }

                cameraUri = Uri.fromFile(photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, 1007);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            int cameraSelection = 0;
            // These extras are not standard intents, and camera apps may ignore them.
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraSelection);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", cameraSelection);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false);
            startActivityForResult(cameraIntent, 1007);
        }
    }

    @Override
    public final void onPasswordEntered(String password) {
        this.password = password;
        passwordEntered = true;
        verifyPan();
    }

    public static void hideForRejectedOrEditing(View button, UserAccount profile) {
        if (profile.panVerification.equals("A") || profile.panVerification.equals("P")) {
            button.setVisibility(View.VISIBLE);
        } else if (profile.panVerification.equals("R") || profile.panVerification.equals("E")) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Requests read access with code 1112 and write access with code 1113 when either is missing.
     * A granted write permission returns true on its own; otherwise the read status is returned.
     * Read denied and write granted requests 1112 and returns true. Read granted and write denied
     * requests 1113 and returns true. Both denied sends both requests and returns false.
     */
    private boolean checkStoragePermissions() {
        int pc1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        boolean pr = false;
        if (pc1 != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1112);
        } else {
            pr = true;
        }
        int pc2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (pc2 != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1113);
        } else {
            return true;
        }
        return pr;
    }

    /**
     * Opens a chooser for a picture from the media store. The result returns with request code
     * 1118.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.select_photo)), 1118);
    }

    /**
     * The type is the wildcard, but EXTRA_MIME_TYPES narrows the list to PDFs. onActivityResult
     * handles request code 1006 and reads only data.getData().
     */
    private void pickPdf() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        //Using a wildcard to make all types of documents available
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        //allows multiple file selection
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 1006);
    }

    /**
     * The image that encodeImageToBase64 uploads, set by the camera and gallery results and
     * cleared by the close icon.
     */
    Bitmap panBitmap = null;
    MaterialEditText panEditText;
    MaterialEditText nameEditText;
    /**
     * File Uri created by launchCamera. The N-and-later camera result and the preview tap read it
     * back.
     */
    Uri cameraUri;
    File imageFile;
    Bitmap cameraBitmap;
    /**
     * "" until something is picked, "I" for an image and "P" for a PDF. verifyPan branches on it
     * and sends it as file_format.
     */
    String uploadDocType = "";
    /**
     * Base64 text of the picked PDF. It is "" until a pick succeeds and null after the close icon
     * is tapped.
     */
    String encodedPdf="";

    /**
     * Only RESULT_OK results are handled. Request code 1007 is the camera, 1006 the PDF picker,
     * 1118 the gallery and 1008 a further image result, and a masked 1007 goes to the last branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes routed through a parent carry extra high bits
        int maskedRequestCode = requestCode & 0x0000ffff;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode  == 1007) {

                    try {

                        // Before N the camera got no EXTRA_OUTPUT, so the picture is the thumbnail
                        // in the "data" extra. It is written to a cache file at JPEG quality 100,
                        // under a name made from the current milliseconds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            cameraBitmap = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            String str = String.valueOf(System.currentTimeMillis());
                            imageFile = new File(getActivity().getCacheDir(), str + ".jpg");

                            try {
                                imageFile.createNewFile();
                                FileOutputStream fo = new FileOutputStream(imageFile);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Uri filePath = Uri.fromFile(imageFile);
                            imagePath = String.valueOf(imageFile);
                            imageName = str;
                            UriPathResolver.getPath(getActivity(), filePath);
                            try {
                                // The cache file is read back, and if that yields nothing the
                                // thumbnail extra is used directly.
                                panBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (panBitmap == null) {
                                panBitmap = (Bitmap) data.getExtras().get("data");
                            }
                            if (panBitmap == null) {
                                try {
                                    panBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Only the displayed copy is scaled, to a width of 512 with the height
                            // kept in proportion: a 160x120 thumbnail gives 120 × 512 / 160 = 384.
                            // panBitmap keeps the unscaled image.
                            File imgFile = new File(String.valueOf(new File(filePath.getPath())));
                            Bitmap ResizedBitmap = null;
                            if (imgFile != null) {
                                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.toString());
                                if (bitmap != null) {
                                    int width = 512;
                                    int height = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                                    ResizedBitmap = Bitmap.createScaledBitmap(
                                            bitmap, width, height, true);

                                    // uploadDocType becomes "I" only when the file decodes;
                                    // otherwise the previous value stays.
                                    uploadDocType = "I";

                                    panImage.setVisibility(View.VISIBLE);
                                    closeImage.setVisibility(View.VISIBLE);
                                    panImage.setImageBitmap(ResizedBitmap);
                                }
                                return;
                            }
                        } else {
                            // The photo is read from the file the camera app wrote at cameraUri. A
                            // 4000x3000 photo is shown at 512x384, while panBitmap holds the
                            // full-size image.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                                try {
                                    panBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cameraUri);
                                    File mImageFile = new File(String.valueOf(new File(cameraUri.getPath())));
                                    Bitmap ResizedBitmap = null;
                                    if (mImageFile != null) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(mImageFile.toString());
                                        if (bitmap != null) {
                                            int width = 512;
                                            int height = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                                            ResizedBitmap = Bitmap.createScaledBitmap(
                                                    bitmap, width, height, true);

                                            uploadDocType = "I";

                                            panImage.setVisibility(View.VISIBLE);
                                            closeImage.setVisibility(View.VISIBLE);
                                            panImage.setImageBitmap(ResizedBitmap);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (requestCode == 1006) {
                    // An empty result Uri returns before uploadDocType or the UI is touched.
                    Uri uri;
                    try {
                        uri = data.getData();
                        if(uri == null)
                        {
                            return;
                        }
                                uploadDocType = "P";
                                InputStream stream = null;
                        FileOutputStream fileOutputStream = null;
                        // permitAll switches off StrictMode detection for the current thread,
                        // which is the main thread here. The setting stays in effect after this
                        // method returns.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);

                                // The fixed cache path is deleted and created again on each pick.
                                // The file is opened, but the Base64 text is built in memory from
                                // the picked stream.
                                File newFile = new File(getContext().getCacheDir(), "Appdata/doc/document123.pdf");
                                if(newFile.exists())
                                    newFile.delete();

                                try {
                                    stream = getContext().getContentResolver().openInputStream(uri);
                                    File file = new File(getContext().getCacheDir(), "Appdata/doc/document123.pdf");
                                    if(!file.getParentFile().exists())
                                        file.getParentFile().mkdirs();
                                    if(!file.exists())
                                        file.createNewFile();
                                    fileOutputStream = new FileOutputStream(file);

                                    // The document is read in chunks of up to 9999 bytes.
                                    // Base64OutputStream encodes each chunk as it arrives, and
                                    // with Base64.DEFAULT the output contains line breaks.
                                    byte[] input = new byte[9999];

                                    ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
                                    Base64OutputStream b64os = new Base64OutputStream(output,
                                            Base64.DEFAULT);
                                    int byteCount = 0;
                                    try {
                                        while ((byteCount = stream.read(input)) != -1) {
                                            b64os.write(input, 0, byteCount);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Closing writes the final partial group and its padding,
                                        // so it has to happen before output is read.
                                        b64os.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                     // If opening or reading the stream throws, encodedPdf keeps
                                     // its previous value while uploadDocType is already "P".
                                     encodedPdf = output.toString();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                              // The preview image is hidden and the browse text is made
                              // non-clickable. Tapping the close icon restores it.
                              closeImage.setVisibility(View.VISIBLE);
                              panImage.setVisibility(View.GONE);
                              browseText.setText(getContext().getResources().getString(R.string.file_uploaded));
                              browseText.setTextDrawable(0);
                              browseText.setClickable(false);
                    }
                    catch (Exception e)
                    {
                    }
                }
               else if (requestCode == 1118) {
                    // The DATA column gives the file path of the chosen image. loadInBackground is
                    // called directly, so the query runs on the calling thread.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor c = null;
                    try {
                        Uri selectedImage = data.getData();
                        uploadDocType = "I";
                        c = new android.support.v4.content.CursorLoader(getActivity(), selectedImage, projection, null, null, null).loadInBackground();
                        if (c != null && c.moveToFirst()) {
                            String mCurrentPhotoPath = c.getString(c.getColumnIndexOrThrow(projection[0]));
                            String str = String.valueOf(System.currentTimeMillis());
                            imagePath = mCurrentPhotoPath;
                            imageName =str+".jpg";
                            int inSampleSize = 1;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                            // The sample size doubles while the next halving would still leave
                            // the image above the 640x480 that encodeImageToBase64 refuses.
                            // Example: for 4000x3000 the size goes 1, 2, 4. At 4 the next halving
                            // would give 500x375, so the loop stops and the image decodes at
                            // 1000x750.
                            while (options.outWidth / inSampleSize / 2 > 640
                                    && options.outHeight / inSampleSize / 2 > 480) {
                                inSampleSize *= 2;
                            }

                            options.inSampleSize = inSampleSize;

                            options.inJustDecodeBounds = false;
                            panBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
                            lastImagePath = imagePath;
                            closeImage.setVisibility(View.VISIBLE);
                            panImage.setVisibility(View.VISIBLE);
                            panImage.setImageBitmap(panBitmap);
                        }
                    } catch (Exception e) {
                    } finally {
                        // The cursor is closed in the finally block whether the decode succeeded
                        // or threw.
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                else if (requestCode == 1008) {
                    // If imagePath is already set, only the preview views are made visible.
                    // Otherwise the image comes from the result's Uri.
                    if(imagePath != null){
                        closeImage.setVisibility(View.VISIBLE);
                        panImage.setVisibility(View.VISIBLE);
                      }
                      else if(data.getData() != null){
                        Uri uri = data.getData();
                        String uriPath = uri.getPath().toString();
                        closeImage.setVisibility(View.VISIBLE);
                        panImage.setVisibility(View.VISIBLE);
                        panImage.setImageURI(Uri.parse(uriPath));
                        panImage.setImageURI(Uri.parse(imagePath));
                    }
                }
            else if (maskedRequestCode == 1007) {


                    // Reached only when requestCode is not 1007 but its low 16 bits are: 66543 is
                    // 0x103EF, and masking gives 0x3EF, which is 1007. The pre-N steps match the
                    // unmasked camera branch, but the unscaled panBitmap is shown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        try {
                            cameraBitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        String str = String.valueOf(System.currentTimeMillis());
                        File photoFile = new File(getActivity().getCacheDir(), str + ".jpg");

                            try {
                                photoFile.createNewFile();
                                FileOutputStream fo = new FileOutputStream(photoFile);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        Uri filePath = Uri.fromFile(photoFile);
                        imagePath = String.valueOf(photoFile);
                        imageName = str;
                        UriPathResolver.getPath(getActivity(), filePath);
                        panBitmap = null;
                            try {
                                panBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (panBitmap == null) {
                                panBitmap = (Bitmap) data.getExtras().get("data");
                            }
                            closeImage.setVisibility(View.VISIBLE);
                            panImage.setVisibility(View.VISIBLE);
                            panImage.setImageBitmap(panBitmap);
                    }
                    catch (Exception e) {
                    }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                            try {
                                panBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cameraUri);
                                Bitmap bitmap = decodeSampledBitmap(cameraUri);
                                closeImage.setVisibility(View.VISIBLE);
                                panImage.setVisibility(View.VISIBLE);
                                panImage.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        }

    /**
     * The host becomes the callback only if it implements PanUpdateListener. Otherwise completion
     * is reported only when the host is ManageProfileActivity, which is then finished.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PanUpdateListener) {
            callback = (PanUpdateListener) context;
        } else {
            callback = null;
        }
    }

    /**
     * Dispatches taps by view id. Ids without a case, such as the upload layout's, do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.text_browse):
                // The sheet reports the chosen option back to onOptionSelected on this fragment.
                CameraOptionsBottomSheet cameraOptionsBottomSheet = CameraOptionsBottomSheet.newInstance(getString(R.string.upload_document),"PanDetailsFragment");
                cameraOptionsBottomSheet.listener = this;
                cameraOptionsBottomSheet.show(getActivity().getSupportFragmentManager().beginTransaction(), cameraOptionsBottomSheet.getTag());
            break;
            case (R.id.ic_close_image_pan): {
                // Clears both kinds of attachment, so verifyPan asks for an upload again until a
                // new file is picked.
                panBitmap = null;
                encodedPdf = null;
                closeImage.setVisibility(View.GONE);
                panImage.setVisibility(View.GONE);
                browseText.setText(getContext().getResources().getString(R.string.upload_pan_card));
                browseText.setTextDrawable(R.drawable.ic_file_upload_black_24dp);
                browseText.setClickable(true);

                break;
            }

            case (R.id.pandetailsfragment_editDetailsButton): {
                // Switches from the read-only card to the entry form. legalImage is set twice, and
                // the later call leaves it visible.
                dataCard.setVisibility(View.GONE);
                dataEntryLayout.setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.GONE);
                legalImage.setVisibility(View.GONE);
                dataEntryLayout.setVisibility(View.VISIBLE);
                dataCard.setVisibility(View.GONE);
                verifyButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                legalImage.setVisibility(View.VISIBLE);
                break;
            }
            case (R.id.pandetailsfragment_button_verify): {
                verifyPan();
                break;
            }
            case (R.id.pandetailsfragment_imageview_panimg): {
                try {
                    ImageView ivPreview = new ImageView(getActivity());
                    // The preview shows a smaller copy. panBitmap, which encodeImageToBase64
                    // uploads, keeps the full image.
                    Bitmap previewBitmap = panBitmap;
                    if (imagePath != null) {
                        try {
                            // A roughly 50 px sampled copy.
                            previewBitmap = decodeSampledBitmap(Uri.parse(imagePath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (cameraUri != null) {
                        // With no imagePath, the camera file is scaled to a width of 512 in
                        // proportion. With neither imagePath nor cameraUri, panBitmap is shown as
                        // it is.
                        File imgFile = new File(String.valueOf(new File(cameraUri.getPath())));
                        Bitmap ResizedBitmap = null;
                        if (imgFile != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.toString());
                            if (bitmap != null) {
                                int width = 512;
                                int height = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                                ResizedBitmap = Bitmap.createScaledBitmap(
                                        bitmap, width, height, true);

                                previewBitmap = ResizedBitmap;
                            }
                        }
                    }
                    ivPreview.setImageBitmap(previewBitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ivPreview.setLayoutParams(params);
                    ivPreview.setAdjustViewBounds(true);
                    ivPreview.setPadding(8, 8, 8, 8);
                    Dialog builder = new Dialog(getActivity());
                    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    builder.setContentView(ivPreview);
                    builder.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    builder.show();
                }catch (Exception e)
                {
                    // Any failure while building the preview is logged rather than allowed to
                    // crash the screen.
                    CrashLogger.logException("pandetails showImage", e);
                }
                break;
            }
            case (R.id.pandetailsfragment_materialedittext_first_name):{
                // With adjust-resize, the window shrinks when the keyboard opens, so the field
                // stays in view.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            }
            case (R.id.pandetailsfragment_materialedittext_pan_no):{
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (profileManager != null) {
            profile = profileManager.getUserProfile();
        }

        super.onCreate(savedInstanceState);
    }


    /**
     * The layout is inflated through data binding with no parent and bound to the profile when one
     * exists. The view references and listeners are then set up, the verify-pan status GET is
     * sent, and the saved choices are restored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage(TAG);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pan_details_fragment, null, false);

        if (profile != null) {
            binding.setPanDetails(profile);
        }

        View rootView = binding.getRoot();
        uploadLayout = (RelativeLayout) rootView.findViewById(R.id.pandetailsfragment_relativelayout_upload);
        uploadLayout.setOnClickListener(this);
        panImage = (ImageView) rootView.findViewById(R.id.pandetailsfragment_imageview_panimg);
        closeImage = (ImageView) rootView.findViewById(R.id.ic_close_image_pan);
        statusText = (SubText)rootView.findViewById(R.id.pan_details_view_status);

        nameEditText = (MaterialEditText) rootView.findViewById(R.id.pandetailsfragment_materialedittext_first_name);
        nameEditText.setEt_hint(getActivity().getResources().getString(R.string.name_on_pan));
        nameEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The help icon in the name field opens the pan_full_name sample through showImage.
        nameEditText.showImage(getResources().getDrawable(R.drawable.ic_help_outline_black_24dp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage(getResources().getDrawable(R.drawable.pan_full_name));
            }
        });


          nameEditText.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
              @Override
              public void onFocusChange(View v, boolean hasFocus) {
                  getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
              }
          });


        browseText=(BodyText)rootView.findViewById(R.id.text_browse);
        browseText.setTextDrawable(R.drawable.ic_file_upload_black_24dp);
        browseText.setOnClickListener(this);
        panImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        panEditText = (MaterialEditText) rootView.findViewById(R.id.pandetailsfragment_materialedittext_pan_no);
        panEditText.setEt_hint(getActivity().getResources().getString(R.string.name_pan_card_no));
        panEditText.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The help icon in the PAN field opens the sample_pan_number image the same way.
        panEditText.showImage(getResources().getDrawable(R.drawable.ic_help_outline_black_24dp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage(getResources().getDrawable(R.drawable.sample_pan_number));
            }
        });


        panEditText.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });


        verifyButton = (ActionButton) rootView.findViewById(R.id.pandetailsfragment_button_verify);
        verifyButton.setOnClickListener(this);
        dataCard = (CardView) rootView.findViewById(R.id.pandetailsfragment_dataView_cardView);
        dataEntryLayout = (RelativeLayout) rootView.findViewById(R.id.pandetailsfragment_dataEntry_linearLayout);
        editDetailsButton = (HyperLinkButton) rootView.findViewById(R.id.pandetailsfragment_editDetailsButton);
        editDetailsButton.setOnClickListener(this);
        nameText = (BodyText) rootView.findViewById(R.id.pandetailsfragment_dataView_nameTextView);
        panNumberText = (BodyText) rootView.findViewById(R.id.pandetailsfragment_dataView_panNumberTextView);
        rejectionText = (BodyText) rootView.findViewById(R.id.pandetailsfragment_rejectionReasonTextView);
        sampleText = (BodyText) rootView.findViewById(R.id.pandetailsfragment_sample);
        sampleText.setOnClickListener(this);
        pendingLayout = (LinearLayout) rootView.findViewById(R.id.pandetailsfragmet_ll_pendingimage);
        pendingImage = (ImageView) rootView.findViewById(R.id.pan_imag_pending);
        verifiedImage = (ImageView)rootView.findViewById(R.id.pan_imag_verifed);
        legalImage = (ImageView)rootView.findViewById(R.id.pandetails_legal_image);

        // panVerification must be non-null before equals is called. The pending image is shown for every
        // status except "A".
        if(profile.panVerification !=null) {
            pendingImage.setVisibility(pendingImage != null && !profile.panVerification.equals("A") ? View.VISIBLE : View.GONE);
        }

        // The progress dialog stays up until onApiResult receives the "get_verify_pan" result.
        DialogHelper.showProgress(getActivity(), ApiEndpoints.postVerifyPan.url);

        FragmentActivity context = getActivity();
        // listener is a static field of PanCardRequests, so this assignment replaces any earlier
        // listener and directs replies to this fragment.
        PanCardRequests.listener = this;
        // This tag selects the "get_verify_pan" branch of onApiResult, which hides the progress
        // dialog shown above.
        String tag_json_obj = "get_verify_pan";
        final ApiResult result = new ApiResult();
        if (context != null) {
            // PanVerifyCallback parses the reply and reports it to PanCardRequests.listener.
            com.android.volley.toolbox.JsonObjectRequest apiRequest = RequestManager.newJsonRequest(context, Request.Method.GET, ApiEndpoints.getVerifyPan, null,
                    new PanVerifyCallback(result, context), PanCardRequests.listener, result, tag_json_obj);
            // The request runs on the shared queue of RequestManager for this context.
            RequestManager.getInstance(context).addToRequestQueue(apiRequest,context);
        }

        // Restoring clickedButtonValue lets onRequestPermissionsResult launch the right picker
        // after the activity has been recreated.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(clickedButtonKey)) {
                clickedButtonValue = savedInstanceState.getString(clickedButtonKey);
            }
            if (savedInstanceState.containsKey(uploadDocTypeKey)) {
                uploadDocType = savedInstanceState.getString(uploadDocTypeKey);
            }
        }
        if(profile == null){
            profile = profileManager.getUserProfile();
        }

            return binding.getRoot();
        }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing callback stops onApiResult from notifying an activity that is no longer attached.
        callback = null;
        // The button reference is dropped along with the callback when the fragment detaches.
        verifyButton = null;
    }

    /**
     * Example: Camera is picked without the camera permission, so 1007 is requested. Its grant
     * runs checkStoragePermissions, which requests 1113 if write access is missing and returns
     * false. The 1113 grant then checks again and launches the camera. A 1112 grant launches the
     * picker for the remembered option, and any value other than "Camera" or "Library" opens the
     * PDF picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Once write access is granted, storage is checked again before the camera is launched,
        // when the camera is the option picked. The gallery and PDF pickers need only read access.
        if (requestCode == 1113 && "Camera".equals(clickedButtonValue)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkStoragePermissions()) {
                    launchCamera();
                }
            }
        }
        if (requestCode == 1112 && clickedButtonValue != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (clickedButtonValue.equals("Camera")) {
                    launchCamera();
                } else if (clickedButtonValue.equals("Library")){
                    pickFromGallery();
                }else{
                    pickPdf();
                }
            }
        }
        if (requestCode == 1007) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkStoragePermissions()) {
                    launchCamera();
                }
            }
        }
    }

    /**
     * Only non-empty values are written, so on restore the fields keep their defaults:
     * clickedButtonValue stays null and uploadDocType stays "".
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (clickedButtonValue != null && !clickedButtonValue.isEmpty())
            savedInstanceState.putString(clickedButtonKey, clickedButtonValue);
        if (uploadDocType != null && !uploadDocType.isEmpty())
            savedInstanceState.putString(uploadDocTypeKey, uploadDocType);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * An image is rejected, with a message and a null return, when its width is at most 640 and
     * its height is at most 480. So 600x400 is refused, while 640x800 and 1000x750 pass. An image
     * that passes is compressed to JPEG and returned as Base64 text with line breaks.
     */
    private String encodeImageToBase64() {
        String encodedImage = "";

        Bitmap bitmap;

        bitmap = panBitmap;

        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();

        if (bitmap.getWidth() <= 640  && bitmap.getHeight() <= 480 ) {
            showMessage(getString(R.string.img_min_widthhight));
         return null;
        }
        // An ARGB_8888 bitmap of 1600x1200 has a byte count of 7,680,000 and a width above 1000,
        // so it is compressed at quality 75. A 1000x750 bitmap counts 3,000,000 bytes, but neither
        // side is above 1000, so it stays at quality 100.
        if(bitmap.getByteCount() > 800000 && (bitmap.getWidth() >1000 || bitmap.getHeight() >1000)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
        }else{
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Implemented by a host activity to learn that both the details request and the upload request
     * succeeded. onPanUpdated receives the fragment that submitted them.
     */
    public interface PanUpdateListener {

        void onPanUpdated(Fragment fragment);
    }

    }
