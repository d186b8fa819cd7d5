/*
 * Callbacks from a music list: using a track, toggling its collected state with a flag, and
 * starting or stopping playback.
 */
package com.pelbelia.phonelive.interfaces;

import com.pelbelia.phonelive.adapter.MusicAdapter;
import com.pelbelia.phonelive.bean.MusicBean;

public interface VideoMusicActionListener {
    /**
     * 点击使用
     */
    void onUseClick(MusicBean bean);

    /**
     * 收藏音乐
     */
    void onCollect(MusicAdapter adapter,int position,int ischeck);

    void onPlayMusic(MusicAdapter adapter, MusicBean bean, int position);

    void onStopMusic();
}
