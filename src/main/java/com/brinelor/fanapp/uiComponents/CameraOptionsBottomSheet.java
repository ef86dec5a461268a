/*
 * Shows a bottom sheet with three sources, camera, library and PDF, and reports the one the user
 * picks to an OptionListener that the caller sets. newInstance stores the title and the calling
 * activity's name as fragment arguments. setupDialog inflates the layout, wires click and focus
 * listeners and reads those arguments back. Focus on any row expands the sheet and loss of focus
 * collapses it, through a BottomSheetBehavior captured near the end of setupDialog. After the
 * dialog is shown, the peek height becomes the sheet's full measured height.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class CameraOptionsBottomSheet extends BottomSheetDialogFragment  implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance and setupDialog. A key changed on only one side makes
     * its value read back as null.
     */
    static String activityNameKey = "activity_name";
    BottomSheetBehavior sheetBehavior;
    /**
     * Must be assigned by the caller before any row can be tapped, because onClick calls it with
     * no null check.
     */
    public OptionListener listener;
    LinearLayout cameraOption;
    LinearLayout libraryOption;
    LinearLayout pdfOption;
    BodyText titleText;
    String title,activityName;
    static String titleKey = "sheet_title";


    public interface OptionListener {
        void  onOptionSelected(String tag);
    }

    public CameraOptionsBottomSheet(){

    }

    /**
     * The title and activity name go into the arguments Bundle rather than fields, so they are
     * kept when the fragment is recreated and are read back in setupDialog.
     */
    public static CameraOptionsBottomSheet newInstance(String title, String activityName) {
        CameraOptionsBottomSheet fragment = new CameraOptionsBottomSheet();
        Bundle args = new Bundle();
        args.putString(titleKey, title);
        args.putString(activityNameKey, activityName);
        fragment.setArguments(args);
        return  fragment;
    }

    /**
     * Each row reports a fixed tag ("Camera", "Library" or "Pdf") and then dismisses the sheet.
     * Clicks from any other view id fall through the switch and do nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.linear_camera:
                listener.onOptionSelected("Camera");
                this.dismiss();
                break;
            case R.id.linear_library:
                listener.onOptionSelected("Library");
                this.dismiss();
                break;
            case R.id.linear_pdf:
                listener.onOptionSelected("Pdf");
                this.dismiss();
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
public void onPause(){
        super.onPause();
}
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Resizes the dialog window when the soft keyboard appears, so the sheet is not covered by
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View contentView = View.inflate(getContext(), R.layout.camera_options_bottom_sheet, null);
        cameraOption = (LinearLayout) contentView.findViewById(R.id.linear_camera);
        libraryOption = (LinearLayout) contentView.findViewById(R.id.linear_library);
        pdfOption  = (LinearLayout)contentView.findViewById(R.id.linear_pdf);


        // All three focus listeners use the sheetBehavior field, which is assigned only further
        // down in this method. Gaining focus expands the sheet and losing it collapses it.
        cameraOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });


        libraryOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        pdfOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });


        cameraOption.setOnClickListener(this);
        libraryOption.setOnClickListener(this);
        pdfOption.setOnClickListener(this);
        // The title view is looked up here but filled in only if arguments exist.
        this.titleText = (BodyText)contentView.findViewById(R.id.bottomSheet_imageUploadOptions_titleTextView);

        dialog.setContentView(contentView);
        // Without arguments, the title text and the PDF row keep whatever the layout gives them.
        Bundle extras = getArguments();
        if (extras != null) {
            this.title = extras.getString(titleKey);
            this.titleText.setText(this.title);
            this.activityName = extras.getString(activityNameKey);
            // The PDF row is toggled only on KitKat and later; on older versions its visibility
            // stays as set in the layout. The activity name must be present here because equals is
            // called on it. "ProfileActivity" removes the row, and any other name shows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                if(activityName.equals("ProfileActivity"))
                    pdfOption.setVisibility(View.GONE);
                else
                    pdfOption.setVisibility(View.VISIBLE);
            }
        }

        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in, so it
        // can be found only after setContentView has run.
        this.sheetBehavior = BottomSheetBehavior.from((FrameLayout)(((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet)));
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Any exception thrown while registering the show listener is swallowed, so the sheet
        // keeps its default peek height.
        try {
            // once shown, make the peek height the full sheet height
            getDialog().setOnShowListener(new DialogInterface.OnShowListener(){
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout)(((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet));
                    CoordinatorLayout coordinator = (CoordinatorLayout)bottomSheet.getParent();
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                    // Asks the coordinator's parent to lay out again so the new peek height takes
                    // effect at once.
                    coordinator.getParent().requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }
}
