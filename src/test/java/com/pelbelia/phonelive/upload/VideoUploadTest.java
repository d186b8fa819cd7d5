/*
 * Writes a video file and a cover file into the cache directory and passes their paths to
 * VideoUploadActivity, whose result TextView is the content view's first child. A successful
 * upload shows the two returned addresses on separate lines, video first. Each address without its
 * prefix is the key under which the server stored the bytes.
 */
package com.pelbelia.phonelive.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.activity.VideoUploadActivity;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video upload on the upload screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    /**
     * Includes non-printable bytes, so the byte comparison catches any text conversion of the
     * upload.
     */
    private final byte[] mVideo = "video bytes \0\1\2".getBytes();
    private final byte[] mImage = "cover bytes".getBytes();
    private File mVideoFile;
    private File mImageFile;
    /**
     * Counts of onSuccess and onFailure calls, in that order.
     */
    private final int[] mCalls = new int[2];

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mVideoFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        mImageFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Files.write(mVideoFile.toPath(), mVideo);
        Files.write(mImageFile.toPath(), mImage);
    }

    private TextView open(String videoPath) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("videoPath", videoPath).putExtra("imagePath", mImageFile.getPath());
        final TextView result = (TextView) ((ViewGroup) Backend.launch(VideoUploadActivity.class, intent)
                .findViewById(android.R.id.content)).getChildAt(0);
        // Waits for any result text, whether success or failure.
        Backend.await(() -> result.getText().length() > 0);
        return result;
    }

    @Test
    public void uploadsVideoThenCoverAndReportsBothAddressesOnce() throws Exception {
        String[] urls = open(mVideoFile.getPath()).getText().toString().split("\n");
        assertEquals(2, urls.length);
        // Each address is stripped of the vod.example/ prefix to look up the stored file on the
        // server.
        assertArrayEquals(mVideo, BackendServer.file(urls[0].substring("vod.example/".length())));
        assertArrayEquals(mImage, BackendServer.file(urls[1].substring("vod.example/".length())));
    }

    @Test
    public void refusedTokenFails() throws Exception {
        // An empty video path ends with the failure text.
        assertEquals("上传失败", open("").getText().toString());
    }

    @Test
    public void cancelBeforeTheAnswerCallsNothing() throws Exception {
        VideoUploadYunSuImpl upload = new VideoUploadYunSuImpl(RuntimeEnvironment.getApplication(), null);
        upload.upload(new VideoUploadBean(mVideoFile, mImageFile), new VideoUploadCallback() {
            @Override
            public void onSuccess(VideoUploadBean bean) {
                mCalls[0]++;
            }

            @Override
            public void onFailure() {
                mCalls[1]++;
            }
        });
        // Cancelling right after upload, before any answer, must suppress both callbacks. 500 ms
        // of real time plus one looper pass gives any answer the chance to arrive.
        upload.cancel();
        Thread.sleep(500);
        Backend.await(() -> true);
        assertArrayEquals(new int[]{0, 0}, mCalls);
    }
}
