package com.zenvilor.animationeffectsvideomaker;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the device where the library loads its Android ffmpeg binary, which can't run
 * here: Debian's ffmpeg is linked into the place where execute looks for the binary.
 */
@Implements(FFmpeg.class)
public class ShadowFFmpeg {
    @RealObject
    FFmpeg ffmpeg;

    @Implementation
    protected void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws IOException {
        Context context = ReflectionHelpers.getField(ffmpeg, "context");
        File binary = new File(context.getFilesDir(), "ffmpeg");
        binary.delete();
        Files.createSymbolicLink(binary.toPath(), Paths.get("/usr/bin/ffmpeg"));
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }
}
