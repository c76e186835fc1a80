// Stand-in for Google Maps (Play services): draws no map; it keeps its markers and camera so
// that what was put on it can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
