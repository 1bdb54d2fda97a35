/*
 * Shows one image from a URL in a zoomable view. newInstance stores the URL in the arguments
 * bundle and onCreate reads it back. onCreateView builds the image view, its PhotoViewAttacher and
 * the progress bar, and onActivityCreated starts the ImageLoader request. Both the tap listener
 * and the loading listener receive this fragment.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velrono.lzj.cloudproduce.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
    private String url;
    private ImageView imageView;
    ProgressBar progressBar;
    PhotoViewAttacher attacher;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // Kept in the arguments bundle so the URL is still there when the system recreates the
        // fragment.
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is null and is passed to the loader as is.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // The attacher is set up before any image is loaded, so tap handling works from the start.
        attacher = new PhotoViewAttacher(imageView);
        attacher.setOnPhotoTapListener(new ImageDetailTapListener(this));
        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so imageView already exists when the asynchronous load begins.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageDetailLoadingListener(this));
    }
	
}
