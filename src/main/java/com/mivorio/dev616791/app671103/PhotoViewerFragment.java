/*
 * Builds one viewer page from its arguments bundle: the asset path, title, caption and whether
 * captions show. The photo comes from ImageCache, shown at once on a hit or filled in later by an
 * ImageLoadRequest. The captions flag lives in the arguments, so setCaptionsVisible and a
 * recreated page both read the same value.
 */
package com.mivorio.dev616791.app671103;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption below it. A long press opens the
 * viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";
    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not in the bundle, so it is lost when the fragment is recreated.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Tagged before the request is made, so the later callback's tag check matches this page.
        photo.setTag(path);
        if (imageCache == null) {
            // Restored by the fragment manager, which knows nothing of the cache.
            imageCache = ImageCache.getInstance(getActivity());
        }
        // A miss sets null here, leaving the photo empty until the decode arrives.
        photo.setImageDrawable(imageCache.getDrawable(path, new ImageLoadRequest(photo, path)));
        titleView = view.findViewById(R.id.photo_title);
        titleView.setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(CAPTION));
        showCaptions();
        // The whole page, not just the photo, answers a long press.
        registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption. A page whose view is not made yet keeps the state it
     * was made with, unless updateInactive is set.
     */
    public void setCaptionsVisible(boolean show, boolean updateInactive) {
        if (titleView != null || updateInactive) {
            // Stored in the arguments, so a view made later starts with this state.
            getArguments().putBoolean(CAPTIONS_VISIBLE, show);
            showCaptions();
        }
    }

    private void showCaptions() {
        if (titleView != null) {
            // GONE rather than INVISIBLE, so hidden captions take no space.
            int visibility = getArguments().getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
