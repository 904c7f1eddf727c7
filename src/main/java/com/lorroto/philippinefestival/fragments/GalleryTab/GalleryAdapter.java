/*
 * Feeds a gallery grid from a list of either Album or Image items, and the first item decides
 * which kind. For albums, setData counts rows so that onBindViewHolder can split the height given
 * to setRecyclerViewHeight among them. Images get a random height instead. A click sets the shared
 * transition name on the image and reports the position and data to GalleryItemClickListener,
 * which must be set before any click. For the first image, that listener also hears through
 * onSharedElementLoaded when the load ends, whether it succeeded or failed.
 */
package com.lorroto.philippinefestival.fragments.GalleryTab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.AdapterInterface;
import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.Image;
import com.lorroto.philippinefestival.utils.Util;

import java.util.List;
import java.util.Random;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements AdapterInterface {
    private static final String TAG = "GalleryAdapter";
    /**
     * Zero means no height has been given yet, and album cells then fall back to a fixed 130 dp.
     */
    private int RECYCLER_VIEW_HEIGHT = 0;
    /**
     * Recomputed only when setData receives albums. The album cell height is divided by this
     * value.
     */
    private int ROW_COUNT;
    /**
     * The first setData adopts the list by reference. Later calls copy into it, so that first list
     * must support clear and addAll.
     */
    private List<? extends ContentInterface> mList;
    private GalleryItemClickListener mListener;
    private Context mContext;
    private LayoutInflater inflater;

    GalleryAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public <Data extends List> void setData(Data data) {
        // Because the first list is kept as is, later setData calls empty and refill the caller's
        // own list.
        if (mList == null) {
            mList = data;
        } else {
            mList.clear();
            mList.addAll(data);
        }
        // The emptiness check stops get(0) from failing on an empty list. The first item alone
        // decides whether the list is treated as albums.
        if (getItemCount() > 0) {
            if (mList.get(0) instanceof Album) {
                // Five items add rows at indexes 0, 1, 3 and 4, so ROW_COUNT is 4.
                ROW_COUNT = 0;
                // Six items count rows at 0, 1, 3 and 4 as well, so ROW_COUNT stays 4. A seventh
                // item, at index 6, adds a fifth row.
                for (int i = 0; i < getItemCount(); i++) {
                    // a new row starts at every item but the second of a pair (as the span lookup)
                    if ((i % 3) != 2) {
                        ROW_COUNT++;
                    }
                }
                // Both paths notify the RecyclerView. The early return only skips the duplicate
                // call below.
                notifyDataSetChanged();
                return;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The album cells are sized again to share this height among the rows.
     */
    public void setRecyclerViewHeight(int height) {
        // notifyDataSetChanged rebinds the visible cells so the new height applies. Passing zero
        // restores the fixed 130 dp album height.
        RECYCLER_VIEW_HEIGHT = height;
        notifyDataSetChanged();
    }

    public void setOnGalleryItemClickListener(GalleryItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same item_gallery layout. Albums and images are told apart only at
        // bind time.
        return new ViewHolder(inflater.inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // getAlbum returns any ContentInterface, so the instanceof checks below choose the album
        // or the image layout.
        final ContentInterface content = getAlbum(position);
        if (content instanceof Album) {
            if (holder.getContainer() != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getContainer().getLayoutParams();
                // The first card gets 1 dp above and -1 dp below, and the last gets -1 dp above
                // and 1 dp below. Middle cards get -1 dp on both sides, so the negative margins
                // pull neighbouring cards together. In a one-item list, position 0 takes the first
                // branch.
                if (position == 0) {
                    params.setMargins(params.leftMargin, Util.dpToPx(mContext, 1), params.rightMargin, Util.dpToPx(mContext, -1));
                } else if (position == getItemCount() - 1) {
                    params.setMargins(params.leftMargin, Util.dpToPx(mContext, -1), params.rightMargin, Util.dpToPx(mContext, 1));
                } else {
                    params.setMargins(params.leftMargin, Util.dpToPx(mContext, -1), params.rightMargin, Util.dpToPx(mContext, -1));
                }
                // Setting the params again makes the card lay itself out with the changed margins.
                holder.getContainer().setLayoutParams(params);
            }
            if (RECYCLER_VIEW_HEIGHT == 0) {
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(mContext, 130)));
            } else {
                // Each row gets an equal share of the height, minus 2 dp times the row count. With
                // 1200 px, 4 rows and 2 dp equal to 4 px, that is 1200 / 4 - 16 = 284 px. Integer
                // division drops any remainder.
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RECYCLER_VIEW_HEIGHT / ROW_COUNT - (Util.dpToPx(mContext, 2) * ROW_COUNT)));
            }
            Glide.with(mContext)
                    .load(content.getUrl())
                    .placeholder(Util.getPlaceholder(mContext))
                    .into(holder.image);
            // The listener is replaced at each bind and uses the position captured then. A
            // recycled holder therefore reports the item it was last bound to.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked image carries the transition name by the time the listener
                    // receives it.
                    holder.image.setTransitionName(mContext.getResources().getString(R.string.activity_transition));
                    mListener.onAlbumClick(position, holder.image, (Album) content);
                }
            });
            holder.time.setText(((Album) content).getYear());
        } else if (content instanceof Image) {
            // A fresh height is drawn at every bind, so a rebound image cell can change size.
            holder.image.setLayoutParams(generateRandomHeightLayoutParam());
            // Only position 0 gets a request listener, which tells the click listener once that
            // image has loaded or failed.
            if (position == 0) {
                Glide.with(mContext)
                        .load(content.getUrl())
                        .placeholder(Util.getPlaceholder(mContext))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                mListener.onSharedElementLoaded();
                                // Returning false lets Glide continue its normal handling and show
                                // the error drawable in the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                mListener.onSharedElementLoaded();
                                // Returning false lets Glide place the loaded image into the view
                                // as usual.
                                return false;
                            }
                        })
                        .into(holder.image);
            } else {
                Glide.with(mContext)
                        .load(content.getUrl())
                        .placeholder(Util.getPlaceholder(mContext))
                        .into(holder.image);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.image.setTransitionName(mContext.getResources().getString(R.string.activity_transition));
                    // The whole list is handed over through an unchecked cast. This relies on the
                    // list holding only Image items when this branch runs.
                    mListener.onImageClick(position, holder.image, (List<Image>) mList);
                }
            });
        }
    }

    private RelativeLayout.LayoutParams generateRandomHeightLayoutParam() {
        int[] sizeArray = {5, 6, 7, 8};
        // Picks 5, 6, 7 or 8 and multiplies by 40, giving 200, 240, 280 or 320 dp before the
        // conversion to pixels. A new Random is created on each call.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(mContext, sizeArray[new Random().nextInt(sizeArray.length)] * 40));
    }

    private ContentInterface getAlbum(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, which also makes setData skip its first-item
        // check.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_photo)
        ImageView image;
        @BindView(R.id.txt_time)
        TextView time;
        @BindView(R.id.card_view)
        CardView mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public CardView getContainer() {
            // onBindViewHolder adjusts this card's margins only for album items.
            return mContainer;
        }
    }
}
