/*
 * Shows a list of content items as ViewPager pages, choosing a page layout by each item's runtime
 * type: home content, performer or sponsor. The constructor wires two image buttons, the first
 * stepping back one page and the second forward, and hides each one on the first or last page
 * while the pager moves. setData swaps the list and asks the pager to rebuild; since
 * getItemPosition reports every page as gone, all pages are recreated. Taps on a performer or
 * sponsor image go to the listener from setHomePagerAdapterListener, which must be set before such
 * a tap.
 */
package com.lorroto.philippinefestival.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.HomeContent;
import com.lorroto.philippinefestival.models.Performer;
import com.lorroto.philippinefestival.models.Sponsor;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter implements AdapterInterface
{
    private Context mContext;
    private List<? extends ContentInterface> mList;
    private LayoutInflater inflater;
    private ViewPager mViewPager;
    /**
     * Index 0 is the back button and index 1 the forward button, so the list needs at least two
     * entries.
     */
    private List<ImageButton> mImageButtonList;
    private HomePagerAdapterListener mListener;

    /**
     * A sponsor tap passes the whole current list; a performer tap passes the list, the tapped
     * page position and the views to share in a transition, each paired with its name.
     */
    public interface HomePagerAdapterListener
    {
        void onSponsorClickListener(List<? extends ContentInterface> sponsors);

        void onPerformerClickListener(
                List<? extends ContentInterface> performers
                , int position
                , List<Pair<View, String>> sharedElements);
    }

    public void setHomePagerAdapterListener(HomePagerAdapterListener listener)
    {
        this.mListener =listener;
    }

    @Override
    public <Data extends List> void setData(Data data)
    {
        // The first list is kept by reference; later calls empty the old list before pointing the
        // field at the new one.
        if (mList == null)
        {
            mList = data;
        }
        else
        {
            mList.clear();
            mList = data;
        }
        // Makes the pager read getCount again and, through getItemPosition, rebuild its pages.
        notifyDataSetChanged();
    }

    public HomeAdapter(Context context, ViewPager viewPager, List<ImageButton> imageButtons)
    {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mViewPager = viewPager;
        this.mImageButtonList = imageButtons;

        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float v, int i1)
            {
                // With 5 pages, position 0 hides the back button, position 4 hides the forward
                // button, and positions 1 to 3 show both. onPageScrolled reports the leftmost
                // visible page, so this runs repeatedly during a drag.
                mImageButtonList.get(0).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mImageButtonList.get(1).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position)
            {
                mImageButtonList.get(0).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mImageButtonList.get(1).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        this.mImageButtonList.get(0).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves one page back with a smooth scroll; this button is hidden on the first
                // page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });

        this.mImageButtonList.get(1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        // The page view itself is the key object, because instantiateItem returns the inflated
        // layout.
        return view == object;
    }

    @Override
    public int getCount()
    {
        // Before any setData call the pager has zero pages.
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        // Copied into a final local so the performer click listener can capture it.
        final int finalPosition = position;
        View layout = null;
        final ContentInterface content = getContent(position);

        if (content instanceof HomeContent)
        {
            layout = inflater.inflate(R.layout.item_vpg_home, container, false);
            ImageView mImgFrontPage = layout.findViewById(R.id.img_photo);
            TextView mTxtAnnounceTitle = layout.findViewById(R.id.txt_primary);
            TextView mTxtAnnounceContent = layout.findViewById(R.id.txt_content);
            TextView mTxtDay = layout.findViewById(R.id.txt_day);

            Glide.with(mContext).load(content.getUrl()).into(mImgFrontPage);
            mTxtAnnounceTitle.setText(content.getPrimaryContent());
            mTxtAnnounceContent.setText(content.getSecondaryContent());
            // Only home items carry an event date, so the cast happens after the instanceof check.
            mTxtDay.setText(((HomeContent) content).getEventDate());
        }
        else if (content instanceof Performer)
        {
            layout = inflater.inflate(R.layout.item_vpg_performer, container, false);
            final TextView mTxtPrimary = layout.findViewById(R.id.txt_primary);
            final TextView mTxtContent = layout.findViewById(R.id.txt_content);
            final ImageView mImgBanner = layout.findViewById(R.id.img_photo);
            ImageView mImgPlay = layout.findViewById(R.id.img_play);

            // The play icon shows only for performers that have a video.
            mImgPlay.setVisibility(((Performer) content).hasVideo() ? View.VISIBLE : View.GONE);

            Glide.with(mContext).load(content.getUrl()).into(mImgBanner);
            mTxtPrimary.setText(content.getPrimaryContent());
            mTxtContent.setText(content.getSecondaryContent());

            mImgBanner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each view is paired with a transition name so the listener can start a
                    // shared-element transition with these three views.
                    Pair<View, String> pair1 = Pair.create((View) mImgBanner, "image");
                    Pair<View, String> pair2 = Pair.create((View) mTxtPrimary, "title");
                    Pair<View, String> pair3 = Pair.create((View) mTxtContent, "content");

                    List<Pair<View, String>> pairs = new ArrayList<>();
                    pairs.add(pair1);
                    pairs.add(pair2);
                    pairs.add(pair3);
                    // Passes the whole list plus this page's position, not just the tapped
                    // performer.
                    mListener.onPerformerClickListener(mList, finalPosition, pairs);
                }
            });

        }
        else if (content instanceof Sponsor)
        {
            layout = inflater.inflate(R.layout.item_vpg_sponsors, container, false);
            TextView tvName = layout.findViewById(R.id.txt_primary);
            TextView mTxtContent = layout.findViewById(R.id.txt_content);
            ImageView imageView = layout.findViewById(R.id.img_photo);
            // Sponsor pages show the secondary content as the name and hide the content text.
            tvName.setText(content.getSecondaryContent());
            mTxtContent.setVisibility(View.GONE);

            Glide.with(mContext).load(content.getUrl()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mList != null)
                        mListener.onSponsorClickListener(mList);
                }
            });
        }

        // The page is added to the container here and removed again by destroyItem.
        container.addView(layout);
        return layout;
    }

    private ContentInterface getContent(int position)
    {
        return mList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // keeping the old ones, which setData relies on to show new data.
        return POSITION_NONE;
    }

}
