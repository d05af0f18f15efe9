/*
 * Fragment that shows one drawable image, whose resource id newInstance puts in its arguments.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.R;

public class ImageFragment extends Fragment {
    private static final String ARG_IMAGE_ID = "image_id";

    /**
     * The id lives in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static ImageFragment newInstance(int imageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID, imageRes);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.u0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) view.findViewById(R.id.b4);
        Bundle arg = getArguments();
        // Without arguments the image view keeps whatever the layout gives it.
        if (arg != null) {
            imageView.setImageResource(arg.getInt(ARG_IMAGE_ID));
        }
    }
}
