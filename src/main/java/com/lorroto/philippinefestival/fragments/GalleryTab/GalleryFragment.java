/*
 * Shows the festival gallery in one of two modes, chosen by whether arguments are present. With no
 * arguments it lists albums grouped by year in a two-column grid, loaded by an authenticated
 * contents request. With an image list it shows those images in a two-column staggered grid. A
 * successful response is parsed into albums, shown and saved offline. A failed request falls back
 * to the offline store, first through a count query and then through a fetch query. Tapping an
 * album pushes a new image-mode instance with shared-element and fade transitions, and tapping an
 * image opens a preview tagged with the current back stack name.
 */
package com.lorroto.philippinefestival.fragments.GalleryTab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.NavigationClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.Image;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends FragmentBaseClass implements GalleryItemClickListener, OfflineDatabase.OfflineDatabaseListener {

    private static final String TAG = GalleryFragment.class.getSimpleName();
    /**
     * Key under which the image list is stored; its presence in the arguments selects image mode.
     */
    private static final String EXTRA_LIST_IMAGES = "extra_list_images";

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.container) FrameLayout mContainer;

    private GalleryAdapter mAdapter;
    /**
     * Stays null in album mode; in image mode it is filled from the arguments in onCreate.
     */
    private List<? extends ContentInterface> mList;
    /**
     * Request parameters; once non-null they mark the request as already sent, so onInitialize
     * sends it at most once per instance.
     */
    private Map map;

    public GalleryFragment() {
        // Required empty public constructor
    }

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * The cast requires coll to be an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    public static GalleryFragment newInstance(List<Image> coll) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_LIST_IMAGES, (ArrayList<Image>)coll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The shared-element entry animation waits until the adapter reports its image loaded
            // through onSharedElementLoaded.
            postponeEnterTransition();
            mList = getArguments().getParcelableArrayList(EXTRA_LIST_IMAGES);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.reusable_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initLoaderLayout();
        initTapRetryLayout();
        initNotificationLayout();
        initSwipeLayout();

        mAdapter = new GalleryAdapter(getActivity());
        mAdapter.setOnGalleryItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Image mode: the images are already in hand, so no request is needed.
        if (mList != null){
            StaggeredGridLayoutManager sm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // With gap handling off, span assignments are recomputed on every scroll state change
            // so that items of different heights get their columns reassigned.
            sm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(sm);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                    layoutManager.invalidateSpanAssignments();
                }
            });
            // Keeps up to 15 off-screen item views bound, so scrolling back over them does not
            // rebind.
            mRecyclerView.setItemViewCacheSize(15);
            mAdapter.setData(mList);
        }
        else {
            GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
            gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the first item and every third item take the full width
                    int index = position + 1;
                    // Positions 0, 3, 6 and so on span both columns; for example positions 1 and 2
                    // take one column each, and position 3 spans 2.
                    return (index == 1 || position % 3 == 0) ? 2 : 1;
                }
            });
            mRecyclerView.setLayoutManager(gm);
            // The container has zero height until its first layout, so the listener waits for a
            // non-zero height, passes it to the adapter once and then removes itself.
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mContainer.getHeight() != 0) {
                        mAdapter.setRecyclerViewHeight(mContainer.getHeight());
                        mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onInitialize() {
        // Also skips re-sending when the fragment is initialized again.
        if(map != null)
            return;

        showLoaderLayout(true);
        map = new HashMap();
        map.put("action", "contents");
        map.put("type", "gallery");

        // The result arrives later at onAPIResponse on success or at onRequestFail on failure.
        createAuthRequest(map);
    }

    @Override
    public void onRequestBegin() {
        showLoaderLayout(true);
    }

    //this is for fresh connection, if has connection
    @Override
    public void onAPIResponse(final JSONObject data, Map params, String requestName) {
        super.onAPIResponse(data, params, requestName);
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    List<Album> coll = new ArrayList<>();
                    // Each element needs a "content" string, used as the year, and an "album"
                    // array of image objects; a missing key throws JSONException, which is caught
                    // below, leaving the loader showing and nothing saved.
                    JSONArray array = getJSONArrayFromData(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Album albumYear = new Album();
                        albumYear.setYear(object.getString("content"));

                        List<Image> list = new ArrayList<>();
                        JSONArray albumArray = object.getJSONArray("album");
                        for (int j = 0; j < albumArray.length(); j++) {
                            JSONObject albumObject = albumArray.getJSONObject(j);
                            // Gson maps the fields of each album entry onto an Image.
                            Image image = new GsonBuilder().create().fromJson(albumObject.toString(),Image.class);
                            list.add(image);
                        }
                        albumYear.setImageCollection(list);
                        coll.add(albumYear);
                    }

                    mAdapter.setData(coll);

                    // Saved with no listener, so no callback follows; the fallback in
                    // onRequestFail reads these rows back.
                    new OfflineDatabase().executeQuery(getActivity(), "save_album", null, coll);
                    showLoaderLayout(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String cause) {

            }
        });

    }

    //this is for fallback event when the request failed
    @Override
    public void onRequestFail(String errorMessage, Map params, String requestName) {
        super.onRequestFail(errorMessage, params, requestName);
        // Counting first lets an empty store show the tap-retry layout instead of an empty grid.
        OfflineDatabase database = new OfflineDatabase(getActivity(), "count_album");
        database.executeQuery(this);
    }

    @Override
    public <T> void onDatabaseResponse(T result, String action) {
        switch (action) {
            case "count_album":
                // The count action returns a boxed integer, so the unchecked cast unboxes it.
                int total = (int) result;
                if (total == 0) {
                    showTapLayout(true);
                } else {
                    OfflineDatabase database = new OfflineDatabase(getActivity(), "fetch_album");
                    database.executeQuery(this);
                }
                break;
            case "fetch_album":
                if (result instanceof List<?>) {
                    List<Album> list = (List<Album>) result;
                    mAdapter.setData(list);
                    showLoaderLayout(false);
                    // Cached albums are shown, and the toast tells the user the content could not
                    // be refreshed.
                    Util.showToast(getString(R.string.err_refresh_content));
                }
                break;
        }
    }

    @Override
    public void onAlbumClick(int position, View transitionView, Album data) {
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager == null)
            return;

        // This fragment gets the image return transition and a fade exit, while the new fragment
        // gets the matching enter transitions.
        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_transform));
        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        GalleryFragment fragment = GalleryFragment.newInstance(data.getImageCollection());
        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_transform));
        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        // add rather than replace keeps this fragment under the new one. The back stack name joins
        // the app name and the album year; onImageClick later reads it back.
        fragmentManager.beginTransaction()
                .addSharedElement(transitionView, ViewCompat.getTransitionName(transitionView))
                .add(R.id.fragment_container, fragment)
                .addToBackStack(getString(R.string.app_name) + " " + data.getYear())
                .commit();
    }

    @Override
    public void onImageClick(int position, View transitionView, List<Image> imagesObject) {
        final FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager == null)
            return;

        // Reads the topmost entry, which is the album opened most recently.
        final int index = fragmentManager.getBackStackEntryCount() - 1;
        final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
        String backStackName = backStackEntry.getName();

        NavigationClass.startImagePreview(getActivity(), transitionView, imagesObject, position, backStackName);
    }

    @Override
    public void onSharedElementLoaded() {
        // Resumes the entry transition postponed in onCreate.
        startPostponedEnterTransition();
    }

}
