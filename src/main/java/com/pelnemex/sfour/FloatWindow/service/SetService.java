/*
 * Quick Settings tile that starts both the clock and the text floating-window services. The tile
 * is reset to inactive whenever the panel starts listening, and a tap marks it active before
 * starting TimeService and TextService.
 */
package com.pelnemex.sfour.FloatWindow.service;

import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.N)
public class SetService extends TileService {
    @Override
    public void onClick() {
        super.onClick();
        getQsTile().setState(Tile.STATE_ACTIVE);
        getQsTile().updateTile();
        startService(new Intent(this, TimeService.class));
        startService(new Intent(this, TextService.class));
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        getQsTile().setState(Tile.STATE_INACTIVE);
        getQsTile().updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }
}
