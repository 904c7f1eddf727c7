/*
 * Lists sponsors in four groups that are read one after another from OfflineDatabase.
 * onViewCreated gives both RecyclerViews an empty DonorLogoAdapter and queries sponsor type 1.
 * Each onDatabaseResponse fills one group, shows or hides its header, and then queries the next
 * type, so types 1 to 4 load in order. Types 1 and 4 become logo lists, and types 2 and 3 become
 * one line of bullet-separated text.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.AdapterInterface;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.Sponsor;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SponsorFragment extends FragmentBaseClass implements OfflineDatabase.OfflineDatabaseListener {

    // Log cat tag
    private static final String TAG = "SponsorFragment";
    /**
     * Argument key under which newInstance stores the sponsor list.
     */
    private static final String SPONSOR_ARRAY = "sponsor_array";

    @BindView(R.id.recyclerView1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.txt_commercial)
    TextView mTxtCommercial;
    @BindView(R.id.txt_food_booth)
    TextView mTxTFoodBooth;

    @BindViews({R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four})
    List<TextView> mTextViews;

    private List<Sponsor> sponsors;

    public static SponsorFragment newInstance(List<? extends ContentInterface> sponsors) {
        SponsorFragment fragment = new SponsorFragment();
        Bundle bundle = new Bundle();
        // At runtime the cast only checks that sponsors is an ArrayList; any other List type
        // throws ClassCastException here.
        bundle.putParcelableArrayList(SPONSOR_ARRAY, (ArrayList<? extends Parcelable>) sponsors);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sponsors = getArguments().getParcelableArrayList(SPONSOR_ARRAY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sponsor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // recyclerView1 is a single vertical column, and recyclerView2 is a three-column staggered
        // grid.
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView2.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2.setNestedScrollingEnabled(false);

        // Each list gets its own adapter. Both start empty and report zero items until setData
        // runs.
        mRecyclerView1.setAdapter(new DonorLogoAdapter());
        mRecyclerView2.setAdapter(new DonorLogoAdapter());


        initLoaderLayout();
        // Starts the chain with type 1; that number comes back as the tag string in
        // onDatabaseResponse.
        new OfflineDatabase(getActivity(), "fetch_sponsor_by_sponsor_type")
                .executeQuery(this, 1);
    }


    public class DonorLogoAdapter extends RecyclerView.Adapter<DonorLogoAdapter.ViewHolder> implements AdapterInterface {

        private LayoutInflater mInflater;
        /**
         * Null until the first setData call. The first list passed in is kept as is, and later
         * calls copy into it.
         */
        private List<Sponsor> mSponsors;

        private DonorLogoAdapter() {
            this.mInflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_donor, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.loadImage(getSponsorUrl(position));
        }

        private String getSponsorUrl(int position) {
            return mSponsors.get(position).getUrl();
        }

        @Override
        public int getItemCount() {
            // Zero while no data has arrived, so the lists draw nothing before the query returns.
            return mSponsors == null ? 0 : mSponsors.size();
        }

        @Override
        public <Data extends List> void setData(Data data) {
            if (mSponsors == null) {
                mSponsors = data;
            } else {
                mSponsors.clear();
                mSponsors.addAll(data);
            }
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.img_logo)
            ImageView logo;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void loadImage(String src) {
                // requireNonNull throws NullPointerException if the fragment is detached when a
                // row binds. The placeholder shows while the logo loads.
                Glide.with(getActivity()).load(src)
                        .placeholder(Util.getPlaceholder(Objects.requireNonNull(getActivity())))
                        .into(logo);
            }
        }
    }

    @Override
    public <T> void onDatabaseResponse(T data, String tag) {
        // Anything that is not a List is ignored, and that also stops the chain of queries.
        if (data instanceof List) {
            final List<?> list = (List<?>) data;
            Log.d(TAG, "onDatabaseResponse: ===>(" + tag + ") =>" + list.size());
            // The tag is the sponsor type number given to executeQuery; a non-numeric tag throws
            // NumberFormatException.
            int sponsorType = Integer.parseInt(tag);

            switch (sponsorType) {
                // Header indexes do not follow type order: type 1 uses mTextViews[0], type 2 uses
                // [3], type 3 uses [2] and type 4 uses [1].
                case 1:
                    ((DonorLogoAdapter) mRecyclerView1.getAdapter()).setData((List<Sponsor>) list);
                    mTextViews.get(0).setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    new OfflineDatabase(getActivity(), "fetch_sponsor_by_sponsor_type")
                            .executeQuery(SponsorFragment.this, 2);
                    break;
                case 2:

                    mTxTFoodBooth.setText(getTextBasedSponsor((List<Sponsor>) list));
                    mTextViews.get(3).setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    new OfflineDatabase(getActivity(), "fetch_sponsor_by_sponsor_type")
                            .executeQuery(SponsorFragment.this, 3);
                    break;
                case 3:
                    mTxtCommercial.setText(getTextBasedSponsor((List<Sponsor>) list));
                    mTextViews.get(2).setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    new OfflineDatabase(getActivity(), "fetch_sponsor_by_sponsor_type")
                            .executeQuery(SponsorFragment.this, 4);
                    break;
                // Last step of the chain; no further query is started.
                case 4:
                    ((DonorLogoAdapter) mRecyclerView2.getAdapter()).setData((List<Sponsor>) list);
                    // After setData the adapter count equals list.size(), so this check matches
                    // the other cases.
                    mTextViews.get(1).setVisibility(mRecyclerView2.getAdapter().getItemCount()>0?View.VISIBLE:View.GONE);
                    break;
            }

        }

    }


    /**
     * Puts a space before each sponsor's secondary content and a bullet between entries. For
     * example, [A, B] gives x=0 " A", then " •", then x=1 " B", which is " A • B". An empty list
     * gives an empty string.
     */
    private String getTextBasedSponsor(List<Sponsor> sponsors) {
        final StringBuilder sb = new StringBuilder();

        for (int x = 0; x < sponsors.size(); x++) {
            sb.append(" " + sponsors.get(x).getSecondaryContent());
            if (x < sponsors.size() - 1) {
                sb.append(" " + "\u2022");
            }
        }

        return sb.toString();
    }

}
