/*
 * Shows one offer's caption, description and image, and opens the offer's URL when the whole view
 * is tapped. newInstance stores the offer in the arguments; onViewCreated binds the views, then
 * fills them and records the URL from that offer.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;

public class OfferFragment extends Fragment {

    /**
     * A loader built by the factory once for each fragment instance.
     */
    private ImageLoader imageLoader = ImageLoaderFactory.create();
    public static final String ARG_OFFER = "offer";
    private TextView descriptionView;
    private TextView captionView;
    private ImageView imageView;

    private void bindViews(View view) {
        descriptionView = view.findViewById(R.id.F6);
        captionView = view.findViewById(R.id.D6);
        imageView = view.findViewById(R.id.C6);
    }

    /**
     * Package-visible, set in bindOffer; with no offer it is still null when the view is tapped.
     */
    String url;

    private void openUrl(View view) {
        ExternalLauncher.openUrl(getContext(), url);
    }

    public static OfferFragment newInstance(Offer offer) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_OFFER, offer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.w0, container, false);
    }

    private void bindOffer(Offer offer) {
        // A null offer leaves the views as the layout sets them and url unset.
        if (offer == null) {
            return;
        }
        url = offer.getUrl();
        captionView.setText(offer.getCaption());
        descriptionView.setText(offer.getDescription());
        imageLoader.load(imageView, offer.getImage(), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before bindOffer writes into them.
        bindViews(view);

        Bundle arg = getArguments();
        if (arg != null) {
            Offer offer = (Offer) arg.getSerializable(ARG_OFFER);
            bindOffer(offer);
        }

        // The click listener is set even when no offer was passed.
        view.setOnClickListener(this::openUrl);
    }
}
