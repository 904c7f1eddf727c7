/*
 * Shows a fixed list of three banks, each with a logo, name and account number, in a vertical
 * RecyclerView, and sends a content request for bank details. onViewCreated binds the views,
 * builds the list, attaches BankAdapter and then calls createAuthRequest. The adapter reads the
 * list by position to fill each row's ViewHolder, whose fields are bound from the item_bank
 * layout.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankTransactionFragment extends FragmentBaseClass {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_transaction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the list setup below, because mRecyclerView stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);

        List<Bank> bankList = new ArrayList<>();
        bankList.add(new Bank(R.drawable.bank_bdo, "Banco de Oro", "1234 3646 3435 9999"));
        bankList.add(new Bank(R.drawable.bank_eastwest, "Eastwest", "7896 5538 6239 1232"));
        bankList.add(new Bank(R.drawable.bank_bpi, "Bank of the Philippine Island", "5123 1256 1232 5124"));

        // Without a layout manager RecyclerView lays out no rows; this one stacks them vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new BankAdapter(bankList));

        Map<String, String> params = new HashMap<>();
        params.put("action", "contents");
        params.put("type", "bank_details");
        createAuthRequest(params);
    }

    /**
     * Holds the list by reference, so both the row count and each row's data come straight from
     * it.
     */
    public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

        private List<Bank> mBankList;
        private LayoutInflater mInflater;

        BankAdapter(List<Bank> bankList) {
            this.mBankList = bankList;
            // The inflater comes from the host activity at construction, which here happens in
            // onViewCreated while the fragment is attached.
            this.mInflater = LayoutInflater.from(getActivity());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.item_bank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Bank item = getBank(position);
            // The logo is a drawable resource id loaded by Glide, so a recycled holder gets its
            // old image replaced.
            Glide.with(getActivity()).load(item.getImage()).into(holder.logo);
            holder.name.setText(item.getName());
            holder.account.setText(item.getAccountNumber());
        }

        private Bank getBank(int id) {
            // RecyclerView passes positions from 0 to getItemCount() - 1; a position outside that
            // range throws IndexOutOfBoundsException.
            return mBankList.get(id);
        }

        @Override
        public int getItemCount() {
            return mBankList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.img_logo) ImageView logo;
            @BindView(R.id.txt_name) TextView name;
            @BindView(R.id.txt_account) TextView account;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Data for one row: a drawable id for the logo, a display name and an account number, set only
     * by the constructor.
     */
    private class Bank {

        // variables
        private String name, accountNumber;
        private int image;

        // constructor
        Bank(int image, String name, String accountNumber) {
            this.image = image;
            this.name = name;
            this.accountNumber = accountNumber;
        }

        public int getImage() { return image; }
        public String getName() { return name; }
        public String getAccountNumber() { return accountNumber; }
    }
}
