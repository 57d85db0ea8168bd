/*
 * Shows a dialog where the user rates one song with a RatingBar and saves the rating to the song's
 * metadata row through DataBaseManager. onCreate reads any saved rating before the bar is set up,
 * so the bar opens on it. The OK handler creates the row when absent, writes the new rating and
 * updates it, while Cancel only closes. Ratings are stored at twice the star value.
 */
package com.drareza.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareza.music.data.DataBaseManager;
import com.drareza.music.data.SongMetadata;
import com.drareza.music.instances.Song;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.LoggerFactory;

@Deprecated
public class RateSongDialog extends Dialog {
    Context context;
    Song mSong;

    Button btnCancel, btnOk;
    RatingBar ratingBar;
    TextView dialogTitle, dialogDetail;

    SongMetadata songMetadata;
    DataBaseManager dataBaseManager;
    /**
     * Saved rating on the doubled scale; stays 0 when the song has no metadata row, so the bar
     * then opens empty.
     */
    float curRate = 0;

    public RateSongDialog(Context context, Song song) {
        super(context);

        this.context = context;
        mSong = song;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_song);
        dataBaseManager = DataBaseManager.instance(getContext());
        // A null result means no row exists for this song; the OK handler relies on that null to
        // decide whether to add one.
        songMetadata = dataBaseManager.getSongMetadata(mSong.getSongId());
        if (songMetadata != null) {
            curRate = songMetadata.getRating();
            LoggerFactory.d("Saved rate:" + curRate);
        }

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first does not stop this handler; the save below still runs after the
                // dialog is gone.
                dismiss();
                // A song rated for the first time has no song_meta row yet, so one is added first.
                if (songMetadata == null) {
                    songMetadata = new SongMetadata(mSong.getSongId(), null, mSong.getSongName(), mSong.getLocation(), 0, 0, 0, 0);
                    dataBaseManager.addSongMetadata(songMetadata);
                }
                // Stars are doubled and cut to int, so 3.5 stars saves 7.
                songMetadata.setRating((int) (ratingBar.getRating() * 2));
                dataBaseManager.updateSongMetadata(songMetadata);
                LoggerFactory.d("save rate:" + songMetadata.getRating());
            }
        });

        ratingBar = findViewById(R.id.ratingBar);
        // Halves the stored value back to stars, so a saved 7 shows as 3.5.
        ratingBar.setRating(curRate / 2);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                LoggerFactory.d("onRatingChanged:" + rating);
            }
        });

        dialogTitle = findViewById(R.id.dialogTitle);
        dialogDetail = findViewById(R.id.dialogDetail);
        // A TextView marquee scrolls only while selected, so this lets a long song name scroll if
        // the layout enables one.
        dialogTitle.setSelected(true);
        dialogTitle.setText(mSong.getSongName());
        dialogDetail.setText(mSong.getAlbumName() + " - " + mSong.getArtistName());

        // Runs after setContentView so the window spans the screen width while its height follows
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
