/*
 * Inflates the publish screen's controls and turns each click, checkbox toggle and user-dragged
 * seek bar into a call on the single PublishSetListener. The chosen title, music path and dub path
 * are kept in public fields that callers read back. The music and volume panels are shown or
 * hidden here before the listener is told, so the listener sees a panel already in its new state.
 * Setters such as setNewTitle, setMp3PathAndName and the location setters update both the stored
 * state and the visible text.
 */
package com.garrimex.android.publish.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrimex.android.common.dialog.EditDialog;
import com.garrimex.recorder.R;

/**
 * 发布页视图：标题、话题、封面、配乐/配音、音量、定位、保存到本地、发布和私密发布
 */
public class PublishContentLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * 当前标题
     */
    public String newTitle;
    /**
     * 当前背景音乐路径
     */
    public String mp3Path;
    /**
     * 当前配音路径
     */
    public String audioPath;
    /**
     * 拍摄时已带背景音乐
     */
    public boolean forewordMusic;

    /**
     * Receives every user action; it may be assigned after construction, and each dispatch checks
     * it for null first.
     */
    public PublishSetListener listener;

    private TextView titleText;
    private TextView subjectText;
    private TextView musicText;
    private TextView locationText;
    private CheckBox saveLocalCheck;
    private View musicPanel;
    private View selectMusicBtn;
    private View volumePanel;
    private SeekBar voiceSeekBar;
    private SeekBar musicSeekBar;
    private EditDialog editDialog;

    /**
     * Volume values passed to these callbacks are raw seek bar progress values widened from int to
     * float.
     */
    public interface PublishSetListener {
        void clickBack();

        void cliclVolume();

        void volumeChange(float voiceVolume, float musicVolume);

        void makeSureVolume(float voiceVolume, float musicVolume);

        void coverSelect();

        void publish();

        void selectMusic(String musicPath);

        void noneMusic();

        void location();

        void goToAudio();

        void privatePublish();

        void saveToLocal(boolean checked);

        void titleInput();

        void makeSureNewTitle();

        void cancel();
    }

    public PublishContentLayout(Context context) {
        this(context, null);
    }

    public PublishContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews, which looks the children up, and before
        // addListener, which dereferences them.
        inflate(context, R.layout.rec_publish_content_layout, this);
        initViews();
        addListener();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.publish_title);
        subjectText = (TextView) findViewById(R.id.publish_subject);
        musicText = (TextView) findViewById(R.id.publish_music);
        locationText = (TextView) findViewById(R.id.publish_location);
        saveLocalCheck = (CheckBox) findViewById(R.id.publish_save_local);
        musicPanel = findViewById(R.id.publish_music_panel);
        selectMusicBtn = findViewById(R.id.publish_select_music);
        volumePanel = findViewById(R.id.publish_volume_panel);
        voiceSeekBar = (SeekBar) findViewById(R.id.publish_voice_seekbar);
        musicSeekBar = (SeekBar) findViewById(R.id.publish_music_seekbar);
    }

    private void addListener() {
        // Every id here routes to onClick; a view missing from the layout makes findViewById
        // return null and construction throw.
        int[] ids = {R.id.publish_back, R.id.publish_title, R.id.publish_cover, R.id.publish_music,
                R.id.publish_volume, R.id.publish_location, R.id.publish_btn, R.id.publish_private,
                R.id.publish_select_music, R.id.publish_record_audio, R.id.publish_none_music,
                R.id.publish_music_cancel, R.id.publish_music_panel, R.id.publish_volume_ok};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        saveLocalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.saveToLocal(isChecked);
                }
            }
        });
        SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress calls from code stay silent; both
                // bars' values are sent whichever bar moved, e.g. voice 60 and music 30 after
                // dragging only the music bar.
                if (fromUser && listener != null) {
                    listener.volumeChange(voiceSeekBar.getProgress(), musicSeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        voiceSeekBar.setOnSeekBarChangeListener(volumeListener);
        musicSeekBar.setOnSeekBarChangeListener(volumeListener);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is dropped entirely, including the panel visibility changes
        // below.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.publish_back) {
            listener.clickBack();
        } else if (id == R.id.publish_title) {
            listener.titleInput();
            // The listener hears about the edit before the dialog opens.
            showEditDialog();
        } else if (id == R.id.publish_cover) {
            listener.coverSelect();
        } else if (id == R.id.publish_music) {
            musicPanel.setVisibility(VISIBLE);
        } else if (id == R.id.publish_select_music) {
            musicPanel.setVisibility(GONE);
            listener.selectMusic(mp3Path);
        } else if (id == R.id.publish_record_audio) {
            musicPanel.setVisibility(GONE);
            listener.goToAudio();
        } else if (id == R.id.publish_none_music) {
            musicPanel.setVisibility(GONE);
            listener.noneMusic();
        } else if (id == R.id.publish_music_cancel || id == R.id.publish_music_panel) {
            musicPanel.setVisibility(GONE);
            listener.cancel();
        } else if (id == R.id.publish_volume) {
            volumePanel.setVisibility(VISIBLE);
            listener.cliclVolume();
        } else if (id == R.id.publish_volume_ok) {
            volumePanel.setVisibility(GONE);
            // Hides the panel and sends the final values of both bars.
            listener.makeSureVolume(voiceSeekBar.getProgress(), musicSeekBar.getProgress());
        } else if (id == R.id.publish_location) {
            listener.location();
        } else if (id == R.id.publish_btn) {
            listener.publish();
        } else if (id == R.id.publish_private) {
            listener.privatePublish();
        }
    }

    /**
     * 标题编辑框，标题不超过20个字
     */
    private void showEditDialog() {
        // The dialog and its listener are created once and reused; later calls only show it again.
        if (editDialog == null) {
            editDialog = new EditDialog(getContext());
            editDialog.listener = new EditDialog.TitleEditListener() {
                @Override
                public void makeSure(String title) {
                    // The title is stored before makeSureNewTitle fires, so the listener can read
                    // it from newTitle.
                    setNewTitle(title);
                    editDialog.dismiss();
                    if (listener != null) {
                        listener.makeSureNewTitle();
                    }
                }
            };
        }
        editDialog.show();
        // Prefilled after show with the current title, which is still null before any edit.
        editDialog.setOldTitle(newTitle);
    }

    public void setNewTitle(String title) {
        newTitle = title;
        // An empty or null title is stored as given, but the hint string is shown in its place.
        titleText.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.rec_publish_title_hint) : title);
    }

    public void setSubject(boolean hasSubject, String subjectName) {
        subjectText.setVisibility(hasSubject ? VISIBLE : GONE);
        // Hiding also clears the text; when shown the name gets a '#' prefix, e.g. "dance" becomes
        // "#dance".
        subjectText.setText(hasSubject ? "#" + subjectName : "");
    }

    /**
     * 拍摄时已选了背景音乐的视频不能再换音乐
     */
    public void setMusicSelectEnable(boolean enable) {
        selectMusicBtn.setEnabled(enable);
        // The disabled state is shown at 40% opacity.
        selectMusicBtn.setAlpha(enable ? 1f : 0.4f);
    }

    public void setMp3PathAndName(String path, String name) {
        mp3Path = path;
        // A blank name still stores the path but leaves the previous label showing.
        if (!TextUtils.isEmpty(name)) {
            musicText.setText(name);
        }
    }

    public void setAudioPath(String path, String name) {
        // Same label rule as setMp3PathAndName; mp3Path is left untouched, so both paths can be
        // set together.
        audioPath = path;
        if (!TextUtils.isEmpty(name)) {
            musicText.setText(name);
        }
    }

    public void setNoneMusic() {
        // Only the label changes; mp3Path and audioPath keep their values.
        musicText.setText(R.string.rec_publish_none_music);
    }

    /**
     * 原声（配音）音量 0~100
     */
    public int getAudioVolume() {
        return voiceSeekBar.getProgress();
    }

    /**
     * Returns the same value as isSaveLocal; both read the checkbox directly.
     */
    public boolean saveLocalCheckStatus() {
        return saveLocalCheck.isChecked();
    }

    public boolean isSaveLocal() {
        return saveLocalCheck.isChecked();
    }

    public void setBeingositioned() {
        locationText.setText(R.string.rec_publish_locating);
    }

    public void setLocationSuccess(String location) {
        locationText.setText(location);
    }

    public void setLocationFail() {
        locationText.setText(R.string.rec_publish_location_fail);
    }
}
