/*
 * A Quick Settings tile, for API 24 and up, that starts both the floating clock service and the
 * floating text service when tapped.
 */
package com.quavoto.countdown.FloatWindow.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

@TargetApi(Build.VERSION_CODES.N)
public class SetService extends TileService {
    public SetService() {
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        // The tile is reset to inactive each time the panel opens, so it looks off until tapped
        // again, even while the services still run.
        getQsTile().setState(Tile.STATE_INACTIVE);
        getQsTile().updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onClick() {
        super.onClick();
        getQsTile().setState(Tile.STATE_ACTIVE);
        getQsTile().updateTile();

        // Starting a service that is already running only delivers a new start command; its
        // onCreate, which shows the window, does not run again.
        startService(new Intent(this, TimeService.class));
        startService(new Intent(this, TextService.class));

    }
}
