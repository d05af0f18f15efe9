/*
 * Runs a 3-D Secure check in a Secure3DView and returns its md and pares values to the caller as
 * an activity result. startForResult passes the D3SRequest as a serialized extra. onCreate posts
 * the request through the view, and the view's result callback sets RESULT_OK and finishes.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.D3SRequest;
import ru.garvefen.mobilebanksdk.ui.views.AuthorizationListener;
import ru.garvefen.mobilebanksdk.ui.views.Secure3DView;

/**
 * helps to perform 3dsecure verification
 */
public class Secure3dActivity extends NavigationDrawerActivity {

    private static final String TAG = "Secure3dActivity";

    /**
     * Public keys of the result intent, read by the caller in onActivityResult.
     */
    public static final String EXTRA_MD = "md";

    public static final String EXTRA_PARES = "pares";

    private static final String EXTRA_D3S_REQUEST = "extra_d3sreq";

    private D3SRequest request;

    private Secure3DView authorizationView;

    private void bindViews() {
        this.authorizationView = (Secure3DView) this.findViewById(R.id.secure3d_view);
    }

    /**
     * The only path that sets RESULT_OK; if the activity finishes any other way, the caller gets
     * the default RESULT_CANCELED.
     */
    private void returnResult(String md, String pares) {
        Intent returnIntent = new Intent();

        returnIntent.putExtra(Secure3dActivity.EXTRA_MD, md);
        returnIntent.putExtra(Secure3dActivity.EXTRA_PARES, pares);
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    /**
     * The caller receives md and pares in onActivityResult under this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, D3SRequest request) {
        Intent intent = new Intent(activity, Secure3dActivity.class);

        intent.putExtra(Secure3dActivity.EXTRA_D3S_REQUEST, request);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_secure3d);

        this.request = (D3SRequest) this.getIntent().getSerializableExtra(Secure3dActivity.EXTRA_D3S_REQUEST);

        // Without a request the screen closes at once, before any view is bound or any listener is
        // set.
        if (this.request == null) {
            this.finish();
            return;
        }

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.bindViews();

        this.authorizationView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onAuthorizationStarted(Secure3DView view) {
            }

            @Override
            public void onAuthorizationResult(String md, String pares) {
                Secure3dActivity.this.returnResult(md, pares);
            }
        });

        // Posts the request fields to the ACS URL. md and pares come back through onAuthorizationResult.
        this.authorizationView.postAuthorization(this.request.getAcsUrl(), this.request.getMd(), this.request.getPaReq(), this.request.getTermUrl());
    }

    /**
     * Creates arguments for bundle compatible with this activity
     *
     * @param request request to 3dsecure system
     * @return bundle with arguments
     */
    public static Bundle createArguments(D3SRequest request) {
        // Uses the same key as startForResult, so a bundle built here can serve as this activity's
        // intent extras.
        Bundle extras = new Bundle();

        extras.putSerializable(Secure3dActivity.EXTRA_D3S_REQUEST, request);

        return extras;
    }

}
