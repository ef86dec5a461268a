// Stand-in for com.payumoney.sdkui.ui.adapters.BankAdapter (PayUmoney plug-n-play UI): the rows of the
// bank / wallet list (one name each) and their search: the filter keeps the entries whose name
// contains the query, ignoring case (an empty query keeps all), then tells the host the new list.
package com.payumoney.sdkui.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.payumoney.core.entity.NetBank;
import com.payumoney.sdkui.callbacks.BankSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public interface BankItemClickListener {
        void onBanksLoaded(List<NetBank> banks);
    }

    private final List<NetBank> allBanks;
    private final BankItemClickListener host;
    private List<NetBank> banks;

    public BankAdapter(BankSelectListener selectListener, List<NetBank> banks, BankItemClickListener host, String origin) {
        this.allBanks = banks;
        this.banks = banks;
        this.host = host;
    }

    public NetBank getBank(int position) {
        return banks.get(position);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(banks.get(position).bankName);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                String q = query == null ? "" : query.toString().trim().toLowerCase(Locale.ENGLISH);
                List<NetBank> found = new ArrayList<>();
                for (NetBank bank : allBanks) {
                    if (bank.bankName.toLowerCase(Locale.ENGLISH).contains(q)) {
                        found.add(bank);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                banks = (List<NetBank>) results.values;
                host.onBanksLoaded(banks);
                notifyDataSetChanged();
            }
        };
    }
}
