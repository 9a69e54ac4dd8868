package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import cylxx.bbxh.kiet.R;

import flc.ast.view.TrackView;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.utils.MediaUtil;

import util.FilePathUtil;

/**
 * The tracks of the merge and mix screens: each row shows the file's name, a play button for the
 * list player and a TrackView holding the part of the file to use (the whole file at first).
 */
public class AudioMergeAdapter extends BaseAdapter {

    public final List<AudioItem> items = new ArrayList<>();
    /** The screen's own player of the joined result; paused while a row plays. */
    public AudioPlayerImpl previewPlayer;
    private final AudioPlayerImpl mPlayer;
    private AudioItem mPlayingItem;

    public AudioMergeAdapter(AudioPlayerImpl player) {
        mPlayer = player;
    }

    public void addItem(String path) {
        AudioItem item = new AudioItem(path);
        // The track is made with the item, so its range is there even for a row never shown.
        item.trackView = new TrackView(Utils.getApp());
        item.trackView.setDuration((int) MediaUtil.getDuration(path));
        item.trackView.setListener(new TrackView.TrackListener() {
            @Override
            public void onStartChanged(long start) {
                seekIfPlaying(item, start);
            }

            @Override
            public void onEndChanged(long end) {
            }

            @Override
            public void onRangeChanged(long start, long end) {
                seekIfPlaying(item, start);
            }
        });
        items.add(item);
        notifyDataSetChanged();
    }

    private void seekIfPlaying(AudioItem item, long start) {
        if (item == mPlayingItem) {
            mPlayer.seekTo((int) start);
        }
    }

    /** Plays the row's file from its start, or pauses it when it is the one playing. */
    private void clickPlay(AudioItem item) {
        if (previewPlayer != null && previewPlayer.isPlaying()) {
            previewPlayer.pause();
        }
        if (item == mPlayingItem && mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayingItem = item;
            mPlayer.play(item.path);
            mPlayer.seekTo((int) item.trackView.getStartTime());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AudioItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each item keeps its own row (there are at most six), so convertView is not reused. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItem item = items.get(position);
        if (item.row == null) {
            item.row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_merge, parent, false);
            ((TextView) item.row.findViewById(R.id.tvName)).setText(FilePathUtil.getFileName(item.path));
            ((FrameLayout) item.row.findViewById(R.id.flTrack)).addView(item.trackView);
            item.row.findViewById(R.id.ivPlay).setOnClickListener(v -> clickPlay(item));
        }
        return item.row;
    }

    public static class AudioItem {
        public final String path;
        /** The chosen part of the file, in milliseconds. */
        public TrackView trackView;
        View row;

        AudioItem(String path) {
            this.path = path;
        }
    }
}
