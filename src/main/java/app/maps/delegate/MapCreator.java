/*
 * Declares a remote interface in the Android binder style: it extends IInterface, so every method
 * may throw RemoteException. Through it a caller reads an API version and obtains delegate and
 * view objects for maps and street-view panoramas, each built from an IObjectWrapper argument
 * together with options or an int.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import views.ViewContainer;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapCreator extends IInterface {

    int getApiVersion() throws RemoteException;

    LocaleListUtils getSessionDelegate() throws RemoteException;

    MapDelegate createMapDelegate(IObjectWrapper emptyHelper) throws RemoteException;

    ViewContainer getViewContainer() throws RemoteException;

    CommonActivityBase createMapView(IObjectWrapper emptyHelper, GoogleMapOptions googleMapOptions) throws RemoteException;

    StreetViewDelegate createStreetViewDelegate(IObjectWrapper emptyHelper, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;

    /**
     * initialize and setVisible each take the same kind of wrapper plus an int, and neither
     * returns a value.
     */
    void initialize(IObjectWrapper emptyHelper, int i) throws RemoteException;

    void onCreate(IObjectWrapper emptyHelper) throws RemoteException;

    void setVisible(IObjectWrapper emptyHelper, int i) throws RemoteException;
}
