/*
 * Bottom sheet that shows a contest tier's entry fee and prize table and asks the user to proceed.
 * onCreate builds three text columns (rank, prize and count) in parallel StringBuilders with one
 * line per prize, so line i of each column belongs to the same prize. setupDialog then inflates
 * the layout, fills each column's text view and the fee message, and wires the proceed button.
 * Tapping it calls onProceed on the host activity.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;

public final class WinningPrizesDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    BodyText confirmPrizeText;
    BodyText rankText;
    BodyText prizeText;
    BodyText countText;
    HeadingSmall winningsHeading;
    ContestTier winningTemplate;
    ActionButton proceedButton;
    /**
     * Each builder starts with its column header and gains one line per prize, which keeps the
     * three columns aligned line for line.
     */
    StringBuilder rankBuilder = new StringBuilder();
    StringBuilder prizeBuilder = new StringBuilder();
    StringBuilder countBuilder = new StringBuilder();
    Listener listener;

    /**
     * The tier travels in the argument bundle so the sheet can be recreated with it.
     */
    public static WinningPrizesDialog newInstance(ContestTier winningTemplate) {
        WinningPrizesDialog params = new WinningPrizesDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("winning_template", winningTemplate);
        params.setArguments(arguments);
        return params;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener throws on attach.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IPrizeTemplate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loop below dereferences the tier, so the arguments must carry one.
        if (getArguments() != null && getArguments().getParcelable("winning_template") != null) {
            winningTemplate = (ContestTier) getArguments().getParcelable("winning_template");
        }

        rankBuilder.append(getActivity().getString(R.string.rank_static_text));
        prizeBuilder.append(getActivity().getString(R.string.prizes_static_text));
        countBuilder.append(getActivity().getString(R.string.count_static_text));

        // Example: two prizes give each column its header plus two lines. Ranks get three leading
        // spaces, counts get four, and prize values get the rs string as a prefix.
        for (int i = 0; i < winningTemplate.prizes.size(); i++) {
            rankBuilder.append("\n");
            prizeBuilder.append("\n");
            countBuilder.append("\n");

            rankBuilder.append("   " + winningTemplate.prizes.get(i).rank);
            countBuilder.append("    " + winningTemplate.prizes.get(i).count);
            prizeBuilder.append(getActivity().getString(R.string.rs) + winningTemplate.prizes.get(i).value);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.private_contest_confirmprize_dilog, null);
        dialog.setContentView(contentView);

        confirmPrizeText = (BodyText) contentView.findViewById(R.id.privatecontest_confirpize_bt_text);
        // The entry fee is boxed as a Double to be passed to the format string.
        confirmPrizeText.setText(String.format(getString(R.string.confirm_entry_feemess), Double.valueOf(winningTemplate.entryFee)));

        rankText = (BodyText) contentView.findViewById(R.id.privatecontest_rank_txt);
        prizeText = (BodyText) contentView.findViewById(R.id.privatecontest_prize_txt);
        countText = (BodyText) contentView.findViewById(R.id.privatecontest_count_txt);

        winningsHeading = (HeadingSmall) contentView.findViewById(R.id.privatecontest_confirpize_hm_text_winnings);
        // The heading keeps its layout text when the tier has no name.
        if (winningsHeading != null && winningTemplate.name != null) {
            winningsHeading.setText(winningTemplate.name);
        }

        rankText.getBodyText().setText(rankBuilder);
        prizeText.getBodyText().setText(prizeBuilder);
        countText.getBodyText().setText(countBuilder);
        proceedButton = (ActionButton) contentView.findViewById(R.id.proceede_btn);
        proceedButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proceede_btn:
                // Hands control to the host; this sheet does not dismiss itself here.
                listener.onProceed();
                break;

            default:
                break;
        }
    }

    public interface Listener {
        void onProceed();
    }
}
