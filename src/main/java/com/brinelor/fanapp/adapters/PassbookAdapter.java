/*
 * Shows a list of wallet transactions, one data-bound row per Transaction, and passes invoice
 * requests back to whoever owns the list. onCreateViewHolder inflates the row, and the holder
 * looks up the invoice icon once. onBindViewHolder fills the layout's binding with the
 * transaction, the session id as wallet type and the row position, then wires the icon to
 * InvoiceRequestListener. The adapter reads passbookItems directly, so the caller's list is the
 * only source of rows and its size is the item count.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.PassbookItemBinding;
import com.brinelor.fanapp.model.Transaction;

import java.util.ArrayList;

public final class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.PassbookViewHolder> {
    private Context context;

    public ArrayList<Transaction> passbookItems;
    String sessionId;

    InvoiceRequestListener requestListener;

    public PassbookAdapter(Context context, ArrayList<Transaction> passbookItems, String sessionId, InvoiceRequestListener listener) {
        this.context = context;
        this.passbookItems = passbookItems;
        this.sessionId = sessionId;
        this.requestListener = listener;
    }

    @Override
    public final PassbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_passbook_individual, parent, false);

        return new PassbookViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(PassbookViewHolder holder, int position) {
        PassbookViewHolder item = holder;
        Transaction passbookItem = this.passbookItems.get(position);
        // The binding is taken from the row view on every bind, so a reused row gets the values
        // for its new position.
        PassbookItemBinding binding = DataBindingUtil.bind(item.itemView);
        binding.setItem(passbookItem);
        binding.setWalletType(this.sessionId);
        binding.setPosition(position);
        try {
            item.invoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the transaction up again by the bound position and hands over only its
                    // invoice field; what happens next is up to the listener.
                    requestListener.onInvoiceRequested(passbookItems.get(position).invoice);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public final int getItemCount() { return this.passbookItems.size(); }


    public final class PassbookViewHolder extends RecyclerView.ViewHolder {

        ImageView invoiceButton;

        public PassbookViewHolder(View view) {
            super(view);
            invoiceButton = (ImageView) view.findViewById(R.id.passbookadapterindividual_iv_requestinvoice);

        }
    }

    public interface InvoiceRequestListener {
        public void onInvoiceRequested(String invoiceNo);
    }
}
