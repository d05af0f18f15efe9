package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import views.ViewContainer;
import wrapper.EmptyHelper;

/**
 * Binder interface: every call may cross a process boundary, so each method can fail with
 * RemoteException, and callers have to handle that on every call.
 */
public interface MapCreator extends IInterface {

    int getApiVersion() throws RemoteException;

    LocaleListUtils getSessionDelegate() throws RemoteException;

    MapDelegate createMapDelegate(EmptyHelper emptyHelper) throws RemoteException;

    ViewContainer getViewContainer() throws RemoteException;

    CommonActivityBase createMapView(EmptyHelper emptyHelper, GoogleMapOptions googleMapOptions) throws RemoteException;

    StreetViewDelegate createStreetViewDelegate(EmptyHelper emptyHelper, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;

    void initialize(EmptyHelper emptyHelper, int i) throws RemoteException;

    void onCreate(EmptyHelper emptyHelper) throws RemoteException;

    void setVisible(EmptyHelper emptyHelper, int i) throws RemoteException;
}
