package com.obnetro.hindibhajans;

import android.app.Application;

import com.obnetro.hindibhajans.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields here are statics, so they last as long as the process and are shared by every screen.
 */
public class MyApplication extends Application {

    /**
     * The songs of the list last tapped; AudioPlayerService plays them by index.
     */
    public static List<Song> playlist = new ArrayList<>();
}
