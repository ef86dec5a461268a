/*
 * Builds and shows a prize breakup dialog for a contest. showPrizeInfo turns the prize tiers into
 * parallel lists of rank ranges and formatted amounts, inflates and shows the dialog, and gives
 * those lists with the prizes and contest to a PrizeInfoAdapter. It then fills the rules text, the
 * prize image, rsText and the grand total according to the contest's grand total type and state.
 * Any exception is caught and logged to the crash logger, so a failure leaves the dialog partly
 * filled or unshown instead of propagating.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.PrizeInfoAdapter;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.ContestPrize;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class PrizeInfoDialog {
    /**
     * Ranks run on across tiers, each counted tier covering count ranks after the previous one:
     * counts 1, 2 and 5 give the ranges "1", "2 - 3" and "4 - 8".
     */
    public static void showPrizeInfo(ArrayList<ContestPrize> prizes, final Context context, boolean tieOnSubmitTime, Contest contest) {

        try {
            boolean isTaxNeeded = false;
            ArrayList<String> rankList = new ArrayList<>();
            ArrayList<String> prizeList = new ArrayList<>();
            Double totalPoolValueDouble = 0.0;
            totalPoolValueDouble = Double.valueOf(0);
            int newCount = 0;
            for (int i = 0; i < prizes.size(); i++) {
                // compares the Double references, not their values
                if (prizes.get(i).value != totalPoolValueDouble) {

                    int rankFrom = newCount + 1;
                    newCount += prizes.get(i).count;
                    int rankTill = newCount;
                    String rankString;
                    if (rankFrom == rankTill)
                        rankString = rankFrom + "";
                    else
                        rankString = rankFrom + " - " + rankTill;
                    rankList.add(rankString);
                    // Amounts are truncated to whole numbers before formatting and before the tax
                    // test, so 10000.5 becomes 10000 and does not exceed 10000; one tier above
                    // 10000 in a contest of type M, in either case, adds the tax note.
                    int amount = prizes.get(i).value.intValue();
                    prizeList.add(AppUtils.formatDecimal(amount + ""));
                    if (contest.grandTotalType.equalsIgnoreCase("M") && amount > 10000)
                        isTaxNeeded = true;

                }
            }


            View prizeView = LayoutInflater.from(context).inflate(R.layout.dialog_prize_info, null);
            // The dialog is shown before its views are configured, so the setup below changes a
            // dialog that is already visible.
            final AlertDialog poolPrizeDialog = new AlertDialog.Builder(context).setView(prizeView).create();
            poolPrizeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
            poolPrizeDialog.show();
            MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) prizeView.findViewById(R.id.dialog_prize_info_prizeInfoListRecyclerView);
            prizeView.findViewById(R.id.dialog_prize_info_totalprize);
            AnimatedNetworkImageView prizeImage = (AnimatedNetworkImageView) prizeView.findViewById(R.id.rowItem_pool_list_prizeANIV);

            HyperLinkButton button = (HyperLinkButton) prizeView.findViewById(R.id.dialog_prize_info_closeImageView);

            BodyText rsText = (BodyText) prizeView.findViewById(R.id.rowItem_pool_list_winnings_rstextView);
            BodyText grandTotalValue = (BodyText) prizeView.findViewById(R.id.rowItem_pool_list_winnings_textView);
            BodyText grandTotalValuePercentage = (BodyText) prizeView.findViewById(R.id.rowItem_pool_list_winnings_textViewpercentage);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (poolPrizeDialog != null && poolPrizeDialog.isShowing())
                        poolPrizeDialog.dismiss();
                }
            });
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // Both lists gain one entry per counted tier in the loop, so their sizes match and the
            // adapter is set.
            if (rankList.size() == prizeList.size())
                recyclerView.setAdapter(new PrizeInfoAdapter((FragmentActivity) context, rankList, prizeList, prizes, contest));


            MicroText rulesText = (MicroText) prizeView.findViewById(R.id.dialog_prize_info_rulesMicroText);

            // The tie rule text depends on tieOnSubmitTime; the tax note is appended after a blank
            // line when any tier qualified.
            String messageToShow;
            if (tieOnSubmitTime)
                messageToShow = context.getResources().getString(R.string.prize_tie_submitTime);
            else
                messageToShow = context.getResources().getString(R.string.prize_tie_prizeSplit);

            if (isTaxNeeded)
                messageToShow = messageToShow + "\n\n" + prizeView.getResources().getString(R.string.prizeInfoTaxMessage);

            rulesText.setText(messageToShow);


            // The image shows only for a grand total type other than M or P that also has an image
            // address; M, P or a missing type hides it.
            if (contest != null && contest.grandTotalType != null && !contest.grandTotalType.equals("M") && !contest.grandTotalType.equals("P") && contest.grandTotalImage != null) {
                com.android.volley.toolbox.ImageLoader prizeLoader = RequestManager.getInstance(context).imageLoader;
                prizeImage.setVisibility(View.VISIBLE);
                prizeImage.setImageUrl(contest.grandTotalImage, prizeLoader);
            } else {
                prizeImage.setVisibility(View.GONE);
            }


            // rsText is visible for type M in any state, and for type P only when the contest
            // state is not active.
            if (contest != null && contest.grandTotalType != null && (contest.grandTotalType.equalsIgnoreCase("M") || (contest.grandTotalType.equalsIgnoreCase("P")  && !contest.state.equals("active"))))
                rsText.setVisibility(View.VISIBLE);
            else
                rsText.setVisibility(View.GONE);

            // The total is turned into a Double and back into a string, so formatDecimal receives
            // Double.toString form, such as 1500.0.
            grandTotalValue.setText(AppUtils.formatDecimal(String.valueOf(Double.valueOf(contest.totalValue))));

            // An active P contest shows the percentage view, the one P case where rsText is
            // hidden.
            if (contest.grandTotalType.equalsIgnoreCase("P") && contest.state.equals("active")) {
                grandTotalValuePercentage.setVisibility(View.VISIBLE);
            } else {
                grandTotalValuePercentage.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            CrashLogger.logException("prizeInfoClick", e);
        }
    }
}
